// Stand-in for Minecraft's MobEffects: the effects the mod applies or reads.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect("slowness");
    public static final MobEffect BLINDNESS = new MobEffect("blindness");
    public static final MobEffect JUMP = new MobEffect("jump_boost");

    private MobEffects() {
    }
}
