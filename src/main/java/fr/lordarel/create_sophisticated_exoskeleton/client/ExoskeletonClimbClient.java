/*
 * Client-side wall climbing. Each client tick, while the climb key is held and the player can
 * grip, the code casts a short ray forward to find a vertical block face. If the player was
 * falling when the grip started, the fall is braked into a slide. Otherwise the player is held
 * still or moved up or down at a fixed speed, capped between the grip origin and MAX_CLIMB_BLOCKS
 * above it. The grip state and direction go to the server in a payload whenever they change, and
 * the mode is mirrored into the local visual state for rendering and HUD queries. Static fields
 * carry this state across ticks, and reset clears all of them together.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import com.mojang.blaze3d.platform.InputConstants;

import fr.lordarel.create_sophisticated_exoskeleton.CreateSophisticatedExoskeleton;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonClimbHandler;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonClimbMode;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonClimbPayload;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonClimbVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonEquipVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonLandingVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonSolarChargeVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonWaterModeVisualState;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = CreateSophisticatedExoskeleton.MODID, value = Dist.CLIENT)
public final class ExoskeletonClimbClient {
    /**
     * Left Alt by default; the tick handler ignores it whenever a screen is open.
     */
    public static final KeyMapping CLIMB_KEY = new KeyMapping(
            "key.create_sophisticated_exoskeleton.climb",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_LALT,
            "key.categories.create_sophisticated_exoskeleton");

    /**
     * Length, in blocks, of the forward ray that looks for a wall from the player's centre.
     */
    private static final double WALL_REACH = 0.85D;

    /**
     * True from the tick a grip starts until reset; the mantle branch also forces it true so input
     * stays blocked.
     */
    private static boolean gripping;
    private static int movement;
    /**
     * Movement last sent to the server; a payload goes out only when the current movement differs,
     * not every tick.
     */
    private static int lastSentMovement;
    /**
     * Set when a grip ends because the wall was lost; it blocks re-gripping until the climb key is
     * released.
     */
    private static boolean blockedUntilRelease;
    /**
     * Ticks spent holding still after losing the wall while ascending; after 8 the grip is
     * dropped.
     */
    private static int awaitingMantleTicks;
    /**
     * Y where the grip began, re-based when standing on the ground near it; climbed height is
     * measured from here.
     */
    private static double originY;
    private static double climbedBlocks;
    /**
     * Last wall block the ray hit, used as mantle support when the low ray misses.
     */
    private static BlockPos lastWallBlock;
    private static boolean wallSliding;
    private static int wallSlideTicks;

    private ExoskeletonClimbClient() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Pre event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null) {
            reset(null, gripping);
            return;
        }

        // Returns before any key check, so releasing the key mid-mantle does not interrupt it; the
        // player is frozen and gripping stays true.
        if (ExoskeletonClimbVisualState.getMode(player.getUUID()) == ExoskeletonClimbMode.MANTLE) {
            gripping = true;
            movement = 0;
            player.setDeltaMovement(Vec3.ZERO);
            player.setSprinting(false);
            player.resetFallDistance();
            return;
        }

        boolean gripRequested = minecraft.screen == null && CLIMB_KEY.isDown();
        if (!gripRequested) {
            blockedUntilRelease = false;
            reset(player, gripping);
            return;
        }

        // reset only notifies the server if a grip was actually active.
        if (blockedUntilRelease || !canGrip(player)) {
            reset(player, gripping);
            return;
        }

        // The ray starts at 55% of the bounding box height.
        BlockHitResult wallHit = findWallHit(player, 0.55D);
        if (wallHit != null) {
            lastWallBlock = wallHit.getBlockPos();
            awaitingMantleTicks = 0;
            // A fall becomes a slide only when a new grip starts; an existing grip ignores the
            // falling check.
            boolean fallingOnWall = !gripping && isFalling(player);
            // Shift wins over jump, so holding both gives -1 (descend).
            int requestedMovement = fallingOnWall ? 0
                    : minecraft.options.keyShift.isDown() ? -1 : minecraft.options.keyJump.isDown() ? 1 : 0;
            if (!gripping) {
                // Cancels any pending exoskeleton jump so the jump key used to climb does not also
                // launch the player.
                ExoskeletonJumpClient.cancelJump(player);
                gripping = true;
                wallSliding = fallingOnWall;
                wallSlideTicks = 0;
                movement = requestedMovement;
                lastSentMovement = requestedMovement;
                originY = player.getY();
                climbedBlocks = 0.0D;
                ExoskeletonSprintClient.hideHud();
                setLocalMode(player, wallSliding ? ExoskeletonClimbMode.SLIDE : modeForMovement(movement));
                PacketDistributor.sendToServer(new ExoskeletonClimbPayload(true, movement));
            } else if (player.onGround() && player.getY() < originY + 0.25D) {
                originY = player.getY();
            }
            if (wallSliding) {
                movement = 0;
                if (lastSentMovement != movement) {
                    lastSentMovement = movement;
                    PacketDistributor.sendToServer(new ExoskeletonClimbPayload(true, movement));
                }
                wallSlideTicks++;
                setLocalMode(player, ExoskeletonClimbMode.SLIDE);
                Vec3 slideMovement = player.getDeltaMovement();
                // Only downward speed is softened; rising or level motion gives 0.
                double absorbedFallSpeed = slideMovement.y < 0.0D
                        ? slideMovement.y * ExoskeletonClimbHandler.WALL_SLIDE_ABSORBTION + ExoskeletonClimbHandler.WALL_SLIDE_BRAKE_LIFT
                        : 0.0D;
                // Once the fall has been slowed enough, the slide turns into a regular grip
                if (wallSlideTicks >= ExoskeletonClimbHandler.WALL_SLIDE_MIN_TICKS && absorbedFallSpeed >= ExoskeletonClimbHandler.WALL_SLIDE_GRIP_SPEED) {
                    // Returning here skips the climb logic for this tick. Movement is still 0, so
                    // next tick the grip path sends a payload only if a direction key is held.
                    wallSliding = false;
                    wallSlideTicks = 0;
                    originY = player.getY();
                    climbedBlocks = 0.0D;
                    player.setDeltaMovement(Vec3.ZERO);
                    player.resetFallDistance();
                    setLocalMode(player, ExoskeletonClimbMode.GRIP);
                    return;
                }
                // Math.min caps the softened speed at WALL_SLIDE_GRIP_SPEED, which matters when
                // the speed already reaches it before the minimum slide ticks have passed.
                double softenedFallSpeed = slideMovement.y < 0.0D
                        ? Math.min(absorbedFallSpeed, ExoskeletonClimbHandler.WALL_SLIDE_GRIP_SPEED)
                        : 0.0D;
                // Horizontal velocity keeps 35% each tick, so sideways drift along the wall dies
                // out quickly.
                player.setDeltaMovement(slideMovement.x * 0.35D, softenedFallSpeed, slideMovement.z * 0.35D);
                player.setSprinting(false);
                return;
            }
            // Example: origin 64.0 and Y 66.5 give 2.5, if the cap is at least that; dropping
            // below the origin gives 0.
            climbedBlocks = Math.clamp(player.getY() - originY, 0.0D, ExoskeletonClimbHandler.MAX_CLIMB_BLOCKS);
            movement = requestedMovement;
            // Ascent stops at the cap and descent at the origin, turning into a plain grip rather
            // than sending the player past either limit.
            if (movement > 0 && climbedBlocks >= ExoskeletonClimbHandler.MAX_CLIMB_BLOCKS) {
                movement = 0;
            } else if (movement < 0 && climbedBlocks <= 0.0D) {
                movement = 0;
            }
            // The local mode changes only together with a payload, so client visuals and the
            // server stay in step.
            if (movement != lastSentMovement) {
                lastSentMovement = movement;
                setLocalMode(player, modeForMovement(movement));
                PacketDistributor.sendToServer(new ExoskeletonClimbPayload(true, movement));
            }
            // The whole velocity is replaced, so no horizontal motion remains while climbing.
            if (movement < 0) {
                player.setDeltaMovement(0.0D, -ExoskeletonClimbHandler.CLIMB_SPEED, 0.0D);
            } else if (movement > 0) {
                player.setDeltaMovement(0.0D, ExoskeletonClimbHandler.CLIMB_SPEED, 0.0D);
            } else {
                player.setDeltaMovement(Vec3.ZERO);
            }
            player.setSprinting(false);
            player.resetFallDistance();
            return;
        }

        // The wall was lost while ascending and there is room on top. The player is held still for
        // up to 8 ticks, waiting for the mode to turn to MANTLE, which the top of this method then
        // handles. On the ninth tick the grip is dropped.
        if (gripping && movement > 0 && canMantle(player)) {
            awaitingMantleTicks++;
            player.setDeltaMovement(Vec3.ZERO);
            player.resetFallDistance();
            if (awaitingMantleTicks <= 8) return;
            blockedUntilRelease = true;
            reset(player, true);
            return;
        }

        // The wall was lost in any other way: drop the grip and require a key release before
        // gripping again.
        if (gripping) {
            blockedUntilRelease = true;
            reset(player, true);
        }
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (event.getEntity() != minecraft.player || !gripping) return;

        event.getInput().jumping = false;
        event.getInput().shiftKeyDown = false;
        event.getInput().leftImpulse = 0.0F;
        event.getInput().forwardImpulse = 0.0F;
        event.getInput().up = false;
        event.getInput().down = false;
        event.getInput().left = false;
        event.getInput().right = false;
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // reset also clears gripping, but only blockedUntilRelease survives it, so it is cleared
        // here for the next session.
        reset(Minecraft.getInstance().player, false);
        blockedUntilRelease = false;
    }

    public static boolean isClimbing() {
        return gripping;
    }

    /**
     * True while gripping, or when a grip or mantle would start right now. A slide never consumes
     * the jump.
     */
    public static boolean shouldConsumeJump(LocalPlayer player) {
        return !wallSliding
                && (gripping
                || CLIMB_KEY.isDown() && !blockedUntilRelease && canGrip(player)
                && (findWallHit(player, 0.55D) != null || canMantle(player)));
    }

    public static boolean isWallSliding() {
        return wallSliding;
    }

    /**
     * Like the grip test in shouldConsumeJump but without the key or release block, so a prompt
     * can show before the key is pressed.
     */
    public static boolean canSuggestClimb(LocalPlayer player) {
        return canGrip(player) && (findWallHit(player, 0.55D) != null || canMantle(player));
    }

    public static boolean canSuggestDescend(LocalPlayer player) {
        return gripping
                && !wallSliding
                && ExoskeletonClimbVisualState.getMode(player.getUUID()) != ExoskeletonClimbMode.MANTLE;
    }

    /**
     * Reads Minecraft.getInstance().player without a null check, so it needs a local player.
     */
    public static boolean isHudActive() {
        return gripping
                && !wallSliding
                && ExoskeletonClimbVisualState.getMode(Minecraft.getInstance().player.getUUID()) != ExoskeletonClimbMode.MANTLE;
    }

    /**
     * Ranges 0 to 1 because climbedBlocks is clamped to 0..MAX_CLIMB_BLOCKS.
     */
    public static float getHudProgress() {
        return (float) (climbedBlocks / ExoskeletonClimbHandler.MAX_CLIMB_BLOCKS);
    }

    /**
     * The 0.05 margin counts 2.96 blocks as 3; the result is also capped at 10.
     */
    public static int getHudBlocks() {
        return Math.min(10, Math.max(0, (int) Math.floor(climbedBlocks + 0.05D)));
    }

    /**
     * Any active equip animation, solar charge, water mode or landing state, riding, swimming,
     * gliding or flying prevents a grip.
     */
    private static boolean canGrip(LocalPlayer player) {
        return ExoskeletonVisualState.isEquipped(player.getUUID())
                && !ExoskeletonEquipVisualState.isAnimating(player.getUUID(), player.level().getGameTime())
                && !ExoskeletonSolarChargeVisualState.isCharging(player.getUUID())
                && !ExoskeletonWaterModeVisualState.isActive(player.getUUID())
                && !ExoskeletonLandingVisualState.isLanding(player.getUUID())
                && !player.isPassenger()
                && !player.isSwimming()
                && !player.isFallFlying()
                && !player.getAbilities().flying;
    }

    private static boolean canMantle(LocalPlayer player) {
        // The low ray at 18% of body height checks whether the block at foot level is still there;
        // otherwise the last wall block is used.
        BlockHitResult lowHit = findWallHit(player, 0.18D);
        BlockPos support = lowHit != null ? lowHit.getBlockPos() : lastWallBlock;
        if (support == null) return false;

        double targetY = support.getY() + 1.0D;
        // Rejects a top more than 0.15 below the feet, or more than the cap plus 0.75 above the
        // origin. Example: a support at Y 70 gives a target of 71, and a player at Y 71.2 is
        // rejected because 71 < 71.05.
        if (targetY < player.getY() - 0.15D || targetY - originY > ExoskeletonClimbHandler.MAX_CLIMB_BLOCKS + 0.75D) return false;

        // The player's box, shifted onto the centre of the block top, must be free of collisions
        // for a mantle to fit.
        Vec3 target = new Vec3(support.getX() + 0.5D, targetY, support.getZ() + 0.5D);
        AABB targetBox = player.getBoundingBox().move(
                target.x - player.getX(),
                target.y - player.getY(),
                target.z - player.getZ());
        return player.level().noCollision(player, targetBox);
    }

    private static BlockHitResult findWallHit(LocalPlayer player, double heightFactor) {
        float yaw = player.getYRot() * Mth.DEG_TO_RAD;
        // Horizontal look direction from yaw: 0 degrees gives (0, 0, 1) and 90 gives (-1, 0, 0).
        Vec3 forward = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
        Vec3 start = new Vec3(player.getX(), player.getY() + player.getBbHeight() * heightFactor, player.getZ());
        BlockHitResult hit = player.level().clip(new ClipContext(
                start,
                start.add(forward.scale(WALL_REACH)),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        ));
        // Only side faces count; hitting a floor or ceiling face gives null.
        return hit.getType() == HitResult.Type.BLOCK
                && hit.getDirection().getAxis() != Direction.Axis.Y ? hit : null;
    }

    private static ExoskeletonClimbMode modeForMovement(int requestedMovement) {
        if (requestedMovement > 0) return ExoskeletonClimbMode.ASCEND;
        if (requestedMovement < 0) return ExoskeletonClimbMode.DESCEND;
        return ExoskeletonClimbMode.GRIP;
    }

    private static boolean isFalling(LocalPlayer player) {
        // The -0.08 threshold ignores small downward speeds, such as near the top of a jump.
        return !player.onGround() && player.getDeltaMovement().y < -0.08D;
    }

    private static void setLocalMode(LocalPlayer player, ExoskeletonClimbMode mode) {
        ExoskeletonClimbVisualState.set(player.getUUID(), mode, player.level().getGameTime());
    }

    private static void reset(LocalPlayer player, boolean notifyServer) {
        if (notifyServer && player != null) PacketDistributor.sendToServer(new ExoskeletonClimbPayload(false, 0));
        // A MANTLE mode is left in place so reset does not cut the mantle animation short.
        if (player != null && ExoskeletonClimbVisualState.getMode(player.getUUID()) != ExoskeletonClimbMode.MANTLE) {
            ExoskeletonClimbVisualState.set(player.getUUID(), ExoskeletonClimbMode.NONE, player.level().getGameTime());
        }
        gripping = false;
        movement = 0;
        lastSentMovement = 0;
        awaitingMantleTicks = 0;
        originY = 0.0D;
        climbedBlocks = 0.0D;
        lastWallBlock = null;
        wallSliding = false;
        wallSlideTicks = 0;
    }
}
