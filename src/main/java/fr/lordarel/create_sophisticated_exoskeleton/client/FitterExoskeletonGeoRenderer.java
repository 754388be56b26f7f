/*
 * A GeckoLib object renderer for FitterExoskeletonAnimatable, backed by its own
 * FitterExoskeletonGeoModel.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import software.bernie.geckolib.renderer.GeoObjectRenderer;

public final class FitterExoskeletonGeoRenderer extends GeoObjectRenderer<FitterExoskeletonAnimatable> {
    public FitterExoskeletonGeoRenderer() {
        super(new FitterExoskeletonGeoModel());
    }
}
