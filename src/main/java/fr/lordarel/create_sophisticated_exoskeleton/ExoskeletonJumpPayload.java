/*
 * Client-to-server message for the exoskeleton jump key, carrying only whether it was pressed or
 * released. The codec encodes a single boolean. handle routes a press to
 * ExoskeletonJumpHandler.startCharging and a release to release, so a press must arrive before its
 * release for a jump to launch.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ExoskeletonJumpPayload(boolean pressed) implements CustomPacketPayload {
    public static final Type<ExoskeletonJumpPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "exoskeleton_jump")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ExoskeletonJumpPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeBoolean(payload.pressed()),
            buffer -> new ExoskeletonJumpPayload(buffer.readBoolean())
    );

    public static void handle(ExoskeletonJumpPayload payload, IPayloadContext context) {
        // Only acts when the sending player is a ServerPlayer; otherwise the packet is ignored.
        if (context.player() instanceof ServerPlayer player) {
            // startCharging ignores duplicate presses and release does nothing without a charge,
            // so repeated or stray packets have no effect.
            if (payload.pressed()) {
                ExoskeletonJumpHandler.startCharging(player);
            } else {
                ExoskeletonJumpHandler.release(player);
            }
        }
    }

    @Override
    public @NotNull Type<ExoskeletonJumpPayload> type() {
        return TYPE;
    }
}
