package master.flame.danmaku.danmaku.model;

/*
 * Stand-in for DanmakuFlameMaster's DanmakuTimer (not served): the comment clock the DanmakuView
 * stand-in reports on each frame.
 */
public class DanmakuTimer {
    public long currMillisecond;
}
