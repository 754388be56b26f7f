// Stand-in for Minecraft's ServerLevel: the server side of the shared world, its players, and the
// particles it sends; block updates go to every player's connection.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<Particles> particles = new ArrayList<>();

    public ServerLevel(Shared shared) {
        super(shared, false);
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    /**
     * Spread and speed are ignored and no packet goes to any player; the game sends one to nearby
     * players and returns how many received it, while this returns count.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        particles.add(new Particles(type, x, y, z, count));
        return count;
    }

    /** Particles sent from this level, in order. */
    public List<Particles> particles() {
        return particles;
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity blockEntity = getBlockEntity(pos);
        Packet<?> packet = blockEntity == null ? null : blockEntity.getUpdatePacket();
        if (packet != null) {
            players.forEach(player -> player.connection.send(packet));
        }
    }

    public record Particles(ParticleOptions type, double x, double y, double z, int count) {
    }
}
