package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for long texts shown folded to a few lines. Once the text is laid out the Callback hears
 * onLoss when it fits in the folded lines (nothing to unfold), else onExpand or onCollapse for the
 * state shown; setChanged switches between the two.
 */
public class ExpandTextView extends TextView {

    public interface Callback {
        void onExpand();

        void onCollapse();

        void onLoss();
    }

    private static final int COLLAPSED_LINES = 3;

    private Callback callback;
    private boolean expanded;

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setText(CharSequence text, boolean expanded, Callback callback) {
        this.callback = callback;
        this.expanded = expanded;
        setMaxLines(Integer.MAX_VALUE);
        setText(text);
        post(new Runnable() {
            @Override
            public void run() {
                applyState();
            }
        });
    }

    public void setChanged(boolean expanded) {
        this.expanded = expanded;
        applyState();
    }

    private void applyState() {
        setMaxLines(Integer.MAX_VALUE);
        if (getLayout() != null && getLineCount() <= COLLAPSED_LINES) {
            if (callback != null) {
                callback.onLoss();
            }
            return;
        }
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        if (callback != null) {
            if (expanded) {
                callback.onExpand();
            } else {
                callback.onCollapse();
            }
        }
    }
}
