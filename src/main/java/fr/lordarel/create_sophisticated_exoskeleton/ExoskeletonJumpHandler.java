/*
 * Implements a charged jump and a landing pose for players carrying the exoskeleton tag. A jump
 * press calls startCharging, which records the start tick and position if canCharge allows. tick
 * then holds the player at that anchor once the hold passes 6 ticks and broadcasts the charge
 * pose. release turns the hold time into a target height, solves for the launch velocity, charges
 * the battery and launches, keeping the start height in ACTIVE_JUMPS so handleFall can rescale
 * fall damage and start a short landing pose that tick runs out. All state lives in static
 * UUID-keyed maps; cancel clears all three.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ExoskeletonJumpHandler {
    /**
     * Ticks a press must be held before it counts as a charge; shorter presses neither freeze the
     * player nor launch them.
     */
    public static final int HOLD_THRESHOLD_TICKS = 6;
    public static final int MAX_CHARGE_BLOCKS = 50;
    public static final int TICKS_PER_CHARGE_BLOCK = 20;

    private static final int LANDING_POSE_TICKS = 10;
    private static final int FALL_EVENT_GRACE_TICKS = 5;
    private static final float LOWER_LANDING_DAMAGE_MULTIPLIER = 0.2F;
    private static final float MIN_DAMAGE_FALL_DISTANCE = 3.0F;
    private static final double VANILLA_JUMP_HEIGHT_BLOCKS = 1.25D;
    /**
     * Per-tick multiplier applied to vertical speed in apexHeight.
     */
    private static final double VERTICAL_DRAG = 0.9800000190734863D;

    /**
     * Presses in progress; an entry is created by startCharging and removed by release or cancel.
     */
    private static final Map<UUID, ChargeState> CHARGES = new HashMap<>();
    /**
     * Launched jumps awaiting landing; handleFall removes the entry, and tickActiveJump removes it
     * if no fall event arrives shortly after touchdown.
     */
    private static final Map<UUID, JumpState> ACTIVE_JUMPS = new HashMap<>();
    /**
     * Game tick at which each player's landing pose ends.
     */
    private static final Map<UUID, Long> LANDING_POSE_END_TICKS = new HashMap<>();

    private ExoskeletonJumpHandler() {
    }

    public static void startCharging(ServerPlayer player) {
        // The containsKey check ignores repeated press packets, so the first start tick and anchor
        // are kept.
        if (!canCharge(player) || CHARGES.containsKey(player.getUUID())) {
            return;
        }

        // A new charge ends any landing pose still running.
        stopLandingPose(player);
        CHARGES.put(player.getUUID(), new ChargeState(player.level().getGameTime(), player.position()));
    }

    public static void tick(ServerPlayer player) {
        tickLandingPose(player);
        tickActiveJump(player);

        ChargeState state = CHARGES.get(player.getUUID());
        if (state == null) {
            return;
        }

        // Losing the tag or the player entity mid-charge drops the charge and, through cancel, any
        // jump and landing pose.
        if (!player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG) || player.isRemoved()) {
            cancel(player);
            return;
        }

        long heldTicks = player.level().getGameTime() - state.startTick;
        if (heldTicks < HOLD_THRESHOLD_TICKS) {
            return;
        }

        // The pose is broadcast once per charge, on the first tick past the threshold; the flag
        // also tells release and cancel whether an end-of-pose packet is owed.
        if (!state.poseBroadcast) {
            state.poseBroadcast = true;
            syncChargePose(player, true);
        }

        player.setDeltaMovement(Vec3.ZERO);
        player.resetFallDistance();
        // Squared tolerance 0.0025 lets the player drift 0.05 blocks before being snapped back to
        // the anchor.
        if (player.position().distanceToSqr(state.anchor) > 0.0025D) {
            player.teleportTo(state.anchor.x, state.anchor.y, state.anchor.z);
        }
    }

    public static void release(ServerPlayer player) {
        // Removing the charge first means a second release packet finds nothing and does nothing.
        ChargeState state = CHARGES.remove(player.getUUID());
        if (state == null) {
            return;
        }

        if (state.poseBroadcast) {
            syncChargePose(player, false);
        }
        if (!player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG)) {
            return;
        }

        // Clamped at zero so a start tick ahead of the current game time cannot yield a negative
        // hold.
        long heldTicks = Math.max(0L, player.level().getGameTime() - state.startTick);
        if (heldTicks < HOLD_THRESHOLD_TICKS) {
            return;
        }

        double heldSeconds = heldTicks / 20.0D;
        // Height grows one block per second held on top of 1.25; e.g. 40 ticks gives 2 seconds and
        // 3.25 blocks, and the 50-block cap is reached after 975 ticks.
        double targetHeight = Math.min(MAX_CHARGE_BLOCKS, VANILLA_JUMP_HEIGHT_BLOCKS + heldSeconds);
        // Jump Boost adds 0.1 per amplifier level plus one directly to the launch speed, on top of
        // the solved velocity.
        double verticalVelocity = velocityForHeight(targetHeight, player.getGravity()) + jumpBoost(player);

        // Stores the anchor height, not the current Y, as the reference for fall damage.
        ACTIVE_JUMPS.put(player.getUUID(), new JumpState(state.anchor.y));
        ExoskeletonBatteryHandler.consumeChargedJump(player, targetHeight);
        player.setDeltaMovement(0.0D, verticalVelocity, 0.0D);
        player.resetFallDistance();
        // The motion packet makes the client apply the new upward velocity.
        player.connection.send(new ClientboundSetEntityMotionPacket(player));
    }

    public static void cancel(ServerPlayer player) {
        ChargeState state = CHARGES.remove(player.getUUID());
        if (state != null && state.poseBroadcast) {
            syncChargePose(player, false);
        }

        ACTIVE_JUMPS.remove(player.getUUID());
        stopLandingPose(player);
    }

    public static boolean isChargePoseActive(ServerPlayer player) {
        ChargeState state = CHARGES.get(player.getUUID());
        return state != null && state.poseBroadcast;
    }

    public static boolean isLandingPoseActive(ServerPlayer player) {
        return LANDING_POSE_END_TICKS.containsKey(player.getUUID());
    }

    public static void handleFall(ServerPlayer player, LivingFallEvent event) {
        boolean equipped = player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG);
        // The jump entry is removed even for an unequipped player, so it cannot linger.
        JumpState jump = ACTIVE_JUMPS.remove(player.getUUID());

        if (!equipped) {
            return;
        }

        // Without a tracked jump, only falls over 3 blocks trigger the pose and the reduced
        // damage.
        boolean shouldPlayLandingPose = event.getDistance() > MIN_DAMAGE_FALL_DISTANCE;
        if (jump != null) {
            // Only the height below the jump's starting point counts as falling.
            double blocksBelowStart = jump.originY - player.getY();
            // Landing within half a block of the start height, or above it, cancels the fall;
            // otherwise distance becomes 3 plus the drop, e.g. landing 4 blocks lower gives
            // distance 7 with the damage multiplier cut to a fifth.
            if (blocksBelowStart <= 0.5D) {
                event.setCanceled(true);
                shouldPlayLandingPose = false;
            } else {
                event.setDistance(MIN_DAMAGE_FALL_DISTANCE + (float) blocksBelowStart);
                event.setDamageMultiplier(event.getDamageMultiplier() * LOWER_LANDING_DAMAGE_MULTIPLIER);
                shouldPlayLandingPose = true;
            }
        } else if (shouldPlayLandingPose) {
            event.setDamageMultiplier(event.getDamageMultiplier() * LOWER_LANDING_DAMAGE_MULTIPLIER);
        }

        // Not restarted while a pose is running, so repeated falls neither extend it nor resend
        // packets.
        if (shouldPlayLandingPose && !isLandingPoseActive(player)) {
            startLandingPose(player);
        }
    }

    /**
     * A charge needs the tag, a non-empty battery and ground contact, and no equip animation,
     * solar charging, water mode, climbing, riding, swimming, gliding or flying.
     */
    private static boolean canCharge(ServerPlayer player) {
        return player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG)
                && !ExoskeletonBatteryHandler.isEmpty(player)
                && !ExoskeletonEquipHandler.isAnimating(player)
                && !ExoskeletonSolarChargeHandler.isCharging(player)
                && !ExoskeletonWaterModeHandler.isActive(player)
                && !ExoskeletonClimbHandler.isClimbing(player)
                && player.onGround()
                && !player.isPassenger()
                && !player.isSwimming()
                && !player.isFallFlying()
                && !player.getAbilities().flying;
    }

    private static double jumpBoost(ServerPlayer player) {
        MobEffectInstance effect = player.getEffect(MobEffects.JUMP);
        return effect == null ? 0.0D : 0.1D * (effect.getAmplifier() + 1);
    }

    // Bisects for the initial velocity whose simulated apex reaches the target height.
    private static double velocityForHeight(double targetHeight, double gravity) {
        // apexHeight only stops once velocity turns non-positive, which needs positive gravity, so
        // non-positive gravity uses the closed form sqrt(2 * 0.08 * h) instead.
        if (gravity <= 0.0D) {
            return Math.sqrt(2.0D * 0.08D * targetHeight);
        }

        double lowerVelocity = 0.0D;
        // Starts at 0.42 and doubles until its apex reaches the target, bracketing the bisection;
        // with gravity 0.08, 0.42 already peaks near 1.25 blocks.
        double upperVelocity = 0.42D;

        while (apexHeight(upperVelocity, gravity) < targetHeight) {
            upperVelocity *= 2.0D;
        }

        // 48 halvings shrink the bracket far below any measurable height difference.
        for (int iteration = 0; iteration < 48; iteration++) {
            double testedVelocity = (lowerVelocity + upperVelocity) * 0.5D;
            if (apexHeight(testedVelocity, gravity) < targetHeight) {
                lowerVelocity = testedVelocity;
            } else {
                upperVelocity = testedVelocity;
            }
        }

        // The upper bound's apex stays at or above the target through every step, so returning it
        // means the jump never falls short.
        return upperVelocity;
    }

    // Simulates the vertical motion tick by tick until the player stops rising.
    private static double apexHeight(double initialVelocity, double gravity) {
        double height = 0.0D;
        double velocity = initialVelocity;

        // Adds each tick's velocity before applying gravity then drag; the sum is the height
        // gained before velocity first stops being positive.
        while (velocity > 0.0D) {
            height += velocity;
            velocity = (velocity - gravity) * VERTICAL_DRAG;
        }

        return height;
    }

    private static void syncChargePose(ServerPlayer player, boolean charging) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
                player,
                new ExoskeletonChargeVisualPayload(player.getUUID(), charging)
        );
    }

    private static void tickActiveJump(ServerPlayer player) {
        JumpState jump = ACTIVE_JUMPS.get(player.getUUID());
        if (jump == null) {
            return;
        }

        // Any tick in the air marks the jump airborne and clears a pending touchdown, so a bounce
        // restarts the wait.
        if (!player.onGround()) {
            jump.airborne = true;
            jump.landingDetectedTick = Long.MIN_VALUE;
            return;
        }

        // Grounded ticks before the player first leaves the ground are ignored, so the jump is not
        // cleared on the launch tick.
        if (jump.airborne) {
            long currentTick = player.level().getGameTime();
            if (jump.landingDetectedTick == Long.MIN_VALUE) {
                jump.landingDetectedTick = currentTick;
                return;
            }

            // The entry survives more than 5 ticks after touchdown so a late fall event can still
            // find it; e.g. touchdown at 100 removes it at 106.
            if (currentTick - jump.landingDetectedTick > FALL_EVENT_GRACE_TICKS) {
                ACTIVE_JUMPS.remove(player.getUUID());
            }
        }
    }

    private static void tickLandingPose(ServerPlayer player) {
        Long endTick = LANDING_POSE_END_TICKS.get(player.getUUID());
        if (endTick == null) {
            return;
        }

        // While the pose lasts, horizontal motion is zeroed each tick and vertical motion kept.
        if (player.level().getGameTime() >= endTick) {
            stopLandingPose(player);
            return;
        }

        Vec3 movement = player.getDeltaMovement();
        player.setDeltaMovement(0.0D, movement.y, 0.0D);
    }

    private static void startLandingPose(ServerPlayer player) {
        // The pose lasts 10 ticks from now; tickLandingPose ends it.
        LANDING_POSE_END_TICKS.put(player.getUUID(), player.level().getGameTime() + LANDING_POSE_TICKS);
        syncLandingPose(player, true);

        Vec3 movement = player.getDeltaMovement();
        player.setDeltaMovement(0.0D, movement.y, 0.0D);
        // 8 cloud particles spread 0.35 blocks sideways just above the feet.
        player.serverLevel().sendParticles(
                ParticleTypes.CLOUD,
                player.getX(),
                player.getY() + 0.1D,
                player.getZ(),
                8,
                0.35D,
                0.05D,
                0.35D,
                0.02D
        );
        // A null player makes the sound play for everyone nearby, including this player.
        player.level().playSound(
                null,
                player.blockPosition(),
                SoundEvents.GENERIC_SMALL_FALL,
                SoundSource.PLAYERS,
                0.7F,
                0.8F
        );
    }

    private static void stopLandingPose(ServerPlayer player) {
        // The remove result gates the packet, so clients only get an end message when a pose was
        // running.
        if (LANDING_POSE_END_TICKS.remove(player.getUUID()) != null) {
            syncLandingPose(player, false);
        }
    }

    private static void syncLandingPose(ServerPlayer player, boolean landing) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
                player,
                new ExoskeletonLandingVisualPayload(player.getUUID(), landing)
        );
    }

    /**
     * Mutable per-charge record; anchor is the position where the press started.
     */
    private static final class ChargeState {
        private final long startTick;
        private Vec3 anchor;
        private boolean poseBroadcast;

        private ChargeState(long startTick, Vec3 anchor) {
            this.startTick = startTick;
            this.anchor = anchor;
        }
    }

    /**
     * airborne and landingDetectedTick drive the touchdown timeout in tickActiveJump;
     * Long.MIN_VALUE means no touchdown seen yet.
     */
    private static final class JumpState {
        private final double originY;
        private boolean airborne;
        private long landingDetectedTick = Long.MIN_VALUE;

        private JumpState(double originY) {
            this.originY = originY;
        }
    }
}
