// Stand-in for Minecraft's ClientLevel: the client side of the shared world, with its own block
// entities, filled by the update packets the server sends.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public ClientLevel(Shared shared) {
        super(shared, true);
    }

    @Override
    public List<AbstractClientPlayer> players() {
        AbstractClientPlayer player = Minecraft.getInstance().player;
        return player == null ? List.of() : List.of(player);
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }
}
