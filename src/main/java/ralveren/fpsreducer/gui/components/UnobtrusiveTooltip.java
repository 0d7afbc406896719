package ralveren.fpsreducer.gui.components;

import java.time.Duration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * A widget whose tooltip shows once the mouse has rested on it for the wait, and closes when the
 * mouse moves (the screen calls closeTooltip on each move).
 */
public interface UnobtrusiveTooltip {
    void closeTooltip();

    /**
     * The tooltip a widget holds: its text, its wait, and since when the mouse has rested.
     */
    class TooltipTimer {
        private Component text;
        /**
         * With a zero wait, the tooltip shows as soon as the widget is hovered.
         */
        private Duration wait = Duration.ZERO;
        /**
         * nanoTime is only meaningful in differences, never as a point in time.
         */
        private long restStartNanoSec;
        private boolean wasHovered;

        public void setText(Component text) {
            this.text = text;
        }

        public void setWait(Duration wait) {
            this.wait = wait;
        }

        public void close() {
            // Restarts the wait: the text hides and comes back once the mouse has rested for the
            // wait again.
            restStartNanoSec = System.nanoTime();
        }

        public void draw(GuiGraphicsExtractor guiGraphics, boolean hovered, int mouseX, int mouseY) {
            if (!hovered || text == null) {
                // Cleared so that the next hover starts a fresh wait.
                wasHovered = false;
                return;
            }
            if (!wasHovered) {
                wasHovered = true;
                close();
            }
            // Compares by subtraction, which stays correct even if nanoTime wraps.
            if (System.nanoTime() - restStartNanoSec >= wait.toNanos()) {
                Font font = Minecraft.getInstance().font;
                int y = mouseY + 12;
                // Wrapped at 200 pixels and drawn 12 pixels right of and below the pointer.
                for (FormattedCharSequence line : font.split(text, 200)) {
                    guiGraphics.text(font, line, mouseX + 12, y, 0xFFFFFFFF);
                    y += font.lineHeight;
                }
            }
        }
    }
}
