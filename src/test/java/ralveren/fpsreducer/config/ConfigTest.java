/*
 * Checks that settings survive a save and load, and that hand edits and broken or missing files
 * are handled. It also checks that the four fixed profiles grow stronger, that profile five
 * follows the game's inactivity option, and that each HUD anchor keeps its own position. Every
 * test starts from TestGame.reset and ends by writing the defaults back to the file.
 */
package ralveren.fpsreducer.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ralveren.fpsreducer.TestGame;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.InactivityFpsLimit;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
    private static final Path FILE = Path.of("config", "fpsreducer.json");

    private Minecraft mc;

    @BeforeEach
    void setUp() throws Exception {
        mc = TestGame.reset();
    }

    @AfterEach
    void tearDown() throws Exception {
        Config.CURRENT = new Config();
        ConfigManager.save();
        // The profile five test expects AFK at its start, so the option is put back here.
        mc.options.inactivityFpsLimit().set(InactivityFpsLimit.AFK);
    }

    @Test
    void everySettingComesBackAfterSaveAndLoad() throws Exception {
        Config changed = Config.CURRENT;
        for (Field field : Config.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Skipped are the statics, the transient curHudPos, and the anchor array, which is
            // checked through curHudPos below.
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.getType().isArray()) {
                continue;
            }
            field.setAccessible(true);
            // Each field gets a value that differs from its default: booleans flip, ints add 3
            // (profile 2 becomes 5), doubles add 0.5, and the remaining fields, all Strings, get
            // an x appended, so "FPS: " becomes "FPS: x". Setting profile this way applies no
            // preset.
            Object value = field.getType() == boolean.class ? !field.getBoolean(changed)
                    : field.getType() == int.class ? field.getInt(changed) + 3
                    : field.getType() == double.class ? field.getDouble(changed) + 0.5 : field.get(changed) + "x";
            field.set(changed, value);
        }
        // Changed through curHudPos, so the edits land in anchor 5's entry of the saved list, and
        // hudReferencePos goes from 4 to 5.
        changed.setHudReferencePos(5);
        changed.curHudPos.offsetX = -40;
        changed.curHudPos.alignment = 2;
        ConfigManager.save();

        ConfigManager.load();
        Config loaded = Config.CURRENT;
        for (Field field : Config.class.getDeclaredFields()) {
            // HudPos is left out because the two objects hold different instances, so its fields
            // are compared one by one below.
            if (!Modifier.isStatic(field.getModifiers()) && !field.getType().isArray() && field.getType() != ralveren.fpsreducer.gui.HudPos.class) {
                assertEquals(field.get(changed), field.get(loaded), field.getName());
            }
        }
        assertEquals(5, loaded.getHudReferencePos());
        assertEquals(-40, loaded.curHudPos.offsetX);
        assertEquals(2, loaded.curHudPos.alignment);
        loaded.curHudPos.offsetY = 7;
        // Switching away and back returns the same list entry, which shows that load re-pointed
        // curHudPos into the loaded list rather than into a default one.
        loaded.setHudReferencePos(1);
        loaded.setHudReferencePos(5);
        assertEquals(7, loaded.curHudPos.offsetY, "the chosen anchor is the one kept in the list");
    }

    @Test
    void aHandEditTakesEffectAndABrokenFileLeavesTheDefaults() throws Exception {
        ConfigManager.save();
        // The replace relies on the pretty-printed form with one space after the colon.
        Files.writeString(FILE, Files.readString(FILE).replace("\"hudInfo\": 1", "\"hudInfo\": 4"));
        ConfigManager.load();
        assertEquals(4, Config.CURRENT.hudInfo);

        // With invalid JSON, load must fall back to the defaults without overwriting the file.
        Files.writeString(FILE, "{ \"hudInfo\": [broken");
        ConfigManager.load();
        assertEquals(new Config().hudInfo, Config.CURRENT.hudInfo);
        assertEquals("{ \"hudInfo\": [broken", Files.readString(FILE), "the broken file is left for the user");

        Files.delete(FILE);
        ConfigManager.load();
        assertTrue(Files.readString(FILE).contains("\"waitingTime\""), "a missing file is written with defaults");
    }

    @Test
    void profilesOneToFourGetStrongerInOrder() {
        Config config = Config.CURRENT;
        Config previous = null;
        for (int profile = 1; profile <= 4; profile++) {
            config.setProfile(profile);
            assertEquals(profile, config.profile);
            if (previous != null) {
                // The copy kept below is needed because config is changed in place. With the
                // presets, the wait goes 300, 120, 60, 30 and the idle rate goes 30, 15, 10, 5.
                assertTrue(config.waitingTime < previous.waitingTime, "shorter wait in " + profile);
                assertTrue(config.idleFps < previous.idleFps, "lower idle rate in " + profile);
                assertTrue(config.guiScreenFps < previous.guiScreenFps, "lower menu rate in " + profile);
            }
            assertTrue(config.guiScreenFps > config.idleFps, "the menu rate stays above idle in " + profile);
            previous = new Config();
            previous.waitingTime = config.waitingTime;
            previous.idleFps = config.idleFps;
            previous.guiScreenFps = config.guiScreenFps;
        }
        assertTrue(config.reducingInBackground);
        config.setProfile(1);
        // Profile four leaves background reduction on, so going back to profile one must turn it
        // off.
        assertFalse(config.reducingInBackground, "the modest profile leaves the background alone");
    }

    @Test
    void profileFiveFollowsTheGamesInactivityOption() {
        Config config = Config.CURRENT;
        config.setProfile(5);
        assertEquals(60, config.waitingTime, "AFK: idle after a minute");
        assertTrue(config.reducingInBackground);

        mc.options.inactivityFpsLimit().set(InactivityFpsLimit.MINIMIZED);
        TestGame.tick();
        // The test expects a tick alone, with no further setProfile call, to bring the preset in
        // line with the new option.
        assertEquals(0, config.waitingTime, "a tick applies the changed option: only the background");
        assertTrue(config.reducingInBackground);
    }

    @Test
    void eachAnchorKeepsItsOwnPositionUntilReset() {
        Config config = Config.CURRENT;
        config.setHudReferencePos(3);
        int defaultX = config.curHudPos.offsetX;
        config.curHudPos.offsetX = -60;
        config.curHudPos.alignment = 0;
        config.setHudReferencePos(7);
        assertEquals(7, config.getHudReferencePos());
        // Anchor 7 still has its default offset of 2, untouched by the edit to anchor 3.
        assertEquals(2, config.curHudPos.offsetX);
        config.setHudReferencePos(3);
        assertEquals(-60, config.curHudPos.offsetX);

        config.resetHudOffsetsAndAlignments();
        // Anchor 3's defaults are offset -2 and alignment 1.
        assertEquals(defaultX, config.curHudPos.offsetX);
        assertEquals(1, config.curHudPos.alignment);
        assertEquals(3, config.getHudReferencePos(), "reset keeps the chosen anchor");
    }
}
