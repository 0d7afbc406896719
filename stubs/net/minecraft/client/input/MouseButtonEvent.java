// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package net.minecraft.client.input;

/** A mouse button press or release at a point in GUI pixels. */
public record MouseButtonEvent(double x, double y, int button) {
}
