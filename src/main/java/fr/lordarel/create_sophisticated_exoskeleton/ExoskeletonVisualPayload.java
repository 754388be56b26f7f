/*
 * Tells receivers whether a given player has the exoskeleton equipped, as a player id followed by
 * a flag. handle writes the pair into the equipped-player set with no side check, and that set is
 * where the flag is kept.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ExoskeletonVisualPayload(UUID playerId, boolean equipped) implements CustomPacketPayload {
    public static final Type<ExoskeletonVisualPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "exoskeleton_visual")
    );
    public static final StreamCodec<RegistryFriendlyByteBuf, ExoskeletonVisualPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeUUID(payload.playerId());
                buffer.writeBoolean(payload.equipped());
            },
            buffer -> new ExoskeletonVisualPayload(buffer.readUUID(), buffer.readBoolean())
    );

    /**
     * A false flag for an id not in the set changes nothing, and repeating a true flag adds no
     * duplicate.
     */
    public static void handle(ExoskeletonVisualPayload payload, IPayloadContext context) {
        ExoskeletonVisualState.setEquipped(payload.playerId(), payload.equipped());
    }

    @Override
    public @NotNull Type<ExoskeletonVisualPayload> type() {
        return TYPE;
    }
}
