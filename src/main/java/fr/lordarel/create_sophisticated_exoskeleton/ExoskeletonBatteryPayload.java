/*
 * Sends a battery reading, the current energy and its maximum, as two doubles under the
 * exoskeleton_battery payload type. On receipt, handle copies both into
 * ExoskeletonBatteryVisualState, which clamps them for display; the context is not used.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ExoskeletonBatteryPayload(double energy, double maxEnergy) implements CustomPacketPayload {
    public static final Type<ExoskeletonBatteryPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "exoskeleton_battery")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ExoskeletonBatteryPayload> STREAM_CODEC = StreamCodec.of(
        (buffer, payload) -> {
            // Energy goes first, and the decoder's two readDouble calls rely on Java's
            // left-to-right argument evaluation to read the values back in the same order.
            buffer.writeDouble(payload.energy());
            buffer.writeDouble(payload.maxEnergy());
        },
        buffer -> new ExoskeletonBatteryPayload(buffer.readDouble(), buffer.readDouble())
    );

    public static void handle(ExoskeletonBatteryPayload payload, IPayloadContext context) {
        ExoskeletonBatteryVisualState.set(payload.energy(), payload.maxEnergy());
    }

    @Override
    public @NotNull Type<ExoskeletonBatteryPayload> type() {
        return TYPE;
    }
}
