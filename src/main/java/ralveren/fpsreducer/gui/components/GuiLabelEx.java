/*
 * Collects formatted lines in the order they are added and draws each in one colour at the same x,
 * at y plus its index times height.
 */
package ralveren.fpsreducer.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.FormattedCharSequence;

/**
 * Lines of text drawn one below the other, each height pixels apart.
 */
public class GuiLabelEx {
    private final Font font;
    private final int x;
    private final int y;
    private final int height;
    private final int color;
    private final List<FormattedCharSequence> lines = new ArrayList<>();

    public GuiLabelEx(Font font, int id, int x, int y, int width, int height, int color) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.height = height;
        this.color = color;
    }

    public void addLine(FormattedCharSequence line) {
        // Lines are only ever added, never removed, so different text needs a new label.
        lines.add(line);
    }

    public void drawLabel(GuiGraphicsExtractor guiGraphics, Minecraft mc, int mouseX, int mouseY) {
        for (int i = 0; i < lines.size(); i++) {
            // Example: with y 20 and height 10, the third line is drawn at 40.
            guiGraphics.text(font, lines.get(i), x, y + i * height, color);
        }
    }
}
