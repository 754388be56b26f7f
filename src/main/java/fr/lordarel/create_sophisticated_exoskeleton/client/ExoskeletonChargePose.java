package fr.lordarel.create_sophisticated_exoskeleton.client;

import net.minecraft.client.model.HumanoidModel;

/**
 * Static poses on a HumanoidModel: the charged-jump crouch, the landing, the solar-charge statue
 * and the equip T-pose. Each starts from the rest pose of ExoskeletonClimbPose, so none inherits
 * the vanilla animation of the frame; angles are in degrees.
 */
public final class ExoskeletonChargePose {
    private ExoskeletonChargePose() {
    }

    /**
     * Crouched to charge a jump: body leaning forward, arms swung back, knees bent.
     */
    public static void apply(HumanoidModel<?> model) {
        crouch(model, 0.0F);
        ExoskeletonClimbPose.setRotationDegrees(model.body, 28.0F, 0.0F, 0.0F);
        ExoskeletonClimbPose.setRotationDegrees(model.rightArm, 35.0F, 0.0F, 8.0F);
        ExoskeletonClimbPose.setRotationDegrees(model.leftArm, 35.0F, 0.0F, -8.0F);
        ExoskeletonClimbPose.setRotationDegrees(model.rightLeg, -30.0F, 0.0F, 4.0F);
        ExoskeletonClimbPose.setRotationDegrees(model.leftLeg, -30.0F, 0.0F, -4.0F);
        model.hat.copyFrom(model.head);
    }

    /**
     * Absorbing a landing: a deeper crouch, head up and arms forward for balance.
     */
    public static void applyLanding(HumanoidModel<?> model) {
        crouch(model, 0.8F);
        ExoskeletonClimbPose.setRotationDegrees(model.body, 36.0F, 0.0F, 0.0F);
        ExoskeletonClimbPose.setRotationDegrees(model.head, -20.0F, 0.0F, 0.0F);
        ExoskeletonClimbPose.setRotationDegrees(model.rightArm, -55.0F, 0.0F, 12.0F);
        ExoskeletonClimbPose.setRotationDegrees(model.leftArm, -55.0F, 0.0F, -12.0F);
        ExoskeletonClimbPose.setRotationDegrees(model.rightLeg, -45.0F, 0.0F, 6.0F);
        ExoskeletonClimbPose.setRotationDegrees(model.leftLeg, -45.0F, 0.0F, -6.0F);
        model.hat.copyFrom(model.head);
    }

    /**
     * Still and upright while solar charging: every part at rest.
     */
    public static void applyStatue(HumanoidModel<?> model) {
        ExoskeletonClimbPose.resetPartPositions(model);
        model.hat.copyFrom(model.head);
    }

    /**
     * Arms straight out to the sides while the exoskeleton is fitted.
     */
    public static void applyTPose(HumanoidModel<?> model) {
        ExoskeletonClimbPose.resetPartPositions(model);
        ExoskeletonClimbPose.setRotationDegrees(model.rightArm, 0.0F, 0.0F, 90.0F);
        ExoskeletonClimbPose.setRotationDegrees(model.leftArm, 0.0F, 0.0F, -90.0F);
        model.hat.copyFrom(model.head);
    }

    /**
     * Lowers the upper body onto bent legs as vanilla sneaking does, deeper by the given extra.
     */
    private static void crouch(HumanoidModel<?> model, float extra) {
        ExoskeletonClimbPose.resetPartPositions(model);
        model.crouching = true;
        model.body.setPos(0.0F, 3.2F + extra, 0.0F);
        model.head.setPos(0.0F, 4.2F + extra, 0.0F);
        model.rightArm.setPos(-5.0F, 5.2F + extra, 0.0F);
        model.leftArm.setPos(5.0F, 5.2F + extra, 0.0F);
        model.rightLeg.setPos(-1.9F, 12.2F + extra / 2.0F, 4.0F + extra / 2.0F);
        model.leftLeg.setPos(1.9F, 12.2F + extra / 2.0F, 4.0F + extra / 2.0F);
    }
}
