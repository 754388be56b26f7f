/*
 * Draws the exoskeleton on each rendered player as a render layer, choosing one of three paths.
 * While the equip animation runs, an animated model is drawn through the equip renderer.
 * Otherwise, while a climb mode is set, the climb renderer draws it. Otherwise the static
 * ExoskeletonModel is posed from the player model and drawn with the exoskeleton texture.
 * Per-player animatables are cached by UUID and rebuilt only when the start tick changes (and, for
 * climbing, the mode). This lets an animation keep its state across frames; taking a later path
 * drops that player's cached entry.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import fr.lordarel.create_sophisticated_exoskeleton.CreateSophisticatedExoskeleton;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonClimbMode;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonClimbVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonEquipVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonVisualState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class ExoskeletonRenderLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            CreateSophisticatedExoskeleton.MODID,
            "textures/entity/exoskeleton.png"
    );
    /**
     * One model instance serves every player this layer draws, so it is re-posed from scratch on
     * each call.
     */
    private final ExoskeletonModel<AbstractClientPlayer> model;
    private final ExoskeletonEquipGeoRenderer equipRenderer = new ExoskeletonEquipGeoRenderer();
    /**
     * Keyed by player UUID; an entry is replaced when its start tick changes and removed once the
     * player renders by a later path.
     */
    private final Map<UUID, ExoskeletonEquipAnimatable> equipAnimatables = new HashMap<>();
    private final ExoskeletonClimbGeoRenderer climbRenderer = new ExoskeletonClimbGeoRenderer();
    private final Map<UUID, ExoskeletonClimbAnimatable> climbAnimatables = new HashMap<>();

    public ExoskeletonRenderLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer,
                                  ExoskeletonModel<AbstractClientPlayer> model) {
        super(renderer);
        this.model = model;
    }

    @Override
    public void render(PoseStack poseStack,
                       MultiBufferSource bufferSource,
                       int packedLight,
                       AbstractClientPlayer player,
                       float limbSwing,
                       float limbSwingAmount,
                       float partialTick,
                       float ageInTicks,
                       float netHeadYaw,
                       float headPitch) {
        // Returns before touching either cache, so cached animatables stay as they were while the
        // player is invisible or unequipped.
        if (player.isInvisible() || !ExoskeletonVisualState.isEquipped(player.getUUID())) {
            return;
        }

        long gameTime = player.level().getGameTime();
        // The equip animation is checked first, so it takes priority over climbing.
        if (ExoskeletonEquipVisualState.isAnimating(player.getUUID(), gameTime)) {
            renderEquipAnimation(poseStack, bufferSource, packedLight, player, partialTick);
            return;
        }

        // Past this point the equip animation is over, so this player's equip animatable is
        // dropped.
        equipAnimatables.remove(player.getUUID());
        ExoskeletonClimbMode climbMode = ExoskeletonClimbVisualState.getMode(player.getUUID());
        if (climbMode != ExoskeletonClimbMode.NONE) {
            renderClimbAnimation(poseStack, bufferSource, packedLight, player, partialTick, climbMode);
            return;
        }

        climbAnimatables.remove(player.getUUID());
        // Copies the player model's shared state, such as part poses, arm poses and crouching,
        // into the exoskeleton model so setupAnim starts from the player's current pose.
        getParentModel().copyPropertiesTo(model);
        model.setupAnim(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // Cutout without backface culling, so alpha-cut texels are skipped and faces show from
        // both sides.
        VertexConsumer vertexConsumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        model.renderToBuffer(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY);
    }

    private void renderClimbAnimation(PoseStack poseStack,
                                      MultiBufferSource bufferSource,
                                      int packedLight,
                                      AbstractClientPlayer player,
                                      float partialTick,
                                      ExoskeletonClimbMode mode) {
        long startTick = ExoskeletonClimbVisualState.getStartTick(player.getUUID());
        // Reuses the cached animatable only when both the start tick and the mode match; for
        // example a mode change with the same start tick builds a new animatable, restarting the
        // animation.
        ExoskeletonClimbAnimatable animatable = climbAnimatables.compute(player.getUUID(),
                (uuid, current) -> current != null && current.startTick() == startTick && current.mode() == mode
                        ? current
                        : new ExoskeletonClimbAnimatable(uuid, mode, startTick));
        poseStack.pushPose();
        // Translating up 1.5 and then flipping X and Y turns the flipped, shifted space that
        // layers draw in back upright for the animated renderer.
        poseStack.translate(0.0, 1.5, 0.0);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        climbRenderer.render(poseStack, animatable, bufferSource, null, null, packedLight, partialTick);
        // Popping restores the stack so the transform doesn't leak into later layers.
        poseStack.popPose();
    }

    private void renderEquipAnimation(PoseStack poseStack,
                                      MultiBufferSource bufferSource,
                                      int packedLight,
                                      AbstractClientPlayer player,
                                      float partialTick) {
        long startTick = ExoskeletonEquipVisualState.getStartTick(player.getUUID());
        // Unlike climbing, only the start tick decides whether the cached equip animatable is
        // reused.
        ExoskeletonEquipAnimatable animatable = equipAnimatables.compute(player.getUUID(),
                (uuid, current) -> current != null && current.startTick() == startTick
                        ? current
                        : new ExoskeletonEquipAnimatable(uuid, startTick));
        poseStack.pushPose();
        poseStack.translate(0.0, 1.5, 0.0);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        equipRenderer.render(poseStack, animatable, bufferSource, null, null, packedLight, partialTick);
        poseStack.popPose();
    }
}
