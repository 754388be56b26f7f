package fr.lordarel.create_sophisticated_exoskeleton.client;

import software.bernie.geckolib.renderer.GeoObjectRenderer;

/**
 * Draws the exoskeleton's equip animation with the equip model.
 */
public final class ExoskeletonEquipGeoRenderer extends GeoObjectRenderer<ExoskeletonEquipAnimatable> {
    public ExoskeletonEquipGeoRenderer() {
        super(new ExoskeletonEquipGeoModel());
    }
}
