/*
 * Poses a vanilla humanoid model for a climb mode. apply first restores the default pivots and
 * zero rotations, then the routine for the mode sets rotations given in degrees, and finally
 * copies the head onto the hat. Ascend and descend loop on a 16-tick cycle, the mantle plays once
 * over 12 ticks, and slide and grip are static poses.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonClimbMode;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

public final class ExoskeletonClimbPose {
    /**
     * Length of one full arm and leg swing while climbing.
     */
    private static final float CLIMB_CYCLE_TICKS = 16.0F;
    private static final float CLIMB_HALF_CYCLE_TICKS = CLIMB_CYCLE_TICKS * 0.5F;
    /**
     * Body and arms reach their peak lean at tick 6 of the 12-tick mantle.
     */
    private static final float MANTLE_MIDDLE_TICKS = 6.0F;
    /**
     * Legs peak a little later than the body, at 6.8 ticks.
     */
    private static final float MANTLE_LEG_PEAK_TICKS = 6.8F;

    private ExoskeletonClimbPose() {
    }

    public static void apply(HumanoidModel<?> model, ExoskeletonClimbMode mode, float elapsedTicks) {
        // Resetting first means any part a pose leaves alone gets its default, not what the
        // previous call set.
        resetPartPositions(model);
        switch (mode) {
            case ASCEND -> applyClimbCycle(model, elapsedTicks, false);
            case DESCEND -> applyClimbCycle(model, elapsedTicks, true);
            case SLIDE -> applySlide(model);
            case MANTLE -> applyMantle(model, elapsedTicks);
            // Covers GRIP and any other mode, including NONE.
            default -> applyGrip(model);
        }
        // Keeps the hat layer aligned with the head after any head rotation.
        model.hat.copyFrom(model.head);
    }

    /**
     * Also clears crouching, so sneak offsets are not mixed into a climb pose.
     */
    static void resetPartPositions(HumanoidModel<?> model) {
        model.crouching = false;
        model.body.setPos(0.0F, 0.0F, 0.0F);
        model.head.setPos(0.0F, 0.0F, 0.0F);
        model.rightArm.setPos(-5.0F, 2.0F, 0.0F);
        model.leftArm.setPos(5.0F, 2.0F, 0.0F);
        model.rightLeg.setPos(-1.9F, 12.0F, 0.0F);
        model.leftLeg.setPos(1.9F, 12.0F, 0.0F);
        model.body.setRotation(0.0F, 0.0F, 0.0F);
        model.head.setRotation(0.0F, 0.0F, 0.0F);
        model.rightArm.setRotation(0.0F, 0.0F, 0.0F);
        model.leftArm.setRotation(0.0F, 0.0F, 0.0F);
        model.rightLeg.setRotation(0.0F, 0.0F, 0.0F);
        model.leftLeg.setRotation(0.0F, 0.0F, 0.0F);
    }

    private static void applyGrip(HumanoidModel<?> model) {
        setRotationDegrees(model.body, 10.0F, 0.0F, 0.0F);
        setRotationDegrees(model.head, -5.0F, 0.0F, 0.0F);
        setRotationDegrees(model.rightArm, -140.0F, 0.0F, 9.0F);
        setRotationDegrees(model.leftArm, -140.0F, 0.0F, -9.0F);
    }

    private static void applyClimbCycle(HumanoidModel<?> model, float elapsedTicks, boolean descending) {
        // Wraps into 0..16 even for negative input: -3 becomes 13.
        float loopTick = positiveModulo(elapsedTicks, CLIMB_CYCLE_TICKS);
        // Triangle wave: 0 -> 1 over the first half of the cycle, back to 0 over the second
        float phase = loopTick <= CLIMB_HALF_CYCLE_TICKS
                ? loopTick / CLIMB_HALF_CYCLE_TICKS
                : (CLIMB_CYCLE_TICKS - loopTick) / CLIMB_HALF_CYCLE_TICKS;
        setRotationDegrees(model.body, 10.0F, 0.0F, 0.0F);
        // Descending swaps each endpoint pair, so limbs run the same swing backwards. Example at
        // loopTick 4: phase 0.5, so the right arm is at -133 degrees in both directions.
        if (descending) {
            setRotationDegrees(model.rightArm, Mth.lerp(phase, -108.0F, -158.0F), 0.0F, 9.0F);
            setRotationDegrees(model.leftArm, Mth.lerp(phase, -158.0F, -108.0F), 0.0F, -9.0F);
            setRotationDegrees(model.rightLeg, Mth.lerp(phase, 28.0F, -28.0F), 0.0F, 3.0F);
            setRotationDegrees(model.leftLeg, Mth.lerp(phase, -28.0F, 28.0F), 0.0F, -3.0F);
        } else {
            setRotationDegrees(model.rightArm, Mth.lerp(phase, -158.0F, -108.0F), 0.0F, 9.0F);
            setRotationDegrees(model.leftArm, Mth.lerp(phase, -108.0F, -158.0F), 0.0F, -9.0F);
            setRotationDegrees(model.rightLeg, Mth.lerp(phase, -28.0F, 28.0F), 0.0F, 3.0F);
            setRotationDegrees(model.leftLeg, Mth.lerp(phase, 28.0F, -28.0F), 0.0F, -3.0F);
        }
    }

    private static void applySlide(HumanoidModel<?> model) {
        setRotationDegrees(model.body, 16.0F, 0.0F, 0.0F);
        setRotationDegrees(model.head, -2.0F, 0.0F, 0.0F);
        setRotationDegrees(model.rightArm, -118.0F, 0.0F, 14.0F);
        setRotationDegrees(model.leftArm, -132.0F, 0.0F, -8.0F);
        setRotationDegrees(model.rightLeg, 18.0F, 0.0F, 4.0F);
        setRotationDegrees(model.leftLeg, -12.0F, 0.0F, -4.0F);
    }

    private static void applyMantle(HumanoidModel<?> model, float elapsedTicks) {
        // Ticks past 12 hold the final pose rather than looping.
        float tick = Mth.clamp(elapsedTicks, 0.0F, 12.0F);
        // bodyPhase restarts from 0 at tick 6 for the second half: tick 9 gives 0.5.
        float bodyPhase = tick <= MANTLE_MIDDLE_TICKS
                ? tick / MANTLE_MIDDLE_TICKS
                : (tick - MANTLE_MIDDLE_TICKS) / MANTLE_MIDDLE_TICKS;
        // The leg return lasts 12 - 6.8 = 5.2 ticks: tick 9.4 gives 0.5.
        float legPhase = tick <= MANTLE_LEG_PEAK_TICKS
                ? tick / MANTLE_LEG_PEAK_TICKS
                : (tick - MANTLE_LEG_PEAK_TICKS) / (12.0F - MANTLE_LEG_PEAK_TICKS);

        if (tick <= MANTLE_MIDDLE_TICKS) {
            setRotationDegrees(model.body, Mth.lerp(bodyPhase, 10.0F, 58.0F), 0.0F, 0.0F);
            setRotationDegrees(model.rightArm, Mth.lerp(bodyPhase, -155.0F, -92.0F), 0.0F,
                    Mth.lerp(bodyPhase, 9.0F, 4.0F));
            setRotationDegrees(model.leftArm, Mth.lerp(bodyPhase, -155.0F, -92.0F), 0.0F,
                    Mth.lerp(bodyPhase, -9.0F, -4.0F));
        } else {
            // Second half: the body straightens from 58 degrees to 0 and the arms drop to -18
            // degrees.
            setRotationDegrees(model.body, Mth.lerp(bodyPhase, 58.0F, 0.0F), 0.0F, 0.0F);
            setRotationDegrees(model.rightArm, Mth.lerp(bodyPhase, -92.0F, -18.0F), 0.0F,
                    Mth.lerp(bodyPhase, 4.0F, 0.0F));
            setRotationDegrees(model.leftArm, Mth.lerp(bodyPhase, -92.0F, -18.0F), 0.0F,
                    Mth.lerp(bodyPhase, -4.0F, 0.0F));
        }

        // Both legs lift forward, with the right higher (-62 degrees) than the left (-42), then
        // return to rest by tick 12.
        if (tick <= MANTLE_LEG_PEAK_TICKS) {
            setRotationDegrees(model.rightLeg, Mth.lerp(legPhase, 0.0F, -62.0F), 0.0F,
                    Mth.lerp(legPhase, 0.0F, 6.0F));
            setRotationDegrees(model.leftLeg, Mth.lerp(legPhase, 0.0F, -42.0F), 0.0F,
                    Mth.lerp(legPhase, 0.0F, -6.0F));
        } else {
            setRotationDegrees(model.rightLeg, Mth.lerp(legPhase, -62.0F, 0.0F), 0.0F,
                    Mth.lerp(legPhase, 6.0F, 0.0F));
            setRotationDegrees(model.leftLeg, Mth.lerp(legPhase, -42.0F, 0.0F), 0.0F,
                    Mth.lerp(legPhase, -6.0F, 0.0F));
        }
    }

    private static float positiveModulo(float value, float modulus) {
        // Java's % keeps the sign of the dividend, so negative results are shifted up by one
        // modulus.
        float result = value % modulus;
        return result < 0.0F ? result + modulus : result;
    }

    static void setRotationDegrees(ModelPart part, float xDegrees, float yDegrees, float zDegrees) {
        // Pose tables are written in degrees; ModelPart rotations take radians.
        part.setRotation(xDegrees * Mth.DEG_TO_RAD, yDegrees * Mth.DEG_TO_RAD, zDegrees * Mth.DEG_TO_RAD);
    }
}
