// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection. It keeps what the
// player's client received; the connection of the client this run plays also applies it there.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final boolean local;
    private final List<Object> received = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player, boolean local) {
        this.player = player;
        this.local = local;
    }

    /** Whether this is the connection of the client this run plays. */
    public boolean isLocal() {
        return local;
    }

    public void send(Packet<?> packet) {
        received.add(packet);
        Minecraft minecraft = Minecraft.getInstance();
        if (!local || minecraft.player == null) {
            return;
        }
        if (packet instanceof ClientboundSetEntityMotionPacket motion && motion.getId() == player.getId()) {
            minecraft.player.setDeltaMovement(motion.getMotion());
        } else if (packet instanceof ClientboundBlockEntityDataPacket data) {
            BlockEntity blockEntity = minecraft.level.getBlockEntity(data.getPos());
            if (blockEntity != null) {
                blockEntity.onDataPacket(data, minecraft.level.registryAccess());
            }
        }
    }

    /** Records a payload this player's client received (the payload is already decoded). */
    public void receive(Object payload) {
        received.add(payload);
    }

    public List<Object> received() {
        return received;
    }

    public <T> List<T> received(Class<T> type) {
        return received.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
