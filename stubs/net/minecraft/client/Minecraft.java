// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package net.minecraft.client;

import static org.lwjgl.glfw.GLFW.*;

import com.mojang.blaze3d.platform.FramerateLimitTracker;
import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.debug.DebugScreenEntryList;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Input;

/**
 * The game: its window and the game's own input callbacks on it, options, the open screen, the
 * world and player, client ticks and frames. What a person would see is printed (see show).
 */
public class Minecraft {
    private static final long START_NANOS = System.nanoTime();
    private static Minecraft instance;

    public final Options options = new Options(Path.of("options.txt"));
    public final Font font = new Font();
    public final DebugScreenEntryList debugEntries = new DebugScreenEntryList();
    public Screen screen;
    public ClientLevel level;
    public LocalPlayer player;
    private final Window window;
    private final FramerateLimitTracker framerateLimitTracker;
    private double cursorX;
    private double cursorY;
    private boolean leftButtonDown;
    private List<String> lastDrawn = List.of();

    public Minecraft() {
        instance = this;
        window = new Window("Minecraft (stand-in)", 854, 480, 2);
        framerateLimitTracker = new FramerateLimitTracker(options.framerateLimit().get());
        long handle = window.handle();
        glfwSetKeyCallback(handle, (win, key, scancode, action, mods) -> onKey(key, scancode, action, mods));
        glfwSetMouseButtonCallback(handle, (win, button, action, mods) -> onMouseButton(button, action));
        glfwSetCursorPosCallback(handle, (win, x, y) -> onCursorMoved(x, y));
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Prints one line of what a person would see, after the seconds since the start. */
    public static void show(String line) {
        System.out.printf("[%8.3f] %s%n", (System.nanoTime() - START_NANOS) / 1e9, line);
    }

    public Window getWindow() {
        return window;
    }

    public FramerateLimitTracker getFramerateLimitTracker() {
        return framerateLimitTracker;
    }

    /**
     * Closing with null leaves no screen here even when no world is loaded, where the game would
     * show its title screen instead.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
        show("screen: " + (screen == null ? "none" : screen.getTitle().getString()));
    }

    public void joinWorld() {
        level = new ClientLevel();
        player = new LocalPlayer();
        show("joined a world");
    }

    public void tick() {
        if (player != null) {
            player.tick();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws a frame (the HUD in a world, then the screen) and prints what it drew if that changed. */
    public GuiGraphicsExtractor renderFrame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (level != null) {
            // The partial tick is fixed at 1.0 here, where the game passes the fraction of the
            // current tick that has passed.
            HudRenderCallback.EVENT.invoker().onHudRender(graphics, 1.0f);
        }
        if (screen != null) {
            int scale = window.getGuiScale();
            screen.extractRenderState(graphics, (int) (cursorX / scale), (int) (cursorY / scale), 1.0f);
        }
        if (!graphics.drawn().equals(lastDrawn)) {
            lastDrawn = List.copyOf(graphics.drawn());
            show("frame draws " + (lastDrawn.isEmpty() ? "nothing" : lastDrawn.size() + " item(s):"));
            lastDrawn.forEach(item -> show("    " + item));
        }
        return graphics;
    }

    private void onKey(int key, int scancode, int action, int mods) {
        if (player != null && (screen == null || action == GLFW_RELEASE)) {
            setMovementKey(key, action != GLFW_RELEASE);
        }
        if (action == GLFW_RELEASE) {
            return;
        }
        if (screen != null) {
            screen.keyPressed(new KeyEvent(key, scancode, mods));
        } else if (action == GLFW_PRESS) {
            if (key == GLFW_KEY_ESCAPE && level != null) {
                setScreen(new PauseScreen());
            } else if (key == GLFW_KEY_T && level != null) {
                setScreen(new ChatScreen());
            } else if (key == GLFW_KEY_F3) {
                debugEntries.toggleOverlay();
            }
            KeyMapping.click(key);
        }
    }

    private void setMovementKey(int key, boolean down) {
        Input keys = player.input.keyPresses;
        player.input.keyPresses = new Input(key == GLFW_KEY_W ? down : keys.forward(), key == GLFW_KEY_S ? down : keys.backward(),
                key == GLFW_KEY_A ? down : keys.left(), key == GLFW_KEY_D ? down : keys.right(),
                key == GLFW_KEY_SPACE ? down : keys.jump(), key == GLFW_KEY_LEFT_SHIFT ? down : keys.shift());
    }

    private void onMouseButton(int button, int action) {
        if (button == GLFW_MOUSE_BUTTON_LEFT) {
            leftButtonDown = action == GLFW_PRESS;
        }
        if (screen != null) {
            int scale = window.getGuiScale();
            MouseButtonEvent event = new MouseButtonEvent(cursorX / scale, cursorY / scale, button);
            if (action == GLFW_PRESS) {
                // Double clicks are never reported here, where the game marks a press that quickly
                // follows the last one as a double click.
                screen.mouseClicked(event, false);
            } else {
                screen.mouseReleased(event);
            }
        }
    }

    private void onCursorMoved(double x, double y) {
        double dx = x - cursorX;
        double dy = y - cursorY;
        cursorX = x;
        cursorY = y;
        int scale = window.getGuiScale();
        if (screen != null) {
            screen.mouseMoved(x / scale, y / scale);
            if (leftButtonDown) {
                screen.mouseDragged(new MouseButtonEvent(x / scale, y / scale, GLFW_MOUSE_BUTTON_LEFT), dx / scale, dy / scale);
            }
        } else if (player != null) {
            // Mouse movement turns the player unscaled here, where the game first applies the
            // mouse sensitivity option.
            player.turn(dx, dy);
        }
    }
}
