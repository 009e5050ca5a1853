package master.flame.danmaku.danmaku.model;

/*
 * Stand-in for DanmakuFlameMaster's BaseDanmaku (not served): one comment, the fields the callers
 * set and the DanmakuView stand-in draws from.
 */
public class BaseDanmaku {
    /** Scrolls from the right edge to the left. */
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    public CharSequence text;
    /** Time on the comment clock at which it enters, in milliseconds. */
    public long time;
    public float textSize;
    public int textColor;
    public int padding;
    public byte priority;
    /** A live comment: it always shows, whatever the clock of the view. */
    public boolean isLive;

    public BaseDanmaku(int type) {
        this.type = type;
    }
}
