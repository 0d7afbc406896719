/*
 * Handles a key event in two ways. It opens the config screen when that binding was clicked and no
 * screen is showing. The force-idle key drops FPS to idle, and any other key is recorded as user
 * activity for the wake-up check.
 */
package ralveren.fpsreducer.handler;

import ralveren.fpsreducer.KeyBindingHelper;
import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.gui.screen.GuiConfigScreen;
import ralveren.fpsreducer.handler.glfw.InputEventHandler;
import ralveren.fpsreducer.util.Logger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

public class KeyInputEventHandler
{
    public static KeyInputEventHandler INSTANCE = new KeyInputEventHandler();

    private Minecraft mc = Minecraft.getInstance();

    public static boolean forceIdleKeyPressed = false;

    public void onKeyInput(long window, int action, KeyEvent keyEvent)
    {
        // consumeClick runs first because of short-circuiting, so a queued click is used up even
        // when a screen is already open and nothing is shown.
        if (KeyBindingHelper.openGuiKey.consumeClick() && mc.screen == null)
        {
            mc.setScreen(new GuiConfigScreen(null));
        }

        if (KeyBindingHelper.forceIdleKey.matches(keyEvent))
        {
            // A release of the force-idle key does nothing at all: it neither idles nor counts as
            // activity.
            if (action == GLFW.GLFW_PRESS || action == GLFW.GLFW_REPEAT)
            {
                Logger.debug("forceIdleKey pressed.");
                if (Config.CURRENT.enableFpsReducer){
                    // The idle key skips the activity update below, so the key press itself never
                    // wakes FPS back up.
                    WakeupEventHandler.INSTANCE.forceReduceFPS(WakeupEventHandler.MODE_IDLE, "forceIdleKey pressed.");
                    forceIdleKeyPressed = true;
                }
            }
        }
        else
        {
            // The timestamp stored here is compared by WakeupEventHandler with its own copy on the
            // next tick; a newer value restores FPS.
            InputEventHandler.INSTANCE.updateLastEventNanoSec();
            InputEventHandler.INSTANCE.detectInputEvent();
        }
    }

}
