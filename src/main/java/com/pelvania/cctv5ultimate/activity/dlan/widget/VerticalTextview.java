package com.pelvania.cctv5ultimate.activity.dlan.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * 竖直滚动的单行文字（投屏提示）：每条停留一段时间后向上滚出，换下一条，循环
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<String> textList = new ArrayList<>();
    private int currentIndex = -1;
    private float textSize = 15;
    private int padding;
    private int textColor;
    private long stillTime = 3000;

    private final Runnable nextText = new Runnable() {
        @Override
        public void run() {
            if (textList.isEmpty()) {
                return;
            }
            currentIndex = (currentIndex + 1) % textList.size();
            setText(textList.get(currentIndex));
            // A single line has nothing to scroll to.
            if (textList.size() > 1) {
                handler.postDelayed(this, stillTime + getInAnimationDuration());
            }
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = ContextCompat.getColor(context, android.R.color.black);
    }

    public void setTextList(ArrayList<String> list) {
        textList = list == null ? new ArrayList<String>() : list;
        currentIndex = -1;
    }

    /**
     * @param textSize  文字大小（sp）
     * @param padding   内边距（px）
     * @param textColor 文字颜色资源
     */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = ContextCompat.getColor(getContext(), textColor);
        if (getChildCount() == 0) {
            setFactory(this);
        }
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    /**
     * 滚入、滚出动画时长（毫秒）
     */
    public void setAnimTime(long animDuration) {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void startAutoScroll() {
        handler.removeCallbacks(nextText);
        handler.post(nextText);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(nextText);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return textView;
    }

    private long getInAnimationDuration() {
        return getInAnimation() == null ? 0 : getInAnimation().getDuration();
    }
}
