/*
 * Maps the inherited 0..1 slider position onto the range min to max. getValue and getValueInt read
 * the position back, snap rounds it to resolution steps when the user moves it, and updateMessage
 * rebuilds the label from it. The setters for substitutes and resolution refresh the label at once
 * and return the slider for chaining, and the tooltip timer is drawn after the slider itself.
 */
package ralveren.fpsreducer.gui.components;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A slider from min to max labelled prefix + value + suffix (one decimal with showDecimal), or
 * prefix + a substitute text at a value that has one, or the formatter's text when one is given.
 * A value set by clicking or dragging snaps to the resolution when one is set, while the value it
 * is built with shows as it is; onChange runs as it is clicked or dragged, onRelease when the
 * mouse lets go.
 */
public class GuiSlider extends AbstractSliderButton implements UnobtrusiveTooltip {
    public interface OnChange {
        void onChange(GuiSlider slider);
    }

    public interface TextFormatter {
        String format(GuiSlider slider);
    }

    private final String prefix;
    private final String suffix;
    private final double minValue;
    private final double maxValue;
    private final boolean showDecimal;
    private final boolean drawString;
    private final OnChange onChange;
    private final OnChange onRelease;
    private final TextFormatter formatter;
    private final Map<Integer, String> substituteTexts = new HashMap<>();
    private final TooltipTimer tooltip = new TooltipTimer();
    /**
     * The default of 0 turns snapping off.
     */
    private int resolution;

    public GuiSlider(int x, int y, int width, int height, String prefix, String suffix, double minValue, double maxValue,
            double currentValue, boolean showDecimal, boolean drawString, OnChange onChange, OnChange onRelease, TextFormatter formatter) {
        super(x, y, width, height, Component.empty(), 0);
        this.prefix = prefix;
        this.suffix = suffix;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.showDecimal = showDecimal;
        this.drawString = drawString;
        this.onChange = onChange;
        this.onRelease = onRelease;
        this.formatter = formatter;
        // Normalised and clamped to 0..1, so a start value outside the range shows at the nearer
        // end: with min 0 and max 200, a value of 250 gives 1.0.
        this.value = Math.max(0, Math.min(1, (currentValue - minValue) / (maxValue - minValue)));
        updateMessage();
    }

    public double getValue() {
        return minValue + value * (maxValue - minValue);
    }

    public int getValueInt() {
        // Rounds to the nearest whole number with halves going up, so 59.5 reads as 60.
        return (int) Math.round(getValue());
    }

    public GuiSlider addSubstituteText(int atValue, String text) {
        // Keyed by the rounded value, so the text shows whenever getValueInt equals atValue.
        substituteTexts.put(atValue, text);
        updateMessage();
        return this;
    }

    public GuiSlider setResolution(int resolution) {
        this.resolution = resolution;
        updateMessage();
        return this;
    }

    public GuiSlider setTooltip(Component text) {
        tooltip.setText(text);
        return this;
    }

    public GuiSlider setTooltipWait(Duration wait) {
        tooltip.setWait(wait);
        return this;
    }

    private void snap() {
        if (resolution > 0) {
            // Counts whole steps from min and converts them back to the 0..1 position, and taking
            // the minimum with 1 keeps a rounded-up last step inside the range. Example: with min
            // 0, max 200 and resolution 30, a value of 196 gives 7 steps, which is 210 and is
            // clamped to 200.
            double steps = Math.round((getValue() - minValue) / resolution);
            value = Math.min(1, steps * resolution / (maxValue - minValue));
        }
    }

    @Override
    protected void applyValue() {
        // Snapping comes first, so onChange already sees the stepped value.
        snap();
        if (onChange != null) {
            onChange.onChange(this);
        }
    }

    @Override
    protected void updateMessage() {
        String text;
        if (!drawString) {
            text = "";
        } else if (formatter != null) {
            text = formatter.format(this);
        } else if (substituteTexts.containsKey(getValueInt())) {
            text = prefix + substituteTexts.get(getValueInt());
        } else {
            // String.format uses the default locale, so the decimal mark may be a comma.
            text = prefix + (showDecimal ? String.format("%.1f", getValue()) : String.valueOf(getValueInt())) + suffix;
        }
        setMessage(Component.nullToEmpty(text));
    }

    @Override
    public void onRelease(MouseButtonEvent event) {
        if (onRelease != null) {
            onRelease.onChange(this);
        }
    }

    @Override
    public void closeTooltip() {
        tooltip.close();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.extractWidgetRenderState(guiGraphics, mouseX, mouseY, partialTicks);
        // Drawn after the slider, so the tooltip lies on top of it.
        tooltip.draw(guiGraphics, isHovered(), mouseX, mouseY);
    }
}
