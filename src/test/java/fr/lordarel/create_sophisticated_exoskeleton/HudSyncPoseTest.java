/*
 * Drives the mod's client side through the shared Game.HOST harness and checks what the player
 * would see. It presses keys, ticks, or pushes payloads at a player, then reads back the rendered
 * HUD strings, the per-UUID visual states and the posed player model. The harness and those states
 * outlive a single test, so each test sets the time of day it needs and puts back the keys and
 * options it changes. The send, exoskeletonPart and texts helpers turn a payload or a render into
 * something an assertion can compare.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class HudSyncPoseTest {
    /**
     * Geometry drawn with this texture belongs to the exoskeleton, so filtering by it separates
     * exoskeleton parts and animation names from the vanilla skin.
     */
    private static final ResourceLocation EXOSKELETON_TEXTURE =
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "textures/entity/exoskeleton.png");
    /**
     * Model rotations are compared in radians, so degrees are multiplied by this; for example 28
     * degrees becomes about 0.4887.
     */
    private static final float DEGREES = (float) Math.PI / 180.0F;

    /** The panel lists the controls usable now with their key names, hides with the GUI, and offers only recharging on an empty battery. */
    @Test
    void controlsHudListsTheUsableControls() {
        // Daytime is set because solar charging depends on daylight; SolarWaterTest shows a start
        // at tick 14000 being refused.
        Game.HOST.serverLevel().setDayTime(1000L);
        ServerPlayer player = Game.equipped("controls");
        List<String> texts = texts();
        // The whole text list is the failure message, so a miss shows everything that was drawn.
        assertTrue(texts.containsAll(List.of("EXOSQUELETTE", "ESPACE", "Saut charge", "R", "Recharge")), texts.toString());
        // The water mode entry stays hidden while the wearer is out of water.
        assertFalse(texts.contains("Mode eau"));

        // Holding left control adds the wheel hint for the speed step, and being in water adds the
        // X water mode entry; both() sets the flag on the server and client copies so they agree.
        Game.HOST.press(GLFW.GLFW_KEY_LEFT_CONTROL);
        Game.HOST.both(player, side -> side.setInWater(true));
        texts = texts();
        assertTrue(texts.containsAll(List.of("L-CTRL+MW", "Vitesse", "X", "Mode eau")), texts.toString());
        // Released here so later tests do not start with control held down.
        Game.HOST.release(GLFW.GLFW_KEY_LEFT_CONTROL);

        // With the GUI hidden the panel draws nothing at all; the option is restored straight
        // after so later renders show it.
        Minecraft.getInstance().options.hideGui = true;
        assertFalse(texts().contains("EXOSQUELETTE"));
        Minecraft.getInstance().options.hideGui = false;

        // The battery is read from this persistent-data key, and the tick lets the handlers react
        // to the empty value before the HUD is drawn; after that only the recharge entry is left.
        player.getPersistentData().putDouble(CreateSophisticatedExoskeleton.MODID + ".exoskeleton_battery", 0.0D);
        Game.HOST.tick();
        texts = texts();
        assertTrue(texts.contains("Recharge") && !texts.contains("Saut charge") && !texts.contains("Mode eau"), texts.toString());
    }

    /** Login sends the own state even when off, a new observer gets only the active states, logout clears them all. */
    @Test
    void loginTrackingAndLogoutSyncTheState() {
        Game.HOST.serverLevel().setDayTime(1000L);
        ServerPlayer target = Game.equipped("target");
        // A press and release of R starts solar charging, which gives the target an active state
        // that can later be sent to an observer.
        Game.HOST.press(GLFW.GLFW_KEY_R);
        Game.HOST.release(GLFW.GLFW_KEY_R);

        // A newly joined player receives its own visual state even though it is not equipped, plus
        // exactly one battery payload.
        ServerPlayer viewer = Game.HOST.joinRemote("viewer");
        assertFalse(Game.lastReceived(viewer, ExoskeletonVisualPayload.class).equipped());
        assertEquals(1, Game.received(viewer, ExoskeletonBatteryPayload.class).size());

        // Payloads already received are counted first, so the sublist holds only what tracking
        // sent.
        int before = viewer.connection.received().size();
        Game.HOST.startTracking(viewer, target);
        List<Object> sent = viewer.connection.received().subList(before, viewer.connection.received().size());
        // Tracking an active target sends the equipped visual and then the solar charge visual, in
        // that order and nothing else, because the target's other states are off.
        assertEquals(List.of(new ExoskeletonVisualPayload(target.getUUID(), true),
                new ExoskeletonSolarChargeVisualPayload(target.getUUID(), true)), sent);

        before = target.connection.received().size();
        // The viewer has no active state, so tracking it sends the target no payload at all.
        Game.HOST.startTracking(target, viewer);
        assertEquals(before, target.connection.received().size());

        // Logging out clears the departing player's solar charging state.
        Game.HOST.logout(target);
        assertFalse(ExoskeletonSolarChargeHandler.isCharging(target));
        // The second player is logged out as well, so later tests start without it.
        Game.HOST.logout(viewer);
    }

    /** Equip T-pose, then statue, climb, landing and charge poses, each over the ones after it. */
    @Test
    void playerPosesFollowTheirPriority() {
        ServerPlayer player = Game.equipped("poser");
        UUID id = player.getUUID();
        AbstractClientPlayer local = Game.HOST.localPlayer();
        // The model belongs to the renderer for the local skin, and rendering writes the current
        // pose into its parts, so it can be read after each send.
        PlayerModel<AbstractClientPlayer> model = Game.HOST.playerRenderer(local.getSkin().model()).getModel();

        // The charge pose tilts the body 28 degrees, both on the exoskeleton part and on the
        // vanilla model.
        send(player, new ExoskeletonChargeVisualPayload(id, true));
        assertEquals(28.0F * DEGREES, exoskeletonPart(local, "body").xRot(), 1.0E-5F);
        assertEquals(28.0F * DEGREES, model.body.xRot, 1.0E-5F);

        // Landing outranks charge while both are active, giving 36 degrees.
        send(player, new ExoskeletonLandingVisualPayload(id, true));
        assertEquals(36.0F * DEGREES, exoskeletonPart(local, "body").xRot(), 1.0E-5F);
        assertEquals(36.0F * DEGREES, model.body.xRot, 1.0E-5F);

        // Grip climbing outranks landing: the grip animation is drawn and the right arm is raised
        // to minus 140 degrees.
        send(player, new ExoskeletonClimbVisualPayload(id, ExoskeletonClimbMode.GRIP.ordinal(), local.level().getGameTime()));
        assertTrue(Game.HOST.renderPlayer(local, 0.0F).namesDrawnWith(EXOSKELETON_TEXTURE).contains("animation:animation.exoskeleton.climb_grip"));
        assertEquals(-140.0F * DEGREES, model.rightArm.xRot, 1.0E-5F);

        send(player, new ExoskeletonClimbVisualPayload(id, ExoskeletonClimbMode.NONE.ordinal(), local.level().getGameTime()));
        // With climb cleared, the solar statue pose outranks landing and charge and holds the body
        // at exactly zero.
        send(player, new ExoskeletonSolarChargeVisualPayload(id, true));
        assertEquals(0.0F, exoskeletonPart(local, "body").xRot());
        assertEquals(0.0F, model.body.xRot);

        // The equip animation outranks everything, raising the right arm 90 degrees sideways.
        send(player, new ExoskeletonEquipVisualPayload(id, local.level().getGameTime()));
        // The pose is only written into the model while rendering, so this render has to run
        // before the arm is read.
        Game.HOST.renderPlayer(local, 0.0F);
        assertEquals(90.0F * DEGREES, model.rightArm.zRot, 1.0E-5F);
    }

    /** The equip animation counts from 40 ticks before its start to 39 after; unknown climb mode ids clear the climb. */
    @Test
    void equipWindowAndUnknownClimbModes() {
        ServerPlayer player = Game.equipped("window");
        UUID id = player.getUUID();
        long now = player.level().getGameTime();
        // With delta = now minus start, deltas of 39 and minus 40 still animate while 40 and minus
        // 41 do not, so the window is minus 40 to 39.
        send(player, new ExoskeletonEquipVisualPayload(id, now - 39));
        assertTrue(ExoskeletonEquipVisualState.isAnimating(id, now));
        send(player, new ExoskeletonEquipVisualPayload(id, now - 40));
        assertFalse(ExoskeletonEquipVisualState.isAnimating(id, now));
        send(player, new ExoskeletonEquipVisualPayload(id, now + 40));
        assertTrue(ExoskeletonEquipVisualState.isAnimating(id, now));
        send(player, new ExoskeletonEquipVisualPayload(id, now + 41));
        assertFalse(ExoskeletonEquipVisualState.isAnimating(id, now));

        send(player, new ExoskeletonClimbVisualPayload(id, ExoskeletonClimbMode.MANTLE.ordinal(), now));
        // Id 99 matches no climb mode, so the stored mode falls back to NONE instead of staying
        // MANTLE.
        send(player, new ExoskeletonClimbVisualPayload(id, 99, now));
        assertEquals(ExoskeletonClimbMode.NONE, ExoskeletonClimbVisualState.getMode(id));
        send(player, new ExoskeletonClimbVisualPayload(id, ExoskeletonClimbMode.MANTLE.ordinal(), now));
        // A negative id also clears the climb and resets the start tick to Long.MIN_VALUE.
        send(player, new ExoskeletonClimbVisualPayload(id, -1, now));
        assertEquals(Long.MIN_VALUE, ExoskeletonClimbVisualState.getStartTick(id));
    }

    /**
     * The payload travels through PacketDistributor, so it reaches the client handlers the same
     * way server-sent payloads do.
     */
    private static void send(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    /**
     * Renders the local player and returns the first exoskeleton-textured element with this name;
     * orElseThrow fails the test when the part is not drawn.
     */
    private static MultiBufferSource.Drawn exoskeletonPart(AbstractClientPlayer player, String name) {
        return Game.HOST.renderPlayer(player, 0.0F).drawnWith(EXOSKELETON_TEXTURE).stream()
                .filter(drawn -> drawn.name().equals(name)).findFirst().orElseThrow();
    }

    /**
     * Renders the GUI and keeps only the strings, dropping position and colour.
     */
    private static List<String> texts() {
        return Game.HOST.renderGui().texts().stream().map(GuiGraphics.Text::text).toList();
    }
}
