// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package net.minecraft.client;

public enum InactivityFpsLimit {
    MINIMIZED,
    AFK
}
