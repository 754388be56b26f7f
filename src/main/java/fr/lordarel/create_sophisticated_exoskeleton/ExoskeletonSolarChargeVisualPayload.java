/*
 * Tells receivers that a given player started or stopped solar charging, so each can mirror it in
 * its own per-player set. The player id is written before the flag and read back in the same
 * order, and handle stores the pair in the visual state with no player or side check.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ExoskeletonSolarChargeVisualPayload(UUID playerId, boolean active) implements CustomPacketPayload {
    public static final Type<ExoskeletonSolarChargeVisualPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "exoskeleton_solar_charge_visual")
    );
    public static final StreamCodec<RegistryFriendlyByteBuf, ExoskeletonSolarChargeVisualPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeUUID(payload.playerId());
                buffer.writeBoolean(payload.active());
            },
            buffer -> new ExoskeletonSolarChargeVisualPayload(buffer.readUUID(), buffer.readBoolean())
    );

    /**
     * Any player id is stored as given, including ids the receiver does not know; a false flag for
     * an absent id changes nothing.
     */
    public static void handle(ExoskeletonSolarChargeVisualPayload payload, IPayloadContext context) {
        ExoskeletonSolarChargeVisualState.set(payload.playerId(), payload.active());
    }

    @Override
    public @NotNull Type<ExoskeletonSolarChargeVisualPayload> type() {
        return TYPE;
    }
}
