/*
 * Runs a frame-rate state machine whose current mode (normal, GUI, idle or no-action) is kept in
 * fpsMode. Each client tick calls checkWakeupEvent, which looks for activity: newer input
 * timestamps from InputEventHandler, held movement keys, held mouse buttons, and player movement
 * or rotation. Activity resets the idle timer and restores the normal or GUI limit. Without
 * activity, checkWaitingTimer lowers to the no-action or idle limit once the configured delays
 * pass. Losing focus can force idle and lower master volume, which is restored by refocus or
 * direct input, and all limits go through the client's FramerateLimitTracker.
 */
package ralveren.fpsreducer.handler;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.handler.glfw.InputEventHandler;
import ralveren.fpsreducer.util.GlfwUtils;
import ralveren.fpsreducer.util.Logger;

import com.mojang.blaze3d.platform.FramerateLimitTracker;

import net.minecraft.client.InactivityFpsLimit;
import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundSource;

import org.lwjgl.glfw.GLFW;

@SuppressWarnings("unused")
public class WakeupEventHandler
{

    /**
     * Built at class initialization. The constructor reads the window handle and registers input
     * callbacks, so the class must first be touched after the client window exists.
     */
    public static WakeupEventHandler INSTANCE = new WakeupEventHandler();

    private Minecraft mc;

    private long windowHandle;

    /**
     * Used only for logging: a recovered limit equal to this value is reported as Unlimited.
     */
    private int maxFPS;
    /**
     * Wall-clock milliseconds of the last detected activity; checkWaitingTimer measures idle time
     * from here.
     */
    private long idleStartTime;

    /**
     * Master volume saved by stopSound and written back by recoverSound; it is meaningful only
     * while stopSound is true.
     */
    private float currentGameSettingVolume;

    private boolean stopSound = false;

    /**
     * One of the MODE_ constants. After construction it is changed only by setFramerateLimit and
     * forceRecoverFPS.
     */
    public int fpsMode;

    public static final int MODE_IDLE = 0;
    public static final int MODE_NORMAL = 1;
    public static final int MODE_GUI = 2;
    public static final int MODE_NOACT = 3;

    /**
     * Set on entering true idle when noWaitRecovery is on, and cleared by the first tick that
     * finds the mode is no longer idle.
     */
    public boolean cancelableWaitEvents;

    /**
     * Newest input timestamp already acted on; a larger value from InputEventHandler means new
     * input.
     */
    private long prevInputEventNanoSec;
    /**
     * Last seen focus state, so that a focus change is logged and handled once rather than on
     * every tick.
     */
    private int prevWindowAttrib = GLFW.GLFW_TRUE;
    private long prevMovingEventMilliSec;
    private double prevX;
    private double prevY;
    private double prevZ;
    private float prevRotationYaw;
    private float prevRotationPitch;

    /**
     * Starts as null so that the first tick under profile 5 reapplies that profile.
     */
    private InactivityFpsLimit curInactivityFpsLimit = null;

    public WakeupEventHandler()
    {
        mc = Minecraft.getInstance();
        windowHandle = mc.getWindow().handle();
        maxFPS = 260;
        Logger.debug("MaxFramerate=", maxFPS);
        // Starting in normal mode makes recoverFPS a no-op until something lowers the limit.
        fpsMode = MODE_NORMAL;
        InputEventHandler.INSTANCE.addCallbacks();
    }

    public void onMouseClicked()
    {
        makeWindowStatusActive();
        // Catching up to the input timestamp here keeps the next tick from counting this same
        // click as new input.
        prevInputEventNanoSec = InputEventHandler.INSTANCE.getLastEventNanoSec();
        resetWaitingTimer();
        recoverFPS("mouse clicked");
    }

    public void onMouseScroll()
    {
        // Scrolling over an unfocused window is ignored when background reduction is on, so it
        // cannot lift the background limit.
        if (GlfwUtils.isWindowFocused() || !Config.CURRENT.reducingInBackground)
        {
            makeWindowStatusActive();
            prevInputEventNanoSec = InputEventHandler.INSTANCE.getLastEventNanoSec();
            resetWaitingTimer();
            recoverFPS("mouse wheel");
        }
    }

