/*
 * Builds a client-side options screen whose buttons edit fields of Config.CURRENT in place. One
 * button cycles detectMoving through 0, 1 and 2, two flip boolean flags, and one leaves the
 * screen. Each click rebuilds only the clicked button's label from the new value. Leaving through
 * the back button or onClose hands control to the screen that opened this one, then writes the
 * config through ConfigManager.save.
 */
package ralveren.fpsreducer.gui.screen;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.config.ConfigManager;
import ralveren.fpsreducer.gui.components.ButtonEx;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

@Environment(EnvType.CLIENT)
public class GuiConfigAdvanced extends GuiScreenEx {
    private final int BTN_W = 240;
    private final int BTN_W_SWCFG = 90;
    private final int BTN_H = 20;
    /**
     * BTN_OFFSET is half of BTN_W, so an x of width / 2 - BTN_OFFSET centers a 240-wide button
     * horizontally.
     */
    private final int BTN_OFFSET = 120;
    private int baseY;
    private final int GRID_HEIGHT = 24;

    /**
     * Each row is a grid index, and y is computed from row + 1, so row 0 sits one grid step below
     * baseY and leaves that step for the title.
     */
    private enum GuiPart {
        // name(grid_row)
        BTN_DETECT_MOVING(0),
        BTN_IGNORE_HOLD_BTN(1),
        BTN_REDUCE_GAME_MENU(2),
        BTN_BACK(3),
        BTN_SWITCH_CONFIG(-1);

        public int row;
        GuiPart(int row) {
            this.row = row;
        }
    }

    private Screen parentScreen;

    public GuiConfigAdvanced(Screen parent) {
        super(Component.translatable("fpsreducer.config.advanced.screen.title"));
        parentScreen = parent;
    }

    @Override
    public void init() {
        super.init();
        // Centers a block of BTN_BACK.row + 2 = 5 grid rows (the title plus four buttons). For
        // example, with height 240 this gives 120 - (5 * 24) / 2 - 3 = 57.
        baseY = this.height / 2 - (GuiPart.BTN_BACK.row + 2) * GRID_HEIGHT / 2 - 3;

        // 移動検出設定
        this.addWidget(ButtonEx.builder(Component.nullToEmpty(I18n.get("fpsreducer.config.menu.detectMoving") + ": " + I18n.get("fpsreducer.config.menu.detectMoving." + Config.CURRENT.detectMoving)), 
            button -> {
                Config.CURRENT.detectMoving++;
                // Wraps 3 back to 0, so the value cycles 0, 1, 2, 0. The number itself is appended
                // to the translation key for the label.
                Config.CURRENT.detectMoving = Config.CURRENT.detectMoving > 2 ? 0 : Config.CURRENT.detectMoving;
                button.setMessage(Component.nullToEmpty(I18n.get("fpsreducer.config.menu.detectMoving") + ": " + I18n.get("fpsreducer.config.menu.detectMoving." + Config.CURRENT.detectMoving)));
            })
            .bounds(this.width / 2 - BTN_OFFSET, baseY + GRID_HEIGHT * (GuiPart.BTN_DETECT_MOVING.row + 1), BTN_W, BTN_H)
            .build()
        );

        // 保持ボタン無視設定
        this.addWidget(ButtonEx.builder(Component.nullToEmpty(I18n.get("fpsreducer.config.menu.ignoreHoldButton") + ": " + getStringOnOff(Config.CURRENT.ignoreHoldButton)),
            button -> {
                Config.CURRENT.ignoreHoldButton = !Config.CURRENT.ignoreHoldButton;
                button.setMessage(Component.nullToEmpty(I18n.get("fpsreducer.config.menu.ignoreHoldButton") + ": " + getStringOnOff(Config.CURRENT.ignoreHoldButton)));
            })
            .bounds(this.width / 2 - BTN_OFFSET, baseY + GRID_HEIGHT * (GuiPart.BTN_IGNORE_HOLD_BTN.row + 1), BTN_W, BTN_H)
            .build()
        );

        // ゲームメニューでのFPSを下げるか 
        this.addWidget(ButtonEx.builder(Component.nullToEmpty(I18n.get("fpsreducer.config.menu.reducingInGameMenu") + ": " + getStringOnOff(Config.CURRENT.reducingInGameMenu)),
            button -> {
                Config.CURRENT.reducingInGameMenu = !Config.CURRENT.reducingInGameMenu; 
                button.setMessage(Component.nullToEmpty(I18n.get("fpsreducer.config.menu.reducingInGameMenu") + ": " + getStringOnOff(Config.CURRENT.reducingInGameMenu)));
            })
            .bounds(this.width / 2 - BTN_OFFSET, baseY + GRID_HEIGHT * (GuiPart.BTN_REDUCE_GAME_MENU.row + 1), BTN_W, BTN_H)
            .build()
        );

        // 戻る
        this.addWidget(ButtonEx.builder(Component.nullToEmpty(I18n.get("fpsreducer.config.menu.returnToGame")), 
            button -> {
                // Routes through onClose so the back button both returns to the parent and saves.
                onClose();
            })
            .bounds(this.width / 2 - BTN_OFFSET, baseY + GRID_HEIGHT * (GuiPart.BTN_BACK.row + 1), BTN_W, BTN_H)
            .build()
        );
    }

    /**
     * Shared by the back button and the normal Screen close path. The parent is shown first and
     * the config is saved afterwards.
     */
    public void onClose() {
        minecraft.setScreen(this.parentScreen);
        ConfigManager.save();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks)
    {
        // The title is centered half a grid step above the first button row. -0x1 has all bits
        // set, which is opaque white as an ARGB colour.
        guiGraphics.centeredText(this.font, I18n.get("fpsreducer.config.advanced.screen.title"), this.width / 2, baseY + 8, -0x1);

        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean isPauseScreen() {
        return true;  // Pause Game（シングル時）
    }

}
