// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package net.minecraft.network.chat;

import net.minecraft.client.resources.language.I18n;

/** A text: either literal, or a translation key looked up when it is shown. */
public class Component {
    private final String literal;
    private final String key;

    private Component(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public static Component translatable(String key) {
        return new Component(null, key);
    }

    public static Component nullToEmpty(String text) {
        return new Component(text == null ? "" : text, null);
    }

    public static Component empty() {
        return nullToEmpty("");
    }

    public String getString() {
        return key != null ? I18n.get(key) : literal;
    }

    @Override
    public String toString() {
        // The game's toString gives a debug form, not this text.
        return getString();
    }
}