    public void onKeyboardKeyPressed()
    {
        makeWindowStatusActive();
        prevInputEventNanoSec = InputEventHandler.INSTANCE.getLastEventNanoSec();
        resetWaitingTimer();
        recoverFPS("key pressed event");
    }

    /**
     * Any direct input counts as focus regained, so the saved volume comes back before the tick
     * notices the focus change.
     */
    private void makeWindowStatusActive()
    {
        if (prevWindowAttrib == GLFW.GLFW_FALSE)
        {
            Logger.debug("Window has been active. (onInputEvent)");
        }
        prevWindowAttrib = GLFW.GLFW_TRUE;
        recoverSound();
    }

    public void onClientTick()
    {
        checkWakeupEvent();
        calcTps();
    }
    private int tpsCounter = 0;
    private long prevUpdateTime;
    private int curTps;
    /**
     * Counts ticks the same way the HUD counts frames: 21 ticks over 1050 ms gives round(21 ×
     * 1000/1050) = 20.
     */
    private void calcTps()
    {
        tpsCounter++;
        long curTime = System.currentTimeMillis();
        long elapsedTime = curTime - prevUpdateTime;

        if (elapsedTime >= 1000){
            curTps = Math.round(tpsCounter * (1000f / elapsedTime));
            tpsCounter = 0;
            prevUpdateTime = curTime;
        }
    }

    public int getTps()
    {
        return curTps;
    }

    private void checkWakeupEvent()
    {
        // cancelableWaitEvents lasts only while the mode is idle; any other mode clears it at the
        // start of the tick.
        if (fpsMode != MODE_IDLE)
        {
            cancelableWaitEvents = false;
        }

        // With the reducer off, the timer is kept fresh and the plain option limit is restored,
        // ignoring the GUI limit.
        if (!Config.CURRENT.enableFpsReducer)
        {
            resetWaitingTimer();
            recoverNormalFPS("FPS Reducer disabled");
            return;
        }

        // Update inactivityFpsLimit
        if (Config.CURRENT.profile == 5 &&
                curInactivityFpsLimit != mc.options.inactivityFpsLimit().get())
        {
            // Reapplying profile 5 when the client's inactivity option changes lets the profile
            // follow that option. The cached value limits this to once per change.
            Config.CURRENT.setProfile(5);
            curInactivityFpsLimit = mc.options.inactivityFpsLimit().get();
        }
        if (Config.CURRENT.reducingInBackground || Config.CURRENT.suppressSound)
        {
            // Focus is polled every tick. While the window stays unfocused, reduceFPS is called
            // each tick but only acts once, because it checks fpsMode.
            int curWindowAttrib = GLFW.glfwGetWindowAttrib(windowHandle, GLFW.GLFW_FOCUSED);
            if (curWindowAttrib == GLFW.GLFW_FALSE)
            {
                if (curWindowAttrib != prevWindowAttrib)
                {
                    Logger.debug("Window has been inactive. (onClientTick)");
                    prevWindowAttrib = curWindowAttrib;

                    if (Config.CURRENT.suppressSound){
                        stopSound();
                    }
                }

                if (Config.CURRENT.reducingInBackground){
                    reduceFPS(MODE_IDLE, "Window has been inactive.");
                    // Returning here skips every activity check, so movement or held buttons
                    // cannot lift the limit while the window is unfocused.
                    return;
                }
            }
            else if (curWindowAttrib != prevWindowAttrib)
            {
                Logger.debug("Window has been active. (onClientTick)");
                // Catching up the timestamp on refocus keeps input made while unfocused from
                // counting as new activity below.
                prevInputEventNanoSec = InputEventHandler.INSTANCE.getLastEventNanoSec();
                prevWindowAttrib = curWindowAttrib;
                recoverSound();
            }
        }

        // Without a world the timer is reset each tick, so the waiting timer cannot expire there.
        if (mc.level == null)
        {
            resetWaitingTimer();
            recoverFPS("world is null");
            return;
        }

        long currentInputEventNanoSec = InputEventHandler.INSTANCE.getLastEventNanoSec();

        if (currentInputEventNanoSec > prevInputEventNanoSec)
        {
            prevInputEventNanoSec = currentInputEventNanoSec;
            resetWaitingTimer();
            recoverFPS("GLFW input event");
            return;
        }
        try
        {
            // Held movement keys count as activity on every tick they stay down, even when no new
            // input timestamp arrives.
            if (mc.player.input.keyPresses.forward() || mc.player.input.keyPresses.backward()
                    || mc.player.input.keyPresses.left() || mc.player.input.keyPresses.right()
                    || mc.player.input.keyPresses.jump() || mc.player.input.keyPresses.shift())
            {
                resetWaitingTimer();
                recoverFPS("movement input");
                return;
            }
        }
        catch (NullPointerException e)
        {
            // A null player or input lands here and is printed only with debug logging on, after
            // which the remaining checks still run.
            if (Config.CURRENT.debugLog)
            {
                e.printStackTrace();
            }
        }

        if (!Config.CURRENT.ignoreHoldButton)
        {
            // Buttons 0 through 7 cover GLFW's eight mouse buttons. This break does not return, so
            // the movement checks and the just-reset timer check still run.
            for (int btn = 0; btn <= 7; btn++)
            {
                int state = GLFW.glfwGetMouseButton(windowHandle, btn);
                if (state == GLFW.GLFW_PRESS)
                {
                    resetWaitingTimer();
                    recoverFPS("keep mouse button pressed");
                    break;
                }
            }
        }

        // Recover FPS on movement.
        switch (Config.CURRENT.detectMoving)
        {
            case 1:
                // Riding and flying
                if (mc.player != null && !mc.player.onGround() && (checkMovingSimply() || checkRotation()))
                {
                    resetWaitingTimer();
                    recoverFPS("detected movement riding/flying");
                    return;
                }
                break;
            case 2:
                if (checkMovingSimply() || checkRotation())
                {
                    resetWaitingTimer();
                    recoverFPS("detected movement");
                    return;
                }
                break;
            default:
                break;
        }

        // Reached only when no earlier check returned.
        checkWaitingTimer();
    }

