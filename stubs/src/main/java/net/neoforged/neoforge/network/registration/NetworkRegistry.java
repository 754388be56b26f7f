// Stand-in for NeoForge's NetworkRegistry: the registered payloads; sending one encodes it with its
// codec into a real byte buffer, decodes it and hands it to the registered handler.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new LinkedHashMap<>();

    private NetworkRegistry() {
    }

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, Direction direction, String version) {
        // The version is stored but never compared, while NeoForge checks it against the other
        // side's when a connection is made.
        if (PAYLOADS.putIfAbsent(type.id(), new Registration<>(codec, handler, direction, version)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
    }

    public static Map<ResourceLocation, Registration<?>> payloads() {
        return PAYLOADS;
    }

    /** Encodes, decodes and handles the payload on the receiving side, whose player is given. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> T deliver(T payload, Direction direction, Player receiverSide) {
        Registration<T> registration = (Registration<T>) PAYLOADS.get(payload.type().id());
        if (registration == null || registration.direction() != direction) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered " + direction);
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        T decoded = registration.codec().decode(buffer);
        if (buffer.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
        }
        if (receiverSide != null) {
            registration.handler().handle(decoded, () -> receiverSide);
        }
        return decoded;
    }

    public enum Direction {
        PLAY_TO_CLIENT,
        PLAY_TO_SERVER
    }

    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, Direction direction, String version) {
    }
}
