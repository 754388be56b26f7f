/*
 * Runs a client-side underwater mode for an equipped exoskeleton, toggled by its own key. onKey
 * flips requestedActive, mirrors it into ExoskeletonWaterModeVisualState and sends the new state
 * to the server. While that visual state is active, onClientTick replaces vertical motion each
 * tick: holding jump rises, otherwise the player sinks. Leaving the water switches the mode off
 * and tells the server. onMovementInput blocks the vanilla jump, and the static flags are cleared
 * on logout, when there is no player, or when the exoskeleton is not equipped.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import com.mojang.blaze3d.platform.InputConstants;

import fr.lordarel.create_sophisticated_exoskeleton.CreateSophisticatedExoskeleton;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonBatteryVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonEquipVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonLandingVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonSolarChargeVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonWaterJumpPayload;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonWaterModePayload;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonWaterModeVisualState;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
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
public final class ExoskeletonWaterModeClient {
    /**
     * Default binding is the X key; onKey matches it against both key code and scan code.
     */
    public static final KeyMapping WATER_MODE_KEY = new KeyMapping(
            "key.create_sophisticated_exoskeleton.water_mode",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_X,
            "key.categories.create_sophisticated_exoskeleton"
    );

    /**
     * Downward speed added each tick while sinking; from 0 the vertical speed becomes -0.08, then
     * -0.16, and so on.
     */
    private static final double AIR_GRAVITY_IN_WATER = 0.08D;
    /**
     * Upward speed added each tick while jump is held, capped by MAX_WATER_ASCENT_SPEED.
     */
    private static final double WATER_JUMP_ACCELERATION = 0.04D;
    private static final double MAX_WATER_ASCENT_SPEED = 0.30D;
    /**
     * Horizontal speed factor per tick: 1.0 becomes 0.92, then about 0.846.
     */
    private static final double WATER_HORIZONTAL_DRAG = 0.92D;
    private static final double MAX_FALL_SPEED = -3.92D;

    /**
     * The local on/off choice, flipped by each accepted key press.
     */
    private static boolean requestedActive;
    /**
     * The last jump state sent to the server, compared in setJumpHeld to avoid resending.
     */
    private static boolean jumpHeld;

    private ExoskeletonWaterModeClient() {
    }

    @SubscribeEvent
    public static void onKey(InputEvent.Key event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // Only an initial press counts, so holding the key does not keep toggling it; open screens
        // and other keys are ignored.
        if (player == null || minecraft.screen != null || !WATER_MODE_KEY.matches(event.getKey(), event.getScanCode()) || event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }
        if (!ExoskeletonVisualState.isEquipped(player.getUUID()) || ExoskeletonEquipVisualState.isAnimating(player.getUUID(), player.level().getGameTime())) {
            return;
        }
        // Turning the mode on requires every canToggleWaterMode check, but turning it off only
        // needs the checks above.
        if (!requestedActive && !canToggleWaterMode(player)) {
            return;
        }
        requestedActive = !requestedActive;
        if (requestedActive) {
            // Turning on also calls cancelJump; turning off does not.
            ExoskeletonJumpClient.cancelJump(player);
        }
        // The tick handler reads this visual state, not requestedActive, to decide whether the
        // mode is running.
        ExoskeletonWaterModeVisualState.set(player.getUUID(), requestedActive);
        PacketDistributor.sendToServer(new ExoskeletonWaterModePayload(requestedActive));
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null || !ExoskeletonVisualState.isEquipped(player.getUUID())) {
            // These resets assign jumpHeld directly, so no jump payload is sent here.
            requestedActive = false;
            jumpHeld = false;
            return;
        }
        if (!ExoskeletonWaterModeVisualState.isActive(player.getUUID())) {
            requestedActive = false;
            jumpHeld = false;
            return;
        }
        // Leaving the water ends the mode. setJumpHeld(false) sends a jump release only if jump
        // was held, and the server is then told the mode is off.
        if (!player.isInWater()) {
            requestedActive = false;
            setJumpHeld(false);
            ExoskeletonWaterModeVisualState.set(player.getUUID(), false);
            PacketDistributor.sendToServer(new ExoskeletonWaterModePayload(false));
            return;
        }

        // Jump counts as held only with no screen open; setJumpHeld sends a payload only when the
        // state changes.
        setJumpHeld(minecraft.screen == null && minecraft.options.keyJump.isDown());
        Vec3 movement = player.getDeltaMovement();
        // Holding jump from -0.08 gives -0.04, then 0.0, and so on up to the 0.30 cap. Releasing
        // it subtracts 0.08 per tick down to -3.92.
        double vertical = jumpHeld
                ? Math.min(movement.y + WATER_JUMP_ACCELERATION, MAX_WATER_ASCENT_SPEED)
                : Math.max(movement.y - AIR_GRAVITY_IN_WATER, MAX_FALL_SPEED);
        player.setDeltaMovement(
                movement.x * WATER_HORIZONTAL_DRAG,
                vertical,
                movement.z * WATER_HORIZONTAL_DRAG
        );
        // Sprinting is cancelled and fall distance cleared every tick while active.
        player.setSprinting(false);
        player.resetFallDistance();
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (event.getEntity() != minecraft.player || minecraft.player == null) {
            return;
        }
        if (ExoskeletonWaterModeVisualState.isActive(minecraft.player.getUUID())) {
            // Clearing vanilla jump input leaves the jump key driving only the ascent in
            // onClientTick.
            event.getInput().jumping = false;
        }
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Only the local flags are cleared here; the visual state is left untouched.
        requestedActive = false;
        jumpHeld = false;
    }

    /**
     * Every condition must hold: the exoskeleton is equipped, not animating, charging or landing,
     * the battery is above zero, and the player is in water and not climbing, jumping, riding,
     * elytra-gliding or flying.
     */
    public static boolean canToggleWaterMode(LocalPlayer player) {
        return ExoskeletonVisualState.isEquipped(player.getUUID())
                && ExoskeletonBatteryVisualState.percent() > 0
                && !ExoskeletonEquipVisualState.isAnimating(player.getUUID(), player.level().getGameTime())
                && !ExoskeletonSolarChargeVisualState.isCharging(player.getUUID())
                && !ExoskeletonLandingVisualState.isLanding(player.getUUID())
                && !ExoskeletonClimbClient.isClimbing()
                && !ExoskeletonJumpClient.isJumpInputActive()
                && !player.isPassenger()
                && player.isInWater()
                && !player.isFallFlying()
                && !player.getAbilities().flying;
    }

    public static boolean isActive(LocalPlayer player) {
        return ExoskeletonWaterModeVisualState.isActive(player.getUUID());
    }

    /**
     * A payload is sent only on a change, so a held jump sends one on press and one on release,
     * not one per tick.
     */
    private static void setJumpHeld(boolean jumping) {
        if (jumpHeld == jumping) {
            return;
        }
        jumpHeld = jumping;
        PacketDistributor.sendToServer(new ExoskeletonWaterJumpPayload(jumping));
    }
}
