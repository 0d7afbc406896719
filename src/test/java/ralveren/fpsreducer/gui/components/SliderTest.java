/*
 * Drives GuiSlider and GuiSliderFlexTime directly, with no screen around them. It sends each click
 * straight to mouseClicked at a point worked out from a fraction of the width. The tests check
 * snapping, the change callback, the three kinds of label, and how the time steps grow.
 */
package ralveren.fpsreducer.gui.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.Test;

/** The slider rules: snapping, labels, and the widening time steps. */
class SliderTest {
    /**
     * The sliders are 260 wide, and the track leaves 4 units at each end, so it spans 252 units. A
     * fraction of 0.5 gives x = 4 + 126 = 130, and y 5 falls inside the height of 20.
     */
    private static void clickAt(GuiSlider slider, double fraction) {
        slider.mouseClicked(new MouseButtonEvent(4 + fraction * (260 - 8), 5, 0), false);
    }

    @Test
    void theValueSnapsToTheResolutionAndEachChangeIsHandedOn() {
        List<Integer> changes = new ArrayList<>();
        // The range is 10 to 260 with a start of 95, which is off the grid of 10.
        // setResolution(10) sets that grid.
        GuiSlider slider = new GuiSlider(0, 0, 260, 20, "Menu FPS: ", "", 10, 260, 95, false, true,
                s -> changes.add(s.getValueInt()), null, null).setResolution(10);
        assertEquals(95, slider.getValueInt(), "the stored value shows as it is until it is changed");
        clickAt(slider, 0.33);
        // At 0.33 the raw value is 10 + 0.33 * 250 = 92.5, and it lands on 90.
        assertEquals(90, slider.getValueInt());
        // One click produces exactly one callback, and it carries the snapped value.
        assertEquals(List.of(90), changes);
        assertEquals("Menu FPS: 90", slider.getMessage().getString());
    }

    @Test
    void theLabelShowsSubstituteDecimalOrFormattedText() {
        GuiSlider volume = new GuiSlider(0, 0, 260, 20, "Volume: ", "%", 0, 100, 100, false, true, s -> { }, null, null)
                .addSubstituteText(100, "OFF");
        assertEquals("Volume: OFF", volume.getMessage().getString());
        clickAt(volume, 0.5);
        assertEquals("Volume: 50%", volume.getMessage().getString());

        // With the first flag true, the label keeps the decimal, so 1.5 shows as "1.5".
        GuiSlider scale = new GuiSlider(0, 0, 260, 20, "Scale: ", "", 0.1, 2.0, 1.5, true, true, s -> { }, null, null);
        assertEquals("Scale: 1.5", scale.getMessage().getString());

        GuiSlider time = new GuiSlider(0, 0, 260, 20, "", "", 0, 60000, 5000, false, true, s -> { }, null,
                s -> s.getValueInt() / 1000 + "s");
        assertEquals("5s", time.getMessage().getString());
    }

    @Test
    void timeStepsWidenAsTheTimeGrowsAndZeroIsOff() {
        GuiSliderFlexTime slider = new GuiSliderFlexTime(0, 0, 260, 20, "Idle after: ", 100, s -> { }, null, null);
        // 100 seconds lies between two steps, so it rises to the next one, 120 seconds, shown as
        // "2min".
        assertEquals(120, slider.getTimeSec(), "a time between steps takes the next step");
        assertEquals("Idle after: 2min", slider.getMessage().getString());

        TreeSet<Integer> times = new TreeSet<>();
        // Clicking at every x from 0 to 260, both ends included, collects every time the slider
        // can reach. The TreeSet keeps each time once, in order.
        for (int x = 0; x <= 260; x++) {
            slider.mouseClicked(new MouseButtonEvent(x, 5, 0), false);
            times.add(slider.getTimeSec());
        }
        assertEquals(0, times.first());
        assertEquals(3600, times.last());
        int previousStep = 0;
        Integer previous = null;
        // Each gap between neighbouring times must be at least the gap before it. When the loop
        // ends, previousStep holds the last gap.
        for (int time : times) {
            if (previous != null) {
                assertTrue(time - previous >= previousStep, "steps widen at " + time);
                previousStep = time - previous;
            }
            previous = time;
        }
        assertEquals(5, times.higher(0));
        // The first step above zero is 5 seconds, and the last gap is 300 seconds, from 3300 to
        // 3600.
        assertEquals(300, previousStep);

        clickAt(slider, 0);
        assertEquals("Idle after: OFF", slider.getMessage().getString());
    }
}