    public static void checkWakeup()
    {
        INSTANCE.checkWakeupEvent();
    }
    private boolean checkMoving()
    {
        // Refresh every second
        int interval = 1000;
        boolean moving = false;
        double movement = 0.0;
        long curMovingEventMilliSec = System.currentTimeMillis();
        if (curMovingEventMilliSec - prevMovingEventMilliSec >= interval & mc.player != null)
        {
            double posX = mc.player.getX();
            double posY = mc.player.getY();
            double posZ = mc.player.getZ();
            double mx = posX - prevX;
            double my = posY - prevY;
            double mz = posZ - prevZ;
            movement = mx * mx + my * my + mz * mz;
            Logger.debug("movement:" + Math.sqrt(movement));
            prevX = posX;
            prevY = posY;
            prevZ = posZ;
            prevMovingEventMilliSec = curMovingEventMilliSec;
            double threshold = 0.9;
            // Squared distance is compared with the squared threshold. For example, a move of 0.6
            // and 0.7 on two axes gives 0.36 + 0.49 = 0.85, which is at least 0.81, so it counts
            // as moving.
            moving = movement >= threshold * threshold;
        }
        return moving;
    }
    private boolean checkMovingSimply()
    {
        if (mc.player != null)
        {
            double posX = mc.player.getX();
            double posY = mc.player.getY();
            double posZ = mc.player.getZ();
            // Exact comparison with the last sample, so any change at all counts. The stored
            // position, which checkMoving shares, changes only when it differs.
            if (prevX != posX || prevY != posY || prevZ != posZ)
            {
                prevX = posX;
                prevY = posY;
                prevZ = posZ;
                return true;
            }else {
                return false;
            }
        }
        return false;
    }
    private boolean checkRotation()
    {
        if (mc.player != null && (prevRotationYaw != mc.player.getYRot() || prevRotationPitch != mc.player.getXRot()))
        {
            prevRotationYaw = mc.player.getYRot();
            prevRotationPitch = mc.player.getXRot();
            return true;
        }else{
            return false;
        }
    }

