/*
 * Replaces the vanilla experience bar and level number with a charge bar and a value label while
 * the jump, climb or sprint HUD is active. Each time a GUI layer is about to draw, the handler
 * reads the three client states. It cancels the experience-bar layer to draw a gradient bar from
 * the active mode's progress, and the experience-level layer to draw that mode's value. Jump takes
 * priority over climb, and climb over sprint, so only one mode is shown. Sprint shows a percentage
 * and the other two show a block count.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import fr.lordarel.create_sophisticated_exoskeleton.CreateSophisticatedExoskeleton;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@EventBusSubscriber(modid = CreateSophisticatedExoskeleton.MODID, value = Dist.CLIENT)
public final class ExoskeletonJumpHud {
    private static final int BAR_WIDTH = 182;
    private static final int BAR_HEIGHT = 5;
    /**
     * One-pixel border on each side leaves 182 - 2 = 180 columns that can be filled.
     */
    private static final int INNER_WIDTH = BAR_WIDTH - 2;
    private static final int BLUE = 0xFF3E7BFA;
    private static final int VIOLET = 0xFF9B4DFF;

    private ExoskeletonJumpHud() {
    }

    @SubscribeEvent
    public static void onRenderGuiLayer(RenderGuiLayerEvent.Pre event) {
        boolean jumpHud = ExoskeletonJumpClient.isJumpHudActive();
        boolean climbHud = ExoskeletonClimbClient.isHudActive();
        boolean sprintHud = ExoskeletonSprintClient.isHudActive();
        // With no HUD active the method returns before cancelling anything, so vanilla draws its
        // experience bar and level as usual.
        if (!jumpHud && !climbHud && !sprintHud) return;

        // Only these two layers are cancelled; every other GUI layer keeps rendering.
        if (VanillaGuiLayers.EXPERIENCE_BAR.equals(event.getName())) {
            event.setCanceled(true);
            renderChargeBar(event.getGuiGraphics(), jumpHud
                    ? ExoskeletonJumpClient.getJumpHudProgress()
                    : climbHud ? ExoskeletonClimbClient.getHudProgress() : ExoskeletonSprintClient.getHudProgress());
        } else if (VanillaGuiLayers.EXPERIENCE_LEVEL.equals(event.getName())) {
            event.setCanceled(true);
            renderHudValue(event.getGuiGraphics(), jumpHud
                    ? Integer.toString(ExoskeletonJumpClient.getJumpHudBlocks())
                    : climbHud ? Integer.toString(ExoskeletonClimbClient.getHudBlocks()) : ExoskeletonSprintClient.getHudPercent() + "%");
        }
    }

    private static void renderChargeBar(GuiGraphics graphics, float progress) {
        // Centers the bar horizontally; for example a GUI width of 427 gives x = 213 - 91 = 122.
        int x = graphics.guiWidth() / 2 - BAR_WIDTH / 2;
        int y = graphics.guiHeight() - 29;
        // Scales progress to the 180 inner columns and clamps it, so out-of-range progress cannot
        // overflow the frame: 0.5 gives 90 columns, and 1.2 gives 216, clamped to 180.
        int filledWidth = Mth.clamp(Math.round(progress * INNER_WIDTH), 0, INNER_WIDTH);

        // Dark outer rectangle first, then a lighter inner rectangle over it, which leaves a
        // one-pixel frame.
        graphics.fill(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, 0xFF0D0A19);
        graphics.fill(x + 1, y + 1, x + BAR_WIDTH - 1, y + BAR_HEIGHT - 1, 0xFF29233D);

        for (int column = 0; column < filledWidth; column++) {
            // The blend runs from 0 at column 0 to 1 at column 179, so a column's color depends on
            // its position, not on the fill length; a half-full bar stops mid-gradient.
            float blend = column / (float) (INNER_WIDTH - 1);
            int color = interpolateColor(BLUE, VIOLET, blend);
            graphics.fill(x + 1 + column, y + 1, x + 2 + column, y + BAR_HEIGHT - 1, color);
        }

        if (filledWidth > 0) {
            // A translucent white strip across the top row of the filled part only.
            graphics.fill(x + 1, y + 1, x + 1 + filledWidth, y + 2, 0x66FFFFFF);
        }
    }

    private static void renderHudValue(GuiGraphics graphics, String text) {
        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;
        int x = (graphics.guiWidth() - font.width(text)) / 2;
        int y = graphics.guiHeight() - 35;

        // Four copies offset by one pixel in a dark color form an outline; the main text is drawn
        // last so it sits on top.
        graphics.drawString(font, text, x + 1, y, 0xFF120B20, false);
        graphics.drawString(font, text, x - 1, y, 0xFF120B20, false);
        graphics.drawString(font, text, x, y + 1, 0xFF120B20, false);
        graphics.drawString(font, text, x, y - 1, 0xFF120B20, false);
        graphics.drawString(font, text, x, y, 0xFFB985FF, false);
    }

    private static int interpolateColor(int start, int end, float amount) {
        // Each channel is interpolated on its own; for example red goes from 0x3E (62) to 0x9B
        // (155), reaching about 108 at amount 0.5.
        int red = Mth.lerpInt(amount, start >> 16 & 0xFF, end >> 16 & 0xFF);
        int green = Mth.lerpInt(amount, start >> 8 & 0xFF, end >> 8 & 0xFF);
        int blue = Mth.lerpInt(amount, start & 0xFF, end & 0xFF);
        // Alpha is forced opaque whatever the inputs' alpha.
        return 0xFF000000 | red << 16 | green << 8 | blue;
    }
}
