// Stand-in for GeckoLib's AnimationState: what a controller's handler sees for one render.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final double animationTick;
    private AnimationController<T> controller;

    public AnimationState(T animatable, double animationTick) {
        this.animatable = animatable;
        this.animationTick = animationTick;
    }

    public T getAnimatable() {
        return animatable;
    }

    public double getAnimationTick() {
        return animationTick;
    }

    public AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }

    /** Sets the animation of the controller being run. */
    public PlayState setAndContinue(RawAnimation animation) {
        if (controller == null) {
            throw new IllegalStateException("setAndContinue called outside a controller's handler");
        }
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
