// Stand-in for NeoForge's IPayloadContext: who a payload came from or went to.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** On the server, the sender; on the client, the local player. */
    Player player();
}
