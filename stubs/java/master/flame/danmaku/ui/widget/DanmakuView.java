package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/*
 * Stand-in for DanmakuFlameMaster's DanmakuView (not served): a transparent view laid over the
 * video that draws the comments added to it, each entering at its time on the view's clock and
 * scrolling from the right edge to the left on a line of its own (when its type may not overlap),
 * higher priority on top. Its clock runs from start(), stops while paused.
 */
public class DanmakuView extends View implements IDanmakuView {
    /** Time a comment takes to cross the view. */
    static final long DURATION = 3800;

    /** Comments come from the danmu socket's thread while the view draws: a copy-on-write list. */
    private final List<Item> mItems = new CopyOnWriteArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private DrawHandler.Callback mCallback;
    private DanmakuContext mConfig;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private long mBaseTime;
    private long mPausedTime;

    private static class Item {
        final BaseDanmaku danmaku;
        final long enterTime;
        int line = -1;

        Item(BaseDanmaku danmaku, long enterTime) {
            this.danmaku = danmaku;
            this.enterTime = enterTime;
        }
    }

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        mConfig = config;
        for (BaseDanmaku danmaku : parser.getDanmakus().getItems()) {
            mItems.add(new Item(danmaku, danmaku.time));
        }
        mPrepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null && mPrepared) {
                    mCallback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public void start() {
        mStarted = true;
        mPaused = false;
        mBaseTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void pause() {
        if (mStarted && !mPaused) {
            mPausedTime = getCurrentTime();
            mPaused = true;
        }
    }

    @Override
    public void resume() {
        if (mPaused) {
            mBaseTime = SystemClock.uptimeMillis() - mPausedTime;
            mPaused = false;
            invalidate();
        }
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void release() {
        mItems.clear();
        mPrepared = false;
        mStarted = false;
        mPaused = false;
        invalidate();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        // a live comment is never late: it enters now at the latest
        long enter = item.isLive ? Math.max(item.time, getCurrentTime()) : item.time;
        mItems.add(new Item(item, enter));
        invalidate();
    }

    @Override
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return mPaused ? mPausedTime : SystemClock.uptimeMillis() - mBaseTime;
    }

    /** The comments on screen now, for whoever needs to know what is shown. */
    public List<BaseDanmaku> getShownDanmakus() {
        List<BaseDanmaku> shown = new ArrayList<>();
        for (Item item : mItems) {
            if (item.line >= 0) {
                shown.add(item.danmaku);
            }
        }
        return shown;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted) {
            return;
        }
        long now = getCurrentTime();
        mTimer.currMillisecond = now;
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        int width = getWidth();
        boolean drewAny = !mItems.isEmpty();
        for (int priority = 0; priority <= 1; priority++) {
            for (int i = 0; i < mItems.size(); i++) {
                Item item = mItems.get(i);
                if ((item.danmaku.priority > 0 ? 1 : 0) != priority || now < item.enterTime) {
                    continue;
                }
                float textWidth = measure(item.danmaku);
                float x = xAt(item, now, width, textWidth);
                if (x + textWidth < 0) {
                    mItems.remove(i--);
                    continue;
                }
                if (item.line < 0) {
                    item.line = findLine(item, now, width);
                    if (item.line < 0) {
                        mItems.remove(i--);
                        continue;
                    }
                    if (mCallback != null) {
                        mCallback.danmakuShown(item.danmaku);
                    }
                }
                measure(item.danmaku);
                float y = (item.line + 1) * lineHeight(item.danmaku) - item.danmaku.padding - mPaint.descent();
                canvas.drawText(String.valueOf(item.danmaku.text), x + item.danmaku.padding, y, mPaint);
            }
        }
        if (!mItems.isEmpty() && !mPaused) {
            postInvalidateOnAnimation();
        } else if (drewAny && mItems.isEmpty() && mCallback != null) {
            mCallback.drawingFinished();
        }
    }

    private float measure(BaseDanmaku danmaku) {
        mPaint.setTextSize(danmaku.textSize);
        mPaint.setColor(danmaku.textColor);
        return mPaint.measureText(String.valueOf(danmaku.text)) + 2 * danmaku.padding;
    }

    private float lineHeight(BaseDanmaku danmaku) {
        return danmaku.textSize + 2 * danmaku.padding;
    }

    private static float xAt(Item item, long now, int width, float textWidth) {
        return width - (now - item.enterTime) * (width + textWidth) / DURATION;
    }

    /** The first line free for the comment, or -1 when every allowed line is taken. */
    private int findLine(Item item, long now, int width) {
        int type = item.danmaku.type;
        boolean prevent = mConfig != null && mConfig.isPreventOverlapping(type);
        int maxLines = mConfig == null ? Integer.MAX_VALUE : mConfig.getMaximumLines(type);
        int fitLines = Math.max(1, (int) (getHeight() / lineHeight(item.danmaku)));
        int lines = Math.min(maxLines, fitLines);
        if (!prevent) {
            return 0;
        }
        for (int line = 0; line < lines; line++) {
            boolean free = true;
            for (Item other : mItems) {
                if (other != item && other.line == line) {
                    // the other comment must have left the right edge before this one enters
                    float otherRight = xAt(other, now, width, measure(other.danmaku)) + measure(other.danmaku);
                    if (otherRight > width) {
                        free = false;
                        break;
                    }
                }
            }
            if (free) {
                return line;
            }
        }
        return -1;
    }
}
