package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/*
 * Stand-in for DanmakuFlameMaster's Danmakus (not served): the comments a parser gives the view.
 */
public class Danmakus {
    private final List<BaseDanmaku> mItems = new ArrayList<>();

    public List<BaseDanmaku> getItems() {
        return mItems;
    }
}
