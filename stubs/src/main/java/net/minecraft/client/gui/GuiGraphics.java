// Stand-in for Minecraft's GuiGraphics: fills and text drawn into an image (savable as PNG), with
// the drawn strings also kept in a list.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class GuiGraphics {
    private static final java.awt.Font TEXT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<Text> texts = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.graphics = image.createGraphics();
        this.graphics.setFont(TEXT_FONT);
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** A colour with no alpha bits draws opaque, as the game's font does. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        graphics.setColor(new Color(argb, true));
        // dropShadow is ignored, so no shadow is drawn as Minecraft would draw one; the text is
        // 9-point AWT monospaced, drawn with its baseline at y + 7.
        graphics.drawString(text, x, y + 7);
        texts.add(new Text(text, x, y, argb));
        return x + font.width(text);
    }

    public List<Text> texts() {
        return texts;
    }

    public int pixel(int x, int y) {
        return image.getRGB(x, y);
    }

    public void save(Path file) throws IOException {
        ImageIO.write(image, "png", file.toFile());
    }

    public record Text(String text, int x, int y, int color) {
    }
}
