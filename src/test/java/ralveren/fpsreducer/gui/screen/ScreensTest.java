/*
 * Tests the three settings screens using only the screens' own mouse and key handlers, on the
 * shared Config.CURRENT. widget() finds a control by the start of its label, and click() and
 * slide() send a press and release, or a press, drag and release, to mc.screen. saved() loads the
 * config from disk into a separate object, which shows what each screen has written.
 */
package ralveren.fpsreducer.gui.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ralveren.fpsreducer.TestGame;
import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.config.ConfigManager;
import ralveren.fpsreducer.gui.Hud;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Each screen's controls, used with the mouse and keys through the screen's own handlers. */
class ScreensTest {
    private Minecraft mc;

    @BeforeEach
    void setUp() throws Exception {
        mc = TestGame.reset();
    }

    private AbstractWidget widget(String label) {
        // Every child is cast to AbstractWidget, and the first one whose label starts with the
        // given text wins. If none matches, the AssertionError carries the label that was searched
        // for.
        return mc.screen.children().stream().map(AbstractWidget.class::cast)
                .filter(widget -> widget.getMessage().getString().startsWith(label)).findFirst().orElseThrow(() -> new AssertionError(label));
    }

    private void click(double x, double y) {
        Screen screen = mc.screen;
        // Both the press and the release go through the screen, so the screen routes them to its
        // widgets as it would for real mouse input.
        screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
        screen.mouseReleased(new MouseButtonEvent(x, y, 0));
    }

    private void click(String label) {
        AbstractWidget widget = widget(label);
        // The 2-unit inset puts the click inside the widget's top-left corner.
        click(widget.getX() + 2, widget.getY() + 2);
    }

    /** Presses at the left end of a slider this wide and drags to the fraction of its width. */
    private void slide(String label, int width, double fraction) {
        AbstractWidget slider = widget(label);
        Screen screen = mc.screen;
        // The press lands 1 unit in, before the track's 4-unit inset, and the drag then sets the
        // value. For width 260 and fraction 0.5, the drag ends at getX() + 130.
        screen.mouseClicked(new MouseButtonEvent(slider.getX() + 1, slider.getY() + 2, 0), false);
        MouseButtonEvent to = new MouseButtonEvent(slider.getX() + 4 + fraction * (width - 8), slider.getY() + 2, 0);
        screen.mouseDragged(to, 1, 0);
        screen.mouseReleased(to);
    }

    private static Config saved() {
        Config current = Config.CURRENT;
        // load() replaces Config.CURRENT. Putting the live object back afterwards keeps the
        // screens and the test's config variable on the same object.
        ConfigManager.load();
        Config saved = Config.CURRENT;
        Config.CURRENT = current;
        return saved;
    }

    @Test
    void theSettingsScreenChangesAndSavesTheConfig() {
        Config config = Config.CURRENT;
        mc.setScreen(new GuiConfigScreen(null));
        TestGame.tick();
        click("Reducer: ON");
        assertFalse(config.enableFpsReducer);
        // Finding the "OFF" label shows that the button relabels itself. The next click turns the
        // reducer back on.
        widget("Reducer: OFF");
        click("Reducer: OFF");
        click("Reduce in background: ON");
        assertFalse(config.reducingInBackground);

        slide("Idle FPS", 260, 1);
        assertEquals(60, config.idleFps);
        // Moving a preset value drops the profile to 0, so the profile does not put the old value
        // back at the next start.
        assertEquals(0, config.profile, "a changed preset value leaves the profile, which would set it back at the next start");
        // At 100 the volume slider shows "OFF" and leaves suppressSound false. At 50 it turns
        // suppression on with 50.
        slide("Background volume", 260, 1);
        assertFalse(config.suppressSound);
        widget("Background volume: OFF");
        slide("Background volume", 260, 0.5);
        assertTrue(config.suppressSound);
        assertEquals(50, config.suppressedVolume);
        // At 0.31 the menu slider lands on 90, and the frame-rate limit takes that value without a
        // tick.
        slide("Menu FPS", 260, 0.31);
        assertEquals(90, config.guiScreenFps, "the menu rate snaps to tens");
        assertEquals(90, TestGame.limit(), "a new menu rate applies at once");
        // The top end of the menu slider stores 0, which shows as "OFF".
        slide("Menu FPS", 260, 1);
        assertEquals(0, config.guiScreenFps);
        widget("Menu FPS: OFF");
        slide("No action after", 260, 0);
        assertEquals(500, config.noActTime);
        widget("No action after: 0.5s");
        // A new screen shows "0.5s" again, so the label comes from the stored 500 ms.
        mc.setScreen(new GuiConfigScreen(null));
        widget("No action after: 0.5s");
        slide("Idle after", 260, 0);
        assertEquals(0, config.waitingTime);
        widget("Idle after: OFF");

        // The click at (62, 2) presses a profile button. It sets profile 4, which also brings
        // waitingTime to 30.
        click(60 + 2, 2);
        assertEquals(4, config.profile);
        assertEquals(30, config.waitingTime);
        List<String> drawn = mc.renderFrame().drawn();
        assertTrue(drawn.stream().anyMatch(item -> item.startsWith("sprite fpsreducer:profile_buttons/cool2_enabled")));
        assertTrue(drawn.stream().anyMatch(item -> item.startsWith("sprite fpsreducer:profile_buttons/eco_disabled")));
        // No sprite in the frame may be drawn as "(missing)".
        assertFalse(drawn.stream().anyMatch(item -> item.contains("(missing)")), "every sprite ships");

        click("HUD: ON");
        assertFalse(config.hudEnabled);
        // The small button sits 20 units from the right end of a 128-unit control that starts just
        // right of the centre. While the HUD is off, clicking it leaves the settings screen in
        // place.
        click(mc.screen.width / 2 + 2 + 128 - 20 + 2, widget("HUD: OFF").getY() + 2);
        assertInstanceOf(GuiConfigScreen.class, mc.screen, "the HUD button is off with the HUD");

        click("Done");
        // Done closes the screen to the null parent, and the disk copy then holds the new profile
        // and the HUD state.
        assertNull(mc.screen);
        Config saved = saved();
        assertEquals(4, saved.profile);
        assertFalse(saved.hudEnabled);
    }

