/*
 * Tests WakeupEventHandler's rules end to end. xdotool sends real X input to the game's GLFW
 * window, tick() and ticksFor() run game ticks, and limit() reports the current frame-rate limit.
 * Each test sets fields on the shared Config.CURRENT and compares limit() with idleFps, noActFps,
 * guiScreenFps or normalLimit(). setUp renews the game and config each time. It parks the pointer
 * and ticks, so that motion is taken in before a test starts.
 */
package ralveren.fpsreducer.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ralveren.fpsreducer.TestGame.limit;
import static ralveren.fpsreducer.TestGame.normalLimit;
import static ralveren.fpsreducer.TestGame.tick;
import static ralveren.fpsreducer.TestGame.ticksFor;
import static ralveren.fpsreducer.TestGame.xdotool;

import ralveren.fpsreducer.TestGame;
import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.gui.screen.GuiConfigScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Input;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The reduction rules, driven through the game's window and ticks as the entrypoint joins them. */
class ReductionRulesTest {
    private Minecraft mc;
    private Config config;

    @BeforeEach
    void setUp() throws Exception {
        mc = TestGame.reset();
        config = Config.CURRENT;
        // The pointer moves to a fixed spot inside the window, and the tick that follows takes in
        // that motion.
        xdotool("mousemove", "--window", "%w", "100", "100");
        tick();
    }

    private void goIdle() {
        WakeupEventHandler.INSTANCE.forceReduceFPS(WakeupEventHandler.MODE_IDLE, "test");
        // Forcing the idle mode must lower the limit at once, without waiting for a tick.
        assertEquals(config.idleFps, limit());
    }

    private void hold(boolean forward, boolean jump) {
        // Only the first and fifth flags come from the arguments, and the rest stay false.
        mc.player.input.keyPresses = new Input(forward, false, false, false, jump, false);
    }

    @Test
    void withoutInputTheNoActionRateComesFirstThenTheIdleRate() throws Exception {
        config.waitingTime = 1;
        config.noActFps = 60;
        config.noActTime = 200;
        // noActTime is 200 ms, so the no-action rate of 60 holds by 500 ms. With waitingTime 1,
        // the idle rate has come by 1300 ms in all.
        ticksFor(500);
        assertEquals(60, limit());
        ticksFor(800);
        assertEquals(config.idleFps, limit());
    }

    @Test
    void keyClickScrollAndMouseMoveEachWakeAtTheNextTick() throws Exception {
        // With noWaitRecovery off, only a tick can wake the game, which isolates the check that
        // each input is seen at the next tick.
        config.noWaitRecovery = false;
        // Button 1 is a click, and button 4 is the X button for scrolling up.
        String[][] inputs = {{"key", "k"}, {"click", "1"}, {"click", "4"}, {"mousemove", "--window", "%w", "150", "120"}};
        for (String[] input : inputs) {
            goIdle();
            xdotool(input);
            tick();
            assertEquals(normalLimit(), limit(), String.join(" ", input));
        }
    }

    @Test
    void noWaitRecoveryWakesOnInputBeforeAnyTick() throws Exception {
        goIdle();
        xdotool("key", "k");
        // With noWaitRecovery on, which is the default here, the key press alone restores the
        // normal limit.
        assertEquals(normalLimit(), limit());

        config.noWaitRecovery = false;
        goIdle();
        xdotool("key", "k");
        assertEquals(config.idleFps, limit(), "without it the key waits for the tick");
    }

    @Test
    void aHeldMouseButtonKeepsTheLimitUpUnlessIgnored() throws Exception {
        config.waitingTime = 1;
        // The button stays down through both waits. It is released inside finally so that it is
        // not left held if an assertion fails.
        xdotool("mousedown", "1");
        try {
            ticksFor(1300);
            assertEquals(normalLimit(), limit());
            config.ignoreHoldButton = true;
            // With ignoreHoldButton set, the same held button no longer stops the idle rate.
            ticksFor(1300);
            assertEquals(config.idleFps, limit());
        } finally {
            xdotool("mouseup", "1");
        }
    }

    @Test
    void aHeldMovementKeyKeepsTheLimitUp() throws Exception {
        config.waitingTime = 1;
        hold(true, false);
        ticksFor(1300);
        assertEquals(normalLimit(), limit());
        hold(false, false);
        ticksFor(1300);
        assertEquals(config.idleFps, limit());
    }

    @Test
    void movementWakesAsDetectMovingAllows() throws Exception {
        // Holding jump for ten ticks leaves the player in the air for the checks that follow.
        hold(false, true);
        for (int i = 0; i < 10; i++) {
            tick();
        }
        hold(false, false);

        config.detectMoving = 0;
        goIdle();
        tick();
        // detectMoving 0 ignores the player's motion through the air. Value 1 wakes on it at the
        // next tick.
        assertEquals(config.idleFps, limit(), "0: a falling player does not wake it");
        config.detectMoving = 1;
        tick();
        assertEquals(normalLimit(), limit(), "1: a flying player that moves wakes it");

        ticksFor(500);
        assertTrue(mc.player.onGround());
        goIdle();
        // On the ground, turning does not wake with value 1 but does wake with value 2.
        mc.player.turn(40, 0);
        tick();
        assertEquals(config.idleFps, limit(), "1: turning on the ground does not wake it");
        config.detectMoving = 2;
        tick();
        assertEquals(normalLimit(), limit(), "2: any turn wakes it");
    }

