/*
 * Animatable for the equip animation, tied to one player and to a start tick in level game time.
 * It registers a single controller that plays the equip clip once and holds its last frame. It
 * also supplies its own clock, so playback follows the game ticks elapsed since startTick.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import java.util.UUID;

import net.minecraft.client.Minecraft;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class ExoskeletonEquipAnimatable implements GeoAnimatable {
    private static final RawAnimation EQUIP = RawAnimation.begin()
            .thenPlayAndHold("animation.exoskeleton.equip");

    private final UUID playerId;
    private final long startTick;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ExoskeletonEquipAnimatable(UUID playerId, long startTick) {
        this.playerId = playerId;
        this.startTick = startTick;
    }

    public UUID playerId() {
        return playerId;
    }

    public long startTick() {
        return startTick;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "equip", 0, state -> state.setAndContinue(EQUIP)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Returns the level ticks elapsed since startTick, clamped at zero when the start lies in the
     * future, and 0 when no level is loaded.
     */
    @Override
    public double getTick(Object object) {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.level == null ? 0.0D : Math.max(0L, minecraft.level.getGameTime() - startTick);
    }
}
