package fr.lordarel.create_sophisticated_exoskeleton.client;

import software.bernie.geckolib.renderer.GeoObjectRenderer;

/**
 * Draws the exoskeleton's climb animations with the climb model.
 */
public final class ExoskeletonClimbGeoRenderer extends GeoObjectRenderer<ExoskeletonClimbAnimatable> {
    public ExoskeletonClimbGeoRenderer() {
        super(new ExoskeletonClimbGeoModel());
    }
}
