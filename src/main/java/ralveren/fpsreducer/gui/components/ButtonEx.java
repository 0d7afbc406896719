/*
 * A plain button plus a builder that starts at position 0,0 with size 150 by 20 and creates the
 * button with whatever bounds were last given.
 */
package ralveren.fpsreducer.gui.components;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ButtonEx extends Button {
    public ButtonEx(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress);
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /**
         * Sets all four values at once, so width and height must be passed even when only moving
         * the button.
         */
        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public ButtonEx build() {
            return new ButtonEx(x, y, width, height, message, onPress);
        }
    }
}
