/*
 * A sprite button that tracks a selected flag. SelectButtons sets its group, and pressing clears
 * every button in that group before marking this one, so only the pressed one stays selected.
 * Without a group, pressing only sets the flag, and nothing here clears it again.
 */
package ralveren.fpsreducer.gui.components;

import java.time.Duration;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.network.chat.Component;

/**
 * A button drawn as the sprite for its selected and hovered state; pressing it selects it alone in
 * its group.
 */
public class TexturedButtonEx extends Button implements UnobtrusiveTooltip {
    private final WidgetSprites sprites;
    private final TooltipTimer tooltip = new TooltipTimer();
    /**
     * Package-private so that SelectButtons can clear the flag and set the group.
     */
    boolean selected;
    SelectButtons group;

    public TexturedButtonEx(int x, int y, int width, int height, WidgetSprites sprites, OnPress onPress, Component message, boolean selected) {
        super(x, y, width, height, message, onPress);
        this.sprites = sprites;
        this.selected = selected;
    }

    public TexturedButtonEx setTooltip(Component text) {
        tooltip.setText(text);
        return this;
    }

    public TexturedButtonEx setTooltipWait(Duration wait) {
        tooltip.setWait(wait);
        return this;
    }

    @Override
    public void onPress() {
        if (group != null) {
            group.resetAll();
        }
        selected = true;
        // The action runs after the selection changes, so it already sees this button as selected.
        super.onPress();
    }

    @Override
    public void closeTooltip() {
        tooltip.close();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The sprite is chosen by two flags: selected, and hovered or focused.
        guiGraphics.blitSprite(sprites.get(selected, isHoveredOrFocused()), getX(), getY(), width, height);
        tooltip.draw(guiGraphics, isHovered(), mouseX, mouseY);
    }
}
