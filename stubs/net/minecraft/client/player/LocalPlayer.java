// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;

/** The player: walks with the movement keys, flies up while jump is held, turns with the mouse. */
public class LocalPlayer {
    private static final double GROUND = 64;

    public final ClientInput input = new ClientInput();
    private double x;
    private double y = GROUND;
    private double z;
    private float xRot;
    private float yRot;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public boolean onGround() {
        return y <= GROUND;
    }

    public void turn(double dx, double dy) {
        yRot += (float) (dx * 0.15);
        xRot = Math.max(-90, Math.min(90, xRot + (float) (dy * 0.15)));
    }

    public void tick() {
        Input keys = input.keyPresses;
        double forward = (keys.forward() ? 0.2 : 0) - (keys.backward() ? 0.2 : 0);
        double strafe = (keys.left() ? 0.2 : 0) - (keys.right() ? 0.2 : 0);
        double yaw = Math.toRadians(yRot);
        x += strafe * Math.cos(yaw) - forward * Math.sin(yaw);
        z += forward * Math.cos(yaw) + strafe * Math.sin(yaw);
        // Jump flies up without limit; the game jumps once under gravity.
        y = keys.jump() ? y + 0.4 : Math.max(GROUND, y - 0.4);
    }
}
