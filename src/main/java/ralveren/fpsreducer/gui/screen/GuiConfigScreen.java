/*
 * Builds the main settings screen as a grid of buttons and sliders placed by GuiPart rows, with a
 * strip of five profile buttons in the top-left corner. Each widget writes straight into
 * Config.CURRENT when used. Manual edits to most tuning controls set profile to 0, and each render
 * then clears the profile selection. Choosing a profile calls setProfile, turns the reducer on and
 * re-runs init, so every widget is recreated from the new values. The HUD position and advanced
 * screens are opened with this screen as parent, and onClose returns to the parent and saves.
 */
package ralveren.fpsreducer.gui.screen;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.config.ConfigManager;
import ralveren.fpsreducer.gui.components.ButtonEx;
import ralveren.fpsreducer.gui.components.GuiSlider;
import ralveren.fpsreducer.gui.components.GuiSliderFlexTime;
import ralveren.fpsreducer.gui.components.SelectButtons;
import ralveren.fpsreducer.gui.components.TexturedButtonEx;
import ralveren.fpsreducer.handler.WakeupEventHandler;
import ralveren.fpsreducer.util.Logger;

import java.time.Duration;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

@Environment(EnvType.CLIENT)
public class GuiConfigScreen extends GuiScreenEx {
    private final int BTN_W = 260;
    private final int BTN_W_HALF = 128;
    private final int BTN_W_SWCFG = 90;
    /**
     * BTN_OFFSET is half of BTN_W, which centers full-width widgets. A left half button (width / 2
     * - 130, 128 wide) ends at width / 2 - 2, and a right one starts at width / 2 + 2, leaving a
     * 4-pixel gap.
     */
    private final int BTN_OFFSET = 130;
    /**
     * Sprites are given in the order enabled, disabled, enabled-focused, disabled-focused. The
     * enabled image is reused when focused, so only the disabled state has a highlighted variant.
     */
    private static final WidgetSprites PROFILE_MODEST_BUTTON_TEXTURES = new WidgetSprites(
        Identifier.parse("fpsreducer:profile_buttons/" + "modest_enabled"), Identifier.parse("fpsreducer:profile_buttons/" + "modest_disabled"), Identifier.parse("fpsreducer:profile_buttons/" + "modest_enabled"), Identifier.parse("fpsreducer:profile_buttons/" + "modest_disabled_highlighted")
    );
    private static final WidgetSprites PROFILE_ECO_BUTTON_TEXTURES = new WidgetSprites(
        Identifier.parse("fpsreducer:profile_buttons/" + "eco_enabled"), Identifier.parse("fpsreducer:profile_buttons/" + "eco_disabled"), Identifier.parse("fpsreducer:profile_buttons/" + "eco_enabled"), Identifier.parse("fpsreducer:profile_buttons/" + "eco_disabled_highlighted")
    );
    private static final WidgetSprites PROFILE_COOLING1_BUTTON_TEXTURES = new WidgetSprites(
        Identifier.parse("fpsreducer:profile_buttons/" + "cool1_enabled"), Identifier.parse("fpsreducer:profile_buttons/" + "cool1_disabled"), Identifier.parse("fpsreducer:profile_buttons/" + "cool1_enabled"), Identifier.parse("fpsreducer:profile_buttons/" + "cool1_disabled_highlighted")
    );
    private static final WidgetSprites PROFILE_COOLING2_BUTTON_TEXTURES = new WidgetSprites(
        Identifier.parse("fpsreducer:profile_buttons/" + "cool2_enabled"), Identifier.parse("fpsreducer:profile_buttons/" + "cool2_disabled"), Identifier.parse("fpsreducer:profile_buttons/" + "cool2_enabled"), Identifier.parse("fpsreducer:profile_buttons/" + "cool2_disabled_highlighted")
    );
    private static final WidgetSprites PROFILE_VANILLA_BUTTON_TEXTURES = new WidgetSprites(
        Identifier.parse("fpsreducer:profile_buttons/" + "vanilla_enabled"), Identifier.parse("fpsreducer:profile_buttons/" + "vanilla_disabled"), Identifier.parse("fpsreducer:profile_buttons/" + "vanilla_enabled"), Identifier.parse("fpsreducer:profile_buttons/" + "vanilla_disabled_highlighted")
    );
    /**
     * Groups the five profile buttons so their selected state can be cleared together. It is
     * replaced on every init.
     */
    private SelectButtons selButtons;
    /**
     * This uses the three-sprite form, so there is no separate image for disabled and focused.
     */
    private static final WidgetSprites HUD_CONFIG_BUTTON_TEXTURES = new WidgetSprites(
        Identifier.parse("fpsreducer:config_buttons/" + "hud_config"), Identifier.parse("fpsreducer:config_buttons/" + "hud_config_disabled"), Identifier.parse("fpsreducer:config_buttons/" + "hud_config_highlighted")
    );

