/*
 * Counts HUD render calls and, once at least a second has passed, turns the count into a
 * frames-per-second figure. It also samples CPU usage, either for the thread or for the whole
 * system, and hands both values to the HUD before drawing. Nothing is counted while the HUD is
 * disabled.
 */
package ralveren.fpsreducer.handler;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.gui.Hud;
import ralveren.fpsreducer.util.ModLib;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class OverlayEventHandler
{
    public static OverlayEventHandler INSTANCE = new OverlayEventHandler();

    private Minecraft mc;

    public OverlayEventHandler()
    {
        mc = Minecraft.getInstance();
    }

    public void onRenderGameOverlay(GuiGraphicsExtractor pGuiGraphics)
    {
        if (!Config.CURRENT.hudEnabled){
            return;
        }

        fpsCounter++;
        long curTime = System.currentTimeMillis();
        long elapsedTime = curTime - prevUpdateTime;

        if (elapsedTime >= 1000){
            // The count is scaled to exactly one second: 130 frames over 1040 ms gives round(130 ×
            // 1000/1040) = 125.
            int curFPS = Math.round(fpsCounter * (1000f / elapsedTime));
            fpsCounter = 0;

            double cpuLoad;
            // A cpuUsageThread of 0 picks the per-thread figure and any other value picks the
            // system one. cpuUsageType 1 becomes true for either call.
            if (Config.CURRENT.cpuUsageThread==0){
                cpuLoad = ModLib.getThreadCpuUsage(Config.CURRENT.cpuUsageType == 1);
            }else {
                // System
                cpuLoad = ModLib.getCpuUsage(Config.CURRENT.cpuUsageType == 1);
            }

            Hud.getInstance().setFPSCPUData(curFPS, cpuLoad );
            Hud.getInstance().updateHudText();
            prevUpdateTime = curTime;

        }
        // When F3 is open, it is not displayed to reduce clutter.
        if (!mc.debugEntries.isOverlayVisible()){
            // fpsCounter is zero only on the frame that just refreshed the data, since it is
            // incremented before the check.
            Hud.getInstance().drawHud(pGuiGraphics, fpsCounter == 0);
        }
    }

    private int fpsCounter = 0;
    /**
     * Because this starts at zero, the first call sees a huge elapsed time, refreshes at once and
     * reports an FPS near zero.
     */
    private long prevUpdateTime = 0;

}
