// Stand-in for GeckoLib's AnimationState: what a controller's handler sees for one render.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private AnimationController<T> controller;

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
