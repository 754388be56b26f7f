/*
 * Tells clients that a player's climb mode changed under the exoskeleton_climb_visual payload
 * type. It sends the player's UUID, the mode's ordinal and the game tick of the change, and handle
 * stores them in ExoskeletonClimbVisualState.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ExoskeletonClimbVisualPayload(UUID playerId, int modeId, long startTick) implements CustomPacketPayload {
    public static final Type<ExoskeletonClimbVisualPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "exoskeleton_climb_visual")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ExoskeletonClimbVisualPayload> STREAM_CODEC = StreamCodec.of(
        (buffer, payload) -> {
            buffer.writeUUID(payload.playerId());
            // The mode ordinal goes as a varint, so small ids take one byte, and the start tick
            // follows as a full long.
            buffer.writeVarInt(payload.modeId());
            buffer.writeLong(payload.startTick());
        },
        buffer -> new ExoskeletonClimbVisualPayload(
            buffer.readUUID(),
            buffer.readVarInt(),
            buffer.readLong()
        )
    );

    public static void handle(ExoskeletonClimbVisualPayload payload, IPayloadContext context) {
        // Unknown ids decode to NONE through fromId, and NONE clears the stored state for that
        // player instead of saving it.
        ExoskeletonClimbVisualState.set(payload.playerId(), ExoskeletonClimbMode.fromId(payload.modeId()), payload.startTick());
    }

    @Override
    public @NotNull Type<ExoskeletonClimbVisualPayload> type() {
        return TYPE;
    }
}
