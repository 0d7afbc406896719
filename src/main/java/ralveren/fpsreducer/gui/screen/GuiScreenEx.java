/*
 * Base screen that records each widget added through addWidget in widgetList and also registers it
 * for rendering, so subclasses can walk their own widgets. On mouse movement it closes the tooltip
 * of any hovered or focused widget that implements UnobtrusiveTooltip.
 */
package ralveren.fpsreducer.gui.screen;

import ralveren.fpsreducer.gui.components.UnobtrusiveTooltip;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

public class GuiScreenEx extends Screen {

    protected List<AbstractWidget> widgetList = new ArrayList<>();

    protected GuiScreenEx(Component title) {
        super(title);
    }

    public void init() {
        // A fresh list on each init keeps widgets from an earlier layout out of widgetList.
        this.widgetList = new ArrayList<>();
    }

    protected AbstractWidget addWidget(AbstractWidget widget) {
        this.widgetList.add(widget);
        return this.addRenderableWidget(widget);
    }

    public void mouseMoved(double x, double y) {
        super.mouseMoved(x, y);

        for (AbstractWidget widget : this.widgetList) {
            if (widget.isHoveredOrFocused() && widget instanceof UnobtrusiveTooltip) {
                ((UnobtrusiveTooltip)widget).closeTooltip();
            }
        }
    }

    protected String getStringOnOff(boolean flag) {
        return flag ? I18n.get("options.on") : I18n.get("options.off");
    }
}
