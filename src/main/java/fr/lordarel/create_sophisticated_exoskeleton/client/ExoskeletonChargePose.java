package fr.lordarel.create_sophisticated_exoskeleton.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Static poses on a HumanoidModel: the charged-jump crouch, the landing, the solar-charge statue
 * and the equip T-pose. Angles are written in degrees and converted to radians when set.
 */
public final class ExoskeletonChargePose {
    /**
     * pi / 180, the degrees-to-radians factor.
     */
    private static final float DEG_TO_RAD = 0.017453292F;

    private ExoskeletonChargePose() {
    }

    /**
     * Crouched to charge a jump: body leaning forward, arms swung back, knees bent.
     */
    public static void apply(HumanoidModel<?> model) {
        resetParts(model);
        model.crouching = true;
        model.body.setPos(0.0F, 3.2F, 0.0F);
        model.head.setPos(0.0F, 4.2F, 0.0F);
        model.rightArm.setPos(-5.0F, 5.2F, 0.0F);
        model.leftArm.setPos(5.0F, 5.2F, 0.0F);
        model.rightLeg.setPos(-1.9F, 12.2F, 4.0F);
        model.leftLeg.setPos(1.9F, 12.2F, 4.0F);
        setRotationDegrees(model.body, 28.0F, 0.0F, 0.0F);
        setRotationDegrees(model.rightArm, 35.0F, 0.0F, 8.0F);
        setRotationDegrees(model.leftArm, 35.0F, 0.0F, -8.0F);
        setRotationDegrees(model.rightLeg, -30.0F, 0.0F, 4.0F);
        setRotationDegrees(model.leftLeg, -30.0F, 0.0F, -4.0F);
        model.hat.copyFrom(model.head);
    }

    /**
     * Absorbing a landing: a deeper crouch with the arms forward for balance.
     */
    public static void applyLanding(HumanoidModel<?> model) {
        resetParts(model);
        model.crouching = true;
        model.body.setPos(0.0F, 4.0F, 0.0F);
        model.head.setPos(0.0F, 5.0F, 0.0F);
        model.rightArm.setPos(-5.0F, 6.0F, 0.0F);
        model.leftArm.setPos(5.0F, 6.0F, 0.0F);
        model.rightLeg.setPos(-1.9F, 12.5F, 4.5F);
        model.leftLeg.setPos(1.9F, 12.5F, 4.5F);
        setRotationDegrees(model.body, 36.0F, 0.0F, 0.0F);
        setRotationDegrees(model.head, -20.0F, 0.0F, 0.0F);
        setRotationDegrees(model.rightArm, -55.0F, 0.0F, 12.0F);
        setRotationDegrees(model.leftArm, -55.0F, 0.0F, -12.0F);
        setRotationDegrees(model.rightLeg, -45.0F, 0.0F, 6.0F);
        setRotationDegrees(model.leftLeg, -45.0F, 0.0F, -6.0F);
        model.hat.copyFrom(model.head);
    }

    /**
     * Still and upright while solar charging: every part at rest.
     */
    public static void applyStatue(HumanoidModel<?> model) {
        resetParts(model);
        model.hat.copyFrom(model.head);
    }

    /**
     * Arms straight out to the sides while the exoskeleton is fitted.
     */
    public static void applyTPose(HumanoidModel<?> model) {
        resetParts(model);
        setRotationDegrees(model.rightArm, 0.0F, 0.0F, 90.0F);
        setRotationDegrees(model.leftArm, 0.0F, 0.0F, -90.0F);
        model.hat.copyFrom(model.head);
    }

    /**
     * Restores the standard humanoid pivots and clears all rotations, so no pose inherits the
     * vanilla animation of the frame.
     */
    private static void resetParts(HumanoidModel<?> model) {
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

    private static void setRotationDegrees(ModelPart part, float xDegrees, float yDegrees, float zDegrees) {
        part.setRotation(xDegrees * DEG_TO_RAD, yDegrees * DEG_TO_RAD, zDegrees * DEG_TO_RAD);
    }
}
