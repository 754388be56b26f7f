/*
 * Carries a single boolean from client to server that asks to turn water mode on or off. The codec
 * writes and reads just that one boolean. handle passes it to
 * ExoskeletonWaterModeHandler.setActive, which checks whether the mode may start and sends the
 * visual payload back.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ExoskeletonWaterModePayload(boolean active) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ExoskeletonWaterModePayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "exoskeleton_water_mode"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ExoskeletonWaterModePayload> STREAM_CODEC =
            StreamCodec.of(
                    (buffer, payload) -> buffer.writeBoolean(payload.active()),
                    buffer -> new ExoskeletonWaterModePayload(buffer.readBoolean()));

    public static void handle(ExoskeletonWaterModePayload payload, IPayloadContext context) {
        // Only a server-side player can start or stop the mode, so the payload does nothing when
        // its context has no ServerPlayer.
        if (context.player() instanceof ServerPlayer player) {
            ExoskeletonWaterModeHandler.setActive(player, payload.active());
        }
    }

    @Override
    public @NotNull CustomPacketPayload.Type<ExoskeletonWaterModePayload> type() {
        return TYPE;
    }
}
