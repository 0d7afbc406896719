package ralveren.fpsreducer.handler.glfw;

import ralveren.fpsreducer.handler.KeyInputEventHandler;
import ralveren.fpsreducer.handler.WakeupEventHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWCursorPosCallback;
import org.lwjgl.glfw.GLFWKeyCallback;
import org.lwjgl.glfw.GLFWMouseButtonCallback;
import org.lwjgl.glfw.GLFWScrollCallback;

/**
 * Records when the player last gave any input, through GLFW callbacks on the game window that
 * first call the callbacks they replace.
 */
public class InputEventHandler {
    public static InputEventHandler INSTANCE = new InputEventHandler();

    /**
     * 0 means no input since start or since clearInputEventInIdle.
     */
    private long lastEventNanoSec;

    /**
     * Each glfwSet call returns the callback it replaced, or null. These fields keep that callback
     * so the new one can pass events on.
     */
    private GLFWKeyCallback prevKeyCallback;
    private GLFWMouseButtonCallback prevMouseButtonCallback;
    private GLFWScrollCallback prevScrollCallback;
    private GLFWCursorPosCallback prevCursorPosCallback;

    /**
     * Needs the game window to exist; call once so that each event is counted once.
     */
    public void addCallbacks() {
        long window = Minecraft.getInstance().getWindow().handle();
        prevKeyCallback = GLFW.glfwSetKeyCallback(window, (win, key, scancode, action, mods) -> {
            // The replaced callback runs first, so the game handles the event before the wake-up
            // logic reacts.
            if (prevKeyCallback != null) {
                prevKeyCallback.invoke(win, key, scancode, action, mods);
            }
            // The key handler alone decides whether the key counts as input.
            KeyInputEventHandler.INSTANCE.onKeyInput(win, action, new KeyEvent(key, scancode, mods));
        });
        prevMouseButtonCallback = GLFW.glfwSetMouseButtonCallback(window, (win, button, action, mods) -> {
            if (prevMouseButtonCallback != null) {
                prevMouseButtonCallback.invoke(win, button, action, mods);
            }
            // A press or a release counts as input, but only a press calls onMouseClicked.
            updateLastEventNanoSec();
            if (action == GLFW.GLFW_PRESS) {
                WakeupEventHandler.INSTANCE.onMouseClicked();
            }
        });
        prevScrollCallback = GLFW.glfwSetScrollCallback(window, (win, dx, dy) -> {
            if (prevScrollCallback != null) {
                prevScrollCallback.invoke(win, dx, dy);
            }
            updateLastEventNanoSec();
            // Every scroll event counts as input and calls onMouseScroll.
            WakeupEventHandler.INSTANCE.onMouseScroll();
        });
        prevCursorPosCallback = GLFW.glfwSetCursorPosCallback(window, (win, x, y) -> {
            if (prevCursorPosCallback != null) {
                prevCursorPosCallback.invoke(win, x, y);
            }
            // Cursor movement counts as input, but it wakes only through detectInputEvent.
            updateLastEventNanoSec();
            detectInputEvent();
        });
    }

    public long getLastEventNanoSec() {
        return lastEventNanoSec;
    }

    public void updateLastEventNanoSec() {
        lastEventNanoSec = System.nanoTime();
    }

    /**
     * While idle with noWaitRecovery, input wakes at once instead of at the next tick.
     */
    public void detectInputEvent() {
        // The wake-up is checked right from the callback only while cancelableWaitEvents is set.
        if (WakeupEventHandler.INSTANCE.cancelableWaitEvents) {
            WakeupEventHandler.checkWakeup();
        }
    }

    /**
     * Input recorded before going idle no longer counts as new: only input after this call wakes.
     */
    public void clearInputEventInIdle() {
        lastEventNanoSec = 0;
    }
}
