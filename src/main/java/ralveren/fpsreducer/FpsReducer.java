package ralveren.fpsreducer;

import ralveren.fpsreducer.config.ConfigManager;
import ralveren.fpsreducer.handler.GuiOpenEventHandler;
import ralveren.fpsreducer.handler.OverlayEventHandler;
import ralveren.fpsreducer.handler.WakeupEventHandler;
import ralveren.fpsreducer.util.Logger;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * The client entrypoint: loads the config, registers the key mappings and hooks the client tick
 * and the HUD. The handlers are first touched on the first tick, once the window exists.
 */
public class FpsReducer implements ClientModInitializer {
    public static final String MOD_ID = "fpsreducer";

    /**
     * The screen seen at the end of the previous tick. It is null until a screen is seen, so the
     * first screen the game shows counts as a change.
     */
    private Screen lastScreen;

    @Override
    public void onInitializeClient() {
        Logger.init(true);
        ConfigManager.load();
        KeyBindingHelper.register();
        ClientTickEvents.END_CLIENT_TICK.register(this::onEndClientTick);
        HudRenderCallback.EVENT.register((graphics, partialTicks) -> OverlayEventHandler.INSTANCE.onRenderGameOverlay(graphics));
    }

    private void onEndClientTick(Minecraft mc) {
        // Compares references, so the GUI handler hears each change of screen once, closing to
        // null included, not every tick.
        if (mc.screen != lastScreen) {
            lastScreen = mc.screen;
            GuiOpenEventHandler.INSTANCE.onGuiOpenEvent(mc.screen);
        }
        // Runs on every tick, after any screen change has been handed on.
        WakeupEventHandler.INSTANCE.onClientTick();
    }
}
