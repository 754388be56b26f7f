/*
 * Carries a client's climb request, whether the grip is held and a movement direction, under the
 * exoskeleton_climb payload type. handle passes it to ExoskeletonClimbHandler.setRequested for the
 * server player who sent it.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ExoskeletonClimbPayload(boolean gripping, int movement) implements CustomPacketPayload {
    public static final Type<ExoskeletonClimbPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "exoskeleton_climb")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ExoskeletonClimbPayload> STREAM_CODEC = StreamCodec.of(
        (buffer, payload) -> {
            buffer.writeBoolean(payload.gripping());
            // Movement is sent as one signed byte, so -1, 0 and 1 arrive unchanged; larger values
            // wrap to a byte and are then clamped to -1..1 by setRequested.
            buffer.writeByte(payload.movement());
        },
        buffer -> new ExoskeletonClimbPayload(buffer.readBoolean(), buffer.readByte())
    );

    public static void handle(ExoskeletonClimbPayload payload, IPayloadContext context) {
        // Acts only when the context player is a ServerPlayer; any other context is ignored.
        if (context.player() instanceof ServerPlayer player) {
            ExoskeletonClimbHandler.setRequested(player, payload.gripping(), payload.movement());
        }
    }

    @Override
    public @NotNull Type<ExoskeletonClimbPayload> type() {
        return TYPE;
    }
}
