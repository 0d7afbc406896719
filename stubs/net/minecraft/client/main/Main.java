// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package net.minecraft.client.main;

import static org.lwjgl.glfw.GLFW.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;

/**
 * Launcher: creates the game, does the loader's part (each "client" entrypoint of every
 * fabric.mod.json on the classpath), ticks once on the title screen, joins a world, then runs 20 client ticks a second and a frame
 * a turn until the window closes, waiting out the frame time of the current frame-rate limit.
 */
public class Main {
    private static final long TICK_NANOS = 50_000_000L;

    public static void main(String[] args) throws Exception {
        Minecraft minecraft = start();
        Minecraft.show("frame-rate limit: " + minecraft.getFramerateLimitTracker().getFramerateLimit());
        long handle = minecraft.getWindow().handle();
        long nextTick = System.nanoTime();
        while (!glfwWindowShouldClose(handle)) {
            long frameStart = System.nanoTime();
            glfwPollEvents();
            while (System.nanoTime() >= nextTick) {
                minecraft.tick();
                nextTick += TICK_NANOS;
            }
            minecraft.renderFrame();
            waitForNextFrame(minecraft, frameStart);
        }
        glfwTerminate();
    }

    /** Creates the game, loads the mods, ticks once on the title screen with no world, then joins one. */
    public static Minecraft start() throws Exception {
        Minecraft minecraft = new Minecraft();
        loadClientEntrypoints();
        minecraft.tick();
        // Unlike the game, which stays on the title screen, this joins a world at once.
        minecraft.joinWorld();
        return minecraft;
    }

    private static void loadClientEntrypoints() throws Exception {
        Enumeration<URL> modFiles = Main.class.getClassLoader().getResources("fabric.mod.json");
        while (modFiles.hasMoreElements()) {
            JsonObject mod;
            try (Reader reader = new InputStreamReader(modFiles.nextElement().openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) {
                continue;
            }
            // Entries must be plain class names; Fabric also takes objects with a value field.
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                Class<?> type = Class.forName(entrypoint.getAsString());
                ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    /** Waits until the frame has lasted 1/limit s, handling input meanwhile; a new limit counts at once. */
    private static void waitForNextFrame(Minecraft minecraft, long frameStart) {
        while (true) {
            long frameNanos = 1_000_000_000L / Math.max(1, minecraft.getFramerateLimitTracker().getFramerateLimit());
            long left = frameStart + frameNanos - System.nanoTime();
            if (left <= 0) {
                return;
            }
            glfwWaitEventsTimeout(left / 1e9);
        }
    }
}
