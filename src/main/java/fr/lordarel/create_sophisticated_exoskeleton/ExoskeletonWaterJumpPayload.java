/*
 * Carries a client's jump input for water mode as one boolean byte. handle passes it to the water
 * mode handler only when the sender is a server player, and each packet forwards the current
 * pressed or released flag.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ExoskeletonWaterJumpPayload(boolean jumping) implements CustomPacketPayload {
    public static final Type<ExoskeletonWaterJumpPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "exoskeleton_water_jump")
    );
    public static final StreamCodec<RegistryFriendlyByteBuf, ExoskeletonWaterJumpPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeBoolean(payload.jumping()),
            buffer -> new ExoskeletonWaterJumpPayload(buffer.readBoolean())
    );

    /**
     * This method does no check of its own on whether water mode is active; the flag is forwarded
     * in any state.
     */
    public static void handle(ExoskeletonWaterJumpPayload payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            ExoskeletonWaterModeHandler.setJumping(player, payload.jumping());
        }
    }

    @Override
    public @NotNull Type<ExoskeletonWaterJumpPayload> type() {
        return TYPE;
    }
}
