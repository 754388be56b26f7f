// Stand-in for GeckoLib's AnimationController: runs its handler and works out which animation of
// its RawAnimation plays at a tick. No transitions, no keyframes.
package software.bernie.geckolib.animation;

import java.util.function.Function;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    // animatable and transitionTickTime are kept as given; the stand-in blends nothing.
    private final T animatable;
    private final String name;
    private final int transitionTickTime;
    private final AnimationStateHandler<T> handler;
    private RawAnimation currentRawAnimation;
    private String currentAnimationName;
    private double currentAnimationTime;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionTickTime = transitionTickTime;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentRawAnimation;
    }

    /** The animation playing after the last run, or null when none plays. */
    public String getCurrentAnimationName() {
        return currentAnimationName;
    }

    /** Ticks into the playing animation (0 when none plays). */
    public double getCurrentAnimationTime() {
        return currentAnimationTime;
    }

    public void setAnimation(RawAnimation animation) {
        currentRawAnimation = animation;
    }

    /**
     * Runs the handler with the given state, then picks what plays at the tick. lookup gives the
     * animation file's entry for a name and fails when the file does not hold it.
     */
    public void process(AnimationState<T> state, double tick, Function<String, Animation> lookup) {
        PlayState playState = handler.handle(state.withController(this));
        currentAnimationName = null;
        currentAnimationTime = 0;
        if (playState == PlayState.STOP || currentRawAnimation == null) {
            return;
        }
        double time = Math.max(0, tick);
        // Every stage must exist in the animation file, even one not reached yet.
        currentRawAnimation.getAnimationStages().forEach(stage -> lookup.apply(stage.animationName()));
        for (RawAnimation.Stage stage : currentRawAnimation.getAnimationStages()) {
            Animation animation = lookup.apply(stage.animationName());
            Animation.LoopType loop = stage.loopType() == Animation.LoopType.DEFAULT ? animation.loopType() : stage.loopType();
            double length = animation.length();
            // A LOOP stage wraps, a HOLD stage stays on its last frame, a PLAY_ONCE stage ends and passes on.
            if (loop == Animation.LoopType.PLAY_ONCE && time >= length) {
                time -= length;
                continue;
            }
            currentAnimationName = stage.animationName();
            currentAnimationTime = loop == Animation.LoopType.LOOP ? (length > 0 ? time % length : 0) : Math.min(time, length);
            return;
        }
    }
}
