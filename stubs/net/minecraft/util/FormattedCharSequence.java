// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package net.minecraft.util;

/** One line of text as the font lays it out. */
public record FormattedCharSequence(String text) {
}
