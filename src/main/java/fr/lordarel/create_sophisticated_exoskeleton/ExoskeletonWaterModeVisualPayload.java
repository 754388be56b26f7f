/*
 * Tells clients whether a given player's water mode is on, so they can show it for the sender and
 * for everyone tracking that player. The codec writes the UUID and then the boolean, and reading
 * happens in the same order, because Java evaluates constructor arguments left to right. handle
 * stores the flag in ExoskeletonWaterModeVisualState without checking the UUID.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ExoskeletonWaterModeVisualPayload(UUID playerId, boolean active) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ExoskeletonWaterModeVisualPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "exoskeleton_water_mode_visual"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ExoskeletonWaterModeVisualPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buffer, payload) -> {
                        buffer.writeUUID(payload.playerId());
                        buffer.writeBoolean(payload.active());
                    },
                    buffer -> new ExoskeletonWaterModeVisualPayload(buffer.readUUID(), buffer.readBoolean()));

    public static void handle(ExoskeletonWaterModeVisualPayload payload, IPayloadContext context) {
        ExoskeletonWaterModeVisualState.set(payload.playerId(), payload.active());
    }

    @Override
    public @NotNull CustomPacketPayload.Type<ExoskeletonWaterModeVisualPayload> type() {
        return TYPE;
    }
}
