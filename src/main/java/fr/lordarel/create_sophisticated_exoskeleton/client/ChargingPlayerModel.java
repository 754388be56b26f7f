/*
 * Player model that lets vanilla pose the body first, then may overwrite the limbs with one
 * exoskeleton pose. The pose is chosen from per-player client visual states, looked up by UUID.
 * The priority is equip T-pose, then solar-charge statue, then climb, then landing, then jump
 * charge. If none of them is active, the vanilla pose is left untouched. After any override, the
 * overlay layers are copied from their base parts so they move with them.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonChargeVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonClimbMode;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonClimbVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonEquipVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonLandingVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonSolarChargeVisualState;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;

public class ChargingPlayerModel extends PlayerModel<AbstractClientPlayer> {

    public ChargingPlayerModel(ModelPart root, boolean thinArms) {
        super(root, thinArms);
    }

    @Override
    public void setupAnim(AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Laisse vanilla calculer (idle, walk, etc.)
        super.setupAnim(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // All five states are read every frame, even when a higher-priority one will win.
        boolean equipping = ExoskeletonEquipVisualState.isAnimating(player.getUUID(), player.level().getGameTime());
        boolean solarCharging = ExoskeletonSolarChargeVisualState.isCharging(player.getUUID());
        ExoskeletonClimbMode climbMode = ExoskeletonClimbVisualState.getMode(player.getUUID());
        boolean landing = ExoskeletonLandingVisualState.isLanding(player.getUUID());
        boolean jumpCharging = ExoskeletonChargeVisualState.isCharging(player.getUUID());

        // Applique la pose par-dessus (bras/corps/jambes)
        if (equipping) {
            // Equip: T-pose only.
            ExoskeletonChargePose.applyTPose(this);
        } else if (solarCharging) {
            ExoskeletonChargePose.applyStatue(this);
        } else if (climbMode != ExoskeletonClimbMode.NONE) {
            long startTick = ExoskeletonClimbVisualState.getStartTick(player.getUUID());
            // ageInTicks is tickCount plus the frame's partial tick, so subtracting recovers the
            // fraction. For example, 200.4 - 200 gives 0.4.
            float partialTick = ageInTicks - player.tickCount;
            // Whole game ticks since the climb began plus the fraction. For example, game time
            // 1005, start 1000 and partial 0.4 give 5.4, so the climb pose advances smoothly
            // between ticks.
            float elapsed = (player.level().getGameTime() - startTick) + partialTick;
            ExoskeletonClimbPose.apply(this, climbMode, elapsed);
        } else if (landing) {
            ExoskeletonChargePose.applyLanding(this);
        } else if (jumpCharging) {
            ExoskeletonChargePose.apply(this);
        } else {
            // Returning here skips the overlay copy, so sleeves, jacket and pants keep what
            // vanilla set.
            return;
        }

        // Harmonise les overlays (sinon leur rotation peut être perdue selon l’ordre de rendu)
        this.jacket.copyFrom(this.body);
        this.rightSleeve.copyFrom(this.rightArm);
        this.leftSleeve.copyFrom(this.leftArm);
        this.rightPants.copyFrom(this.rightLeg);
        this.leftPants.copyFrom(this.leftLeg);
    }
}
