package fr.lordarel.create_sophisticated_exoskeleton.client;

import com.mojang.blaze3d.platform.InputConstants;

import fr.lordarel.create_sophisticated_exoskeleton.CreateSophisticatedExoskeleton;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonEquipVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonSolarChargePayload;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonSolarChargeVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonWaterModeVisualState;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/**
 * Client side of solar charging. The key asks the server to start or stop; the server holds the
 * player and charges the battery, and its visual payload confirms or resets the local state.
 */
@EventBusSubscriber(modid = CreateSophisticatedExoskeleton.MODID, value = Dist.CLIENT)
public final class ExoskeletonSolarChargeClient {
    /**
     * R is left unbound by vanilla.
     */
    public static final KeyMapping SOLAR_CHARGE_KEY = new KeyMapping(
            "key.create_sophisticated_exoskeleton.solar_charge",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R,
            "key.categories.create_sophisticated_exoskeleton"
    );

    private ExoskeletonSolarChargeClient() {
    }

    @SubscribeEvent
    public static void onKey(InputEvent.Key event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // Only the initial press counts, never while a screen is open.
        if (player == null || minecraft.screen != null || !SOLAR_CHARGE_KEY.matches(event.getKey(), event.getScanCode()) || event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }
        if (!ExoskeletonVisualState.isEquipped(player.getUUID()) || ExoskeletonEquipVisualState.isAnimating(player.getUUID(), player.level().getGameTime())) {
            return;
        }
        // Stopping is always allowed. Starting must pass canToggleSolarCharge.
        boolean requested = !ExoskeletonSolarChargeVisualState.isCharging(player.getUUID());
        if (requested && !canToggleSolarCharge(player)) {
            return;
        }
        if (requested) {
            ExoskeletonJumpClient.cancelJump(player);
        }
        // Shown at once; a refused start is reset by the server's "not charging" answer.
        ExoskeletonSolarChargeVisualState.set(player.getUUID(), requested);
        PacketDistributor.sendToServer(new ExoskeletonSolarChargePayload(requested));
    }

    /**
     * Mirrors the server's start rule with the client's visual states. The battery is not checked,
     * so recharging is offered on an empty battery.
     */
    public static boolean canToggleSolarCharge(LocalPlayer player) {
        return ExoskeletonVisualState.isEquipped(player.getUUID())
                && !ExoskeletonEquipVisualState.isAnimating(player.getUUID(), player.level().getGameTime())
                && !ExoskeletonWaterModeVisualState.isActive(player.getUUID())
                && !player.isPassenger()
                && !player.isSwimming()
                && !player.isFallFlying()
                && !player.getAbilities().flying
                && player.level().isDay()
                && !player.level().isRaining()
                && !player.level().isThundering()
                && player.level().canSeeSky(player.blockPosition().above(2));
    }
}
