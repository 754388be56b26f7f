// Stand-in for Minecraft's Abilities: the creative-flight flag.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
}
