// Stand-in for Fabric, which cannot be had here: only the members the mod calls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    /**
     * Registering the same mapping twice is allowed here; Fabric throws.
     */
    public static KeyMapping registerKeyBinding(KeyMapping keyMapping) {
        KeyMapping.register(keyMapping);
        return keyMapping;
    }
}
