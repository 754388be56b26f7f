/*
 * Gives GeckoLib the same model, texture and animation files for every
 * FitterExoskeletonAnimatable, whatever its part. Before rendering, setCustomAnimations toggles
 * visibility on all six part bones in the shared geometry. The bone of the animatable's part stays
 * visible, so one geo file can render any single piece. Bones are looked up by
 * FitterExoskeletonPart.boneName.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import fr.lordarel.create_sophisticated_exoskeleton.CreateSophisticatedExoskeleton;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public final class FitterExoskeletonGeoModel extends GeoModel<FitterExoskeletonAnimatable> {
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "geo/exoskeleton_fitter.geo.json");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "textures/entity/exoskeleton.png");
    private static final ResourceLocation ANIMATION =
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "animations/exoskeleton_fitter.animation.json");

    @Override
    public ResourceLocation getModelResource(FitterExoskeletonAnimatable animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(FitterExoskeletonAnimatable animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(FitterExoskeletonAnimatable animatable) {
        return ANIMATION;
    }

    @Override
    public void setCustomAnimations(
            FitterExoskeletonAnimatable animatable,
            long instanceId,
            AnimationState<FitterExoskeletonAnimatable> animationState
    ) {
        // Only the bone of this animatable's part stays visible; all other part bones are hidden.
        for (FitterExoskeletonPart part : FitterExoskeletonPart.values()) {
            // For LEFT_ARM, the "left_arm" bone stays visible and the other five are hidden; names
            // with no matching bone are skipped by ifPresent.
            getBone(part.boneName()).ifPresent(bone -> bone.setHidden(part != animatable.part()));
        }
    }
}
