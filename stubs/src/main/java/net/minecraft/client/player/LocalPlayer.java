// Stand-in for Minecraft's LocalPlayer: the player this client plays, with its last movement input.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public Input input = new Input();

    public LocalPlayer(ClientLevel level, UUID uuid, String name, boolean slim) {
        super(level, uuid, name, slim);
    }
}
