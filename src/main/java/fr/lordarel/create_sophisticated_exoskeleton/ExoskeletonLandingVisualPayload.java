/*
 * Server-to-client message that turns a player's landing pose on or off. It holds the player UUID
 * and a flag, written and read in that order, and handle stores the flag in
 * ExoskeletonLandingVisualState. The jump handler sends true when a pose starts and false when one
 * is removed.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ExoskeletonLandingVisualPayload(UUID playerId, boolean landing) implements CustomPacketPayload {
    public static final Type<ExoskeletonLandingVisualPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "exoskeleton_landing_visual")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ExoskeletonLandingVisualPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                // Encoder and decoder must keep this UUID-then-boolean order.
                buffer.writeUUID(payload.playerId());
                buffer.writeBoolean(payload.landing());
            },
            buffer -> new ExoskeletonLandingVisualPayload(buffer.readUUID(), buffer.readBoolean())
    );

    public static void handle(ExoskeletonLandingVisualPayload payload, IPayloadContext context) {
        // A false flag for a UUID not in the set simply leaves it absent.
        ExoskeletonLandingVisualState.setLanding(payload.playerId(), payload.landing());
    }

    @Override
    public @NotNull Type<ExoskeletonLandingVisualPayload> type() {
        return TYPE;
    }
}
