/*
 * Draws the exoskeleton part stored in a fitter's slot 0 through one shared geo renderer. One
 * animatable per part is built when the renderer is constructed and then reused on every frame. In
 * render, the part is chosen from the stored stack, and its animatable is drawn inside a pushed
 * pose.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.lordarel.create_sophisticated_exoskeleton.client.FitterExoskeletonAnimatable;
import fr.lordarel.create_sophisticated_exoskeleton.client.FitterExoskeletonGeoRenderer;
import fr.lordarel.create_sophisticated_exoskeleton.client.FitterExoskeletonPart;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class FitterBlockEntityRenderer implements BlockEntityRenderer<FitterBlockEntity> {
    private final FitterExoskeletonGeoRenderer renderer = new FitterExoskeletonGeoRenderer();
    private final Map<FitterExoskeletonPart, FitterExoskeletonAnimatable> parts =
            new EnumMap<>(FitterExoskeletonPart.class);

    /**
     * One animatable is put in for each enum constant, so the EnumMap has an entry for any part
     * that fromStack can return, and parts.get never misses.
     */
    public FitterBlockEntityRenderer(BlockEntityRendererProvider.Context ignored) {
        for (FitterExoskeletonPart part : FitterExoskeletonPart.values()) {
            parts.put(part, new FitterExoskeletonAnimatable(part));
        }
    }

    @Override
    public void render(FitterBlockEntity blockEntity, float partialTick, @NotNull PoseStack poseStack,
                       @NotNull MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        ItemStack stack = blockEntity.getInventory().getStackInSlot(0);
        // An empty fitter draws nothing, so fromStack is only called with a real item.
        if (stack.isEmpty()) return;

        FitterExoskeletonPart part = FitterExoskeletonPart.fromStack(stack);
        // The push and pop around the draw keep any transforms the geo renderer applies to
        // poseStack from carrying over to whatever is rendered next.
        poseStack.pushPose();
        renderer.render(poseStack, parts.get(part), bufferSource, null, null, packedLight, partialTick);
        poseStack.popPose();
    }
}
