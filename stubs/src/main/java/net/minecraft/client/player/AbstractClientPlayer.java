// Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it, with its skin.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    private final PlayerSkin skin;

    protected AbstractClientPlayer(ClientLevel level, UUID uuid, String name, boolean slim) {
        super(level, uuid, name);
        // The skin is fixed by slim here; Minecraft fetches it from player info or the UUID.
        this.skin = new PlayerSkin(ResourceLocation.withDefaultNamespace(slim ? "textures/entity/player/slim/alex.png"
                : "textures/entity/player/wide/steve.png"), slim ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE);
    }

    public PlayerSkin getSkin() {
        return skin;
    }
}
