// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package net.minecraft.client.multiplayer;

/** The loaded world; the mod only asks whether there is one. */
public class ClientLevel {
}
