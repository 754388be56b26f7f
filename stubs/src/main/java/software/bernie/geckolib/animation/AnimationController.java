// Stand-in for GeckoLib's AnimationController: runs its handler and keeps which animation plays.
// No transitions, no keyframes.
package software.bernie.geckolib.animation;

import java.util.function.Consumer;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation currentRawAnimation;
    private String currentAnimationName;

    /** The stand-in blends nothing, so the transition time is not kept. */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    /** The animation playing after the last run, or null when none plays. */
    public String getCurrentAnimationName() {
        return currentAnimationName;
    }

    public void setAnimation(RawAnimation animation) {
        currentRawAnimation = animation;
    }

    /**
     * Runs the handler, checks every stage's animation with the given check (which fails for an
     * animation the file does not hold) and plays the first stage: held and looped stages never end.
     */
    public void process(AnimationState<T> state, Consumer<String> checkAnimation) {
        PlayState playState = handler.handle(state.withController(this));
        currentAnimationName = null;
        if (playState == PlayState.STOP || currentRawAnimation == null || currentRawAnimation.getAnimationStages().isEmpty()) {
            return;
        }
        currentRawAnimation.getAnimationStages().forEach(stage -> checkAnimation.accept(stage.animationName()));
        currentAnimationName = currentRawAnimation.getAnimationStages().get(0).animationName();
    }
}