    @Test
    void theForceIdleKeyGoesIdleAtOnceAndOnlyOtherKeysWake() throws Exception {
        // This pointer move comes before the "i" key, which forces the idle rate. Later ticks show
        // that neither this move nor the key's own press and release wakes the game. Only a
        // different key, "k", does.
        xdotool("mousemove", "--window", "%w", "130", "100");
        xdotool("key", "i");
        assertEquals(config.idleFps, limit());
        ticksFor(300);
        assertEquals(config.idleFps, limit(), "neither its own press and release nor input before it wake");
        xdotool("key", "k");
        assertEquals(normalLimit(), limit());
    }

    @Test
    void theOpenSettingsKeyOpensTheSettingsOnlyWithNoScreenOpen() throws Exception {
        mc.setScreen(new ChatScreen());
        xdotool("key", "o");
        // With a chat screen open, "o" does nothing. A later key with no screen open does not open
        // the settings either, so the earlier press was not stored.
        assertInstanceOf(ChatScreen.class, mc.screen);
        mc.setScreen(null);
        xdotool("key", "k");
        assertNull(mc.screen, "no press is kept for later");

        xdotool("key", "o");
        assertInstanceOf(GuiConfigScreen.class, mc.screen);
    }

    @Test
    void menusGetTheMenuRateAndTheGameMenuIdlesAfter200Ms() throws Exception {
        mc.setScreen(new ChatScreen());
        tick();
        // Any screen gets the menu rate at the next tick. Other screens keep it past 300 ms, but
        // the pause screen switches to the idle rate by then.
        assertEquals(config.guiScreenFps, limit());
        ticksFor(300);
        assertEquals(config.guiScreenFps, limit(), "other screens do not idle early");

        mc.setScreen(new PauseScreen());
        ticksFor(300);
        assertEquals(config.idleFps, limit());

        // With reducingInGameMenu off, the pause screen stays at the menu rate.
        config.reducingInGameMenu = false;
        WakeupEventHandler.INSTANCE.forceRecoverFPS("test");
        ticksFor(300);
        assertEquals(config.guiScreenFps, limit());

        config.reducingInGameMenu = true;
        config.guiScreenFps = 10;
        WakeupEventHandler.INSTANCE.forceRecoverFPS("test");
        ticksFor(300);
        // When guiScreenFps is 10, below the idle rate, the limit stays 10 and the mode stays
        // MODE_GUI when idle time comes.
        assertEquals(10, limit(), "a menu rate under the idle rate is kept when idle comes");
        assertEquals(WakeupEventHandler.MODE_GUI, WakeupEventHandler.INSTANCE.fpsMode);
    }

    @Test
    void inTheBackgroundItGoesIdleAtOnceAndLowersTheVolume() throws Exception {
        float volume = mc.options.getSoundSourceVolume(SoundSource.MASTER);
        try {
            // Unmapping the window puts the game in the background. By the next tick the idle rate
            // applies and the master volume is scaled to suppressedVolume percent. Mapping and
            // focusing again inside finally keeps the window in use for later steps.
            xdotool("windowunmap", "--sync", "%w");
            tick();
            assertEquals(config.idleFps, limit());
            assertEquals(volume * config.suppressedVolume / 100, mc.options.getSoundSourceVolume(SoundSource.MASTER), 1e-6);
        } finally {
            xdotool("windowmap", "--sync", "%w");
            xdotool("windowfocus", "--sync", "%w");
        }
        tick();
        assertEquals(volume, mc.options.getSoundSourceVolume(SoundSource.MASTER), 1e-6);
        xdotool("mousemove", "--window", "%w", "120", "110");
        // A pointer move after the return wakes the game without a tick.
        assertEquals(normalLimit(), limit());

        config.suppressedVolume = 0;
        try {
            xdotool("windowunmap", "--sync", "%w");
            tick();
            float lowered = mc.options.getSoundSourceVolume(SoundSource.MASTER);
            // At 0 percent the volume goes below a thousandth of its level but stays above 0, and
            // the next tick after the return restores it.
            assertTrue(lowered > 0 && lowered < volume / 1000, "0 % lowers the volume to a floor above 0: " + lowered);
        } finally {
            xdotool("windowmap", "--sync", "%w");
            xdotool("windowfocus", "--sync", "%w");
        }
        tick();
        assertEquals(volume, mc.options.getSoundSourceVolume(SoundSource.MASTER), 1e-6);
    }

    @Test
    void withTheReducerDisabledNothingIsReduced() throws Exception {
        // With the reducer off, neither the forced idle mode nor 1300 ms of waiting lowers the
        // limit.
        config.enableFpsReducer = false;
        config.waitingTime = 1;
        goIdle();
        tick();
        assertEquals(normalLimit(), limit());
        ticksFor(1300);
        assertEquals(normalLimit(), limit());
    }
}
