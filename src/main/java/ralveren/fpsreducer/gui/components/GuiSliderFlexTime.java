package ralveren.fpsreducer.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.language.I18n;

/**
 * A slider over times in seconds whose steps widen as the time grows: 5 s up to a minute, 30 s up
 * to 5 minutes, a minute up to 30 minutes, then 5 minutes up to an hour. 0 shows as off.
 */
public class GuiSliderFlexTime extends GuiSlider {
    /**
     * Maps a slider index to seconds; the slider's values are indexes into this array.
     */
    private static final int[] TIME_STEPS = timeSteps();

    public GuiSliderFlexTime(int x, int y, int width, int height, String prefix, int seconds, OnChange onChange,
            OnChange onRelease, TextFormatter formatter) {
        // The slider runs over step indexes 0..length-1, not over seconds. The default formatter
        // shows the time at the current index.
        super(x, y, width, height, prefix, "", 0, TIME_STEPS.length - 1, stepIndex(seconds), false, true, onChange, onRelease,
                formatter != null ? formatter : slider -> prefix + timeText(((GuiSliderFlexTime) slider).getTimeSec()));
        // Resolution 1 snaps dragging to whole indexes.
        setResolution(1);
    }

    public int getTimeSec() {
        return TIME_STEPS[getValueInt()];
    }

    private static int[] timeSteps() {
        List<Integer> steps = new ArrayList<>();
        // The step size depends on the current time: 0..55 in 5s, 60..270 in 30s, 300..1740 in
        // 60s, 1800..3300 in 300s, giving 51 entries.
        for (int sec = 0; sec < 3600; sec += sec < 60 ? 5 : sec < 300 ? 30 : sec < 1800 ? 60 : 300) {
            steps.add(sec);
        }
        // The loop stops before 3600, so the last step, index 51, is added here.
        steps.add(3600);
        return steps.stream().mapToInt(Integer::intValue).toArray();
    }

    /** The first step at or above the time, so a time between steps rounds up. */
    private static int stepIndex(int seconds) {
        for (int i = 0; i < TIME_STEPS.length; i++) {
            if (TIME_STEPS[i] >= seconds) {
                return i;
            }
        }
        // Times over an hour clamp to the last step, 3600.
        return TIME_STEPS.length - 1;
    }

    private static String timeText(int seconds) {
        if (seconds == 0) {
            return I18n.get("options.off");
        }
        if (seconds < 60) {
            return seconds + "s";
        }
        // 90 gives "1min 30s", 300 gives "5min" and 3600 gives "60min".
        return seconds / 60 + "min" + (seconds % 60 == 0 ? "" : " " + seconds % 60 + "s");
    }
}
