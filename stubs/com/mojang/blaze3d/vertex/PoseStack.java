// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package com.mojang.blaze3d.vertex;

/**
 * Empty here; the game's PoseStack keeps a stack of pose matrices.
 */
public class PoseStack {
}
