// Stand-in for GeckoLib's Animation: one animation of an animation file, its length in ticks and loop.
package software.bernie.geckolib.animation;

public record Animation(String name, double length, LoopType loopType) {
    /** DEFAULT (a stage started with thenPlay) uses the loop the animation file gives. */
    public enum LoopType {
        DEFAULT,
        PLAY_ONCE,
        HOLD_ON_LAST_FRAME,
        LOOP
    }
}
