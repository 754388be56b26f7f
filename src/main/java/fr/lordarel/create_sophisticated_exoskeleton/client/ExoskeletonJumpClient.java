/*
 * Client side of the charged jump and of the equip-animation lock, kept in static fields shared by
 * the key, tick, movement-input and logout handlers. A press that passes canStart sends a start
 * payload, plays a local jump and records an anchor position. Each tick the key stays down adds to
 * heldTicks; at the hold threshold the player is pulled back to the anchor and held still while
 * charging. A release sends a stop payload, and after a full charge the HUD stays frozen until the
 * player has left the ground and landed again.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import fr.lordarel.create_sophisticated_exoskeleton.CreateSophisticatedExoskeleton;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonChargeVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonEquipVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonJumpHandler;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonJumpPayload;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonLandingVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonSolarChargeVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonWaterModeVisualState;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = CreateSophisticatedExoskeleton.MODID, value = Dist.CLIENT)
public final class ExoskeletonJumpClient {
    private static final float STRUCTURE_FACING_YAW = 180.0F;
    private static boolean jumpPressActive;
    private static int heldTicks;
    private static boolean jumpHudActive;
    private static boolean jumpHudReleased;
    private static boolean jumpHudWasAirborne;
    private static int jumpHudHeldTicks;
    private static Vec3 jumpAnchor;
    private static CameraType cameraBeforeEquip;
    private static boolean equipCameraActive;

    private ExoskeletonJumpClient() {
    }

    /**
     * Handles the jump key at once rather than waiting for the next tick, and is ignored while a
     * screen is open. When the climb logic claims the jump, any press in progress is aborted
     * instead.
     */
    @SubscribeEvent
    public static void onJumpKey(InputEvent.Key event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null
                || minecraft.screen != null
                || !minecraft.options.keyJump.matches(event.getKey(), event.getScanCode())) {
            return;
        }

        if (ExoskeletonClimbClient.shouldConsumeJump(player)) {
            cancelJump(player);
            return;
        }

        // Only a fresh key-down with no press active starts one; GLFW key repeats arrive as a
        // separate action and fall through.
        if (event.getAction() == GLFW.GLFW_PRESS
                && !jumpPressActive
                && ExoskeletonVisualState.isEquipped(player.getUUID())
                && canStart(player)) {
            beginJumpPress(player);
            return;
        }

        // Sends the stop payload here and resets without sending again, so only one stop goes out;
        // the HUD keeps the charge only when the hold reached the threshold.
        if (event.getAction() == GLFW.GLFW_RELEASE && jumpPressActive) {
            if (heldTicks >= ExoskeletonJumpHandler.HOLD_THRESHOLD_TICKS) {
                releaseJumpHud();
            }
            PacketDistributor.sendToServer(new ExoskeletonJumpPayload(false));
            reset(player, false);
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Pre event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // reset gets no player here, so no stop payload is sent even if a press was active.
        if (player == null) {
            stopEquipCamera(minecraft);
            reset(null, jumpPressActive);
            clearJumpHud();
            return;
        }

        // While the equip animation plays, the view is forced to the front third-person camera and
        // the player is frozen at yaw 180 and pitch 0. The previous-tick rotation fields are set
        // too, so rendering does not blend from the old angle.
        if (ExoskeletonEquipVisualState.isAnimating(player.getUUID(), player.level().getGameTime())) {
            startEquipCamera(minecraft);
            reset(player, jumpPressActive);
            clearJumpHud();
            player.setDeltaMovement(Vec3.ZERO);
            player.setSprinting(false);
            player.setXRot(0.0F);
            player.xRotO = 0.0F;
            player.setYRot(STRUCTURE_FACING_YAW);
            player.yRotO = STRUCTURE_FACING_YAW;
            player.setYHeadRot(STRUCTURE_FACING_YAW);
            player.yHeadRotO = STRUCTURE_FACING_YAW;
            player.yBodyRot = STRUCTURE_FACING_YAW;
            player.yBodyRotO = STRUCTURE_FACING_YAW;
            return;
        }
        stopEquipCamera(minecraft);

        // An open screen or unequipping aborts a press with a stop payload, but only unequipping
        // clears the HUD, so a released charge display outlasts a menu.
        if (minecraft.screen != null || !ExoskeletonVisualState.isEquipped(player.getUUID())) {
            reset(player, jumpPressActive);
            if (!ExoskeletonVisualState.isEquipped(player.getUUID())) {
                clearJumpHud();
            }
            return;
        }
        if (ExoskeletonLandingVisualState.isLanding(player.getUUID())) {
            clearJumpHud();
            Vec3 velocity = player.getDeltaMovement();
            player.setDeltaMovement(0.0D, velocity.y, 0.0D);
            player.setSprinting(false);
            return;
        }
        updateReleasedJumpHud(player);
        if (ExoskeletonClimbClient.shouldConsumeJump(player)) {
            cancelJump(player);
            return;
        }

        boolean keyDown = minecraft.options.keyJump.isDown();
        // Also starts a press when the key was already held as the player became able to jump, for
        // example on touching the ground; counting then begins on this same tick.
        if (!jumpPressActive && keyDown && canStart(player)) {
            beginJumpPress(player);
        }

        if (!jumpPressActive) {
            return;
        }

        if (!keyDown) {
            if (heldTicks >= ExoskeletonJumpHandler.HOLD_THRESHOLD_TICKS) {
                releaseJumpHud();
            }
            PacketDistributor.sendToServer(new ExoskeletonJumpPayload(false));
            reset(player, false);
            return;
        }

        // With a threshold of 5, ticks 1 to 4 leave the predicted hop alone. On tick 5 the
        // equality holds once, snapping the player back to the anchor; from then on, every tick
        // zeroes motion and refreshes the charge display.
        heldTicks++;
        if (heldTicks >= ExoskeletonJumpHandler.HOLD_THRESHOLD_TICKS) {
            if (heldTicks == ExoskeletonJumpHandler.HOLD_THRESHOLD_TICKS && jumpAnchor != null) {
                player.setPos(jumpAnchor.x, jumpAnchor.y, jumpAnchor.z);
                player.resetFallDistance();
            }
            updateChargingJumpHud();
            ExoskeletonChargeVisualState.setCharging(player.getUUID(), true);
            player.setDeltaMovement(Vec3.ZERO);
            player.setSprinting(false);
        }
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (event.getEntity() == minecraft.player
                && ExoskeletonEquipVisualState.isAnimating(event.getEntity().getUUID(), event.getEntity().level().getGameTime())) {
            clearMovementInput(event);
            return;
        }
        if (event.getEntity() == minecraft.player && ExoskeletonLandingVisualState.isLanding(event.getEntity().getUUID())) {
            clearMovementInput(event);
            return;
        }
        if (event.getEntity() == minecraft.player && ExoskeletonClimbClient.shouldConsumeJump(minecraft.player)) {
            event.getInput().jumping = false;
            event.getInput().leftImpulse = 0.0F;
            event.getInput().forwardImpulse = 0.0F;
            event.getInput().up = false;
            event.getInput().down = false;
            event.getInput().left = false;
            event.getInput().right = false;
            return;
        }
        if (!jumpPressActive || event.getEntity() != minecraft.player) {
            return;
        }
        event.getInput().jumping = false;
        // Before the threshold only jumping is blocked, so the predicted hop can still be steered;
        // while charging, movement and sneak are blocked too.
        if (heldTicks < ExoskeletonJumpHandler.HOLD_THRESHOLD_TICKS) {
            return;
        }
        event.getInput().leftImpulse = 0.0F;
        event.getInput().forwardImpulse = 0.0F;
        event.getInput().up = false;
        event.getInput().down = false;
        event.getInput().left = false;
        event.getInput().right = false;
        event.getInput().shiftKeyDown = false;
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        stopEquipCamera(Minecraft.getInstance());
        reset(Minecraft.getInstance().player, false);
        clearJumpHud();
    }

    public static boolean isJumpHudActive() {
        return jumpHudActive;
    }

    /**
     * With TICKS_PER_CHARGE_BLOCK of 10 and 25 held ticks this is 5/10 = 0.5; once the block count
     * reaches its cap, it stays at 1.
     */
    public static float getJumpHudProgress() {
        if (getJumpHudBlocks() >= ExoskeletonJumpHandler.MAX_CHARGE_BLOCKS) {
            return 1.0F;
        }
        return jumpHudHeldTicks % ExoskeletonJumpHandler.TICKS_PER_CHARGE_BLOCK / (float) ExoskeletonJumpHandler.TICKS_PER_CHARGE_BLOCK;
    }

    /**
     * Counts from 1 and adds a block per TICKS_PER_CHARGE_BLOCK held ticks, capped at
     * MAX_CHARGE_BLOCKS; at 10 ticks per block, 25 ticks give 1 + 2 = 3.
     */
    public static int getJumpHudBlocks() {
        return Math.min(ExoskeletonJumpHandler.MAX_CHARGE_BLOCKS, 1 + jumpHudHeldTicks / ExoskeletonJumpHandler.TICKS_PER_CHARGE_BLOCK);
    }

    public static boolean isJumpInputActive() {
        return jumpPressActive;
    }

    public static boolean canStartJump(LocalPlayer player) {
        return canStart(player);
    }

    /**
     * A stop payload goes out only when a press was really active; the HUD is cleared either way.
     */
    public static void cancelJump(LocalPlayer player) {
        if (jumpPressActive) {
            PacketDistributor.sendToServer(new ExoskeletonJumpPayload(false));
        }
        reset(player, false);
        clearJumpHud();
    }

    /**
     * Requires the equip animation to be finished, solar charging and water mode off, no climbing,
     * and the player on the ground, not riding, swimming, gliding or in ability flight.
     */
    private static boolean canStart(LocalPlayer player) {
        return !ExoskeletonEquipVisualState.isAnimating(player.getUUID(), player.level().getGameTime())
                && !ExoskeletonSolarChargeVisualState.isCharging(player.getUUID())
                && !ExoskeletonWaterModeVisualState.isActive(player.getUUID())
                && !ExoskeletonClimbClient.isClimbing()
                && player.onGround()
                && !player.isPassenger()
                && !player.isSwimming()
                && !player.isFallFlying()
                && !player.getAbilities().flying;
    }

    /**
     * Applies the vanilla jump numbers locally at press time: 0.42 upward plus 0.1 per jump-boost
     * level, so amplifier 1 gives 0.62, and sprinting adds 0.2 along the facing direction.
     */
    private static void predictBasicJump(LocalPlayer player) {
        Vec3 velocity = player.getDeltaMovement();
        if (player.isSprinting()) {
            float yawRadians = player.getYRot() * Mth.DEG_TO_RAD;
            velocity = velocity.add(-Math.sin(yawRadians) * 0.2D, 0.0D, Math.cos(yawRadians) * 0.2D);
        }
        MobEffectInstance jump = player.getEffect(MobEffects.JUMP);
        double boost = jump == null ? 0.0D : 0.1D * (jump.getAmplifier() + 1);
        player.setDeltaMovement(velocity.x, 0.42D + boost, velocity.z);
        player.resetFallDistance();
    }

    /**
     * The anchor is taken before predictBasicJump moves the player, so the threshold snap returns
     * the player to the press position.
     */
    private static void beginJumpPress(LocalPlayer player) {
        clearJumpHud();
        ExoskeletonSprintClient.hideHud();
        jumpPressActive = true;
        heldTicks = 0;
        jumpAnchor = player.position();
        PacketDistributor.sendToServer(new ExoskeletonJumpPayload(true));
        predictBasicJump(player);
    }

    private static void clearMovementInput(MovementInputUpdateEvent event) {
        event.getInput().leftImpulse = 0.0F;
        event.getInput().forwardImpulse = 0.0F;
        event.getInput().up = false;
        event.getInput().down = false;
        event.getInput().left = false;
        event.getInput().right = false;
        event.getInput().jumping = false;
        event.getInput().shiftKeyDown = false;
    }
    /**
     * The camera is saved only on the first call, so the front view forced on every animation tick
     * never overwrites the saved one.
     */
    private static void startEquipCamera(Minecraft minecraft) {
        if (!equipCameraActive) {
            cameraBeforeEquip = minecraft.options.getCameraType();
            equipCameraActive = true;
        }
        minecraft.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
    }

    /**
     * Restores the saved camera, or first person when none was saved, and does nothing unless
     * startEquipCamera ran, so it is harmless to call every tick.
     */
    private static void stopEquipCamera(Minecraft minecraft) {
        if (!equipCameraActive) {
            return;
        }
        minecraft.options.setCameraType(cameraBeforeEquip == null ? CameraType.FIRST_PERSON : cameraBeforeEquip);
        cameraBeforeEquip = null;
        equipCameraActive = false;
    }

    private static void updateChargingJumpHud() {
        jumpHudActive = true;
        jumpHudReleased = false;
        jumpHudWasAirborne = false;
        // Copies the hold length into HUD fields, so the display outlives reset, which zeroes
        // heldTicks.
        jumpHudHeldTicks = heldTicks;
    }

    private static void releaseJumpHud() {
        updateChargingJumpHud();
        jumpHudReleased = true;
    }

    /**
     * A released HUD clears in two steps: leaving the ground marks it airborne, and only a later
     * grounded tick clears it, so it stays shown while the player stands still after release.
     */
    private static void updateReleasedJumpHud(LocalPlayer player) {
        if (!jumpHudActive || !jumpHudReleased) {
            return;
        }
        if (!player.onGround()) {
            jumpHudWasAirborne = true;
        } else if (jumpHudWasAirborne) {
            clearJumpHud();
        }
    }

    private static void clearJumpHud() {
        jumpHudActive = false;
        jumpHudReleased = false;
        jumpHudWasAirborne = false;
        jumpHudHeldTicks = 0;
    }

    /**
     * Clears the press state and the shared charge visual; HUD fields are left to clearJumpHud.
     */
    private static void reset(LocalPlayer player, boolean sendRelease) {
        if (player != null) {
            ExoskeletonChargeVisualState.setCharging(player.getUUID(), false);
            if (sendRelease) {
                PacketDistributor.sendToServer(new ExoskeletonJumpPayload(false));
            }
        }
        jumpPressActive = false;
        heldTicks = 0;
        jumpAnchor = null;
    }
}