    private void resetWaitingTimer()
    {
        idleStartTime = System.currentTimeMillis();
    }

    private void checkWaitingTimer()
    {
        // waitingTime is in seconds and 0 turns the idle step off. With the pause menu open and
        // reducingInGameMenu on, idle follows after 200 ms.
        int waitingMs = Config.CURRENT.waitingTime * 1000;
        long idleTime = System.currentTimeMillis() - idleStartTime;

        if (Config.CURRENT.reducingInGameMenu && GuiOpenEventHandler.guiGameMenuOpened)
        {
            waitingMs = 200;
        }

        // Reduce FPS unless already in idle mode.
        if (fpsMode != MODE_IDLE)
        {
            // Idle takes precedence and no-action applies only before idle's wait has passed. With
            // waitingTime 60 and noActTime 5000, the mode goes to no-action after 5 s and to idle
            // after 60 s.
            if (waitingMs != 0 && idleTime > waitingMs)
            {
                reduceFPS(MODE_IDLE, "Waiting time has been expired.");
            }
            else if (fpsMode != MODE_NOACT & Config.CURRENT.noActFps > 0 & idleTime > Config.CURRENT.noActTime)
            {
                reduceFPS(MODE_NOACT, "No action was detected within " + Config.CURRENT.noActTime + "ms.");
            }
        }
    }

    private void reduceFPS(int mode, String reason)
    {
        switch (mode)
        {
            case MODE_GUI:
            case MODE_IDLE:
                // Both GUI and idle requests end up here. The GUI limit is used only when a screen
                // is open and that limit is set and not above idleFps; cancelable waits and
                // clearing of input happen only in true idle.
                if (fpsMode != MODE_IDLE)
                {
                    if (GuiOpenEventHandler.guiOpened && Config.CURRENT.guiScreenFps != 0
                            && Config.CURRENT.guiScreenFps <= Config.CURRENT.idleFps)
                    {
                        // Change to GUI screen mode.
                        setFramerateLimit(Config.CURRENT.guiScreenFps, MODE_GUI);
                    }
                    else
                    {
                        setFramerateLimit(Config.CURRENT.idleFps, MODE_IDLE);
                        setCancelableWaitEvents();
                        InputEventHandler.INSTANCE.clearInputEventInIdle();
                    }
                    loggingReduceFps(reason);
                }
                break;
            case MODE_NOACT:
                // From GUI mode the no-action limit applies only when it is below the GUI limit.
                // From normal mode it applies whenever noActFps is positive.
                if (Config.CURRENT.noActFps > 0 &&
                        (fpsMode == MODE_NORMAL || fpsMode == MODE_GUI && Config.CURRENT.noActFps < Config.CURRENT.guiScreenFps))
                {
                    setFramerateLimit(Config.CURRENT.noActFps, MODE_NOACT);
                    loggingReduceFps(reason);
                }
                break;
        }
    }

    private void recoverFPS(String reason)
    {
        if (fpsMode != MODE_NORMAL)
        {
            // An open screen with a configured GUI limit gets that limit; otherwise the client's
            // framerate option is restored.
            if (GuiOpenEventHandler.guiOpened && Config.CURRENT.guiScreenFps != 0)
            {
                setFramerateLimit(Config.CURRENT.guiScreenFps, MODE_GUI);
            }
            else
            {
                setFramerateLimit(mc.options.framerateLimit().get(), MODE_NORMAL);
            }
            loggingRecoverFps(reason);
        }
    }

    private void recoverNormalFPS(String reason)
    {
        if (fpsMode != MODE_NORMAL)
        {
            setFramerateLimit(mc.options.framerateLimit().get(), MODE_NORMAL);
            loggingRecoverFps(reason);
        }
    }

