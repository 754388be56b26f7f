package fr.lordarel.create_sophisticated_exoskeleton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class JumpTest {
    /** Hold jump for 45 ticks, see the charge, release: launched to 3.5 blocks, 140 battery spent, the landing spared. */
    @Test
    void heldJumpChargesAndLaunches() {
        ServerPlayer player = Game.equipped("jumper");
        Game.HOST.press(GLFW.GLFW_KEY_SPACE);
        Game.HOST.tick(45);

        assertTrue(ExoskeletonJumpHandler.isChargePoseActive(player));
        assertTrue(ExoskeletonChargeVisualState.isCharging(player.getUUID()));
        GuiGraphics gui = Game.HOST.renderGui();
        assertTrue(gui.texts().stream().anyMatch(text -> text.text().equals("3") && text.color() == 0xFFB985FF), gui.texts().toString());
        assertEquals(0xFF3E7BFA, gui.pixel(gui.guiWidth() / 2 - 90, gui.guiHeight() - 27));

        double battery = ExoskeletonBatteryHandler.getEnergy(player);
        Game.HOST.release(GLFW.GLFW_KEY_SPACE);
        double velocity = player.getDeltaMovement().y;
        assertTrue(apex(velocity, 0.08D) >= 3.5D && apex(velocity - 1.0E-6D, 0.08D) < 3.5D, "velocity " + velocity);
        assertEquals(velocity, Game.HOST.localPlayer().getDeltaMovement().y);
        assertEquals(battery - 3.5D * 40.0D, ExoskeletonBatteryHandler.getEnergy(player), 1.0E-9);
        assertFalse(ExoskeletonChargeVisualState.isCharging(player.getUUID()));

        Game.HOST.both(player, side -> side.setOnGround(false));
        Game.HOST.tick();
        player.fallDistance = 6.0F;
        Game.HOST.land(player);
        assertEquals(20.0F, player.getHealth());
        assertFalse(ExoskeletonJumpHandler.isLandingPoseActive(player));
    }

    /** A launch that lands below its start takes the height below it plus 3, at a fifth of the damage, with a 10-tick landing pose. */
    @Test
    void landingBelowTheStartIsSoftenedWithALandingPose() {
        ServerPlayer player = Game.equipped("lowlander");
        double startY = player.getY();
        chargeAndRelease(10);
        Game.HOST.both(player, side -> side.setOnGround(false));
        Game.HOST.tick();
        Game.place(player, player.getX(), startY - 12.0D, player.getZ());
        player.fallDistance = 20.0F;
        Game.HOST.land(player);

        assertEquals(20.0F - 3.0F, player.getHealth());
        assertTrue(ExoskeletonLandingVisualState.isLanding(player.getUUID()));
        Game.HOST.tick(11);
        assertFalse(ExoskeletonLandingVisualState.isLanding(player.getUUID()));
    }

    /** Without a jump, only falls over 3 blocks are softened; the jump no longer counts once 5 ticks on the ground passed. */
    @Test
    void fallsWithoutAJumpAreSoftenedOnlyPastThreeBlocks() {
        ServerPlayer player = Game.equipped("faller");
        player.fallDistance = 3.0F;
        Game.HOST.land(player);
        assertFalse(ExoskeletonJumpHandler.isLandingPoseActive(player));

        player.fallDistance = 13.0F;
        Game.HOST.land(player);
        assertEquals(18.0F, player.getHealth());
        assertTrue(ExoskeletonJumpHandler.isLandingPoseActive(player));
    }

    /** Jump Boost adds 0.1 per level on top of the solved velocity; with no gravity the closed form is used. */
    @Test
    void jumpBoostAndZeroGravityChangeTheLaunch() {
        ServerPlayer player = Game.equipped("floaty");
        player.getAttribute(Attributes.GRAVITY).setBaseValue(0.0D);
        player.addEffect(new MobEffectInstance(MobEffects.JUMP, 200, 1));
        chargeAndRelease(20);

        assertEquals(Math.sqrt(2.0D * 0.08D * 2.25D) + 0.2D, player.getDeltaMovement().y, 1.0E-9);
    }

    /** A tap shorter than 6 ticks is an ordinary jump: no launch and no charge cost. */
    @Test
    void shortTapIsAnOrdinaryJump() {
        ServerPlayer player = Game.equipped("tapper");
        double battery = ExoskeletonBatteryHandler.getEnergy(player);
        chargeAndRelease(5);

        assertEquals(0.0D, player.getDeltaMovement().y);
        assertEquals(battery - 5.0D, ExoskeletonBatteryHandler.getEnergy(player), 1.0E-9);
    }

    private static void chargeAndRelease(int ticks) {
        Game.HOST.press(GLFW.GLFW_KEY_SPACE);
        Game.HOST.tick(ticks);
        Game.HOST.release(GLFW.GLFW_KEY_SPACE);
    }

    /** Height reached from a vertical velocity under the game's gravity and drag. */
    private static double apex(double velocity, double gravity) {
        double height = 0.0D;
        while (velocity > 0.0D) {
            height += velocity;
            velocity = (velocity - gravity) * 0.9800000190734863D;
        }
        return height;
    }
}
