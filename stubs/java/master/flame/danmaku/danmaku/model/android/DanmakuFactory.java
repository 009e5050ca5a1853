package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/*
 * Stand-in for DanmakuFlameMaster's danmaku factory (not served): makes comments of the scrolling
 * type the view draws.
 */
public class DanmakuFactory {
    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku(type) : null;
    }
}
