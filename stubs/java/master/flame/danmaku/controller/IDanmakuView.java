package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/*
 * Stand-in for DanmakuFlameMaster's danmaku view interface (not served); DanmakuView implements it.
 */
public interface IDanmakuView {
    void setCallback(DrawHandler.Callback callback);

    /** Loads the comments of the parser; the callback's prepared() follows. */
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    void start();

    void pause();

    void resume();

    boolean isPaused();

    void release();

    void addDanmaku(BaseDanmaku item);

    /** Milliseconds the comment clock has run since start, pauses left out. */
    long getCurrentTime();
}
