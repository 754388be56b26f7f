/*
 * Wraps one FitterExoskeletonPart as a GeckoLib animatable, so the fitter model can be drawn
 * showing just that piece. No animation controllers are registered, and getTick always returns
 * zero, so animation time never advances.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class FitterExoskeletonAnimatable implements GeoAnimatable {
    private final FitterExoskeletonPart part;
    /**
     * The cache is built at field initialisation and bound to this instance.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public FitterExoskeletonAnimatable(FitterExoskeletonPart part) {
        this.part = part;
    }

    public FitterExoskeletonPart part() {
        return part;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public double getTick(Object animatable) {
        return 0.0D;
    }
}
