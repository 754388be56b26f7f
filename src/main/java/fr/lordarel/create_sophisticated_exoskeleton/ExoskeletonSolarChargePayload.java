/*
 * Carries a client's request to start or stop solar charging as a single boolean written as one
 * byte. On receipt, handle passes the flag to the solar charge handler, which runs its own start
 * checks and answers through the visual payload.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ExoskeletonSolarChargePayload(boolean active) implements CustomPacketPayload {
    public static final Type<ExoskeletonSolarChargePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "exoskeleton_solar_charge")
    );
    public static final StreamCodec<RegistryFriendlyByteBuf, ExoskeletonSolarChargePayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeBoolean(payload.active()),
            buffer -> new ExoskeletonSolarChargePayload(buffer.readBoolean())
    );

    public static void handle(ExoskeletonSolarChargePayload payload, IPayloadContext context) {
        // Acts only when the sender is a server-side player, so a copy handled without one does
        // nothing.
        if (context.player() instanceof ServerPlayer player) {
            ExoskeletonSolarChargeHandler.setCharging(player, payload.active());
        }
    }

    @Override
    public @NotNull Type<ExoskeletonSolarChargePayload> type() {
        return TYPE;
    }
}
