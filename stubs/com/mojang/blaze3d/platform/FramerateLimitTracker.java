// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package com.mojang.blaze3d.platform;

import net.minecraft.client.Minecraft;

/** Stores the frame-rate limit that the launcher's loop waits out, and shows each change. */
public class FramerateLimitTracker {
    private int framerateLimit;

    public FramerateLimitTracker(int framerateLimit) {
        this.framerateLimit = framerateLimit;
    }

    public void setFramerateLimit(int framerateLimit) {
        if (framerateLimit != this.framerateLimit) {
            Minecraft.show("frame-rate limit: " + framerateLimit);
        }
        this.framerateLimit = framerateLimit;
    }

    public int getFramerateLimit() {
        return framerateLimit;
    }
}
