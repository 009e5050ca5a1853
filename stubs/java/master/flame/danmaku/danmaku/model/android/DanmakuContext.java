package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

/*
 * Stand-in for DanmakuFlameMaster's DanmakuContext (not served): the settings the DanmakuView
 * stand-in draws by (lines per type, overlapping per type) and the factory of comments.
 */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    private Map<Integer, Integer> mMaximumLines;
    private Map<Integer, Boolean> mPreventOverlapping;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** Lines a type may take; null leaves every type unlimited. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        mMaximumLines = maxLinesPair;
        return this;
    }

    /** Types whose comments keep off each other's line; null lets all overlap. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
        mPreventOverlapping = preventPair;
        return this;
    }

    public int getMaximumLines(int type) {
        Integer lines = mMaximumLines == null ? null : mMaximumLines.get(type);
        return lines == null ? Integer.MAX_VALUE : lines;
    }

    public boolean isPreventOverlapping(int type) {
        Boolean prevent = mPreventOverlapping == null ? null : mPreventOverlapping.get(type);
        return prevent != null && prevent;
    }
}
