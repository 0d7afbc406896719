// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Records what one frame draws, in GUI pixels after the pose: texts and sprites as lines a
 * person can read, fills as rectangles. Text with an alpha under 4 is not drawn, as in the game.
 */
public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> drawn = new ArrayList<>();
    private final List<int[]> fills = new ArrayList<>();

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void text(Font font, String text, int x, int y, int color) {
        if ((color >>> 24) >= 4) {
            Vector2f at = pose.transformPosition(x, y, new Vector2f());
            drawn.add(String.format("text \"%s\" at %d,%d colour #%08X", text, Math.round(at.x), Math.round(at.y), color));
        }
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, text.text(), x, y, color);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector2f from = pose.transformPosition(Math.min(x1, x2), Math.min(y1, y2), new Vector2f());
        Vector2f to = pose.transformPosition(Math.max(x1, x2), Math.max(y1, y2), new Vector2f());
        fills.add(new int[] {Math.round(from.x), Math.round(from.y), Math.round(to.x), Math.round(to.y), color});
    }

    public void horizontalLine(int x1, int x2, int y, int color) {
        fill(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color);
    }

    public void verticalLine(int x, int y1, int y2, int color) {
        fill(x, Math.min(y1, y2) + 1, x + 1, Math.max(y1, y2), color);
    }

    /**
     * Width and height are ignored and only the position is recorded; the game draws the sprite at
     * that size.
     */
    public void blitSprite(Identifier sprite, int x, int y, int width, int height) {
        String file = "assets/" + sprite.namespace() + "/textures/gui/sprites/" + sprite.path() + ".png";
        boolean missing = GuiGraphicsExtractor.class.getClassLoader().getResource(file) == null;
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        drawn.add(String.format("sprite %s at %d,%d%s", sprite, Math.round(at.x), Math.round(at.y), missing ? " (missing)" : ""));
    }

    /** The texts and sprites drawn, in order. */
    public List<String> drawn() {
        return drawn;
    }

    /** The filled rectangles, each {x1, y1, x2, y2, colour}. */
    public List<int[]> fills() {
        return fills;
    }
}
