/*
 * Creates the mod's two key mappings, open GUI on O and force idle on I, and keeps them in static
 * fields that stay null until register runs during client start.
 */
package ralveren.fpsreducer;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

/**
 * The mod's two key mappings, registered with the game at start.
 */
public class KeyBindingHelper {
    private static final String CATEGORY = "key.categories.fpsreducer";

    public static KeyMapping openGuiKey;
    public static KeyMapping forceIdleKey;

    public static void register() {
        // The Fabric helper is named in full because this class has the same simple name.
        openGuiKey = net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper.registerKeyBinding(
                new KeyMapping("key.fpsreducer.openGui", GLFW.GLFW_KEY_O, CATEGORY));
        forceIdleKey = net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper.registerKeyBinding(
                new KeyMapping("key.fpsreducer.forceIdle", GLFW.GLFW_KEY_I, CATEGORY));
    }
}
