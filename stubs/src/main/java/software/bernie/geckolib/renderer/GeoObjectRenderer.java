// Stand-in for GeckoLib's GeoObjectRenderer: runs the animatable's controllers and the model's
// setCustomAnimations, then "draws" the playing animations and the visible bones into the buffer.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class GeoObjectRenderer<T extends GeoAnimatable> {
    private final GeoModel<T> model;

    public GeoObjectRenderer(GeoModel<T> model) {
        this.model = model;
    }

    /** renderType and buffer may be null: the model's texture with a cutout, no-cull type is used. */
    public void render(PoseStack poseStack, T animatable, MultiBufferSource bufferSource, RenderType renderType,
                       VertexConsumer buffer, int packedLight, float partialTick) {
        List<GeoBone> bones = model.loadBones(animatable);
        model.loadAnimations(animatable);
        long instanceId = System.identityHashCode(animatable);
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        List<String> animations = new ArrayList<>();
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(new AnimationState<>(), name -> model.checkAnimation(animatable, name));
            if (controller.getCurrentAnimationName() != null) {
                animations.add(controller.getCurrentAnimationName());
            }
        }
        model.setCustomAnimations(animatable, instanceId, new AnimationState<>());

        VertexConsumer consumer = buffer != null ? buffer : bufferSource.getBuffer(
                renderType != null ? renderType : RenderType.entityCutoutNoCull(model.getTextureResource(animatable)));
        List<String> visibleBones = bones.stream().filter(GeoObjectRenderer::isVisible).map(GeoBone::getName).toList();
        // No vertices are written: where GeckoLib emits each visible bone's cubes, this records
        // one named draw per playing animation, then per visible bone, all at the origin.
        animations.forEach(name -> consumer.draw("animation:" + name, 0, 0, 0));
        visibleBones.forEach(name -> consumer.draw(name, 0, 0, 0));
    }

    private static boolean isVisible(GeoBone bone) {
        for (GeoBone current = bone; current != null; current = current.getParent()) {
            if (current.isHidden()) {
                return false;
            }
        }
        return true;
    }
}
