/*
 * Reports whether the game window has input focus via GLFW, using a handle read once at class
 * load, so the window must already exist.
 */
package ralveren.fpsreducer.util;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

public class GlfwUtils {
    private static long windowHandle = Minecraft.getInstance().getWindow().handle();

    public static boolean isWindowFocused() {
        return GLFW.glfwGetWindowAttrib(windowHandle, GLFW.GLFW_FOCUSED) != 0;
    }
}