    private final int gridHeight = 23;
    private int baseY;

    /**
     * Rows 0, 7 and 8 each hold more than one widget placed side by side. The x positions, not the
     * row, keep them apart.
     */
    private enum GuiPart {
        // name(grid_row)
        BTN_ENABLE_FPSREDUCER(0),
        BTN_ENABLE_HUD(0),
        BTN_HUD_CONFIG(0),
        SLD_WAIT_TIME(1),
        SLD_IDLE_FPS(2),
        BTN_REDUCE_IN_BG(3),
        SLD_SOUND_VOL(4),
        SLD_GUISCREEN_FPS(5),
        SLD_NOACT_FPS(6),
        SLD_NOACT_TIME(7),
        BTN_HUD_POS(7),
        BTN_ADVANCED_CONFIG(8),
        BTN_EXIT(8),
        BTN_SWITCH_CONFIG(-1);

        public int row;
        GuiPart(int row) {
            this.row = row;
        }
    }

    Screen parentScreen;

    public GuiConfigScreen(Screen parent) {
        super(Component.translatable("fpsreducer.config.screen.title"));
        this.parentScreen = parent;
    }

    @Override
    public void init() {
        super.init();
        // Centers a block of BTN_EXIT.row + 2 = 10 rows. For example, with height 240 this gives
        // 120 - (10 * 23) / 2 - 1 = 4, so the title sits near the top and row 0 starts at 27.
        baseY = this.height / 2 - (GuiPart.BTN_EXIT.row + 2) * gridHeight / 2 - 1;

        // FPS削減 有効/無効
        this.addWidget(new ButtonEx(this.width / 2 - BTN_OFFSET, baseY + gridHeight * (GuiPart.BTN_ENABLE_FPSREDUCER.row + 1), BTN_W_HALF, 20,
            Component.nullToEmpty(I18n.get("fpsreducer.config.menu.enableFpsReducer") + ": " + getStringOnOff(Config.CURRENT.enableFpsReducer)), b -> {
                Config.CURRENT.enableFpsReducer = !Config.CURRENT.enableFpsReducer;
                // Every toggle of the reducer calls forceRecoverFPS with a reason string, whether
                // it turns the reducer on or off.
                WakeupEventHandler.INSTANCE.forceRecoverFPS("FPS Reducer button clicked");
                b.setMessage(Component.nullToEmpty(I18n.get("fpsreducer.config.menu.enableFpsReducer") + ": " + getStringOnOff(Config.CURRENT.enableFpsReducer)));
            })
        );

        // HUD config
        Button btnHudConfig = new ImageButton(this.width / 2 + 2 + BTN_W_HALF - 20, baseY + gridHeight * (GuiPart.BTN_HUD_CONFIG.row + 1), 
            20, 20, HUD_CONFIG_BUTTON_TEXTURES, button -> {
                // Passes this screen as parent so the adjuster can come back here.
                GuiHudPosAdjuster guiHudPosAdjuster = new GuiHudPosAdjuster(this);
                this.minecraft.setScreen(guiHudPosAdjuster);
            }, Component.empty()
        );
        // The HUD config button sits at width / 2 + 110 and ends at width / 2 + 130, to the right
        // of the narrowed HUD toggle. It must be created before that toggle because the toggle's
        // handler captures it to keep active matched to hudEnabled.
        btnHudConfig.active = Config.CURRENT.hudEnabled;
        this.addWidget(btnHudConfig);

        // HUD 有効/無効
        this.addWidget(new ButtonEx(this.width / 2 + 2, baseY + gridHeight * (GuiPart.BTN_ENABLE_HUD.row + 1), BTN_W_HALF - 20, 20,
            Component.nullToEmpty(I18n.get("fpsreducer.config.menu.enableHUD") + ": " + getStringOnOff(Config.CURRENT.hudEnabled))
            , b -> {
                Config.CURRENT.hudEnabled = !Config.CURRENT.hudEnabled;
                b.setMessage(Component.nullToEmpty(I18n.get("fpsreducer.config.menu.enableHUD") + ": " + getStringOnOff(Config.CURRENT.hudEnabled)));
                btnHudConfig.active = Config.CURRENT.hudEnabled;
            })
        );

        // 無入力判定時間
        this.addWidget(new GuiSliderFlexTime(this.width / 2 - BTN_OFFSET, baseY + gridHeight * (GuiPart.SLD_WAIT_TIME.row + 1), BTN_W, 20, 
            I18n.get("fpsreducer.config.menu.waitingTime") + ": ", Config.CURRENT.waitingTime, slider -> {
                // Stores the slider's time in seconds as the waiting time.
                Config.CURRENT.waitingTime = ((GuiSliderFlexTime) slider).getTimeSec();
                // Profile 0 marks the settings as custom. On the next render this clears the
                // highlighted profile button.
                Config.CURRENT.profile = 0;
        }, 
        null, null)
        .setTooltip(Component.translatable("fpsreducer.config.tooltip.waitingTime"))
        .setTooltipWait(Duration.ofSeconds(1)));

        // 待機時FPS
        this.addWidget(new GuiSlider(this.width / 2 - BTN_OFFSET, baseY + gridHeight * (GuiPart.SLD_IDLE_FPS.row + 1), BTN_W, 20, 
            I18n.get("fpsreducer.config.menu.idleFps") + ": ", "", (Config.CURRENT.allowOneFps) ? 1 : 2, 60, Config.CURRENT.idleFps, false, true, slider -> {
                // The slider's range is 1 to 60 when allowOneFps is set and 2 to 60 otherwise.
                // That range is read only while init runs.
                Config.CURRENT.idleFps = slider.getValueInt();
                Config.CURRENT.profile = 0;
        }, 
        null, null)
        .setTooltip(Component.translatable("fpsreducer.config.tooltip.idleFps"))
        .setTooltipWait(Duration.ofSeconds(1)));


        // バックグラウンド時にFPS削減 有効/無効
        this.addWidget(new ButtonEx(this.width / 2 - BTN_OFFSET, baseY + gridHeight * (GuiPart.BTN_REDUCE_IN_BG.row + 1), BTN_W, 20, 
            Component.nullToEmpty(I18n.get("fpsreducer.config.menu.reducingInBackground") + ": " + getStringOnOff(Config.CURRENT.reducingInBackground)), 
                b -> {
                    Config.CURRENT.reducingInBackground = !Config.CURRENT.reducingInBackground;
                    // Turning background reduction on or off counts as a manual edit, so the
                    // profile becomes custom.
                    Config.CURRENT.profile = 0;
                    b.setMessage(Component.nullToEmpty(I18n.get("fpsreducer.config.menu.reducingInBackground") + ": " + getStringOnOff(Config.CURRENT.reducingInBackground)));
                }
            )
        );

        // バックグラウンド時の音量
        GuiSlider guiSliderVol = new GuiSlider(this.width / 2 - BTN_OFFSET, baseY + gridHeight * (GuiPart.SLD_SOUND_VOL.row + 1), BTN_W, 20, 
            I18n.get("fpsreducer.config.menu.suppressSound") + ": ", "%", 0, 100, 
            (Config.CURRENT.suppressSound) ? Config.CURRENT.suppressedVolume : 100, false, true, slider -> {
                // 100 means the volume is not suppressed. Dragging to 40 stores 40 with
                // suppressSound true, and returning to 100 sets it false. This handler leaves
                // profile unchanged.
                Config.CURRENT.suppressedVolume = slider.getValueInt();
                Config.CURRENT.suppressSound = Config.CURRENT.suppressedVolume != 100;
        }, 
        null, null);
        // At 100 the label shows the off text instead of a percentage. This matches the slider's
        // starting value of 100 when suppressSound is false.
        guiSliderVol.addSubstituteText(100, getStringOnOff(false));
        this.addWidget(guiSliderVol);

        // GUIツール表示時FPS
        int maxFpsVal = 260; 
        // 260 is the slider's top position and stands for no limit. A stored 0 is shown as 260,
        // and the label there reads the localized off string.
        this.addWidget(new GuiSlider(this.width / 2 - BTN_OFFSET, baseY + gridHeight * (GuiPart.SLD_GUISCREEN_FPS.row + 1), BTN_W, 20, 
            I18n.get("fpsreducer.config.menu.guiScreenFps") + ": ", "", 10, maxFpsVal, (Config.CURRENT.guiScreenFps == 0) ? maxFpsVal : Config.CURRENT.guiScreenFps, false, true, slider -> {
                int val = slider.getValueInt();
                // Moving the slider to 260 stores 0, and moving it to 120 stores 120. That value
                // is stored as the limit, and forceRecoverFPS is then requested.
                Config.CURRENT.guiScreenFps = (val >= maxFpsVal) ? 0 : val;
                Config.CURRENT.profile = 0;
                WakeupEventHandler.INSTANCE.forceRecoverFPS("GUI FPS slider changed");
        }, 
        null, null)
        .addSubstituteText(maxFpsVal, I18n.get("options.off"))
        .setResolution(10)
        .setTooltip(Component.translatable("fpsreducer.config.tooltip.guiScreenFps"))
        .setTooltipWait(Duration.ofSeconds(1)));

        // 無入力時FPS
        this.addWidget(new GuiSlider(this.width / 2 - BTN_OFFSET, baseY + gridHeight * (GuiPart.SLD_NOACT_FPS.row + 1), BTN_W, 20, 
            I18n.get("fpsreducer.config.menu.noActFps") + ": ", "", 10, maxFpsVal, (Config.CURRENT.noActFps == 0) ? maxFpsVal : Config.CURRENT.noActFps, false, true, slider -> {
                int val = slider.getValueInt();
                // Same mapping as the GUI FPS slider: the top position 260 stores 0, and any lower
                // value is stored as is.
                Config.CURRENT.noActFps = (val >= maxFpsVal) ? 0 : val;
                Config.CURRENT.profile = 0;
                WakeupEventHandler.INSTANCE.forceRecoverFPS("NoAct FPS slider changed");
        }, 
        null, null)
        .addSubstituteText(maxFpsVal, I18n.get("options.off"))
        .setResolution(10)
        .setTooltip(Component.translatable("fpsreducer.config.tooltip.noActFps"))
        .setTooltipWait(Duration.ofSeconds(1)));

        // 無入力判定時間
        this.addWidget(new GuiSlider(this.width / 2 - BTN_OFFSET, baseY + gridHeight * (GuiPart.SLD_NOACT_TIME.row + 1), BTN_W, 20, 
            I18n.get("fpsreducer.config.menu.noActTime") + ": ", "", 0, 60000, Config.CURRENT.noActTime, false, true, slider -> {
                int val = slider.getValueInt();
                // The value is in milliseconds, and 0 is never stored: the left end saves 500
                // instead.
                Config.CURRENT.noActTime = (val == 0) ? 500 : val;
                Config.CURRENT.profile = 0;
                WakeupEventHandler.INSTANCE.forceRecoverFPS("NoAct Time slider changed");
        }, 
        null, 
        slider -> // スライダーの表示テキスト（秒単位）
        {
            // The label uses integer division, so 1500 shows as 1s. A stored 500 gives 0, which is
            // shown as 0.5 to match the substitution above.
            int val = slider.getValueInt() / 1000;
            return I18n.get("fpsreducer.config.menu.noActTime") + ": " + ((val == 0) ? "0.5" : val) + "s";
        })
        .setResolution(1000)
        .setTooltip(Component.translatable("fpsreducer.config.tooltip.noActTime"))
        .setTooltipWait(Duration.ofSeconds(1)));

        // 詳細設定
        this.addWidget(ButtonEx.builder(Component.nullToEmpty(I18n.get("fpsreducer.config.menu.advancedOptions")), 
            button -> {
                GuiConfigAdvanced guiConfigAdvanced = new GuiConfigAdvanced(this);
                this.minecraft.setScreen(guiConfigAdvanced);
                // Saves when leaving for the advanced screen. That screen's onClose sets this
                // instance as the current screen again, which runs init and rebuilds the widgets
                // from the saved values.
                ConfigManager.save();
            })
            .bounds(this.width / 2 - BTN_OFFSET, baseY + gridHeight * (GuiPart.BTN_ADVANCED_CONFIG.row + 1), BTN_W_HALF, 20)
            .build()
        );

        // 変更を保存して戻る
        this.addWidget(ButtonEx.builder(Component.nullToEmpty(I18n.get("fpsreducer.config.menu.returnToGame")), 
            button -> {
                onClose();
            })
            .bounds(this.width / 2 + 2, baseY + gridHeight * (GuiPart.BTN_EXIT.row + 1), BTN_W_HALF, 20)
            .build()
        );

        // Profileボタン
        selButtons = new SelectButtons();
        // Read once, so each profile button starts selected only when its id equals the current
        // profile.
        int profile = Config.CURRENT.profile;

        // The profile buttons sit at the top-left corner, 20 pixels apart. Each one applies its
        // profile, forces the reducer on, and re-runs init at the current size so every slider and
        // label is rebuilt from the values the profile wrote.
        this.addWidget(selButtons.add(new TexturedButtonEx( 0, 0, 20, 20, 
            PROFILE_MODEST_BUTTON_TEXTURES, button -> {
                Logger.debug("Profile: MODEST");
                Config.CURRENT.setProfile(1);
                Config.CURRENT.enableFpsReducer = true;
                this.init(this.width, this.height);
            }, Component.empty(), (profile == 1))
        .setTooltip(Component.translatable("fpsreducer.config.tooltip.profile.modest"))
        .setTooltipWait(Duration.ofSeconds(1)))
        );
        // Same pattern as the first profile button, for profile id 2.
        this.addWidget(selButtons.add(new TexturedButtonEx( 20, 0, 20, 20, 
            PROFILE_ECO_BUTTON_TEXTURES, button -> {
                Logger.debug("Profile: ECO");
                Config.CURRENT.setProfile(2);
                Config.CURRENT.enableFpsReducer = true;
                this.init(this.width, this.height);
            }, Component.empty(), (profile == 2))
        .setTooltip(Component.translatable("fpsreducer.config.tooltip.profile.eco"))
        .setTooltipWait(Duration.ofSeconds(1)))
        );

        // Same pattern, for profile id 3.
        this.addWidget(selButtons.add(new TexturedButtonEx( 20 * 2, 0, 20, 20, 
            PROFILE_COOLING1_BUTTON_TEXTURES, button -> {
                Logger.debug("Profile: COOLING1");
                Config.CURRENT.setProfile(3);
                Config.CURRENT.enableFpsReducer = true;
                this.init(this.width, this.height);
            }, Component.empty(), (profile == 3))
        .setTooltip(Component.translatable("fpsreducer.config.tooltip.profile.cooling1"))
        .setTooltipWait(Duration.ofSeconds(1)))
        );
        // Same pattern, for profile id 4.
        this.addWidget(selButtons.add(new TexturedButtonEx( 20 * 3, 0, 20, 20, 
            PROFILE_COOLING2_BUTTON_TEXTURES, button -> {
                Logger.debug("Profile: COOLING2");
                Config.CURRENT.setProfile(4);
                Config.CURRENT.enableFpsReducer = true;
                this.init(this.width, this.height);
            }, Component.empty(), (profile == 4))
        .setTooltip(Component.translatable("fpsreducer.config.tooltip.profile.cooling2"))
        .setTooltipWait(Duration.ofSeconds(1)))
        );

        // Same pattern, for profile id 5. Even this one forces enableFpsReducer to true.
        this.addWidget(selButtons.add(new TexturedButtonEx( 20 * 4, 0, 20, 20, 
            PROFILE_VANILLA_BUTTON_TEXTURES, button -> {
                Logger.debug("Profile: VANILLA");
                Config.CURRENT.setProfile(5);
                Config.CURRENT.enableFpsReducer = true;
                this.init(this.width, this.height);
            }, Component.empty(), (profile == 5))
        .setTooltip(Component.translatable("fpsreducer.config.tooltip.profile.vanilla"))
        .setTooltipWait(Duration.ofSeconds(1)))
        );
    }

    /**
     * Returns to the parent before saving, matching the advanced screen's close order.
     */
    public void onClose() {
        minecraft.setScreen(this.parentScreen);
        ConfigManager.save();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks)
    {
        // Runs every frame. After any manual edit sets profile to 0, this clears the profile
        // highlight without rebuilding the screen.
        if(Config.CURRENT.profile == 0) {
            selButtons.resetAll();
        }

        // The title goes at baseY + 7, one grid step above row 0 at baseY + 23.
        guiGraphics.centeredText(this.font, I18n.get("fpsreducer.config.screen.title"), this.width / 2, baseY + 7, -0x1);

        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean isPauseScreen() {
        return true;  // Pause Game（シングル時）
    }

}