    @Test
    void theAdvancedScreenCyclesTogglesAndReturnsSaving() {
        Config config = Config.CURRENT;
        mc.setScreen(new GuiConfigScreen(null));
        Screen parent = mc.screen;
        click("Advanced...");
        assertInstanceOf(GuiConfigAdvanced.class, mc.screen);

        // Wake on movement cycles 1 → 2 → 0 → 1, with the labels "Riding or flying", "Any movement
        // or turn" and "Off".
        click("Wake on movement: Riding or flying");
        assertEquals(2, config.detectMoving);
        click("Wake on movement: Any movement or turn");
        assertEquals(0, config.detectMoving);
        click("Wake on movement: Off");
        assertEquals(1, config.detectMoving);
        click("Ignore held mouse button: OFF");
        assertTrue(config.ignoreHoldButton);
        click("Idle on the game menu: ON");
        assertFalse(config.reducingInGameMenu);

        click("Done");
        // Done returns to the exact parent screen object and saves the toggles.
        assertSame(parent, mc.screen);
        assertTrue(saved().ignoreHoldButton);
    }

    @Test
    void theHudPositionScreenMovesTheHudAndSavesEachChange() {
        Config config = Config.CURRENT;
        mc.setScreen(new GuiConfigScreen(null));
        Screen parent = mc.screen;
        // With the HUD on, the same button opens the HUD position screen.
        click(mc.screen.width / 2 + 2 + 128 - 20 + 2, widget("HUD: ON").getY() + 2);
        assertInstanceOf(GuiHudPosAdjuster.class, mc.screen);
        Screen screen = mc.screen;

        // A click near the bottom-left corner selects position 7, and the choice is on disk at
        // once.
        click(2, screen.height - 9);
        assertEquals(7, config.getHudReferencePos());
        assertEquals(7, saved().getHudReferencePos());

        click("Info: FPS, CPU");
        assertEquals(2, config.hudInfo);
        click("Align: left");
        assertEquals(1, config.curHudPos.alignment);
        slide("Scale", 100, 0.5);
        // At half of its 100-unit width, the scale slider gives about 1.0, within 0.11.
        assertEquals(1.0, config.hudScale, 0.11);
        assertEquals(2, saved().hudInfo);

        // The up arrow moves offsetY by -3 and D moves offsetX by +3, both from 0, and the change
        // is saved at once.
        mc.screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_UP, 0, 0));
        mc.screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_D, 0, 0));
        assertEquals(-3, config.curHudPos.offsetY);
        assertEquals(3, config.curHudPos.offsetX);
        assertEquals(-3, saved().curHudPos.offsetY);

        // The frame updates the HUD's position. The screen then renders once with the pointer
        // inside the HUD before the press.
        mc.renderFrame();
        int x = Hud.getInstance().getPosX() + 1;
        int y = Hud.getInstance().getPosY() + 1;
        mc.screen.extractRenderState(new GuiGraphicsExtractor(), x, y, 1.0f);
        mc.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
        mc.screen.mouseDragged(new MouseButtonEvent(x + 10, y - 20, 0), 10, -20);
        mc.screen.mouseReleased(new MouseButtonEvent(x + 10, y - 20, 0));
        // The drag adds the mouse delta to the offsets: x goes from 3 to 13 and y from -3 to -23.
        assertEquals(13, config.curHudPos.offsetX);
        assertEquals(-23, config.curHudPos.offsetY);
        assertEquals(-23, saved().curHudPos.offsetY);

        mc.renderFrame();
        click("Reset");
        // Reset brings offsetX back to 2 and the alignment back to 0.
        assertEquals(2, config.curHudPos.offsetX);
        assertEquals(0, config.curHudPos.alignment);

        // Escape returns to the settings screen that opened this one.
        mc.screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_ESCAPE, 0, 0));
        assertSame(parent, mc.screen);
    }

    @Test
    void aTooltipShowsAfterTheMouseRestsAndClosesWhenItMoves() throws Exception {
        mc.setScreen(new GuiConfigScreen(null));
        AbstractWidget slider = widget("Idle FPS");
        int x = slider.getX() + 30;
        int y = slider.getY() + 5;
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        mc.screen.extractRenderState(graphics, x, y, 1.0f);
        assertFalse(graphics.drawn().toString().contains("Frame-rate limit while idle."));
        // Resting for 1100 ms, which is over a second, lets the tooltip appear. A one-unit move
        // then hides it again in the next render.
        Thread.sleep(1100);
        graphics = new GuiGraphicsExtractor();
        mc.screen.extractRenderState(graphics, x, y, 1.0f);
        assertTrue(graphics.drawn().toString().contains("Frame-rate limit while idle."));

        mc.screen.mouseMoved(x + 1, y);
        graphics = new GuiGraphicsExtractor();
        mc.screen.extractRenderState(graphics, x + 1, y, 1.0f);
        assertFalse(graphics.drawn().toString().contains("Frame-rate limit while idle."));
    }
}
