/*
 * Covers the speed wheel and the battery. Control plus the mouse wheel sends a speed step to the
 * server; while sprinting the step scales the movement speed attribute on both sides, and the HUD
 * shows it as a percentage. The battery lives in persistent data, drains every tick and is sent to
 * the client every 20 ticks or sooner after a large change; an empty battery slows the wearer and
 * blocks the charged jump. The tests read received payload counts before and after ticking to tell
 * periodic syncs from early ones.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SprintBatteryTest {
    /** Sprint plus two wheel steps gives step 2, x1.5 speed while sprinting and "150%" on the HUD. */
    @Test
    void sprintWheelSetsTheSpeedStep() {
        ServerPlayer player = Game.equipped("sprinter");
        Game.HOST.both(player, side -> side.setSprinting(true));
        // Without control held, the wheel is not consumed and scroll returns false; with control
        // it is taken as a speed step.
        assertFalse(Game.HOST.scroll(1.0D));
        Game.HOST.press(GLFW.GLFW_KEY_LEFT_CONTROL);
        assertTrue(Game.HOST.scroll(1.0D));
        assertTrue(Game.HOST.scroll(1.0D));
        Game.HOST.tick();

        assertEquals(2, ExoskeletonSpeedHandler.getSpeedStep(player));
        // The base speed of 0.1 grows by a quarter per step: step 2 gives 0.1 × 1.5 = 0.15, shown
        // as "150%", and step 8 gives 0.3.
        assertEquals(0.15D, player.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1.0E-9);
        assertEquals(0.15D, Game.HOST.localPlayer().getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1.0E-9);
        assertTrue(texts(Game.HOST.renderGui()).contains("150%"));

        Game.HOST.both(player, side -> side.setSprinting(false));
        Game.HOST.tick();
        // The boost applies only while sprinting; once sprinting stops the speed goes back to 0.1.
        assertEquals(0.1D, player.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1.0E-9);
        Game.HOST.release(GLFW.GLFW_KEY_LEFT_CONTROL);
    }

    /** Requested steps are clamped to 0..8, and a blocking state such as water mode drops the boost. */
    @Test
    void speedStepIsClampedAndBlockedStatesDropTheBoost() {
        ServerPlayer player = Game.equipped("clamped");
        Game.HOST.both(player, side -> side.setSprinting(true));
        // Step 12 is clamped to 8, which gives 0.1 × 3 = 0.3.
        net.neoforged.neoforge.network.PacketDistributor.sendToServer(new ExoskeletonSpeedPayload(12));
        Game.HOST.tick();
        assertEquals(8, ExoskeletonSpeedHandler.getSpeedStep(player));
        assertEquals(0.3D, player.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1.0E-9);

        Game.HOST.both(player, side -> side.setInWater(true));
        // Water mode blocks the boost, so the speed returns to 0.1 even while sprinting.
        Game.HOST.press(GLFW.GLFW_KEY_X);
        Game.HOST.tick();
        assertEquals(0.1D, player.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1.0E-9);
    }

    /** The battery drains 1 per tick from persistent data (full when absent), is synced every 20 ticks and shows as percent and cells. */
    @Test
    void batteryDrainsAndShowsOnTheHud() {
        ServerPlayer player = Game.HOST.joinRemote("fresh");
        // A player with no stored battery value reads as full.
        assertEquals(ExoskeletonBatteryHandler.MAX_ENERGY, ExoskeletonBatteryHandler.getEnergy(player));
        Game.HOST.logout(player);

        player = Game.equipped("drained");
        player.getPersistentData().putDouble(CreateSophisticatedExoskeleton.MODID + ".exoskeleton_battery", 36_000.0D);
        int syncs = Game.received(player, ExoskeletonBatteryPayload.class).size();
        // Over 40 ticks the energy drops by 1 a tick, and two periodic syncs arrive, one every 20
        // ticks.
        Game.HOST.tick(40);

        assertEquals(36_000.0D - 40.0D, ExoskeletonBatteryHandler.getEnergy(player));
        assertEquals(syncs + 2, Game.received(player, ExoskeletonBatteryPayload.class).size());
        List<String> texts = texts(Game.HOST.renderGui());
        // 35960 is just under half the capacity, and the HUD rounds it to "50%".
        assertTrue(texts.contains("EXO") && texts.contains("50%"), texts.toString());
    }

    /** An empty battery slows the wearer and refuses the charged jump. */
    @Test
    void emptyBatterySlowsAndBlocksTheJump() {
        ServerPlayer player = Game.equipped("empty");
        player.getPersistentData().putDouble(CreateSophisticatedExoskeleton.MODID + ".exoskeleton_battery", 0.0D);
        Game.HOST.tick();
        // One tick on an empty battery applies slowness with amplifier 3.
        assertEquals(3, player.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());

        Game.HOST.press(GLFW.GLFW_KEY_SPACE);
        Game.HOST.tick(10);
        // Ten ticks of holding space on an empty battery never start the charge pose; space is
        // released so later tests start with it up.
        assertFalse(ExoskeletonJumpHandler.isChargePoseActive(player));
        Game.HOST.release(GLFW.GLFW_KEY_SPACE);
    }

    /** Sprinting at step 8 drains 1 + 2 per tick, and a change of 25 is synced before the 20 ticks are up. */
    @Test
    void sprintDrainAddsUpAndLargeChangesSyncEarly() {
        ServerPlayer player = Game.equipped("boosting");
        Game.HOST.both(player, side -> side.setSprinting(true));
        net.neoforged.neoforge.network.PacketDistributor.sendToServer(new ExoskeletonSpeedPayload(8));
        // Syncing first sends the current energy, so the change is measured from a known synced
        // value.
        ExoskeletonBatteryHandler.sync(player);
        double start = ExoskeletonBatteryHandler.getEnergy(player);
        int syncs = Game.received(player, ExoskeletonBatteryPayload.class).size();

        Game.HOST.tick(8);
        // Each tick drains 1 + 2 = 3, so 8 ticks remove 24, still under the 25 that forces an
        // early sync.
        assertEquals(start - 24.0D, ExoskeletonBatteryHandler.getEnergy(player), 1.0E-9);
        assertEquals(syncs, Game.received(player, ExoskeletonBatteryPayload.class).size());
        Game.HOST.tick();
        // The ninth tick brings the change to 27, and a sync is sent before the 20 ticks are up.
        assertEquals(syncs + 1, Game.received(player, ExoskeletonBatteryPayload.class).size());
    }

    /**
     * Keeps only the strings the GUI drew.
     */
    private static List<String> texts(GuiGraphics gui) {
        return gui.texts().stream().map(GuiGraphics.Text::text).toList();
    }
}
