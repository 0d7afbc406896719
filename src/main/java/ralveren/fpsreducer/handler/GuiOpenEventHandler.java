/*
 * Records what kind of screen the client has just opened or closed in three static flags that
 * other handlers read, and makes the FPS limiter re-evaluate on every change.
 */
package ralveren.fpsreducer.handler;

import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;

public class GuiOpenEventHandler
{
    public static GuiOpenEventHandler INSTANCE = new GuiOpenEventHandler();

    public static boolean guiChatOpened;
    public static boolean guiOpened;
    public static boolean guiGameMenuOpened;

    public void onGuiOpenEvent(Screen screenIn)
    {

        if (screenIn == null)
        {
            guiOpened = false;
        }
        else
        {
            guiOpened = true;
        }

        if (screenIn instanceof PauseScreen)
        {
            guiGameMenuOpened = true;
        }
        else
        {
            guiGameMenuOpened = false;
        }

        // This runs after guiOpened is set because recoverFPS reads it to pick the GUI limit.
        // guiChatOpened is set only afterwards, so during this call it still holds the previous
        // screen's value.
        WakeupEventHandler.INSTANCE.forceRecoverFPS(guiOpened ? "GUI open event" : "GUI close event");

        if (screenIn instanceof ChatScreen)
        {
            guiChatOpened = true;
        }
        else
        {
            guiChatOpened = false;
        }
    }
}
