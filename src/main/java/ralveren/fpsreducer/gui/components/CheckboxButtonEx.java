/*
 * Draws a square outline of four one-pixel lines, yellow while hovered or focused and white
 * otherwise, and fills its inside with the same colour only while isChecked is set.
 */
package ralveren.fpsreducer.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * A small box, filled inside when checked; pressing it runs its action, which sets the mark.
 */
public class CheckboxButtonEx extends Button {
    private boolean isChecked;

    public CheckboxButtonEx(int x, int y, int width, int height, Component message, boolean checked, OnPress onPress) {
        super(x, y, width, height, message, onPress);
        this.isChecked = checked;
    }

    public void setIsChecked(boolean checked) {
        this.isChecked = checked;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
        int color = isHoveredOrFocused() ? 0xFFFFFF00 : 0xFFFFFFFF;
        // These are the last pixel column and row, inclusive: a box 10 wide at x 0 has its right
        // edge at 9.
        int x2 = getX() + width - 1;
        int y2 = getY() + height - 1;
        guiGraphics.horizontalLine(getX(), x2, getY(), color);
        guiGraphics.horizontalLine(getX(), x2, y2, color);
        guiGraphics.verticalLine(getX(), getY(), y2, color);
        guiGraphics.verticalLine(x2, getY(), y2, color);
        if (isChecked) {
            // The fill is inset two pixels from the top-left corner, so a gap stays between the
            // outline and the fill.
            guiGraphics.fill(getX() + 2, getY() + 2, x2 - 1, y2 - 1, color);
        }
    }
}
