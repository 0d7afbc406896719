// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER
}
