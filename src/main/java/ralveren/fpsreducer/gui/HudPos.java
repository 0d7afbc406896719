package ralveren.fpsreducer.gui;

/**
 * Where the HUD sits for one anchor: id 1..8 (clockwise from top-left), offset in GUI pixels from
 * the anchor, and alignment (0 left, 1 right, 2 centre).
 */
public class HudPos {
    public int id;
    public int offsetX;
    public int offsetY;
    public int alignment;

    /**
     * The fields stay mutable: Config's list holds these objects, so edits made through curHudPos
     * are what gets saved.
     */
    public HudPos(int id, int offsetX, int offsetY, int alignment) {
        this.id = id;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.alignment = alignment;
    }
}
