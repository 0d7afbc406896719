/*
 * Starts the game once and checks that loading wrote the config file. It then opens and closes a
 * screen with a tick after each change, because the mod notices a screen change only when a client
 * tick ends. Last, it renders a frame and looks for drawn text.
 */
package ralveren.fpsreducer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.handler.GuiOpenEventHandler;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void theEntrypointLoadsTheConfigAndClientTicksAndFramesReachTheMod() throws Exception {
        Minecraft mc = TestGame.start();
        assertTrue(Files.exists(Path.of("config", "fpsreducer.json")), "the config file is written with defaults");

        TestGame.reset();
        mc.setScreen(new PauseScreen());
        TestGame.tick();
        assertTrue(GuiOpenEventHandler.guiGameMenuOpened, "the tick hands the screen change on");
        assertEquals(Config.CURRENT.guiScreenFps, TestGame.limit());

        mc.setScreen(null);
        TestGame.tick();
        assertEquals(TestGame.normalLimit(), TestGame.limit(), "closing the screen reaches the mod too");
        // Any drawn item that starts with "text " counts as HUD output.
        assertTrue(mc.renderFrame().drawn().stream().anyMatch(item -> item.startsWith("text ")), "the HUD is drawn");
    }
}
