package ralveren.fpsreducer;

import static org.lwjgl.glfw.GLFW.glfwPollEvents;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.handler.WakeupEventHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.lwjgl.glfw.GLFWNativeX11;

/**
 * The stand-in game with the mod loaded as Main loads it, shared by every test; input is given
 * with xdotool against the real window, as a person gives it.
 */
public final class TestGame {
    private static Minecraft mc;

    /**
     * Synchronized so that tests running in parallel start only one game.
     */
    public static synchronized Minecraft start() throws Exception {
        if (mc == null) {
            mc = Main.start();
        }
        return mc;
    }

    /** Starts the game if needed, then brings back default settings, no screen and the normal limit. */
    public static Minecraft reset() throws Exception {
        start();
        Config.CURRENT = new Config();
        // Differs from the defaults only in waitingTime.
        Config.CURRENT.waitingTime = 0;
        mc.setScreen(null);
        // This tick applies the closed screen before the frame rate is recovered.
        tick();
        // Brings the limit back to normal, whatever state an earlier test left.
        WakeupEventHandler.INSTANCE.forceRecoverFPS("test reset");
        return mc;
    }

    /** Handles pending input, then runs one client tick. */
    public static void tick() {
        // Polls first, so input given before this call is handled in this tick.
        glfwPollEvents();
        mc.tick();
    }

    public static void ticksFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            tick();
            // About 10 ms between ticks, so the number of ticks depends on timing.
            Thread.sleep(10);
        }
    }

    public static int limit() {
        return mc.getFramerateLimitTracker().getFramerateLimit();
    }

    public static int normalLimit() {
        return mc.options.framerateLimit().get();
    }

    /** Runs xdotool with the window id for every "%w", then handles the input it gave. */
    public static void xdotool(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("xdotool"));
        for (String arg : args) {
            // The id is the X11 window number, so these tests need an X11 display.
            command.add(arg.replace("%w", String.valueOf(GLFWNativeX11.glfwGetX11Window(mc.getWindow().handle()))));
        }
        // Waits for the process to end; a nonzero exit fails the test.
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("xdotool failed: " + command);
        }
        // Polls ten times over about 100 ms so the events xdotool sent reach the GLFW callbacks.
        for (int i = 0; i < 10; i++) {
            glfwPollEvents();
            Thread.sleep(10);
        }
    }
}
