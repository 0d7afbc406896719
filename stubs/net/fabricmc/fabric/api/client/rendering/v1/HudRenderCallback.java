// Stand-in for Fabric, which cannot be had here: only the members the mod calls.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Called each frame while a world is loaded, to draw on the HUD. */
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(listeners -> (graphics, partialTicks) -> {
        for (HudRenderCallback listener : listeners) {
            listener.onHudRender(graphics, partialTicks);
        }
    });

    void onHudRender(GuiGraphicsExtractor graphics, float partialTicks);
}
