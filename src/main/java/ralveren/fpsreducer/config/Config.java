/*
 * Holds every setting in public fields of one shared instance that ConfigManager swaps on load,
 * and Gson writes all non-transient fields, including the package-private anchor list. Profiles
 * overwrite a fixed group of six fields at once. The HUD position is kept per anchor, with
 * curHudPos pointing at the chosen entry of that list.
 */
package ralveren.fpsreducer.config;

import ralveren.fpsreducer.gui.HudPos;

import net.minecraft.client.InactivityFpsLimit;
import net.minecraft.client.Minecraft;

/**
 * The mod's settings; ConfigManager reads and writes them as JSON. Colours are ARGB.
 */
public class Config {
    /**
     * Load replaces this reference with a new object, so read it afresh instead of keeping an
     * earlier one.
     */
    public static Config CURRENT = new Config();

    public boolean debugLog = false;
    public boolean enableFpsReducer = true;
    public int profile = 2;
    /**
     * In seconds: profile five sets 60 for its one-minute AFK wait.
     */
    public int waitingTime = 120;
    public int idleFps = 15;
    public int guiScreenFps = 60;
    public int noActFps = 0;
    public int noActTime = 10000;
    public boolean reducingInBackground = true;
    public boolean suppressSound = true;
    public int suppressedVolume = 20;
    public boolean noWaitRecovery = true;
    public boolean allowOneFps = false;
    public int detectMoving = 1;
    public boolean ignoreHoldButton = false;
    public boolean reducingInGameMenu = true;

    public boolean hudEnabled = true;
    public int hudInfo = 1;
    public double hudScale = 1.0;
    public int hudBehindChatBox = 2;
    public int cpuUsageThread = 0;
    public int cpuUsageType = 0;
    public String hudPreText = "FPS: ";
    public String hudReductionPreText = "ECO: ";
    public String hudGuiModePreText = "GUI: ";
    public int hudColorDec = 0xFFFFFFFF;
    public int hudReductionColorDec = 0xFF55FF55;
    public int hudGuiModeColorDec = 0xFFFFFF55;
    public int hudNoActModeColorDec = 0xFF55FFFF;

    int hudReferencePos = 1;
    /**
     * The index is the id minus one, and each entry keeps its own offsets and alignment across
     * anchor changes.
     */
    HudPos[] hudPositions = defaultHudPositions();
    /**
     * Transient, and a reference into hudPositions rather than a copy, so edits through it are
     * saved with the list. After the list is replaced, as on load, setHudReferencePos must
     * re-point it.
     */
    public transient HudPos curHudPos = hudPositions[hudReferencePos - 1];

    /**
     * Anchors 1..8 run clockwise from the top-left corner; each default keeps the HUD 2 pixels
     * inside the screen, aligned towards its edge.
     */
    private static HudPos[] defaultHudPositions() {
        return new HudPos[] {
            new HudPos(1, 2, 2, 0), new HudPos(2, 0, 2, 2), new HudPos(3, -2, 2, 1), new HudPos(4, -2, 0, 1),
            new HudPos(5, -2, -2, 1), new HudPos(6, 0, -2, 2), new HudPos(7, 2, -2, 0), new HudPos(8, 2, 0, 0)
        };
    }

    public int getHudReferencePos() {
        // Reads the id of the entry in use, which setHudReferencePos keeps equal to
        // hudReferencePos.
        return curHudPos.id;
    }

    public void setHudReferencePos(int id) {
        // The id must be 1 to 8, since anything else fails on the array index.
        hudReferencePos = id;
        curHudPos = hudPositions[id - 1];
    }

    public void resetHudOffsetsAndAlignments() {
        HudPos[] defaults = defaultHudPositions();
        for (int i = 0; i < hudPositions.length; i++) {
            // Copies into the existing entries instead of swapping the array, so curHudPos stays
            // valid and the chosen anchor is kept; the ids are untouched.
            hudPositions[i].offsetX = defaults[i].offsetX;
            hudPositions[i].offsetY = defaults[i].offsetY;
            hudPositions[i].alignment = defaults[i].alignment;
        }
    }

    /**
     * 1 modest, 2 eco, 3 cooling1, 4 cooling2 get stronger in that order; 5 follows the game's own
     * inactivity option: after a minute without input (AFK), or only in the background.
     */
    public void setProfile(int profile) {
        this.profile = profile;
        // Any other number is stored but changes no other setting.
        switch (profile) {
            case 1:
                applyPreset(300, 30, 120, 0, 10000, false);
                break;
            case 2:
                applyPreset(120, 15, 60, 0, 10000, true);
                break;
            case 3:
                applyPreset(60, 10, 30, 60, 10000, true);
                break;
            case 4:
                applyPreset(30, 5, 20, 30, 5000, true);
                break;
            case 5:
                // Read at the time of the call, so a later change of the game option takes effect
                // only when the profile is applied again.
                boolean afk = Minecraft.getInstance().options.inactivityFpsLimit().get() == InactivityFpsLimit.AFK;
                // Example: with AFK the wait is 60 seconds, with any other option it is 0, and the
                // idle rate is 10 either way.
                applyPreset(afk ? 60 : 0, 10, 0, 0, 10000, true);
                break;
        }
    }

    private void applyPreset(int waitingTime, int idleFps, int guiScreenFps, int noActFps, int noActTime, boolean reducingInBackground) {
        this.waitingTime = waitingTime;
        this.idleFps = idleFps;
        this.guiScreenFps = guiScreenFps;
        this.noActFps = noActFps;
        this.noActTime = noActTime;
        this.reducingInBackground = reducingInBackground;
    }
}
