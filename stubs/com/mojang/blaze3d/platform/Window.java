// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package com.mojang.blaze3d.platform;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.system.MemoryUtil.NULL;

import org.lwjgl.glfw.GLFWErrorCallback;

/** A real GLFW window with no rendering API; GUI pixels are window pixels divided by the scale. */
public class Window {
    private final long handle;
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(String title, int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
        GLFWErrorCallback.createPrint(System.err).set();
        if (!glfwInit()) {
            throw new IllegalStateException("GLFW could not start: is there an X display (xvfb-run)?");
        }
        glfwDefaultWindowHints();
        glfwWindowHint(GLFW_CLIENT_API, GLFW_NO_API);
        glfwWindowHint(GLFW_RESIZABLE, GLFW_FALSE);
        handle = glfwCreateWindow(width, height, title, NULL, NULL);
        if (handle == NULL) {
            throw new IllegalStateException("GLFW could not create the window");
        }
        glfwShowWindow(handle);
        glfwFocusWindow(handle);
    }

    public long handle() {
        return handle;
    }

    public int getGuiScale() {
        return guiScale;
    }

    /**
     * Rounds down; the game's window rounds a partial scaled pixel up.
     */
    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
