// Stand-in for NeoForge's PacketDistributor: sends payloads between the client this run plays and
// the integrated server, through their codecs.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** From the local player's client to its player on the server. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Runs the server handler at once, inside this call, instead of sending a packet over a
        // connection as NeoForge does.
        Minecraft minecraft = Minecraft.getInstance();
        ServerPlayer sender = serverPlayer(minecraft);
        NetworkRegistry.deliver(payload, NetworkRegistry.Direction.PLAY_TO_SERVER, sender);
        for (CustomPacketPayload other : payloads) {
            NetworkRegistry.deliver(other, NetworkRegistry.Direction.PLAY_TO_SERVER, sender);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliverTo(player, payload);
        for (CustomPacketPayload other : payloads) {
            deliverTo(player, other);
        }
    }

    /** Every player in the entity's level (all of them track each other here), the entity included. */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : ((ServerLevel) entity.level()).players()) {
            sendToPlayer(player, payload, payloads);
        }
    }

    private static void deliverTo(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        // Only a local connection with a client player gets its handler run. For any other player
        // the payload is just encoded and decoded, while NeoForge sends it to that player.
        boolean local = player.connection.isLocal() && minecraft.player != null;
        player.connection.receive(NetworkRegistry.deliver(payload, NetworkRegistry.Direction.PLAY_TO_CLIENT,
                local ? minecraft.player : null));
    }

    private static ServerPlayer serverPlayer(Minecraft minecraft) {
        if (minecraft.player == null) {
            throw new IllegalStateException("No client connection to send to the server");
        }
        for (ServerPlayer player : standin.Host.get().serverLevel().players()) {
            if (player.getUUID().equals(minecraft.player.getUUID())) {
                return player;
            }
        }
        throw new IllegalStateException("The local player has no player on the server");
    }
}
