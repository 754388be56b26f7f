/*
 * Draws a battery panel in the top-right corner after the GUI renders, but only while the local
 * player is marked as equipped. It reads a 0..1 fraction and a whole percent from
 * ExoskeletonBatteryVisualState. It then paints a framed panel, an "EXO" label with the percent, a
 * row of eight cells and a coil icon, in that order. Every charge colour uses the same rule: LOW
 * at or below 0.18, otherwise a mix from BLUE towards VIOLET.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import fr.lordarel.create_sophisticated_exoskeleton.CreateSophisticatedExoskeleton;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonBatteryVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonVisualState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = CreateSophisticatedExoskeleton.MODID, value = Dist.CLIENT)
public final class ExoskeletonBatteryHud {
    /**
     * The panel is 116 by 25 pixels and sits 8 pixels in from the right and top edges.
     */
    private static final int PANEL_WIDTH = 116;
    private static final int PANEL_HEIGHT = 25;
    private static final int CELL_COUNT = 8;

    private static final int BLUE = 0xFF39A8FF;
    private static final int VIOLET = 0xFF9256FF;
    private static final int LOW = 0xFFFF5C3E;
    private static final int BRASS = 0xFFC08A32;
    private static final int DARK_BRASS = 0xFF6E4618;
    private static final int STEEL = 0xFFB8C0C4;
    private static final int DARK_STEEL = 0xFF30363A;
    private static final int BACKGROUND = 0xD50B0D10;

    private ExoskeletonBatteryHud() {
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // Nothing is drawn when there is no local player, such as on the title screen, or when the
        // exoskeleton is not equipped.
        if (player == null || !ExoskeletonVisualState.isEquipped(player.getUUID())) {
            return;
        }

        render(event.getGuiGraphics());
    }

    private static void render(GuiGraphics graphics) {
        // For a GUI 480 wide, x is 480 - 116 - 8 = 356.
        int x = graphics.guiWidth() - PANEL_WIDTH - 8;
        int y = 8;
        float progress = ExoskeletonBatteryVisualState.progress();
        int percent = ExoskeletonBatteryVisualState.percent();

        drawPanel(graphics, x, y);
        drawLabel(graphics, x, y, percent);
        // The cells start 30 pixels in. Eight cells 8 wide with 2-pixel gaps end 78 pixels later,
        // at x + 108, just left of the tab on the right border.
        drawCells(graphics, x + 30, y + 13, progress);
        drawCoil(graphics, x + 8, y + 8, progress);
    }

    private static void drawPanel(GuiGraphics graphics, int x, int y) {
        // fill takes two corners with exclusive far edges, and later fills paint over earlier
        // ones. The order is background, then light top and left edges, dark bottom and right
        // edges, brass corner strips, and finally the small tab on the right border.
        graphics.fill(x + 2, y + 2, x + PANEL_WIDTH - 2, y + PANEL_HEIGHT - 2, BACKGROUND);
        graphics.fill(x + 1, y + 1, x + PANEL_WIDTH - 1, y + 2, STEEL);
        graphics.fill(x + 1, y + PANEL_HEIGHT - 2, x + PANEL_WIDTH - 1, y + PANEL_HEIGHT - 1, 0xFF15191D);
        graphics.fill(x + 1, y + 2, x + 2, y + PANEL_HEIGHT - 2, STEEL);
        graphics.fill(x + PANEL_WIDTH - 2, y + 2, x + PANEL_WIDTH - 1, y + PANEL_HEIGHT - 2, 0xFF171B1F);
        graphics.fill(x + 4, y + 4, x + 12, y + 5, BRASS);
        graphics.fill(x + PANEL_WIDTH - 12, y + 4, x + PANEL_WIDTH - 4, y + 5, BRASS);
        graphics.fill(x + 4, y + PANEL_HEIGHT - 5, x + 12, y + PANEL_HEIGHT - 4, DARK_BRASS);
        graphics.fill(x + PANEL_WIDTH - 12, y + PANEL_HEIGHT - 5, x + PANEL_WIDTH - 4, y + PANEL_HEIGHT - 4, DARK_BRASS);
        graphics.fill(x + PANEL_WIDTH - 5, y + 8, x + PANEL_WIDTH - 2, y + 17, DARK_STEEL);
        graphics.fill(x + PANEL_WIDTH - 4, y + 9, x + PANEL_WIDTH - 2, y + 12, STEEL);
    }

    private static void drawLabel(GuiGraphics graphics, int x, int y, int percent) {
        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;
        String label = "EXO";
        String value = percent + "%";

        graphics.drawString(font, label, x + 28, y + 4, 0xFFB6BABD, false);
        // The value is right-aligned so its text ends 9 pixels before the panel's right edge.
        // Dividing by 100 gives colorForPercent the 0..1 range it expects.
        graphics.drawString(font, value, x + PANEL_WIDTH - 9 - font.width(value), y + 4, colorForPercent(percent / 100.0f), false);
    }

    private static void drawCells(GuiGraphics graphics, int x, int y, float progress) {
        int cellWidth = 8;
        int cellHeight = 6;
        int gap = 2;
        // ceil lights a cell for any nonzero charge; for example, 0.3 * 8 = 2.4 rounds up to 3
        // cells. The clamp keeps out-of-range progress between 0 and 8 cells.
        int filledCells = Mth.clamp((int) Math.ceil(progress * CELL_COUNT), 0, CELL_COUNT);

        for (int i = 0; i < CELL_COUNT; i++) {
            int cellX = x + i * (cellWidth + gap);
            graphics.fill(cellX, y, cellX + cellWidth, y + cellHeight, 0xFF171B20);
            graphics.fill(cellX + 1, y + 1, cellX + cellWidth - 1, y + cellHeight - 1, 0xFF232A31);
            if (i < filledCells) {
                // The blend follows cell position, not charge: cell 0 is pure BLUE and cell 7 pure
                // VIOLET, so lit cells show a fixed gradient. At or below 0.18, every lit cell is
                // LOW instead.
                float blend = i / (float) (CELL_COUNT - 1);
                int color = progress <= 0.18f ? LOW : interpolateColor(BLUE, VIOLET, blend);
                graphics.fill(cellX + 1, y + 1, cellX + cellWidth - 1, y + cellHeight - 1, color);
                // A one-pixel translucent white line along the top of each lit cell.
                graphics.fill(cellX + 1, y + 1, cellX + cellWidth - 1, y + 2, 0x77FFFFFF);
            }
        }
    }

    private static void drawCoil(GuiGraphics graphics, int x, int y, float progress) {
        // Unlike the cells, the coil colour follows overall progress; for example, 0.5 gives the
        // midpoint between BLUE and VIOLET.
        int color = progress <= 0.18f ? LOW : interpolateColor(BLUE, VIOLET, progress);

        graphics.fill(x + 2, y, x + 13, y + 11, DARK_STEEL);
        graphics.fill(x + 3, y + 1, x + 12, y + 10, 0xFF15191D);
        graphics.fill(x + 5, y + 3, x + 10, y + 8, color);
        graphics.fill(x + 6, y + 4, x + 9, y + 7, 0xFF101217);
        graphics.fill(x, y + 4, x + 3, y + 7, BRASS);
        graphics.fill(x + 12, y + 4, x + 15, y + 7, BRASS);
        graphics.fill(x + 4, y + 2, x + 11, y + 3, 0x66FFFFFF);
    }

    /**
     * Same rule as the coil, fed with percent / 100, so the text colour matches the coil up to the
     * rounding of percent.
     */
    private static int colorForPercent(float progress) {
        return progress <= 0.18f ? LOW : interpolateColor(BLUE, VIOLET, progress);
    }

    /**
     * Mixes each RGB channel linearly and forces alpha opaque, after clamping amount to 0..1.
     * lerpInt rounds down. For example, red from 57 to 146 at 0.5 gives 57 + floor(44.5) = 101.
     */
    private static int interpolateColor(int start, int end, float amount) {
        float clamped = Mth.clamp(amount, 0.0f, 1.0f);
        int red = Mth.lerpInt(clamped, start >> 16 & 0xFF, end >> 16 & 0xFF);
        int green = Mth.lerpInt(clamped, start >> 8 & 0xFF, end >> 8 & 0xFF);
        int blue = Mth.lerpInt(clamped, start & 0xFF, end & 0xFF);
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }
}
