// Stand-in for Minecraft's Attributes: the attributes the mod reads (player base values).
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.1D);
    public static final Attribute GRAVITY = new Attribute("gravity", 0.08D);

    private Attributes() {
    }
}
