/*
 * GeckoLib animatable for one player's climb, fixed at construction to one mode and one start
 * tick. registerControllers maps the mode to an animation and adds a single controller named
 * "climb" that keeps playing it. getTick counts ticks since startTick in the client level, so
 * animation time starts at the climb's beginning rather than at first render. Because mode is
 * final, a mode change needs a new instance.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonClimbMode;

import java.util.UUID;

import net.minecraft.client.Minecraft;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class ExoskeletonClimbAnimatable implements GeoAnimatable {
    /**
     * Grip and mantle play once and hold their last frame, while ascend and descend loop.
     */
    private static final RawAnimation GRIP = RawAnimation.begin()
            .thenPlayAndHold("animation.exoskeleton.climb_grip");
    private static final RawAnimation ASCEND = RawAnimation.begin()
            .thenLoop("animation.exoskeleton.climb_up");
    private static final RawAnimation DESCEND = RawAnimation.begin()
            .thenLoop("animation.exoskeleton.climb_down");
    private static final RawAnimation MANTLE = RawAnimation.begin()
            .thenPlayAndHold("animation.exoskeleton.mantle");

    private final UUID playerId;
    private final ExoskeletonClimbMode mode;
    private final long startTick;
    /**
     * Each instance has its own cache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ExoskeletonClimbAnimatable(UUID playerId, ExoskeletonClimbMode mode, long startTick) {
        this.playerId = playerId;
        this.mode = mode;
        this.startTick = startTick;
    }

    public ExoskeletonClimbMode mode() {
        return mode;
    }

    public long startTick() {
        return startTick;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        RawAnimation animation = switch (mode) {
            case ASCEND -> ASCEND;
            case DESCEND -> DESCEND;
            case MANTLE -> MANTLE;
            // Any other mode, including NONE, falls back to the grip animation.
            default -> GRIP;
        };
        // The 2 is the transition length in ticks. setAndContinue sets the animation and keeps the
        // controller running on every frame.
        controllers.add(new AnimationController<>(this, "climb", 2, state -> state.setAndContinue(animation)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public double getTick(Object object) {
        Minecraft minecraft = Minecraft.getInstance();
        // Returns 0 with no client level. Math.max clamps to zero if startTick is ahead of game
        // time; for example, start 1010 at time 1005 gives 0, not -5. The argument is ignored.
        return minecraft.level == null ? 0.0D : Math.max(0L, minecraft.level.getGameTime() - startTick);
    }
}
