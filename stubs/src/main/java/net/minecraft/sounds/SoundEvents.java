// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

/**
 * None of these are registered in this stub; the game registers each in its sound event registry.
 */
public final class SoundEvents {
    public static final SoundEvent IRON_GOLEM_REPAIR = SoundEvent.vanilla("entity.iron_golem.repair");
    public static final SoundEvent GENERIC_SMALL_FALL = SoundEvent.vanilla("entity.generic.small_fall");
    public static final SoundEvent IRON_TRAPDOOR_OPEN = SoundEvent.vanilla("block.iron_trapdoor.open");
    public static final SoundEvent IRON_TRAPDOOR_CLOSE = SoundEvent.vanilla("block.iron_trapdoor.close");
    public static final SoundEvent CONDUIT_ACTIVATE = SoundEvent.vanilla("block.conduit.activate");
    public static final SoundEvent CONDUIT_DEACTIVATE = SoundEvent.vanilla("block.conduit.deactivate");

    private SoundEvents() {
    }
}
