// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.input.KeyEvent;

/** A named key; the game counts each press of its key as a click while no screen is open. */
public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private final String name;
    private final int key;
    private final String category;
    private int clickCount;

    /**
     * Registers nothing, unlike the game's constructor; clicks reach only registered mappings.
     */
    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public static void register(KeyMapping keyMapping) {
        REGISTERED.add(keyMapping);
    }

    static void click(int key) {
        for (KeyMapping keyMapping : REGISTERED) {
            if (keyMapping.key == key) {
                keyMapping.clickCount++;
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean matches(KeyEvent keyEvent) {
        return keyEvent.key() == key;
    }
}
