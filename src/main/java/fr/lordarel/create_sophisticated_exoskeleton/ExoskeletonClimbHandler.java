/*
 * Runs the server side of exoskeleton wall climbing for each player. Grip requests from the client
 * reach setRequested, which creates or clears a ClimbState in a static map. tick then moves the
 * player on each game tick by holding, ascending, descending, sliding down a wall or mantling over
 * its top. A grip made while falling starts a wall slide that later turns into a hold, and
 * ascending past the top edge of the wall tries a mantle. Each mode change is sent to the player
 * and its trackers, and a recent slide softens the next fall through handleFall.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ExoskeletonClimbHandler {
    /**
     * Height limit measured from originY, so a climb based at Y 64 stops at 74.
     */
    public static final double MAX_CLIMB_BLOCKS = 10.0D;
    public static final double CLIMB_SPEED = 0.18D;
    public static final double WALL_SLIDE_ABSORBTION = 0.82D;
    public static final double WALL_SLIDE_BRAKE_LIFT = 0.025D;
    public static final double WALL_SLIDE_GRIP_SPEED = -0.16D;
    public static final int WALL_SLIDE_MIN_TICKS = 6;
    public static final int MANTLE_TICKS = 12;
    private static final double WALL_REACH = 0.85D;
    /**
     * handleFall reduces damage only when the landing comes within this many game ticks of the
     * last slide tick.
     */
    private static final int WALL_SLIDE_LANDING_GRACE_TICKS = 8;
    private static final float WALL_SLIDE_DAMAGE_MULTIPLIER = 0.35F;
    /**
     * Active climb for each player id; having an entry here is what isClimbing reports.
     */
    private static final Map<UUID, ClimbState> CLIMBS = new HashMap<>();
    /**
     * Game time of each player's latest wall slide tick, consumed by handleFall.
     */
    private static final Map<UUID, Long> RECENT_WALL_SLIDES = new HashMap<>();

    private ExoskeletonClimbHandler() {
    }

    /**
     * Releasing the grip ends any climb, and without the equipped tag the request is dropped
     * without creating state. Otherwise a pending jump is cancelled and a ClimbState is created if
     * none exists. Requests are ignored while mantling, so the mantle runs to its end.
     */
    public static void setRequested(ServerPlayer player, boolean gripping, int requestedMovement) {
        if (!gripping) {
            cancel(player);
            return;
        }

        if (!player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG)) {
            return;
        }

        ExoskeletonJumpHandler.cancel(player);
        ClimbState state = CLIMBS.computeIfAbsent(player.getUUID(), ignored -> new ClimbState(player.getY()));

        if (state.mantling) {
            return;
        }

        // Only the sign of the request matters; e.g. a request of 5 becomes 1.
        state.movement = Math.clamp(requestedMovement, -1, 1);
        // Only a fresh grip can enter a slide: if the player is already falling at the first grip,
        // the slide runs before normal climbing, and slideTicks restarts at zero.
        if (!state.started && !state.sliding) {
            state.sliding = isFalling(player);
            state.slideTicks = 0;
        }
        syncMode(player, state, state.sliding ? ExoskeletonClimbMode.SLIDE : modeForMovement(state.movement));
    }

    /**
     * Does nothing without an active climb, and drops the climb as soon as any canClimb condition
     * fails.
     */
    public static void tick(ServerPlayer player) {
        ClimbState state = CLIMBS.get(player.getUUID());
        if (state == null) {
            return;
        }

        if (!canClimb(player)) {
            cancel(player);
            return;
        }

        if (state.mantling) {
            tickMantle(player, state);
            return;
        }

        // The wall is probed from just over half the body height, and the hit block is kept as
        // mantle support in case the wall ends above.
        BlockHitResult wallHit = findWallHit(player, 0.55D);
        if (wallHit != null) {
            state.lastWallBlock = wallHit.getBlockPos();
            if (state.sliding) {
                tickWallSlide(player, state);
                return;
            }

            // The first tick touching a wall fixes the base height. After that, standing on the
            // ground within a quarter block of the base moves it to the current height, so the
            // limit follows the floor.
            if (!state.started) {
                state.started = true;
                state.originY = player.getY();
            } else if (player.onGround() && player.getY() < state.originY + 0.25D) {
                state.originY = player.getY();
            }

            double climbed = player.getY() - state.originY;

            // Descending stops at the base height and snaps back up if the player dipped below it;
            // e.g. with originY 64 and Y 63.9 the player is put back at 64.
            if (state.movement < 0) {
                if (climbed <= 0.0D) {
                    if (player.getY() < state.originY) {
                        player.teleportTo(player.getX(), state.originY, player.getZ());
                    }
                    player.setDeltaMovement(Vec3.ZERO);
                } else {
                    player.setDeltaMovement(0.0D, -CLIMB_SPEED, 0.0D);
                }
            } else if (state.movement > 0) {
                double maximumY = state.originY + MAX_CLIMB_BLOCKS;
                if (player.getY() >= maximumY) {
                    if (player.getY() > maximumY) {
                        player.teleportTo(player.getX(), maximumY, player.getZ());
                    }
                    player.setDeltaMovement(Vec3.ZERO);
                } else {
                    player.setDeltaMovement(0.0D, CLIMB_SPEED, 0.0D);
                }
            } else {
                player.setDeltaMovement(Vec3.ZERO);
            }

            // Motion is set directly on every tick, so fall distance is cleared and hurtMarked is
            // set so that the new motion is sent to the client.
            player.resetFallDistance();
            player.hurtMarked = true;
            return;
        }

        // With no wall in front, a climber who is ascending and not sliding tries to pull up onto
        // the ledge; any other loss of the wall ends the climb.
        if (!state.sliding && state.movement > 0 && startMantle(player, state)) {
            return;
        }

        cancel(player);
    }

    /**
     * NONE is sent only when a climb actually existed, so repeated cancels send nothing.
     */
    public static void cancel(ServerPlayer player) {
        ClimbState removed = CLIMBS.remove(player.getUUID());
        if (removed != null) {
            syncMode(player, removed, ExoskeletonClimbMode.NONE);
        }
    }

    public static boolean isClimbing(ServerPlayer player) {
        return CLIMBS.containsKey(player.getUUID());
    }

    /**
     * The slide tick is removed on every fall, so it softens at most one landing; e.g. a slide at
     * tick 1000 and a landing at 1008 cut damage to 35 percent, while a landing at 1009 does not.
     */
    public static void handleFall(ServerPlayer player, LivingFallEvent event) {
        Long slideTick = RECENT_WALL_SLIDES.remove(player.getUUID());
        if (slideTick == null) {
            return;
        }

        if (player.level().getGameTime() - slideTick > WALL_SLIDE_LANDING_GRACE_TICKS) {
            return;
        }

        event.setDamageMultiplier(event.getDamageMultiplier() * WALL_SLIDE_DAMAGE_MULTIPLIER);
    }

    public static ExoskeletonClimbMode getMode(ServerPlayer player) {
        ClimbState state = CLIMBS.get(player.getUUID());
        return state == null ? ExoskeletonClimbMode.NONE : state.visualMode;
    }

    public static long getModeStartTick(ServerPlayer player) {
        ClimbState state = CLIMBS.get(player.getUUID());
        return state == null ? Long.MIN_VALUE : state.modeStartTick;
    }

    /**
     * A lower ray at 18 percent of body height looks for the top block of the wall, falling back
     * to the last wall block seen. The target is the centre of that block's top face. It is
     * rejected if it lies more than 0.15 below the player, more than 10.75 above originY, or where
     * the player's box would collide.
     */
    private static boolean startMantle(ServerPlayer player, ClimbState state) {
        BlockHitResult lowHit = findWallHit(player, 0.18D);
        BlockPos support = lowHit != null ? lowHit.getBlockPos() : state.lastWallBlock;
        if (support == null) {
            return false;
        }

        double targetY = support.getY() + 1.0D;
        if (targetY < player.getY() - 0.15D || targetY - state.originY > MAX_CLIMB_BLOCKS + 0.75D) {
            return false;
        }

        Vec3 target = new Vec3(support.getX() + 0.5D, targetY, support.getZ() + 0.5D);
        AABB targetBox = player.getBoundingBox().move(
            target.x - player.getX(),
            target.y - player.getY(),
            target.z - player.getZ()
        );
        if (!player.level().noCollision(player, targetBox)) {
            return false;
        }

        state.mantling = true;
        state.mantleTick = 0;
        state.mantleStart = player.position();
        state.mantleTarget = target;
        state.movement = 0;
        syncMode(player, state, ExoskeletonClimbMode.MANTLE);
        return true;
    }

    /**
     * Teleports the player along a fixed path over MANTLE_TICKS ticks. Height follows a smoothstep
     * of progress, horizontal travel stays slow in the first half and speeds up after, and a sine
     * bump of up to 0.12 lifts the body midway; e.g. at tick 9, progress 0.75 gives a height share
     * of 0.84375 and a horizontal share of 0.575.
     */
    private static void tickMantle(ServerPlayer player, ClimbState state) {
        state.mantleTick++;
        double progress = Math.clamp(state.mantleTick / (double) MANTLE_TICKS, 0.0D, 1.0D);
        double eased = progress * progress * (3.0D - 2.0D * progress);
        double horizontalProgress = progress < 0.5D ? progress * 0.3D : 0.15D + (progress - 0.5D) * 1.7D;
        horizontalProgress = Math.clamp(horizontalProgress, 0.0D, 1.0D);

        double x = state.mantleStart.x + (state.mantleTarget.x - state.mantleStart.x) * horizontalProgress;
        double z = state.mantleStart.z + (state.mantleTarget.z - state.mantleStart.z) * horizontalProgress;
        double y = state.mantleStart.y + (state.mantleTarget.y - state.mantleStart.y) * eased;
        if (progress > 0.35D && progress < 0.8D) {
            y += Math.sin((progress - 0.35D) / 0.45D * Math.PI) * 0.12D;
        }

        player.teleportTo(x, y, z);
        player.setDeltaMovement(Vec3.ZERO);
        player.resetFallDistance();
        player.hurtMarked = true;

        // The last tick places the player exactly on the target and ends the climb, which also
        // sends NONE.
        if (state.mantleTick >= MANTLE_TICKS) {
            player.teleportTo(state.mantleTarget.x, state.mantleTarget.y, state.mantleTarget.z);
            cancel(player);
        }
    }

    /**
     * Each slide tick damps downward speed to 82 percent plus a 0.025 lift, e.g. -0.5 becomes
     * -0.385. After WALL_SLIDE_MIN_TICKS ticks, the slide turns into a hold once that damped speed
     * is no faster than -0.16 or the player is not moving down.
     */
    private static void tickWallSlide(ServerPlayer player, ClimbState state) {
        Vec3 movement = player.getDeltaMovement();
        state.slideTicks++;

        double absorbedFallSpeed = movement.y < 0.0D
            ? movement.y * WALL_SLIDE_ABSORBTION + WALL_SLIDE_BRAKE_LIFT
            : 0.0D;
        if (state.slideTicks >= WALL_SLIDE_MIN_TICKS && absorbedFallSpeed >= WALL_SLIDE_GRIP_SPEED) {
            finishWallSlideIntoGrip(player, state);
            return;
        }

        // Until then, the fall is kept at least as fast as -0.16 (a damped -0.1062 becomes -0.16),
        // and horizontal speed is cut to 35 percent on each tick.
        double softenedFallSpeed = movement.y < 0.0D ? Math.min(absorbedFallSpeed, WALL_SLIDE_GRIP_SPEED) : 0.0D;

        player.setDeltaMovement(movement.x * 0.35D, softenedFallSpeed, movement.z * 0.35D);
        player.setSprinting(false);
        player.hurtMarked = true;
        RECENT_WALL_SLIDES.put(player.getUUID(), player.level().getGameTime());
        syncMode(player, state, ExoskeletonClimbMode.SLIDE);
    }

    /**
     * The hold point becomes the new base, so the climbing limit counts from where the slide
     * ended.
     */
    private static void finishWallSlideIntoGrip(ServerPlayer player, ClimbState state) {
        state.sliding = false;
        state.slideTicks = 0;
        state.started = true;
        state.originY = player.getY();
        state.movement = 0;
        player.setDeltaMovement(Vec3.ZERO);
        player.resetFallDistance();
        player.hurtMarked = true;
        syncMode(player, state, ExoskeletonClimbMode.GRIP);
    }

    private static boolean isFalling(ServerPlayer player) {
        // The player counts as falling when airborne and moving down faster than 0.08 per tick.
        return !player.onGround() && player.getDeltaMovement().y < -0.08D;
    }

    private static boolean canClimb(ServerPlayer player) {
        return player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG)
            && !ExoskeletonBatteryHandler.isEmpty(player)
            && !ExoskeletonEquipHandler.isAnimating(player)
            && !ExoskeletonSolarChargeHandler.isCharging(player)
            && !ExoskeletonWaterModeHandler.isActive(player)
            && !ExoskeletonJumpHandler.isChargePoseActive(player)
            && !ExoskeletonJumpHandler.isLandingPoseActive(player)
            && !player.isPassenger()
            && !player.isSwimming()
            && !player.isFallFlying()
            && !player.getAbilities().flying
            && !player.isRemoved();
    }

    /**
     * Casts a horizontal ray WALL_REACH long along the player's facing yaw from the given fraction
     * of body height, against block collision shapes and ignoring fluids. Only hits on a side face
     * count, so floors and ceilings give null.
     */
    private static BlockHitResult findWallHit(ServerPlayer player, double heightFactor) {
        float yaw = player.getYRot() * Mth.DEG_TO_RAD;
        Vec3 forward = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
        Vec3 start = new Vec3(
            player.getX(),
            player.getY() + player.getBbHeight() * heightFactor,
            player.getZ()
        );
        BlockHitResult hit = player.level().clip(new ClipContext(
            start,
            start.add(forward.scale(WALL_REACH)),
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            player
        ));

        return hit.getType() == HitResult.Type.BLOCK && hit.getDirection().getAxis() != Direction.Axis.Y
            ? hit
            : null;
    }

    private static ExoskeletonClimbMode modeForMovement(int movement) {
        if (movement > 0) {
            return ExoskeletonClimbMode.ASCEND;
        }

        if (movement < 0) {
            return ExoskeletonClimbMode.DESCEND;
        }

        return ExoskeletonClimbMode.GRIP;
    }

    /**
     * Sends only real changes and stamps the game time of each one. The ordinal goes on the wire,
     * so ExoskeletonClimbMode.fromId must decode with the same constant order.
     */
    private static void syncMode(ServerPlayer player, ClimbState state, ExoskeletonClimbMode mode) {
        if (state.visualMode == mode) {
            return;
        }

        state.visualMode = mode;
        state.modeStartTick = player.level().getGameTime();
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
            player,
            new ExoskeletonClimbVisualPayload(player.getUUID(), mode.ordinal(), state.modeStartTick)
        );
    }

    /**
     * Climb data for one player: originY is the base for the height limit, started is set on first
     * wall contact, movement is -1, 0 or 1, and the mantle fields hold the path of a pull-up in
     * progress.
     */
    private static final class ClimbState {
        private double originY;
        private boolean started;
        private int movement;
        private BlockPos lastWallBlock;
        private boolean sliding;
        private int slideTicks;
        private boolean mantling;
        private int mantleTick;
        private Vec3 mantleStart = Vec3.ZERO;
        private Vec3 mantleTarget = Vec3.ZERO;
        private ExoskeletonClimbMode visualMode = ExoskeletonClimbMode.NONE;
        private long modeStartTick = Long.MIN_VALUE;

        private ClimbState(double originY) {
            this.originY = originY;
        }
    }
}
