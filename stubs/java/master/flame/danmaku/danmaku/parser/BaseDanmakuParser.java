package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.Danmakus;

/*
 * Stand-in for DanmakuFlameMaster's parser base (not served): gives the comments the view starts
 * with.
 */
public abstract class BaseDanmakuParser {
    protected abstract Danmakus parse();

    public Danmakus getDanmakus() {
        Danmakus danmakus = parse();
        return danmakus == null ? new Danmakus() : danmakus;
    }
}
