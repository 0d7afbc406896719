/*
 * Tests the HUD through the game's rendered frames. Each test resets the game and then changes
 * fields on the shared Config.CURRENT or the reduction mode. It then reads the HUD lines that
 * hud() parses out of the next frame's draw list. The test's only state is the game and the config
 * object, and setUp renews both before every test.
 */
package ralveren.fpsreducer.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ralveren.fpsreducer.TestGame;
import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.handler.WakeupEventHandler;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The HUD as the game's frames draw it: text, colour and place. */
class HudTest {
    /**
     * Captures the text, the x and y (either may be negative) and the colour word. Drawn items of
     * any other form, such as sprites, do not match and are dropped.
     */
    private static final Pattern TEXT = Pattern.compile("text \"(.*)\" at (-?\\d+),(-?\\d+) colour #(\\w+)");

    private Minecraft mc;
    private Config config;

    @BeforeEach
    void setUp() throws Exception {
        mc = TestGame.reset();
        // The HUD reads this same object, so a field set here shows in the next call to hud()
        // without saving.
        config = Config.CURRENT;
    }

    /** The HUD's lines in the next frame, each {text, x, y, colour}, after the text is rebuilt. */
    private List<String[]> hud() {
        // The rebuild comes before the frame so that a setting changed just before the call is
        // already in the drawn text.
        Hud.getInstance().updateHudText();
        return mc.renderFrame().drawn().stream().map(TEXT::matcher).filter(Matcher::matches)
                .filter(m -> !m.group(1).equals("> _"))
                .map(m -> new String[] {m.group(1), m.group(2), m.group(3), m.group(4)}).toList();
    }

    @Test
    void eachModeDrawsItsTextInItsColour() {
        // In the normal mode, the line reads "FPS: <n>, CPU: <x>%" or "CPU: n/a", drawn in
        // FFFFFFFF.
        assertTrue(hud().get(0)[0].matches("FPS: \\d+, CPU: (n/a|[\\d.]+%)"), hud().get(0)[0]);
        assertEquals("FFFFFFFF", hud().get(0)[3]);

        // Forcing the idle mode switches the text to "ECO: " in FF55FF55.
        WakeupEventHandler.INSTANCE.forceReduceFPS(WakeupEventHandler.MODE_IDLE, "test");
        assertTrue(hud().get(0)[0].startsWith("ECO: "));
        assertEquals("FF55FF55", hud().get(0)[3]);

        WakeupEventHandler.INSTANCE.forceRecoverFPS("test");
        config.noActFps = 30;
        WakeupEventHandler.INSTANCE.forceReduceFPS(WakeupEventHandler.MODE_NOACT, "test");
        assertTrue(hud().get(0)[0].startsWith("FPS: "));
        assertEquals("FF55FFFF", hud().get(0)[3]);

        // The handler sees the chat screen only once a tick has run, and then the HUD shows "GUI:
        // " in FFFFFF55.
        mc.setScreen(new ChatScreen());
        TestGame.tick();
        assertTrue(hud().get(0)[0].startsWith("GUI: "));
        assertEquals("FFFFFF55", hud().get(0)[3]);
    }

    @Test
    void eachInfoSettingHasItsLayout() {
        // hudInfo 2 leaves bare numbers, 4 leaves FPS only and 5 leaves CPU only.
        config.hudInfo = 2;
        assertTrue(hud().get(0)[0].matches("\\d+, (n/a|[\\d.]+%)"));
        config.hudInfo = 4;
        assertTrue(hud().get(0)[0].matches("FPS: \\d+"));
        config.hudInfo = 5;
        assertTrue(hud().get(0)[0].startsWith("CPU: "));

        config.hudInfo = 3;
        List<String[]> lines = hud();
        assertEquals(2, lines.size());
        assertTrue(lines.get(1)[0].startsWith("CPU: "));
        // With hudInfo 3, the CPU line sits 9 units below the FPS line, for example y 2 and then y
        // 11.
        assertEquals(Integer.parseInt(lines.get(0)[2]) + 9, Integer.parseInt(lines.get(1)[2]));
        config.debugLog = true;
        // debugLog adds a third line, which starts with "TPS: ".
        assertTrue(hud().get(2)[0].startsWith("TPS: "));

        config.hudInfo = 6;
        assertEquals("", hud().get(0)[0], "nothing shows while not idle");
        WakeupEventHandler.INSTANCE.forceReduceFPS(WakeupEventHandler.MODE_IDLE, "test");
        // Two direct draws on fresh extractors give two frames in a row. Exactly one of them is
        // empty, which shows that the blinking text alternates from draw to draw.
        GuiGraphicsExtractor first = new GuiGraphicsExtractor();
        GuiGraphicsExtractor second = new GuiGraphicsExtractor();
        Hud.getInstance().drawHud(first, true);
        Hud.getInstance().drawHud(second, true);
        assertNotEquals(first.drawn().isEmpty(), second.drawn().isEmpty(), "the ECO text blinks");
        assertTrue((first.drawn() + "" + second.drawn()).contains("- ECO -"));
    }

    @Test
    void theAnchorOffsetAlignmentAndScalePlaceTheText() {
        config.setHudReferencePos(5);
        String[] line = hud().get(0);
        // The GUI area is 427 by 240 here. At 6 units per character, a 20-character line at
        // position 5 gets x = 427 - 2 - 120 = 305 and y = 240 - 2 - 8 = 230.
        assertEquals(427 - 2 - 6 * line[0].length(), Integer.parseInt(line[1]), "right-aligned at the bottom-right");
        assertEquals(240 - 2 - 8, Integer.parseInt(line[2]));

        config.setHudReferencePos(3);
        config.hudScale = 2.0;
        line = hud().get(0);
        // At scale 2 the position is worked out in halved units and then doubled. A 10-character
        // line at position 3 gets x = 2 * (212 - 60) = 304.
        assertEquals(2 * (212 - 6 * line[0].length()), Integer.parseInt(line[1]), "placed in scaled units");
        assertEquals(2, Integer.parseInt(line[2]));
    }

    @Test
    void theDebugOverlayHidesTheHudAndTheChatBoxMovesItOrNot() {
        mc.debugEntries.toggleOverlay();
        try {
            assertTrue(hud().isEmpty());
        } finally {
            mc.debugEntries.toggleOverlay();
        }

        config.setHudReferencePos(7);
        mc.setScreen(new ChatScreen());
        TestGame.tick();
        // With the chat open and position 7, the default setting draws the line at y 217. That is
        // 13 units above the 230 it takes with hudBehindChatBox set to 1.
        assertEquals("217", hud().get(0)[2], "2 lifts it above the chat box");
        config.hudBehindChatBox = 1;
        assertEquals("230", hud().get(0)[2], "1 leaves it behind");
    }
}
