// Stand-in for GeckoLib's AnimatableManager: the controllers of one animatable instance, by name.
package software.bernie.geckolib.animation;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * Keeps only the named controllers, with no bone snapshots, extra data or tick timing, and
 * registers them in the constructor.
 */
public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    /** Registers the animatable's controllers; done once per manager. */
    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(controllers));
    }

    /** Controllers by name, in registration order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<String, AnimationController<T>> getAnimationControllers() {
        return (Map) Collections.unmodifiableMap(controllers);
    }

    public static final class ControllerRegistrar {
        private final Map<String, AnimationController<?>> target;

        private ControllerRegistrar(Map<String, AnimationController<?>> target) {
            this.target = target;
        }

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers) {
                if (target.putIfAbsent(controller.getName(), controller) != null) {
                    throw new IllegalStateException("Duplicate animation controller: " + controller.getName());
                }
            }
            return this;
        }
    }
}
