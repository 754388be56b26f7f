/*
 * Lets the local player change an exoskeleton sprint-speed step by scrolling while holding the
 * sprint key, and applies it as a client-side movement-speed modifier. A scroll clamps the step to
 * the handler's range, shows the HUD for 40 ticks, sends the step to the server and refreshes the
 * modifier. Each client tick reapplies or removes the modifier and counts the HUD down.
 * Unequipping or logging out resets the step and HUD. The step and timer are static state shared
 * by the scroll handler, the tick handler and the HUD getters.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import fr.lordarel.create_sophisticated_exoskeleton.CreateSophisticatedExoskeleton;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonEquipVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonLandingVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonSolarChargeVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonSpeedHandler;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonSpeedPayload;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonWaterModeVisualState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = CreateSophisticatedExoskeleton.MODID, value = Dist.CLIENT)
public final class ExoskeletonSprintClient {
    /**
     * 40 ticks is two seconds at 20 ticks per second.
     */
    private static final int HUD_DISPLAY_TICKS = 40;
    private static int speedStep = 0;
    private static int hudTicks = 0;

    private ExoskeletonSprintClient() {
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // Scrolling is ignored while any screen is open or when there is no vertical delta, so the
        // event passes through unchanged.
        if (player == null || minecraft.screen != null || event.getScrollDeltaY() == 0.0D) {
            return;
        }
        if (!minecraft.options.keySprint.isDown()) {
            return;
        }
        // Any active exoskeleton animation or other mode blocks speed changes; the scroll then
        // falls through to vanilla handling.
        if (!ExoskeletonVisualState.isEquipped(player.getUUID())
                || ExoskeletonEquipVisualState.isAnimating(player.getUUID(), player.level().getGameTime())
                || ExoskeletonSolarChargeVisualState.isCharging(player.getUUID())
                || ExoskeletonWaterModeVisualState.isActive(player.getUUID())
                || ExoskeletonLandingVisualState.isLanding(player.getUUID())
                || ExoskeletonClimbClient.isClimbing()
                || ExoskeletonJumpClient.isJumpInputActive()) {
            return;
        }

        // Only the sign matters, so one event moves one step whatever its size: a delta of 3.0
        // still gives +1.
        int direction = event.getScrollDeltaY() > 0.0D ? 1 : -1;
        // At either limit the step stays put, but the HUD is still refreshed and the step is still
        // sent.
        speedStep = Math.clamp(speedStep + direction, ExoskeletonSpeedHandler.MIN_SPEED_STEP, ExoskeletonSpeedHandler.MAX_SPEED_STEP);
        hudTicks = HUD_DISPLAY_TICKS;
        // Cancelling keeps this scroll from also reaching vanilla handling, such as changing the
        // hotbar slot.
        event.setCanceled(true);
        PacketDistributor.sendToServer(new ExoskeletonSpeedPayload(speedStep));
        updateLocalModifier(player);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Pre event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null) {
            // Without a player the HUD is hidden, but speedStep is kept and no modifier is
            // touched.
            hideHud();
            return;
        }

        if (!ExoskeletonVisualState.isEquipped(player.getUUID())) {
            // Unequipping clears both the modifier and the step, so re-equipping starts from step
            // 0.
            reset(player);
            return;
        }

        // Re-evaluated every tick because sprinting and the blocking states change without any
        // scroll input.
        updateLocalModifier(player);
        if (hudTicks > 0) hudTicks--;
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        reset(Minecraft.getInstance().player);
    }

    public static boolean isHudActive() {
        // Reports inactive while the jump HUD shows, though hudTicks keeps counting down.
        return hudTicks > 0 && !ExoskeletonJumpClient.isJumpHudActive();
    }

    public static float getHudProgress() {
        // Step divided by the maximum step: the maximum fills the bar, and step 0 leaves it empty.
        return speedStep / (float) ExoskeletonSpeedHandler.MAX_SPEED_STEP;
    }

    public static int getHudPercent() {
        // Multiplier as a rounded percentage: 1.25 becomes 125.
        return (int) Math.round(ExoskeletonSpeedHandler.multiplierForStep(speedStep) * 100.0D);
    }

    /**
     * Applies the same gate as the scroll handler minus the null-player and zero-delta checks, so
     * callers must pass a non-null player.
     */
    public static boolean canAdjustSpeed(LocalPlayer player) {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.screen == null
                && minecraft.options.keySprint.isDown()
                && ExoskeletonVisualState.isEquipped(player.getUUID())
                && !ExoskeletonEquipVisualState.isAnimating(player.getUUID(), player.level().getGameTime())
                && !ExoskeletonSolarChargeVisualState.isCharging(player.getUUID())
                && !ExoskeletonWaterModeVisualState.isActive(player.getUUID())
                && !ExoskeletonLandingVisualState.isLanding(player.getUUID())
                && !ExoskeletonClimbClient.isClimbing()
                && !ExoskeletonJumpClient.isJumpInputActive();
    }

    public static void hideHud() {
        hudTicks = 0;
    }

    private static void updateLocalModifier(LocalPlayer player) {
        AttributeInstance movementSpeed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (movementSpeed == null) return;

        // Boosts only while sprinting with a step above the minimum and with no blocking mode
        // active; otherwise the modifier is removed.
        boolean shouldBoost = player.isSprinting()
                && speedStep > ExoskeletonSpeedHandler.MIN_SPEED_STEP
                && !ExoskeletonEquipVisualState.isAnimating(player.getUUID(), player.level().getGameTime())
                && !ExoskeletonSolarChargeVisualState.isCharging(player.getUUID())
                && !ExoskeletonWaterModeVisualState.isActive(player.getUUID())
                && !ExoskeletonLandingVisualState.isLanding(player.getUUID())
                && !ExoskeletonClimbClient.isClimbing()
                && !ExoskeletonJumpClient.isJumpInputActive();
        if (!shouldBoost) {
            movementSpeed.removeModifier(ExoskeletonSpeedHandler.modifierId());
            return;
        }

        // ADD_MULTIPLIED_TOTAL with multiplier - 1 scales the final speed by the multiplier: 1.5
        // gives an amount of 0.5, so speed becomes 1.5 times its total. A transient modifier is
        // not saved with the player.
        movementSpeed.addOrUpdateTransientModifier(new AttributeModifier(
                ExoskeletonSpeedHandler.modifierId(),
                ExoskeletonSpeedHandler.multiplierForStep(speedStep) - 1.0D,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
        ));
    }

    /**
     * Accepts a null player, as on logout; the static step and timer are cleared either way.
     */
    private static void reset(LocalPlayer player) {
        if (player != null) {
            AttributeInstance movementSpeed = player.getAttribute(Attributes.MOVEMENT_SPEED);
            if (movementSpeed != null) {
                movementSpeed.removeModifier(ExoskeletonSpeedHandler.modifierId());
            }
        }
        speedStep = 0;
        hudTicks = 0;
    }
}
