/*
 * Lays out and draws a heads-up text overlay showing FPS and CPU load, plus an outline box and a
 * dotted guide line used while positioning it. setFPSCPUData stores the latest numbers,
 * updateHudText turns them into per-mode strings, colours and alignment offsets, and drawHud draws
 * the string matching the current wakeup mode. updatePosition converts the configured reference
 * point and offset into coordinates divided by the HUD scale, so they land on the right pixel once
 * the pose is scaled. updateBoxPosition must run before drawHudBox, drawLineToHudBox, getPosX or
 * getPosY, because those read the box corners it stores. State lives in the shared INSTANCE, and
 * settings come from Config.CURRENT at call time.
 */
package ralveren.fpsreducer.gui;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.handler.GuiOpenEventHandler;
import ralveren.fpsreducer.handler.WakeupEventHandler;
import ralveren.fpsreducer.util.GlUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class Hud
{
    private String text;
    /**
     * Text anchor divided by hudScale: drawHud scales the pose by the same factor, so this value
     * times the scale is the on-screen anchor.
     */
    private float scaledPosX;
    private float scaledPosY;
    /**
     * Colours are copied from the config only in updateHudText, so a colour change shows after the
     * next text update.
     */
    private int hudColor;
    private int hudIdleColor;
    private int hudGuiModeColor;
    private int hudNoActModeColor;
    private Minecraft mc = Minecraft.getInstance();
    private Font fontRenderer;
    private boolean hovered;
    private int dragOffsetX;
    private int dragOffsetY;

    /**
     * Box corners in unscaled screen coordinates including the drag offset; written only by
     * updateBoxPosition and read by the hover test, the guide line and getPosX/getPosY.
     */
    private int x1;
    private int x2;
    private int y1;
    private int y2;

    /**
     * Flipped on each blink request in idle mode with hudInfo 6; while true the ECO text is
     * skipped.
     */
    private boolean blinkState;

    /**
     * Read only by updateHudText, so new values from setFPSCPUData appear after the next text
     * update.
     */
    private int curFPS;
    private double cpuLoad;
    
    /**
     * Created during class initialization, so the constructor reads the Minecraft font at that
     * point.
     */
    private static Hud INSTANCE = new Hud();

    private String hudLine1;
    private String hudLine1Eco;
    private String hudLine1Gui;
    private String hudLine2;
    /**
     * Per-line X offsets in scaled text units, added to scaledPosX when drawing; they already
     * contain the alignment shift from updateAlignOffset.
     */
    private int hudLine1OffsetX;
    private int hudLine1EcoOffsetX;
    private int hudLine1GuiOffsetX;
    private int hudLine2OffsetX;

    
    public static Hud getInstance(){
        return INSTANCE;
    }
    
    public Hud(){
        fontRenderer = mc.font;
    }
    
    /**
     * Only stores the values; the displayed strings stay as they were until updateHudText runs.
     */
    public void setFPSCPUData(int fps, double cpuload){
        curFPS = fps;
        cpuLoad = cpuload;
    }

    /**
     * Draw HUD's Text
     * @param guiGraphics GuiGraphicsExtractor
     * @param blink toggles the blink state of the ECO text
     */
    public void drawHud(GuiGraphicsExtractor guiGraphics, boolean blink){
        // Position is recomputed every frame, so window resizes and config changes take effect
        // without another call.
        float scale = (float) Config.CURRENT.hudScale;
        updatePosition(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight(), scale);

        // Push and pop share the same condition, so the matrix stack stays balanced; at scale 1 no
        // transform is applied.
        if (scale != 1.0f){
                guiGraphics.pose().pushMatrix();
                guiGraphics.pose().scale(scale, scale);
        }
        
        // Idle mode draws the reduction text, GUI mode the GUI-mode text and no-action mode the
        // no-action colour; any other mode draws the normal line and colour.
        switch (WakeupEventHandler.INSTANCE.fpsMode){
        case WakeupEventHandler.MODE_IDLE:
            // Blinking applies only to hudInfo 6, whose idle text is "- ECO -"; the flip happens
            // only on frames where blink is true, so the caller sets the blink rate.
            if (Config.CURRENT.hudInfo == 6){
                if (blink){
                    blinkState = !blinkState;
                }
                if (blinkState){
                    // Leaves the switch without drawing, so the ECO text is absent on this frame.
                    break;
                }
            }
            guiGraphics.text(fontRenderer, Component.nullToEmpty(hudLine1Eco), (int)scaledPosX + hudLine1EcoOffsetX, (int)scaledPosY, hudIdleColor);
            break;
        case WakeupEventHandler.MODE_GUI:
            guiGraphics.text(fontRenderer, Component.nullToEmpty(hudLine1Gui), (int)scaledPosX + hudLine1GuiOffsetX, (int)scaledPosY, hudGuiModeColor);
            break;
        case WakeupEventHandler.MODE_NOACT:
            guiGraphics.text(fontRenderer, Component.nullToEmpty(hudLine1), (int)scaledPosX + hudLine1OffsetX, (int)scaledPosY, hudNoActModeColor);
            break;
        default:
            guiGraphics.text(fontRenderer, Component.nullToEmpty(hudLine1), (int)scaledPosX + hudLine1OffsetX, (int)scaledPosY, hudColor);
            break;

        }
        if (Config.CURRENT.hudInfo == 3) {
            // Second line sits 9 scaled units below the first and always uses the normal colour,
            // whatever the mode.
            guiGraphics.text(fontRenderer, Component.nullToEmpty(hudLine2), (int)scaledPosX + hudLine2OffsetX, (int)scaledPosY + 9,hudColor);
            if (Config.CURRENT.debugLog) {
                String tpsText = String.valueOf(WakeupEventHandler.INSTANCE.getTps());
                guiGraphics.text(fontRenderer, Component.nullToEmpty("TPS: " + tpsText), (int) scaledPosX + hudLine2OffsetX, (int) scaledPosY + 9 * 2, hudColor);
            }
        }

        if (scale != 1.0f){
            guiGraphics.pose().popMatrix();
        }    
    }

    /**
     * set box's position
     * @param screenWidth Minecraft Window Width
     * @param screenHeight Minecraft Window Height
     */
    public void updateBoxPosition(int screenWidth, int screenHeight){
        float scale = (float) Config.CURRENT.hudScale;

        // Box width and alignment offset X
        int hudBoxWidth;
        int hudBoxOffsetX;
        String hudStr;

        // Width comes from a fixed template with three-digit placeholders rather than the live
        // text, so it does not follow the current values; hudInfo values other than 1 and 2 use
        // the CPU template.
        switch(Config.CURRENT.hudInfo){
        case 1:
            hudStr = "FPS: 000, CPU: 000%";
            break;    
        case 2:
            hudStr = "000, 000%";
            break;
        default:
            hudStr = "CPU: 000%";
        }

        int hudBoxHeight;
        if (Config.CURRENT.hudInfo == 3) {
            // Two text lines for hudInfo 3, one otherwise; the minus 2 makes the outline hug the
            // glyphs rather than the full line height.
            hudBoxHeight = fontRenderer.lineHeight * 2 - 2;
        } else {    
            hudBoxHeight = fontRenderer.lineHeight - 2;
        }

        hudBoxWidth = fontRenderer.width(hudStr) - 1;
        // Alignment 1 puts the anchor at the right edge, 2 at the centre (integer halving),
        // anything else at the left edge.
        switch(Config.CURRENT.curHudPos.alignment){
        case 1:
            hudBoxOffsetX = -hudBoxWidth;
            break;
        case 2:
            hudBoxOffsetX = -hudBoxWidth / 2;
            break;
        default:
            hudBoxOffsetX = 0;
        }

        updatePosition(screenWidth, screenHeight, scale);
        // Box offset and size are in text units and are scaled, while the drag offset is added in
        // screen pixels; e.g. scale 2, scaledPosX 50, offset 0, width 40, drag 0 gives x1 100 and
        // x2 180.
        x1 = Math.round((scaledPosX + hudBoxOffsetX) * scale + dragOffsetX);
        x2 = Math.round((scaledPosX + hudBoxOffsetX) * scale + dragOffsetX + hudBoxWidth * scale);
        y1 = Math.round(scaledPosY * scale + dragOffsetY);
        y2 = Math.round(scaledPosY * scale + dragOffsetY + hudBoxHeight * scale);    
    }

    /**
     * draw hud box
     * @param guiGraphics GuiGraphicsExtractor
     * @param screenWidth Minecraft Window Width
     * @param screenHeight Minecraft Window Height
     * @param mouseX mouse X position
     * @param mouseY mouse Y position
     * @param dragging whether the box is being dragged
     */
    public void drawHudBox(GuiGraphicsExtractor guiGraphics, int screenWidth, int screenHeight, int mouseX, int mouseY, boolean dragging){
        
        if (!Config.CURRENT.hudEnabled){
            return;
        }
        
        // Bounds are inclusive on all four sides, so the frame lines themselves count as inside.
        hovered = (mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2);

        int color;
        if (hovered || dragging){
            // ARGB with half alpha: magenta while hovered or dragged, white otherwise.
            color = 0x80ff00ff;
        }else{
            color = 0x80ffffff;
        }

        drawRectFrame(guiGraphics, x1, y1, x2, y2, color);
    }

    /**
     * draw dotted lines from reference position to hud box
     * @param guiGraphics GuiGraphicsExtractor
     * @param screenWidth Minecraft Window Width
     * @param screenHeight Minecraft Window Height
     */
    public void drawLineToHudBox(GuiGraphicsExtractor guiGraphics, int screenWidth, int screenHeight){
                
        if (!Config.CURRENT.hudEnabled){
            return;
        }

        float zLevel = 0F;
        float lineWidth = 0.5f;

        // Picks the box edge that matches the text alignment, so the line ends at the anchor side
        // of the box.
        int alignedX;
        switch(Config.CURRENT.curHudPos.alignment){
        case 1:
            alignedX = x2;
            break;
        case 2:
            alignedX = Math.round((x1 + x2)/2.0f);
            break;
        default:
            alignedX = x1;
        }

        GlUtils.setColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        // Each reference point (1 upper left, then clockwise to 8 left centre) joins the matching
        // screen corner or edge midpoint to the near box edge; a value outside 1 to 8 draws no
        // line.
        switch(Config.CURRENT.getHudReferencePos()){
        case 1:
            GlUtils.drawDotLine(guiGraphics, 0, 0, alignedX, y1, zLevel, lineWidth);
            break;
        case 2:
            GlUtils.drawDotLine(guiGraphics, Math.round(screenWidth/2.0f), 0, alignedX, y1, zLevel, lineWidth);
            break;
        case 3:
            GlUtils.drawDotLine(guiGraphics, screenWidth, 0, alignedX, y1, zLevel, lineWidth);
            break;
        case 4:
            GlUtils.drawDotLine(guiGraphics, screenWidth, Math.round(screenHeight/2.0f), alignedX, Math.round((y1 + y2)/2.0f), zLevel, lineWidth);
            break;
        case 5:
            GlUtils.drawDotLine(guiGraphics, screenWidth, screenHeight, alignedX, y2, zLevel, lineWidth);
            break;
        case 6:
            GlUtils.drawDotLine(guiGraphics, Math.round(screenWidth/2.0f), screenHeight, alignedX, y2, zLevel, lineWidth);
            break;
        case 7:
            GlUtils.drawDotLine(guiGraphics, 0, screenHeight, alignedX, y2, zLevel, lineWidth);
            break;
        case 8:
            GlUtils.drawDotLine(guiGraphics, 0, Math.round(screenHeight/2.0f), alignedX, Math.round((y1 + y2)/2.0f), zLevel, lineWidth);
            break;
        }
    }
    
    /**
     * Generate hud text 
     */
    public void updateHudText(){
        hudColor = Config.CURRENT.hudColorDec;
        hudIdleColor = Config.CURRENT.hudReductionColorDec;
        hudGuiModeColor = Config.CURRENT.hudGuiModeColorDec;
        hudNoActModeColor = Config.CURRENT.hudNoActModeColorDec;

        // hudInfo values outside 1 to 6 leave the previous strings unchanged.
        switch (Config.CURRENT.hudInfo){
        case 1:
            hudLine1 = new StringBuilder(Config.CURRENT.hudPreText).append(curFPS).append(", ").append("CPU: ").append(cpuLoadValStr(cpuLoad)).toString();
            hudLine1Eco = new StringBuilder(Config.CURRENT.hudReductionPreText).append(curFPS).append(", ").append("CPU: ").append(cpuLoadValStr(cpuLoad)).toString();
            hudLine1Gui = new StringBuilder(Config.CURRENT.hudGuiModePreText).append(curFPS).append(", ").append("CPU: ").append(cpuLoadValStr(cpuLoad)).toString();
            break;
        case 2:
            String commonStr = new StringBuilder("").append(curFPS).append(", ").append(cpuLoadValStr(cpuLoad)).toString();
            hudLine1 = commonStr;
            hudLine1Eco = commonStr;
            hudLine1Gui = hudLine1;
            break;
        // Falls through into case 4 after building the CPU line, so hudInfo 3 shows FPS on line
        // one and CPU on line two.
        case 3:
            hudLine2 = new StringBuilder("CPU: ").append(cpuLoadValStr(cpuLoad)).toString();
        case 4:
            hudLine1 = new StringBuilder(Config.CURRENT.hudPreText).append(curFPS).toString();
            hudLine1Eco = new StringBuilder(Config.CURRENT.hudReductionPreText).append(curFPS).toString();
            hudLine1Gui = new StringBuilder(Config.CURRENT.hudGuiModePreText).append(curFPS).toString();
            break;
        case 5:
            hudLine1 = new StringBuilder("CPU: ").append(cpuLoadValStr(cpuLoad)).toString();
            hudLine1Eco = hudLine1;
            hudLine1Gui = hudLine1;
            break;
        // Only the idle string has text here, so other modes draw an empty line.
        case 6:
            hudLine1 = "";
            hudLine1Eco = "- ECO -";
            hudLine1Gui = "";
        }

        updateAlignOffset();
    }

    /**
     * format CPU load value as a percentage string
     * @param cpuload double 
     * @return String
     */
    private String cpuLoadValStr(double cpuload){
        // Negative load means unavailable; below 10 one decimal is kept by truncation, e.g. 3.47
        // gives 34, then 3.4, so "3.4%"; from 10 up it truncates to an integer, e.g. 56.9 gives
        // "56%".
        if (cpuload < 0){
            return "n/a";
        }else if (cpuload < 10){
            return String.valueOf((int)(cpuload*10)/10.0f) + "%";
        }

        return String.valueOf((int)cpuload) + "%";
    }

    /**
     * Alignment Offset 
     * For convenience, Align offset is included in pre-calculations of text
     */
    public void updateAlignOffset(){
        // Reads the current strings, so it has to run after they are built; each offset is the
        // negative full width (right) or half width (centre) of its own line.
        switch (Config.CURRENT.curHudPos.alignment){
        case 1:
            hudLine1OffsetX = -fontRenderer.width(hudLine1);
            hudLine1EcoOffsetX = -fontRenderer.width(hudLine1Eco);
            hudLine1GuiOffsetX = -fontRenderer.width(hudLine1Gui);
            if (Config.CURRENT.hudInfo == 3){
                hudLine2OffsetX = -fontRenderer.width(hudLine2);
                // With two lines every offset becomes the most negative one, so both share a left
                // edge; e.g. right-aligned widths 30 and 50 give -30 and -50, and both become -50.
                int minX = Math.min(hudLine1EcoOffsetX, hudLine1GuiOffsetX);
                minX   = Math.min(minX, hudLine1OffsetX);
                minX   = Math.min(minX, hudLine2OffsetX);
                hudLine1GuiOffsetX = minX;
                hudLine1EcoOffsetX = minX;
                hudLine2OffsetX = minX;
                hudLine1OffsetX = minX;
            }
            break;
        case 2:
            hudLine1OffsetX = -fontRenderer.width(hudLine1)/2;
            hudLine1EcoOffsetX = -fontRenderer.width(hudLine1Eco)/2;
            hudLine1GuiOffsetX = -fontRenderer.width(hudLine1Gui)/2;
            if (Config.CURRENT.hudInfo == 3){
                hudLine2OffsetX = -fontRenderer.width(hudLine2)/2;
                int minX = Math.min(hudLine1EcoOffsetX, hudLine1GuiOffsetX);
                minX   = Math.min(minX, hudLine1OffsetX);
                minX   = Math.min(minX, hudLine2OffsetX);
                hudLine1GuiOffsetX = minX;
                hudLine1EcoOffsetX = minX;
                hudLine2OffsetX = minX;
                hudLine1OffsetX = minX;
            }
            break;
        default:
            hudLine1OffsetX = 0;
            hudLine1EcoOffsetX = 0;
            hudLine1GuiOffsetX = 0;
            hudLine2OffsetX = 0; 
        }
    }

    /**
     * Rebuilds strings and colours from the stored FPS/CPU values, then the alignment offsets.
     */
    public void update(){
        updateHudText();
        updateAlignOffset();
    }

    /**
     * Hud's position
     * @param screenWidth Minecraft Window Width
     * @param screenHeight Minecraft Window Height
     * @param scale HUD scale
     */
    private void updatePosition(int screenWidth, int screenHeight, float scale){
        HudPos hudPos = Config.CURRENT.curHudPos;

        int boxHeight;
        // Full line heights here, unlike the trimmed box in updateBoxPosition; used to pull
        // bottom- and centre-referenced text up so its bottom or middle sits on the reference.
        if (Config.CURRENT.hudInfo == 3) {
            boxHeight = fontRenderer.lineHeight * 2;
        } else {    
            boxHeight = fontRenderer.lineHeight;
        }

        // Screen-space offset is divided by the scale; vertical centring subtracts boxHeight / 2
        // with integer halving, and bottom anchoring subtracts boxHeight - 1.
        switch(Config.CURRENT.getHudReferencePos()){
        case 1: // upper left
            scaledPosX = hudPos.offsetX / scale;
            scaledPosY = hudPos.offsetY / scale;
            break;
        case 2: // upper center
            scaledPosX = (screenWidth / 2 + hudPos.offsetX) / scale;
            scaledPosY = hudPos.offsetY / scale;
            break;
        case 3: // upper right
            scaledPosX = (screenWidth + hudPos.offsetX) / scale;
            scaledPosY = hudPos.offsetY / scale;
            break;
        case 4: // right center
            scaledPosX = (screenWidth + hudPos.offsetX) / scale;
            scaledPosY = (screenHeight / 2 + hudPos.offsetY) / scale - boxHeight / 2;
            break;
        case 5: // lower right
            scaledPosX = (screenWidth + hudPos.offsetX) / scale;
            scaledPosY = (screenHeight + hudPos.offsetY) / scale - (boxHeight-1);
            break;
        case 6: // lower center
            scaledPosX = (screenWidth / 2 + hudPos.offsetX) / scale;
            scaledPosY = (screenHeight + hudPos.offsetY) / scale - (boxHeight-1);
            break;
        case 7: // lower left
            scaledPosX = hudPos.offsetX / scale;
            scaledPosY = (screenHeight + hudPos.offsetY) / scale - (boxHeight-1);            
            // when the chat box overlaps the HUD, either stop here or move the HUD above it, per config
            if (GuiOpenEventHandler.guiChatOpened){
                // Limit is 15 pixels above the screen bottom; e.g. height 240, scale 1, boxHeight
                // 9 gives 225 - 8 = 217, so a Y of 227 is raised to 217 under setting 2.
                float dodgeY = (screenHeight - 15) / scale - (boxHeight-1);
                if (scaledPosY > dodgeY) {
                    // Setting 1 returns with the already computed Y, so the HUD stays where the
                    // chat covers it; any value other than 1 or 2 also keeps it.
                    switch(Config.CURRENT.hudBehindChatBox){
                    case 1:
                        return;
                    case 2:
                        scaledPosY = dodgeY;
                        break;
                    }
                }
            }
            break;
        case 8: // left center
            scaledPosX = hudPos.offsetX / scale;
            scaledPosY = (screenHeight / 2 + hudPos.offsetY) / scale - boxHeight / 2;
            break;
        }
    }

    /**
     * Draw a rectangle frame
     * @param guiGraphics GuiGraphicsExtractor
     * @param x1 left
     * @param y1 top
     * @param x2 right
     * @param y2 bottom
     * @param color frame color
     */
    private void drawRectFrame(GuiGraphicsExtractor guiGraphics, int x1, int y1, int x2, int y2, int color){
        // Frame is four one-pixel lines sharing the corner coordinates, with no fill.
        guiGraphics.horizontalLine(x1, x2, y1, color);
        guiGraphics.horizontalLine(x1, x2, y2, color);
        guiGraphics.verticalLine(x1, y1, y2, color);
        guiGraphics.verticalLine(x2, y1, y2, color);
    }

    /**
     * Returns the box corner from the last updateBoxPosition call, in screen pixels including the
     * drag offset.
     */
    public int getPosX(){
        return this.x1;
    }

    public int getPosY(){
        return this.y1;
    }

    /**
     * drawHud and updateBoxPosition recompute these through updatePosition when the reference
     * position is 1 to 8, so a value set here lasts only until then.
     */
    public void setPos(int x, int y){
        this.scaledPosX = x;
        this.scaledPosY = y;
    }

    /**
     * Screen-pixel shift added to the box corners in updateBoxPosition; it does not move the drawn
     * text.
     */
    public void setDragOffset(int x, int y){
        this.dragOffsetX = x;
        this.dragOffsetY = y;
    }

    /**
     * Config offset with the current drag added, i.e. the offset the box would have if the drag
     * were applied to the configuration.
     */
    public int getBoxPosX(){
        return Config.CURRENT.curHudPos.offsetX + this.dragOffsetX;
    }

    public int getBoxPosY(){
        return Config.CURRENT.curHudPos.offsetY + this.dragOffsetY;
    }

    public boolean isMouseOver(){
        return this.hovered;
    }
}
