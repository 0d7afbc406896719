package ralveren.fpsreducer.gui.components;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of textured buttons of which at most one shows as selected.
 */
public class SelectButtons {
    private final List<TexturedButtonEx> buttons = new ArrayList<>();

    public TexturedButtonEx add(TexturedButtonEx button) {
        buttons.add(button);
        // The group link is set only here. A button that belongs to no group is never deselected
        // by other buttons.
        button.group = this;
        return button;
    }

    /**
     * Only clears the marks; the caller then sets the one that becomes selected.
     */
    public void resetAll() {
        for (TexturedButtonEx button : buttons) {
            button.selected = false;
        }
    }
}
