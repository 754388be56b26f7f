/*
 * Drives the climb handler through real key presses on a shared host: Left Alt grips a wall, Space
 * ascends, Left Shift descends, and reaching a ledge mantles. Each test builds a stone wall one
 * block ahead of an equipped player, moves the player on both sides with at(), ticks, then checks
 * the server mode, velocity and position. Keys held on the host outlast a test, so they are
 * released after each one.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClimbTest {
    /**
     * Ground block of the current wall, set by atWall and read by at() calls and assertions; a
     * second atWall in one test replaces it.
     */
    private BlockPos foot;

    @AfterEach
    void releaseKeys() {
        Game.HOST.release(GLFW.GLFW_KEY_LEFT_ALT);
        Game.HOST.release(GLFW.GLFW_KEY_SPACE);
        Game.HOST.release(GLFW.GLFW_KEY_LEFT_SHIFT);
    }

    /** Grip a wall, climb at 0.18 per tick with the XP bar counting blocks, then mantle onto the ledge in 12 ticks. */
    @Test
    void climbKeyGripsAscendsAndMantles() {
        ServerPlayer player = atWall("climber", 6);
        Game.HOST.press(GLFW.GLFW_KEY_LEFT_ALT);
        Game.HOST.tick();
        assertEquals(ExoskeletonClimbMode.GRIP, ExoskeletonClimbHandler.getMode(player));

        Game.HOST.press(GLFW.GLFW_KEY_SPACE);
        Game.HOST.tick();
        assertEquals(ExoskeletonClimbMode.ASCEND, ExoskeletonClimbHandler.getMode(player));
        assertEquals(ExoskeletonClimbHandler.CLIMB_SPEED, player.getDeltaMovement().y);
        assertEquals(ExoskeletonClimbMode.ASCEND, ExoskeletonClimbVisualState.getMode(player.getUUID()));

        // Three blocks above the foot, so the XP bar label reads "3".
        at(player, foot.getY() + 3.0D);
        Game.HOST.tick();
        assertTrue(Game.HOST.renderGui().texts().stream().anyMatch(text -> text.text().equals("3")));

        // 0.8 below the wall's top at foot + 6, where the ascent turns into a mantle.
        at(player, foot.getY() + 5.2D);
        Game.HOST.tick();
        assertEquals(ExoskeletonClimbMode.MANTLE, ExoskeletonClimbHandler.getMode(player));
        Game.HOST.tick(12);
        assertEquals(ExoskeletonClimbMode.NONE, ExoskeletonClimbHandler.getMode(player));
        // The wall stands at z + 1, so the player ends centred on top of it: y foot + 6, z foot +
        // 1.5.
        assertEquals(foot.getY() + 6.0D, player.getY());
        assertEquals(foot.getZ() + 1.5D, player.getZ());
    }

    /** Sneak keeps descending; the server holds the climb within 10 blocks above its origin and not below it, wherever the client drifts. */
    @Test
    void climbIsCappedAboveAndBelowItsOrigin() {
        ServerPlayer player = atWall("capped", 14);
        Game.HOST.press(GLFW.GLFW_KEY_LEFT_ALT);
        Game.HOST.press(GLFW.GLFW_KEY_SPACE);
        Game.HOST.tick();
        at(player, foot.getY() + 6.0D);
        // Moves only the server copy to 10.4 above the foot, 0.4 past the 10-block cap, so the
        // clamp comes from the server alone.
        player.setPos(player.getX(), foot.getY() + 10.4D, player.getZ());
        Game.HOST.tick();
        assertEquals(foot.getY() + ExoskeletonClimbHandler.MAX_CLIMB_BLOCKS, player.getY());
        assertEquals(0.0D, player.getDeltaMovement().y);

        Game.HOST.release(GLFW.GLFW_KEY_SPACE);
        Game.HOST.press(GLFW.GLFW_KEY_LEFT_SHIFT);
        Game.HOST.tick(2);
        assertEquals(ExoskeletonClimbMode.DESCEND, ExoskeletonClimbHandler.getMode(player));
        assertEquals(-ExoskeletonClimbHandler.CLIMB_SPEED, player.getDeltaMovement().y);
        // 0.3 below the origin; the next server tick lifts the player back to the foot.
        player.setPos(player.getX(), foot.getY() - 0.3D, player.getZ());
        Game.HOST.tick();
        assertEquals(foot.getY(), player.getY());
    }

    /** Gripping while falling slides, brakes into a grip, and a landing just after the slide takes 35% of the damage. */
    @Test
    void slideTurnsIntoGripAndSoftensTheLanding() {
        ServerPlayer player = atWall("slider", 14);
        at(player, foot.getY() + 8.0D);
        Game.HOST.both(player, side -> side.setDeltaMovement(0.0D, -1.0D, 0.0D));
        Game.HOST.press(GLFW.GLFW_KEY_LEFT_ALT);
        Game.HOST.tick();
        assertEquals(ExoskeletonClimbMode.SLIDE, ExoskeletonClimbHandler.getMode(player));
        assertEquals(-0.795D, player.getDeltaMovement().y, 1.0E-9);

        Game.HOST.tick(6);
        assertEquals(ExoskeletonClimbMode.GRIP, ExoskeletonClimbHandler.getMode(player));
        // This comparison reduces to MAX_CLIMB_BLOCKS being 10.
        assertEquals(player.getY() + ExoskeletonClimbHandler.MAX_CLIMB_BLOCKS, player.getY() + 10.0D);

        // Set directly so the landing damage comes from 23 blocks of fall rather than from the
        // short drop in the test.
        player.fallDistance = 23.0F;
        Game.HOST.land(player);
        assertEquals(18.0F, player.getHealth());
    }

    /** No mantle onto a ledge whose top is blocked, nor onto one past the climb cap: the climb lets go instead. */
    @Test
    void mantleIsRefusedWhenTheLedgeDoesNotFit() {
        ServerPlayer player = atWall("blocked", 6);
        // Blocks y + 7 above the wall's top row, where the mantled player's head would go.
        Game.setBlock(foot.offset(0, 7, 1), Blocks.STONE);
        Game.HOST.press(GLFW.GLFW_KEY_LEFT_ALT);
        Game.HOST.press(GLFW.GLFW_KEY_SPACE);
        Game.HOST.tick();
        at(player, foot.getY() + 5.2D);
        Game.HOST.tick();
        assertFalse(ExoskeletonClimbHandler.isClimbing(player));

        // Top at foot + 11, beyond the 10-block cap, so the climb stops rather than mantle.
        ServerPlayer high = atWall("toohigh", 11);
        Game.HOST.press(GLFW.GLFW_KEY_LEFT_ALT);
        Game.HOST.press(GLFW.GLFW_KEY_SPACE);
        Game.HOST.tick(2);
        high.setPos(high.getX(), foot.getY() + 10.2D, high.getZ());
        Game.HOST.tick();
        assertFalse(ExoskeletonClimbHandler.isClimbing(high));
    }

    /** An equipped player facing +Z on the ground at a stone wall of the given height. */
    private ServerPlayer atWall(String name, int height) {
        ServerPlayer player = Game.equipped(name);
        foot = Game.area();
        for (int y = 0; y < height; y++) {
            Game.setBlock(foot.offset(0, y, 1), Blocks.STONE);
        }
        Game.place(player, foot.getX() + 0.5D, foot.getY(), foot.getZ() + 0.5D);
        // Yaw 0 faces +Z, toward the wall; set on both sides so client and server agree.
        Game.HOST.both(player, side -> side.setYRot(0.0F));
        return player;
    }

    private static void at(ServerPlayer player, double y) {
        Game.HOST.both(player, side -> {
            side.setPos(side.getX(), y, side.getZ());
            // Cleared so the moved player is airborne, as during a real climb.
            side.setOnGround(false);
        });
    }
}
