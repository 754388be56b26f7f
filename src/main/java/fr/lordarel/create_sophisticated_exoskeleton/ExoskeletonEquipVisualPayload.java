/*
 * Carries the player UUID and server start tick of an equip animation to clients. The codec writes
 * the UUID, then the tick as a long, and reads them back in the same order. handle passes both to
 * ExoskeletonEquipVisualState.start, which later compares the client's own tick with this start
 * tick.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ExoskeletonEquipVisualPayload(UUID playerId, long startTick) implements CustomPacketPayload {
    public static final Type<ExoskeletonEquipVisualPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "exoskeleton_equip_visual")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ExoskeletonEquipVisualPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeUUID(payload.playerId());
                buffer.writeLong(payload.startTick());
            },
            buffer -> new ExoskeletonEquipVisualPayload(buffer.readUUID(), buffer.readLong())
    );

    /**
     * The context is not used, so the visual state is updated for whichever UUID the packet names.
     */
    public static void handle(ExoskeletonEquipVisualPayload payload, IPayloadContext context) {
        ExoskeletonEquipVisualState.start(payload.playerId(), payload.startTick());
    }

    @Override
    public @NotNull Type<ExoskeletonEquipVisualPayload> type() {
        return TYPE;
    }
}