    private String prevReason = "";

    private void loggingReduceFps(String reason)
    {
        // A reason is logged once and then repeats are suppressed until a different reason comes
        // along, so calls made every tick do not flood the log.
        if (Config.CURRENT.debugLog && !prevReason.equals(reason))
        {
            prevReason = reason;
            Logger.debug("Reducing max FPS: ", getFramerateLimit(), " (reason: ", reason, ")");
        }
    }

    private void loggingRecoverFps(String reason)
    {
        if (Config.CURRENT.debugLog && !prevReason.equals(reason))
        {
            prevReason = reason;
            int framerateLimit = getFramerateLimit();
            if (framerateLimit == maxFPS)
            {
                Logger.debug("Recovering max FPS: Unlimited (reason: ", reason, ")");
            }
            else
            {
                Logger.debug("Recovering max FPS: ", framerateLimit, " (reason: ", reason, ")");
            }
        }
    }

    public void forceReduceFPS(int mode, String reason)
    {
        reduceFPS(mode, "[force reduce] " + reason);
    }

    public void forceRecoverFPS(String reason)
    {
        // Setting MODE_GUI first gets past recoverFPS's normal-mode early exit, so the limit is
        // recomputed for the new screen even when already in normal mode.
        fpsMode = MODE_GUI;
        resetWaitingTimer();
        recoverFPS("[force recover] " + reason);
    }

    private void stopSound()
    {
        // This guard makes sure the volume is saved only once; a second save would capture the
        // already lowered value.
        if (!stopSound)
        {
            currentGameSettingVolume =  mc.options.getSoundSourceVolume(SoundSource.MASTER);
            float ratio = Config.CURRENT.suppressedVolume;
            // A ratio of zero or below becomes 0.001. For example, master 0.8 with
            // suppressedVolume 25 gives 0.8 × 25 / 100 = 0.2.
            ratio = ratio <= 0.0F ? 0.001F : ratio;
            float newVolume = currentGameSettingVolume * ratio / 100.0F;
            mc.options.getSoundSourceOptionInstance(SoundSource.MASTER).set((double)newVolume);
            stopSound = true;

            Logger.debug("Suppressing master volume: ", (int) (newVolume * 100));
        }
    }

    private void recoverSound()
    {
        if (stopSound)
        {
            mc.options.getSoundSourceOptionInstance(SoundSource.MASTER).set((double)currentGameSettingVolume);
            stopSound = false;

            Logger.debug("Recovering master volume: ", (int) (currentGameSettingVolume * 100));
        }
    }

    private int getWaitingTimeSecond()
    {
        return (int) (System.currentTimeMillis() - idleStartTime) / 1000;
    }

    private void setCancelableWaitEvents()
    {
        if (Config.CURRENT.noWaitRecovery)
            cancelableWaitEvents = true;
    }

    private void setFramerateLimit(int framerateLimit, int mode)
    {
        // The mode is stored before the null check, so fpsMode changes even when the tracker is
        // missing and the limit itself stays as it was.
        fpsMode = mode;
        FramerateLimitTracker framerateLimitTracker = mc.getFramerateLimitTracker();
        if (framerateLimitTracker == null){
            Logger.debug("FramerateLimitTracker is null. FPS is not changed.");
            return;
        }
        framerateLimitTracker.setFramerateLimit(framerateLimit);
    }

    private int getFramerateLimit()
    {
        FramerateLimitTracker framerateLimitTracker = mc.getFramerateLimitTracker();
        // Falls back to the option value when the tracker is unavailable, and to 60 when options
        // are unavailable too.
        if (framerateLimitTracker == null)
        {
            if (mc.options == null)
            {
                Logger.debug("FramerateLimitTracker and mc.options are null. Assume that the FPS is 60.");
                return 60;
            }

            Logger.debug("FramerateLimitTracker is null. Get from option.");
            return mc.options.framerateLimit().get();
        }
        return framerateLimitTracker.getFramerateLimit();
    }


}
