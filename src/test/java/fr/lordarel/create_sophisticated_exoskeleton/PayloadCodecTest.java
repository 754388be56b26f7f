/*
 * Sends each of the 14 payloads through its own stream codec into a fresh buffer and decodes it
 * back. The round trip passes only if the decoded record equals the original and no written bytes
 * are left over, which catches fields read in a different order or extra bytes written. The values
 * are picked to expose lossy encodings: negative and large longs, a climb mode of minus 1 and a
 * speed step outside the range the speed handler accepts.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    /**
     * The two halves differ, so a codec that swapped or dropped one half would fail the equality
     * check.
     */
    private static final UUID ID = new UUID(0x0123456789ABCDEFL, 0x7EDCBA9876543210L);

    /** Every payload reads back field for field, in the order it was written, and leaves nothing unread. */
    @Test
    void everyPayloadSurvivesItsCodec() {
        roundTrip(ExoskeletonVisualPayload.STREAM_CODEC, new ExoskeletonVisualPayload(ID, true));
        roundTrip(ExoskeletonChargeVisualPayload.STREAM_CODEC, new ExoskeletonChargeVisualPayload(ID, true));
        roundTrip(ExoskeletonLandingVisualPayload.STREAM_CODEC, new ExoskeletonLandingVisualPayload(ID, true));
        // A negative tick far outside the int range is lost by any encoding narrower than a long.
        roundTrip(ExoskeletonEquipVisualPayload.STREAM_CODEC, new ExoskeletonEquipVisualPayload(ID, -123_456_789_012L));
        roundTrip(ExoskeletonClimbVisualPayload.STREAM_CODEC, new ExoskeletonClimbVisualPayload(ID, 4, 987_654_321_098L));
        roundTrip(ExoskeletonBatteryPayload.STREAM_CODEC, new ExoskeletonBatteryPayload(1234.5D, 72_000.0D));
        roundTrip(ExoskeletonSolarChargeVisualPayload.STREAM_CODEC, new ExoskeletonSolarChargeVisualPayload(ID, true));
        roundTrip(ExoskeletonWaterModeVisualPayload.STREAM_CODEC, new ExoskeletonWaterModeVisualPayload(ID, true));
        roundTrip(ExoskeletonJumpPayload.STREAM_CODEC, new ExoskeletonJumpPayload(true));
        roundTrip(ExoskeletonSpeedPayload.STREAM_CODEC, new ExoskeletonSpeedPayload(300));
        roundTrip(ExoskeletonClimbPayload.STREAM_CODEC, new ExoskeletonClimbPayload(true, -1));
        roundTrip(ExoskeletonSolarChargePayload.STREAM_CODEC, new ExoskeletonSolarChargePayload(true));
        roundTrip(ExoskeletonWaterModePayload.STREAM_CODEC, new ExoskeletonWaterModePayload(true));
        roundTrip(ExoskeletonWaterJumpPayload.STREAM_CODEC, new ExoskeletonWaterJumpPayload(true));
    }

    private static <T extends CustomPacketPayload> void roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
        // A fresh buffer per payload keeps bytes from one round trip out of the next.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, payload);
        // Decoding reads the same buffer from where writing began, so it sees exactly the bytes
        // encode produced.
        assertEquals(payload, codec.decode(buffer));
        // Zero readable bytes means decode used up everything encode wrote.
        assertEquals(0, buffer.readableBytes(), payload + " left bytes unread");
    }
}
