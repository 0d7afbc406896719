/*
 * Static GUI drawing helpers: a color kept in shared static fields, an OpenGL polygon rectangle at
 * a given depth, and a dotted line drawn as one-pixel white fills.
 */
package ralveren.fpsreducer.util;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.lwjgl.opengl.GL11;

public class GlUtils {
    private static Minecraft mc = Minecraft.getInstance();
    private static float red, green, blue, alpha;

    @Deprecated
    public static void pushState(PoseStack worldState) {
        return;
        
    }

    @Deprecated
    public static void popState(PoseStack worldState) {
        return;

    }

    public static void setColor4f(float r, float g, float b, float a) {
        red = r;
        green = g;
        blue = b;
        alpha = a;
    }

    @Deprecated
    public static void drawSquare(int x, int y, int width, int height, float zLevel) {
        GL11.glBegin(GL11.GL_POLYGON);
        GL11.glVertex3f(x, y, zLevel);
        GL11.glVertex3f(x, y + height, zLevel);
        GL11.glVertex3d(x + width, y + height, zLevel);
        GL11.glVertex3d(x + width, y, zLevel);
        GL11.glEnd();
    }

    @Deprecated
    public static void drawLine3(GuiGraphicsExtractor guiGraphics, int x1, int y1, int x2, int y2, float zLevel, float width) {
        return;
    }

    public static void drawDotLine(final GuiGraphicsExtractor guiGraphics, int x1, int y1, int x2, int y2, float zLevel, float width) {
        int dotSpacing = 10;
        double dotNum = Math.hypot(x2 - x1, y2 - y1) / dotSpacing;
        // Lines shorter than 10 px give dotNum under 1; forcing it to 1 draws one dot at the end
        // point.
        dotNum = (int)dotNum == 0 ? 1 : dotNum;
        double sx = (x2 - x1) / dotNum;
        double sy = (y2 - y1) / dotNum;
        double cx = x1;
        double cy = y1;
        // Example (0,0)-(30,40): length 50, five steps of (6,8), dots from (6,8) to (30,40); the
        // start point is never drawn, and a fractional dotNum stops short of the end.
        for (int n = 0; n < (int)dotNum; n++) {
            cx += sx;
            cy += sy;
            guiGraphics.fill((int)cx, (int)cy, (int)cx + 1, (int)cy + 1, 0xFFFFFFFF);
        }
    }

}
