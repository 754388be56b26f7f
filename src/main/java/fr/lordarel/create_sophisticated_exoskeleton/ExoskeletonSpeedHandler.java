/*
 * Applies the exoskeleton's sprint boost on the server as a single transient movement-speed
 * modifier. The chosen step from 0 to 8 is kept per player id apart from the modifier. Other
 * handlers can therefore drop the modifier, and tick puts it back once every condition in
 * shouldBoost holds again. tick rebuilds or removes the modifier from the stored step, and forgets
 * the step once the exoskeleton tag is gone.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class ExoskeletonSpeedHandler {
    public static final int MIN_SPEED_STEP = 0;
    public static final int MAX_SPEED_STEP = 8;
    /**
     * Each step adds a quarter of the speed, so step 4 gives a multiplier of 2.0.
     */
    public static final double SPEED_PER_STEP = 0.25D;

    private static final ResourceLocation SPEED_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath(
            CreateSophisticatedExoskeleton.MODID,
            "exoskeleton_sprint_speed"
    );

    private static final Map<UUID, Integer> SPEED_STEPS = new HashMap<>();

    private ExoskeletonSpeedHandler() {
    }

    public static void setSpeedStep(ServerPlayer player, int requestedStep) {
        // Out-of-range requests are clamped, not rejected: 12 becomes 8 and -3 becomes 0.
        int speedStep = Math.clamp(requestedStep, MIN_SPEED_STEP, MAX_SPEED_STEP);
        SPEED_STEPS.put(player.getUUID(), speedStep);
        updateModifier(player, speedStep);
    }

    public static void tick(ServerPlayer player) {
        if (!player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG)) {
            clear(player);
            return;
        }

        // A player who never chose a step defaults to 0, which removes the modifier.
        int speedStep = SPEED_STEPS.getOrDefault(player.getUUID(), MIN_SPEED_STEP);
        updateModifier(player, speedStep);
    }

    public static void clear(ServerPlayer player) {
        SPEED_STEPS.remove(player.getUUID());
        removeModifier(player);
    }

    /**
     * Clamps again so callers may pass any int; step 3 gives 1.0 + 3 * 0.25 = 1.75.
     */
    public static double multiplierForStep(int speedStep) {
        return 1.0D + (Math.clamp(speedStep, MIN_SPEED_STEP, MAX_SPEED_STEP) * SPEED_PER_STEP);
    }

    public static int getSpeedStep(ServerPlayer player) {
        return SPEED_STEPS.getOrDefault(player.getUUID(), MIN_SPEED_STEP);
    }

    public static boolean isBoosting(ServerPlayer player) {
        return shouldBoost(player, getSpeedStep(player));
    }

    public static ResourceLocation modifierId() {
        return SPEED_MODIFIER_ID;
    }

    private static void updateModifier(ServerPlayer player, int speedStep) {
        if (!shouldBoost(player, speedStep)) {
            removeModifier(player);
            return;
        }

        AttributeInstance movementSpeed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (movementSpeed != null) {
            // The stored amount is the multiplier minus one, because ADD_MULTIPLIED_TOTAL
            // multiplies the total by one plus the amount; step 3 stores 0.75 for 1.75 times
            // speed. Reusing one id replaces the modifier rather than stacking it.
            movementSpeed.addOrUpdateTransientModifier(new AttributeModifier(
                    SPEED_MODIFIER_ID,
                    multiplierForStep(speedStep) - 1.0D,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
            ));
        }
    }

    /**
     * Step 0 never boosts; any other step needs the exoskeleton worn, charge left and sprinting,
     * with none of the listed modes or poses active, solar charging among them.
     */
    private static boolean shouldBoost(ServerPlayer player, int speedStep) {
        return player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG)
                && !ExoskeletonBatteryHandler.isEmpty(player)
                && player.isSprinting()
                && speedStep > MIN_SPEED_STEP
                && !ExoskeletonEquipHandler.isAnimating(player)
                && !ExoskeletonSolarChargeHandler.isCharging(player)
                && !ExoskeletonWaterModeHandler.isActive(player)
                && !ExoskeletonClimbHandler.isClimbing(player)
                && !ExoskeletonJumpHandler.isChargePoseActive(player)
                && !ExoskeletonJumpHandler.isLandingPoseActive(player);
    }

    public static void removeModifier(ServerPlayer player) {
        AttributeInstance movementSpeed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (movementSpeed != null) {
            movementSpeed.removeModifier(SPEED_MODIFIER_ID);
        }
    }
}
