/*
 * GeckoLib model for the climb animatable. Every method returns the same fixed resources, whatever
 * animatable is passed: the geometry and texture are shared with the exoskeleton equip model, and
 * only the animation file is climb-specific.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import fr.lordarel.create_sophisticated_exoskeleton.CreateSophisticatedExoskeleton;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class ExoskeletonClimbGeoModel extends GeoModel<ExoskeletonClimbAnimatable> {
    /**
     * This reuses the equip geometry, so the bones in the climb animation must match that model.
     */
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "geo/exoskeleton_equip.geo.json");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "textures/entity/exoskeleton.png");
    private static final ResourceLocation ANIMATION =
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "animations/exoskeleton_climb.animation.json");

    @Override
    public ResourceLocation getModelResource(ExoskeletonClimbAnimatable animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ExoskeletonClimbAnimatable animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(ExoskeletonClimbAnimatable animatable) {
        return ANIMATION;
    }
}
