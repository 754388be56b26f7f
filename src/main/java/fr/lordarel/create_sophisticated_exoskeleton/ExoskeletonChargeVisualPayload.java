/*
 * Sends whether one player, identified by UUID, is charging, under the exoskeleton_charge_visual
 * payload type. handle records the flag in ExoskeletonChargeVisualState so it can later be looked
 * up by that id.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ExoskeletonChargeVisualPayload(UUID playerId, boolean charging) implements CustomPacketPayload {
    public static final Type<ExoskeletonChargeVisualPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "exoskeleton_charge_visual")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ExoskeletonChargeVisualPayload> STREAM_CODEC =
        StreamCodec.of(
            (buffer, payload) -> {
                // The UUID is written before the flag, which is the order the decoder reads them
                // back.
                buffer.writeUUID(payload.playerId());
                buffer.writeBoolean(payload.charging());
            },
            buffer -> new ExoskeletonChargeVisualPayload(buffer.readUUID(), buffer.readBoolean())
        );

    /**
     * A true flag adds the id and a false flag removes it, so the player stays marked as charging
     * until a false message for that id is handled.
     */
    public static void handle(ExoskeletonChargeVisualPayload payload, IPayloadContext context) {
        ExoskeletonChargeVisualState.setCharging(payload.playerId(), payload.charging());
    }

    @Override
    public @NotNull Type<ExoskeletonChargeVisualPayload> type() {
        return TYPE;
    }
}
