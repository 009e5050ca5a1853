package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrolling strip of text tabs for a ViewPager (titles from its adapter). A tap on a tab shows its
 * page; each change of page tells the OnTabListener the position and tab view (the caller styles
 * the current tab) and scrolls the tab into view. An indicator line under the current tab and an
 * underline along the strip are drawn at the heights set (0 for none).
 */
public class PagerSlidingTabStripSupport extends HorizontalScrollView {

    public interface OnTabListener {
        void onCurrentItem(int position, View childTabView);
    }

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private OnTabListener onTabListener;
    private int currentPosition;
    private int textColor = Color.BLACK;
    private int textSize;
    private int indicatorHeight;
    private int underlineHeight;
    private int indicatorColor = Color.parseColor("#E40000");
    private int underlineColor = Color.parseColor("#1A000000");
    private int scrollOffsetMultiple = 1;
    private int tabPadding;

    public PagerSlidingTabStripSupport(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripSupport(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStripSupport(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = context.getResources().getDisplayMetrics().density;
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
        indicatorHeight = (int) (3 * density);
        underlineHeight = Math.max(1, (int) density);
        tabPadding = (int) (12 * density);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                    select(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
        currentPosition = Math.min(pager.getCurrentItem(), Math.max(count - 1, 0));
        notifyCurrent();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
        }
    }

    private void select(int position) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        currentPosition = position;
        notifyCurrent();
        final View tab = tabsContainer.getChildAt(position);
        post(new Runnable() {
            @Override
            public void run() {
                int offset = tab.getLeft() - tab.getWidth() * (scrollOffsetMultiple - 1);
                smoothScrollTo(Math.max(0, offset), 0);
            }
        });
        invalidate();
    }

    private void notifyCurrent() {
        if (onTabListener != null && currentPosition < tabsContainer.getChildCount()) {
            onTabListener.onCurrentItem(currentPosition, tabsContainer.getChildAt(currentPosition));
        }
    }

    /** Shows the page at this position and marks its tab. */
    public void setCurrentPosition(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        }
        select(position);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** The listener hears the current tab at once (when there are tabs) and each change after. */
    public void setOnTabListener(OnTabListener listener) {
        onTabListener = listener;
        notifyCurrent();
    }

    public void setTextColorResource(int resId) {
        textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabStyles();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setUnderlineHeight(int height) {
        underlineHeight = height;
        invalidate();
    }

    public void setScrollOffsetMultiple(int multiple) {
        scrollOffsetMultiple = multiple;
    }

    public void setTabPaddingLeftRight(int padding) {
        tabPadding = padding;
        updateTabStyles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (underlineHeight > 0) {
            paint.setColor(underlineColor);
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        if (indicatorHeight > 0 && tab != null) {
            paint.setColor(indicatorColor);
            canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, paint);
        }
    }
}
