/*
 * Draws a framed panel of control hints at the left edge of the screen after the game GUI has
 * rendered, shown only while the local player wears the exoskeleton and the GUI is not hidden.
 * rowsFor asks the jump, sprint, climb, solar-charge and water-mode client classes which controls
 * apply right now and builds one Row for each. render sizes the panel from the row count, centres
 * it vertically, draws the header, then lets renderRow draw each key cap and label. Nothing is
 * kept between frames, because the rows are rebuilt on every render.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import fr.lordarel.create_sophisticated_exoskeleton.CreateSophisticatedExoskeleton;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonBatteryVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonSolarChargeVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonWaterModeVisualState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = CreateSophisticatedExoskeleton.MODID, value = Dist.CLIENT)
public final class ExoskeletonControlsHud {
    private static final int ROW_HEIGHT = 17;
    private static final int KEY_HEIGHT = 12;
    private static final int KEY_MIN_WIDTH = 24;
    private static final int PANEL_PADDING = 5;
    private static final int PANEL_WIDTH = 118;
    private static final int TEXT_COLOR = 0xFFE6E0CF;
    private static final int MUTED_TEXT = 0xFF9FA6A5;
    private static final int BRASS = 0xFFC08A32;
    private static final int DARK_BRASS = 0xFF6A4518;
    private static final int STEEL = 0xFFBFC7C8;
    private static final int DARK = 0xD50B0D10;
    private static final int KEY_FACE = 0xFF24282B;
    private static final int KEY_FACE_ACTIVE = 0xFF293245;
    private static final int BLUE = 0xFF42A5FF;
    private static final int VIOLET = 0xFF9460FF;

    private ExoskeletonControlsHud() {
    }

    /**
     * Runs after the rest of the GUI has drawn, so the panel sits on top of it. It returns before
     * doing any row work when there is no player, no exoskeleton, or the HUD is toggled off.
     */
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null
                || !ExoskeletonVisualState.isEquipped(player.getUUID())
                || minecraft.options.hideGui) {
            return;
        }
        render(event.getGuiGraphics(), minecraft, player);
    }

    private static void render(GuiGraphics graphics, Minecraft minecraft, LocalPlayer player) {
        List<Row> rows = rowsFor(minecraft, player);
        // With no applicable control, nothing is drawn at all, not even the header.
        if (rows.isEmpty()) {
            return;
        }

        Font font = minecraft.font;
        // The height is padding on both sides, one ROW_HEIGHT per row and 9 extra pixels for the
        // header; three rows give 10 + 51 + 9 = 70.
        int height = PANEL_PADDING * 2 + rows.size() * ROW_HEIGHT + 9;
        int x = 8;
        // With a GUI height of 240 and a 70-pixel panel, the top lands at 120 - 35 = 85.
        int y = graphics.guiHeight() / 2 - height / 2;
        drawPanel(graphics, x, y, PANEL_WIDTH, height);

        graphics.drawString(font, "EXOSQUELETTE", x + 9, y + 6, MUTED_TEXT, false);
        // A one-pixel divider under the header spans the panel less 8 pixels on each side, with a
        // short brass accent under its left end.
        graphics.fill(x + 8, y + ROW_HEIGHT, x + PANEL_WIDTH - 8, y + ROW_HEIGHT + 1, 0x664F565B);
        graphics.fill(x + 8, y + ROW_HEIGHT + 1, x + 40, y + ROW_HEIGHT + 2, BRASS);

        int rowY = y + PANEL_PADDING + 18;
        for (Row row : rows) {
            renderRow(graphics, font, x + PANEL_PADDING + 3, rowY, row);
            rowY += ROW_HEIGHT;
        }
    }

    /**
     * Rows are built in a fixed order: jump, speed, climb or slide, descend, recharge, water mode.
     * A row appears when its feature could start now or is already running, and its active flag
     * marks the running case so the key cap is highlighted.
     */
    private static List<Row> rowsFor(Minecraft minecraft, LocalPlayer player) {
        List<Row> rows = new ArrayList<>();
        boolean charging = ExoskeletonSolarChargeVisualState.isCharging(player.getUUID());
        boolean waterMode = ExoskeletonWaterModeVisualState.isActive(player.getUUID());
        // Every row except recharge requires a nonzero battery percentage, so an empty battery
        // leaves at most the recharge hint.
        boolean canUseEnergy = ExoskeletonBatteryVisualState.percent() > 0;

        if (canUseEnergy && (ExoskeletonJumpClient.canStartJump(player) || ExoskeletonJumpClient.isJumpInputActive())) {
            rows.add(new Row(keyName(minecraft.options.keyJump), "Saut charge", ExoskeletonJumpClient.isJumpInputActive()));
        }

        if (canUseEnergy && (ExoskeletonSprintClient.canAdjustSpeed(player) || ExoskeletonSprintClient.isHudActive())) {
            rows.add(new Row(keyName(minecraft.options.keySprint) + "+MW", "Vitesse", ExoskeletonSprintClient.isHudActive()));
        }

        if (canUseEnergy && (ExoskeletonClimbClient.canSuggestClimb(player) || ExoskeletonClimbClient.isClimbing())) {
            // Climbing and wall sliding share one row; only the label changes, while the active
            // flag follows isClimbing in both cases.
            String label = ExoskeletonClimbClient.isWallSliding() ? "Glissade" : "Escalade";
            rows.add(new Row(keyName(ExoskeletonClimbClient.CLIMB_KEY), label, ExoskeletonClimbClient.isClimbing()));
        }

        if (canUseEnergy && ExoskeletonClimbClient.canSuggestDescend(player)) {
            // This row is lit whenever the sneak key is held, whatever the exoskeleton is doing.
            rows.add(new Row(keyName(minecraft.options.keyShift), "Descente", minecraft.options.keyShift.isDown()));
        }

        if (ExoskeletonSolarChargeClient.canToggleSolarCharge(player) || charging) {
            rows.add(new Row(keyName(ExoskeletonSolarChargeClient.SOLAR_CHARGE_KEY), "Recharge", charging));
        }

        if (canUseEnergy && (ExoskeletonWaterModeClient.canToggleWaterMode(player) || waterMode)) {
            rows.add(new Row(keyName(ExoskeletonWaterModeClient.WATER_MODE_KEY), "Mode eau", waterMode));
        }

        return rows;
    }

    private static void renderRow(GuiGraphics graphics, Font font, int x, int y, Row row) {
        // Caps grow to fit their text with 5 pixels on each side but never go below KEY_MIN_WIDTH:
        // a 30-pixel name gives 40, and an 8-pixel name gives 24.
        int keyWidth = Math.max(KEY_MIN_WIDTH, font.width(row.key()) + 10);
        drawKey(graphics, x, y + 1, keyWidth, row.active());

        // Centres the name in the cap; an 8-pixel name in a 24-pixel cap starts 8 pixels in.
        int keyTextX = x + (keyWidth - font.width(row.key())) / 2;
        graphics.drawString(font, row.key(), keyTextX, y + 3, row.active() ? 0xFFFFFFFF : TEXT_COLOR, false);

        int textX = x + keyWidth + 7;
        int color = row.active() ? 0xFFFFFFFF : TEXT_COLOR;
        // The label is drawn twice: first one pixel right and down in a translucent dark colour as
        // a shadow, then in place.
        graphics.drawString(font, row.label(), textX + 1, y + 3, 0xAA000000, false);
        graphics.drawString(font, row.label(), textX, y + 2, color, false);
    }

    private static void drawPanel(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.fill(x + 2, y + 2, x + width - 2, y + height - 2, DARK);
        graphics.fill(x + 1, y + 1, x + width - 1, y + 2, STEEL);
        graphics.fill(x + 1, y + height - 2, x + width - 1, y + height - 1, 0xFF14181B);
        graphics.fill(x + 1, y + 2, x + 2, y + height - 2, STEEL);
        graphics.fill(x + width - 2, y + 2, x + width - 1, y + height - 2, 0xFF14181B);

        graphics.fill(x + 4, y + 4, x + 11, y + 5, BRASS);
        graphics.fill(x + width - 11, y + 4, x + width - 4, y + 5, BRASS);
        graphics.fill(x + 4, y + height - 5, x + 11, y + height - 4, DARK_BRASS);
        graphics.fill(x + width - 11, y + height - 5, x + width - 4, y + height - 4, DARK_BRASS);
    }

    /**
     * Each fill paints over part of the previous one: a drop shadow one pixel lower, the steel
     * rim, the face, a faint top highlight, a bottom shade, and brass strips on both sides.
     */
    private static void drawKey(GuiGraphics graphics, int x, int y, int width, boolean active) {
        int face = active ? KEY_FACE_ACTIVE : KEY_FACE;
        graphics.fill(x, y + 1, x + width, y + KEY_HEIGHT, 0xFF090B0D);
        graphics.fill(x + 1, y, x + width - 1, y + KEY_HEIGHT - 1, STEEL);
        graphics.fill(x + 2, y + 1, x + width - 2, y + KEY_HEIGHT - 2, face);
        graphics.fill(x + 3, y + 2, x + width - 3, y + 3, 0x55FFFFFF);
        graphics.fill(x + 2, y + KEY_HEIGHT - 3, x + width - 2, y + KEY_HEIGHT - 2, 0xAA000000);
        graphics.fill(x + 2, y + 1, x + 4, y + KEY_HEIGHT - 2, DARK_BRASS);
        graphics.fill(x + width - 4, y + 1, x + width - 2, y + KEY_HEIGHT - 2, DARK_BRASS);

        // The active underline is laid blue across the cap, then its right half, from the midpoint
        // on, is overpainted violet.
        if (active) {
            graphics.fill(x + 4, y + KEY_HEIGHT - 3, x + width - 4, y + KEY_HEIGHT - 2, BLUE);
            graphics.fill(x + width / 2, y + KEY_HEIGHT - 3, x + width - 4, y + KEY_HEIGHT - 2, VIOLET);
        }
    }

    /**
     * Upper-cases with the root locale so the replacements match in any user locale; the
     * replacements then run in the listed order, each acting on the previous result.
     */
    private static String keyName(KeyMapping keyMapping) {
        String name = keyMapping.getTranslatedKeyMessage().getString().toUpperCase(Locale.ROOT);
        return name
                .replace("LEFT ", "L-")
                .replace("RIGHT ", "R-")
                .replace("CONTROL", "CTRL")
                .replaceAll("\\bSPACE", "ESPACE")
                .replace("MAJ. GAUCHE", "SHIFT")
                .replace("L-SHIFT", "SHIFT")
                .replace("LEFT ALT", "L-ALT");
    }

    /**
     * One panel line: the key caption, the label text, and whether the control is in use.
     */
    private record Row(String key, String label, boolean active) {
    }
}
