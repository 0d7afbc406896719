// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** The game menu that Esc opens in a world; Esc closes it again. */
public class PauseScreen extends Screen {
    public PauseScreen() {
        super(Component.nullToEmpty("Game Menu"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        // Only the title here; the game's menu also has buttons.
        graphics.centeredText(font, title.getString(), width / 2, 40, 0xFFFFFFFF);
        super.extractRenderState(graphics, mouseX, mouseY, partialTicks);
    }
}
