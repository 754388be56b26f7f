/*
 * Points GeckoLib at the equip model, texture and animation files. The same three resources are
 * returned for every animatable, so nothing varies per player.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import fr.lordarel.create_sophisticated_exoskeleton.CreateSophisticatedExoskeleton;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class ExoskeletonEquipGeoModel extends GeoModel<ExoskeletonEquipAnimatable> {
    /**
     * All three locations sit under the mod's own namespace, so the paths resolve against that
     * namespace's resources rather than vanilla's.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
            CreateSophisticatedExoskeleton.MODID,
            "geo/exoskeleton_equip.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            CreateSophisticatedExoskeleton.MODID,
            "textures/entity/exoskeleton.png");
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath(
            CreateSophisticatedExoskeleton.MODID,
            "animations/exoskeleton_equip.animation.json");

    @Override
    public ResourceLocation getModelResource(ExoskeletonEquipAnimatable animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ExoskeletonEquipAnimatable animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(ExoskeletonEquipAnimatable animatable) {
        return ANIMATION;
    }
}
