/*
 * Drives solar charging and water mode through their keys and through payloads sent straight to
 * the server. It then checks the server handlers, the battery stored in persistent data, the
 * client visual state and the rendered pose. Requests sent directly skip the client-side checks,
 * so they show the server refusing on its own and replying with an inactive visual payload.
 * Weather, time of day and the space key are shared by the harness, so resetWeather puts them back
 * after every test.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SolarWaterTest {
    /**
     * Persistent-data key under which the battery energy is stored.
     */
    private static final String BATTERY = CreateSophisticatedExoskeleton.MODID + ".exoskeleton_battery";

    /**
     * These tests turn on rain, change the time and hold space; resetting them leaves later tests
     * dry, in daylight and with space up.
     */
    @AfterEach
    void resetWeather() {
        Game.HOST.serverLevel().setRaining(false);
        Game.HOST.serverLevel().setDayTime(1000L);
        Game.HOST.release(GLFW.GLFW_KEY_SPACE);
    }

    /** In daylight under open sky the key starts charging: pinned, +24 a tick, statue pose and solar panel; again stops it. */
    @Test
    void solarKeyChargesInDaylight() {
        Game.HOST.serverLevel().setDayTime(1000L);
        ServerPlayer player = Game.equipped("sunny");
        // 36000 is half the capacity (SprintBatteryTest shows it as 50%), so a gain stays visible.
        player.getPersistentData().putDouble(BATTERY, 36_000.0D);
        Game.HOST.press(GLFW.GLFW_KEY_R);
        Game.HOST.release(GLFW.GLFW_KEY_R);
        assertTrue(ExoskeletonSolarChargeHandler.isCharging(player));

        double x = player.getX();
        // The player is moved one block away, but charging pins it back to the start x.
        player.setPos(x + 1.0D, player.getY(), player.getZ());
        Game.HOST.tick(10);
        // Ten ticks at a net plus 24 each: 36000 + 10 × 24 = 36240.
        assertEquals(36_240.0D, ExoskeletonBatteryHandler.getEnergy(player));
        assertEquals(x, player.getX());

        AbstractClientPlayer local = Game.HOST.localPlayer();
        // The solar panel and its hinge are drawn while charging.
        List<String> drawn = Game.HOST.renderPlayer(local, 0.0F).namesDrawnWith(
                ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "textures/entity/exoskeleton.png"));
        assertTrue(drawn.contains("solar_panel") && drawn.contains("solar_hinge"), drawn.toString());
        PlayerModel<AbstractClientPlayer> model = Game.HOST.playerRenderer(local.getSkin().model()).getModel();
        // The statue pose holds the right arm and the head at exactly zero.
        assertEquals(0.0F, model.rightArm.xRot);
        assertEquals(0.0F, model.head.yRot);

        // A second press toggles charging off on the server and clears the client's visual state;
        // no release is needed for that.
        Game.HOST.press(GLFW.GLFW_KEY_R);
        assertFalse(ExoskeletonSolarChargeHandler.isCharging(player));
        assertFalse(ExoskeletonSolarChargeVisualState.isCharging(player.getUUID()));
    }

    /** At night or under a roof a start is refused and the requester is told "not charging"; rain stops a running charge. */
    @Test
    void solarChargeIsRefusedOrStoppedWithoutSun() {
        ServerPlayer player = Game.equipped("cloudy");
        // Tick 14000 is night, so the client refuses the toggle before sending anything.
        Game.HOST.serverLevel().setDayTime(14_000L);
        assertFalse(fr.lordarel.create_sophisticated_exoskeleton.client.ExoskeletonSolarChargeClient.canToggleSolarCharge(Game.HOST.localPlayer()));
        // Sent straight to the server to get past the client check: the server refuses too and
        // tells the requester "not active".
        PacketDistributor.sendToServer(new ExoskeletonSolarChargePayload(true));
        assertFalse(ExoskeletonSolarChargeHandler.isCharging(player));
        assertFalse(Game.lastReceived(player, ExoskeletonSolarChargeVisualPayload.class).active());

        Game.HOST.serverLevel().setDayTime(1000L);
        // Stone five blocks up covers the sky, so a daytime start is still refused; the stone is
        // removed for the next step.
        Game.setBlock(player.blockPosition().above(5), Blocks.STONE);
        PacketDistributor.sendToServer(new ExoskeletonSolarChargePayload(true));
        assertFalse(ExoskeletonSolarChargeHandler.isCharging(player));
        Game.setBlock(player.blockPosition().above(5), Blocks.AIR);

        Game.HOST.press(GLFW.GLFW_KEY_R);
        Game.HOST.release(GLFW.GLFW_KEY_R);
        assertTrue(ExoskeletonSolarChargeHandler.isCharging(player));
        // Rain stops a running charge on the next tick, on the server and on the client alike.
        Game.HOST.serverLevel().setRaining(true);
        Game.HOST.tick();
        assertFalse(ExoskeletonSolarChargeHandler.isCharging(player));
        assertFalse(ExoskeletonSolarChargeVisualState.isCharging(player.getUUID()));
    }

    /** X in water starts water mode: 1800 air, the client sinks and rises on jump, leaving water ends it, the next fall is spared. */
    @Test
    void waterModeKeyDrivesSinkingAndRising() {
        ServerPlayer player = Game.equipped("diver");
        // Both sides must be in water and off the ground for water mode to start and act.
        Game.HOST.both(player, side -> {
            side.setInWater(true);
            side.setOnGround(false);
        });
        Game.HOST.press(GLFW.GLFW_KEY_X);
        assertTrue(ExoskeletonWaterModeHandler.isActive(player));
        // Starting water mode sets the air supply to 1800.
        assertEquals(1800, player.getAirSupply());

        Game.HOST.tick();
        // On the server the vertical speed settles at minus 0.08 after one tick, while the client
        // sinks faster than that.
        assertEquals(-0.08D, player.getDeltaMovement().y, 1.0E-9);
        assertTrue(Game.HOST.localPlayer().getDeltaMovement().y < -0.08D);
        Game.HOST.press(GLFW.GLFW_KEY_SPACE);
        Game.HOST.tick();
        // The first tick with space held is captured, and each later tick raises the server speed
        // by 0.04; the client's jump input is cleared so no ordinary jump happens.
        double sinking = player.getDeltaMovement().y;
        Game.HOST.tick();
        assertFalse(Game.HOST.localPlayer().input.jumping);
        assertEquals(sinking + 0.04D, player.getDeltaMovement().y, 1.0E-9);

        // Leaving water ends the mode and resets air to 300, and the next landing, here from 10
        // blocks, costs no health.
        Game.HOST.both(player, side -> side.setInWater(false));
        Game.HOST.tick();
        assertFalse(ExoskeletonWaterModeHandler.isActive(player));
        assertEquals(300, player.getAirSupply());
        player.fallDistance = 10.0F;
        Game.HOST.land(player);
        assertEquals(20.0F, player.getHealth());
    }

    /** Out of water or on an empty battery water mode is refused, and draining the battery ends it. */
    @Test
    void waterModeIsRefusedOrEndedWithoutWaterOrBattery() {
        ServerPlayer player = Game.equipped("dry");
        // A request from out of water is refused, and the reply says water mode is not active.
        PacketDistributor.sendToServer(new ExoskeletonWaterModePayload(true));
        assertFalse(ExoskeletonWaterModeHandler.isActive(player));
        assertFalse(Game.lastReceived(player, ExoskeletonWaterModeVisualPayload.class).active());

        Game.HOST.both(player, side -> side.setInWater(true));
        Game.HOST.press(GLFW.GLFW_KEY_X);
        assertTrue(ExoskeletonWaterModeHandler.isActive(player));
        // An empty battery ends water mode on the next tick, and a new request is then refused.
        player.getPersistentData().putDouble(BATTERY, 0.0D);
        Game.HOST.tick();
        assertFalse(ExoskeletonWaterModeHandler.isActive(player));
        PacketDistributor.sendToServer(new ExoskeletonWaterModePayload(true));
        assertFalse(ExoskeletonWaterModeHandler.isActive(player));
    }
}
