/*
 * Carries the client's chosen sprint speed step as a variable-length int. handle forwards it to
 * the speed handler only when the sender is a server player, and the handler clamps it to 0
 * through 8, so any value on the wire ends up in range.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ExoskeletonSpeedPayload(int speedStep) implements CustomPacketPayload {
    public static final Type<ExoskeletonSpeedPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "exoskeleton_speed")
    );
    /**
     * A VarInt keeps small steps to one byte; negative values still encode, but take five bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ExoskeletonSpeedPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeVarInt(payload.speedStep()),
            buffer -> new ExoskeletonSpeedPayload(buffer.readVarInt())
    );

    public static void handle(ExoskeletonSpeedPayload payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            ExoskeletonSpeedHandler.setSpeedStep(player, payload.speedStep());
        }
    }

    @Override
    public @NotNull Type<ExoskeletonSpeedPayload> type() {
        return TYPE;
    }
}
