// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package net.minecraft.world.entity.player;

/** The movement keys held this tick. */
public record Input(boolean forward, boolean backward, boolean left, boolean right, boolean jump, boolean shift) {
}
