/*
 * Provides an in-game screen for placing the HUD. Eight edge checkboxes pick the reference anchor.
 * A button column cycles the info mode and the alignment, sets the scale, resets offsets or leaves
 * the screen. The HUD box can also be dragged with the mouse or nudged with keys. Each change
 * writes into Config.CURRENT, tells the Hud singleton to refresh, and saves through ConfigManager.
 * After a change, reinitGui rebuilds the widgets so their captions show the new values. Rendering
 * also rebuilds the screen when the HUD crosses the horizontal midline, which moves the button
 * block to the other half.
 */
package ralveren.fpsreducer.gui.screen;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.config.ConfigManager;
import ralveren.fpsreducer.gui.Hud;
import ralveren.fpsreducer.gui.components.ButtonEx;
import ralveren.fpsreducer.gui.components.CheckboxButtonEx;
import ralveren.fpsreducer.gui.components.GuiLabelEx;
import ralveren.fpsreducer.gui.components.GuiSlider;

import com.google.common.collect.Lists;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class GuiHudPosAdjuster extends GuiScreenEx {

    private Minecraft mc = Minecraft.getInstance();
    private Screen parentScreen;

    /**
     * Mouse position at press time; both mouseDragged and mouseReleased measure drag distance from
     * here.
     */
    private double clickedPosX;
    private double clickedPosY;

    /**
     * True only between a press that landed on the HUD box and the next release; while it is set,
     * clicks don't reach the widgets and arrow keys don't nudge.
     */
    private boolean dragging;

    /**
     * Which half holds the button block, cached so extractRenderState can tell when getButtonsPos
     * gives a different answer.
     */
    private int buttonsPos;
    private static final int BTNPOS_UPPER = 0;
    private static final int BTNPOS_LOWER = 1;

    /**
     * Side length in pixels of each square anchor checkbox.
     */
    private final int boxWidth = 11;

    /**
     * Action ids for the button column, kept above 8 so actionPerformed can tell them apart from
     * anchor ids 1 to 8.
     */
    private static final int BTN_HUDINFO = 10;
    private static final int BTN_ALIGN = 11;
    private static final int BTN_RESET = 12;
    private static final int BTN_DONE = 13;

    protected List<GuiLabelEx> labelList = Lists.newArrayList();

    public GuiHudPosAdjuster(Screen parent) {
        super(Component.translatable("fpsreducer.config.hudposadjuster.screen.title"));
        this.parentScreen = parent;
    }

    @Override
    public void init() {
        super.init();
        Component msg = Component.nullToEmpty("");

        // Anchor checkboxes run clockwise from top-left: 1 top-left, 2 top-center, 3 top-right, 4
        // right-middle, 5 bottom-right, 6 bottom-center, 7 bottom-left, 8 left-middle; the id
        // passed to actionPerformed is the anchor id stored in config.
        this.addWidget(new CheckboxButtonEx(0, 0, boxWidth, boxWidth, msg,
                isSelected(1), button -> actionPerformed(button, 1)));
        this.addWidget(new CheckboxButtonEx((this.width - boxWidth) / 2, 0, boxWidth, boxWidth, msg,
                isSelected(2), button -> actionPerformed(button, 2)));
        this.addWidget(new CheckboxButtonEx(this.width - boxWidth, 0, boxWidth, boxWidth, msg,
                isSelected(3), button -> actionPerformed(button, 3)));
        this.addWidget(new CheckboxButtonEx(this.width - boxWidth, (this.height - boxWidth) / 2, boxWidth, boxWidth, msg,
                isSelected(4), button -> actionPerformed(button, 4)));
        this.addWidget(new CheckboxButtonEx(this.width - boxWidth, this.height - boxWidth, boxWidth, boxWidth, msg,
                isSelected(5), button -> actionPerformed(button, 5)));
        this.addWidget(new CheckboxButtonEx((this.width - boxWidth) / 2, this.height - boxWidth, boxWidth, boxWidth, msg,
                isSelected(6), button -> actionPerformed(button, 6)));
        this.addWidget(new CheckboxButtonEx(0, this.height - boxWidth, boxWidth, boxWidth, msg,
                isSelected(7), button -> actionPerformed(button, 7)));
        this.addWidget(new CheckboxButtonEx(0, (this.height - boxWidth) / 2, boxWidth, boxWidth, msg,
                isSelected(8), button -> actionPerformed(button, 8)));

        // Cache the half chosen now so a later frame can notice when the HUD has moved across the
        // midline.
        this.buttonsPos = getButtonsPos();
        placeButtons(this.buttonsPos);
    }

    /**
     * Resizing to the current scaled window size rebuilds every widget, so captions pick up the
     * changed config values.
     */
    private void reinitGui() {
        this.resize(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
    }

    private void placeButtons(int pos) {
        int space = 10;
        int btnWidth = 100;
        int btnHeight = 20;
        int gridWidth = btnWidth + 2;
        int gridHeight = btnHeight + 2;

        // The block is 310 wide: a 102-pixel button column, a 10-pixel gap, then the description
        // text in the remaining 198 pixels.
        int entireWidth = 310;
        int labelWidth = entireWidth - (gridWidth + space);

        int ox;
        int oy;
        switch (pos) {
            case BTNPOS_LOWER:
                // The lower block starts 8 pixels below the vertical midpoint, so a height of 240
                // gives oy 128; the default puts the block at the top with oy 12.
                ox = (this.width - entireWidth) / 2;
                oy = this.height / 2 + 8;
                break;
            default:
                ox = (this.width - entireWidth) / 2;
                oy = 12;
                break;
        }

        // The description is wrapped to labelWidth, and each wrapped line goes into one label
        // beside the buttons.
        var desc = font.split(Component.nullToEmpty(I18n.get("fpsreducer.config.hudPosAdj.description")), labelWidth);
        GuiLabelEx guiLabel = new GuiLabelEx(this.font, 20, ox + gridWidth + space, oy + 1, labelWidth, 10, -1);
        for (var line : desc) {
            guiLabel.addLine(line);
        }
        this.labelList.add(guiLabel);

        this.addWidget(ButtonEx.builder(Component.translatable("fpsreducer.config.hudPosAdj.hudInfo." + Config.CURRENT.hudInfo), button -> this.actionPerformed(button, BTN_HUDINFO))
                .bounds(ox, oy, btnWidth, btnHeight)
                .build());

        var btnAlign = ButtonEx.builder(Component.translatable("fpsreducer.config.hudPosAdj.alignment." + Config.CURRENT.curHudPos.alignment), button -> this.actionPerformed(button, BTN_ALIGN))
                .bounds(ox, oy + gridHeight, btnWidth, btnHeight)
                .build();
        // The alignment button is only clickable while hudInfo is nonzero.
        btnAlign.active = Config.CURRENT.hudInfo != 0;
        this.addWidget(btnAlign);

        // The slider runs from 0.1 to 2.0, and its callback truncates to one decimal: 1.37 becomes
        // (int)13.7 = 13, then 1.3.
        GuiSlider guiSliderScale = new GuiSlider(ox, oy + gridHeight * 2, btnWidth, btnHeight,
            I18n.get("fpsreducer.config.menu.hudScale") + ": ", "",
            0.1f, 2.0, Config.CURRENT.hudScale,
            true, true, slider -> {Config.CURRENT.hudScale = (int)(slider.getValue() * 10) / 10.0d;},
            null, null
        );
        this.addWidget(guiSliderScale);

        this.addWidget(ButtonEx.builder(Component.translatable("fpsreducer.config.hudPosAdj.reset"), button -> this.actionPerformed(button, BTN_RESET))
                .bounds(ox, oy + gridHeight * 3, btnWidth, btnHeight)
                .build()
        );

        this.addWidget(ButtonEx.builder(Component.translatable("fpsreducer.config.menu.returnToGame"), button -> this.actionPerformed(button, BTN_DONE))
                .bounds(ox, oy + gridHeight * 4, btnWidth, btnHeight)
                .build()
        );
    }

    private int getButtonsPos() {
        // Buttons go to the half away from the HUD: a HUD y of 150 on a 240-high screen is below
        // 120, so the result is UPPER.
        if (Hud.getInstance().getPosY() > (this.height / 2)) {
            return BTNPOS_UPPER;
        }

        return BTNPOS_LOWER;
    }

    private boolean isSelected(int pos) {
        return Config.CURRENT.curHudPos.id == pos;
    }

    private void actionPerformed(AbstractButton button, int id) {
        // Anchor choice unchecks every checkbox among the children, checks the clicked one, stores
        // the anchor, recomputes the alignment offset, saves and rebuilds; the cast holds because
        // only the checkboxes pass ids 1 to 8.
        if (id >= 1 && id <= 8) {
            for (GuiEventListener checkBox : this.children()) {
                if (checkBox instanceof CheckboxButtonEx) {
                    ((CheckboxButtonEx)checkBox).setIsChecked(false);
                }
            }

            ((CheckboxButtonEx)button).setIsChecked(true);

            Config.CURRENT.setHudReferencePos(id);
            Hud.getInstance().updateAlignOffset();

            ConfigManager.save();

            reinitGui();
        }
        // Ids 1 to 8 match no case below, so only the button column reaches these branches.
        switch (id) {
            case BTN_HUDINFO:
                // Info mode steps up by one and wraps from 6 back to 1.
                if (Config.CURRENT.hudInfo >= 6) {
                    Config.CURRENT.hudInfo = 1;
                } else {
                    Config.CURRENT.hudInfo++;
                }
                Hud.getInstance().updateHudText();
                ConfigManager.save();
                reinitGui();
                break;
            case BTN_ALIGN:
                // Alignment cycles 0, 1, 2, then back to 0.
                if (Config.CURRENT.curHudPos.alignment >= 2) {
                    Config.CURRENT.curHudPos.alignment = 0;
                } else {
                    Config.CURRENT.curHudPos.alignment++;
                }
                Hud.getInstance().updateAlignOffset();
                ConfigManager.save();
                reinitGui();
                break;
            case BTN_RESET:
                Config.CURRENT.resetHudOffsetsAndAlignments();
                Hud.getInstance().updateAlignOffset();
                ConfigManager.save();
                reinitGui();
                break;
            case BTN_DONE:
                ConfigManager.save();
                mc.setScreen(this.parentScreen);
                break;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTicks);
        // The box position is recomputed each frame from the current width and height before the
        // connector line and the box are drawn.
        Hud.getInstance().updateBoxPosition(this.width, this.height);
        Hud.getInstance().drawLineToHudBox(guiGraphics, this.width, this.height);
        renderLabels(guiGraphics, mouseX, mouseY);
        // The HUD text is drawn only while a world is loaded; the box outline is drawn either way
        // and is given the mouse position and the dragging flag.
        if (mc.level != null) {
            Hud.getInstance().drawHud(guiGraphics, false);
        }
        Hud.getInstance().drawHudBox(guiGraphics, this.width, this.height, mouseX, mouseY, dragging);
        // Rebuild when the HUD crosses the midline so the button block moves out of its way.
        if (this.buttonsPos != getButtonsPos()) {
            reinitGui();
        }
    }

    private void renderLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        for (int i = 0; i < this.labelList.size(); i++) {
            this.labelList.get(i).drawLabel(guiGraphics, mc, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean isDoubleClick) {
        // A press on the HUD box starts a drag and is consumed here; any other press goes to the
        // widgets as usual.
        dragging = Hud.getInstance().isMouseOver();
        clickedPosX = mouseButtonEvent.x();
        clickedPosY = mouseButtonEvent.y();
        if (!dragging) {
            return super.mouseClicked(mouseButtonEvent, isDoubleClick);
        } else {
            return true;
        }
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent mouseButtonEvent) {
        if (dragging) {
            // Commit the drag by adding the total mouse travel: a press at x 100 and release at x
            // 130 adds 30. The preview offset is then zeroed so it isn't applied twice.
            Config.CURRENT.curHudPos.offsetX += mouseButtonEvent.x() - clickedPosX;
            Config.CURRENT.curHudPos.offsetY += mouseButtonEvent.y() - clickedPosY;

            Hud.getInstance().setDragOffset(0, 0);

            ConfigManager.save();
        }

        dragging = false;
        return super.mouseReleased(mouseButtonEvent);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent mouseButtonEvent, double dx, double dy) {
        if (dragging) {
            // During a drag only a preview offset is shown; config changes once, on release.
            Hud.getInstance().setDragOffset((int)(mouseButtonEvent.x() - clickedPosX), (int)(mouseButtonEvent.y() - clickedPosY));
        }
        return super.mouseDragged(mouseButtonEvent, dx, dy);
    }

    @Override
    public void resize(int width, int height) {
        // placeButtons adds to labelList on every init, so the list is emptied before the base
        // rebuild to keep the description from being drawn twice.
        this.labelList.clear();
        super.resize(width, height);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Escape is handled in keyPressed instead.
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent keyEvent) {
        // Escape goes straight back to the parent screen.
        if (keyEvent.key() == GLFW.GLFW_KEY_ESCAPE) {
            mc.setScreen(this.parentScreen);
        }

        // Arrow keys or WASD move the current anchor's offset by one; screen y grows downward, so
        // the down key adds to offsetY. Config is saved on any key press while not dragging.
        if (!dragging) {
            switch (keyEvent.key()) {
                case GLFW.GLFW_KEY_LEFT:
                case GLFW.GLFW_KEY_A:
                    Config.CURRENT.curHudPos.offsetX--;
                    break;
                case GLFW.GLFW_KEY_RIGHT:
                case GLFW.GLFW_KEY_D:
                    Config.CURRENT.curHudPos.offsetX++;
                    break;
                case GLFW.GLFW_KEY_DOWN:
                case GLFW.GLFW_KEY_S:
                    Config.CURRENT.curHudPos.offsetY++;
                    break;
                case GLFW.GLFW_KEY_UP:
                case GLFW.GLFW_KEY_W:
                    Config.CURRENT.curHudPos.offsetY--;
                default:
                    break;
            }

            ConfigManager.save();
        }

        return super.keyPressed(keyEvent);
    }
}
