/*
 * Shows a brief text collapsed to two lines, with a toggle row that expands it to up to 100 lines
 * and collapses it again. setData hides everything for empty text; otherwise it sets the text and
 * collapses it on the next global layout. After a 300 ms delay it shows the toggle only when the
 * last line is ellipsized. isDown tracks the state: true means collapsed, and each toggle tap
 * flips it.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BriefView extends RelativeLayout {

    private TextView brief;
    private RelativeLayout live_text_ope;
    private ImageView live_text_ope_img;

    public BriefView(Context context) {
        super(context);
        init();
    }

    public BriefView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BriefView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_brief, this);
        setVisibility(GONE);

        this.brief = (TextView) findViewById(R.id.live_detail_about_brief);
        this.live_text_ope = (RelativeLayout) findViewById(R.id.live_text_ope);
        this.live_text_ope_img = (ImageView) findViewById(R.id.live_text_ope_img);

        OnClickListener clickListener = new OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (v.getId() == (R.id.live_text_ope)) {
                    // The method returns the new state rather than setting the field, since its
                    // parameter shadows isDown; this assignment is what keeps the field in step.
                    isDown = changeTextViewState(isDown);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        this.live_text_ope.setOnClickListener(clickListener);
    }

    /**
     * Starts true to match the two-line collapse applied after layout.
     */
    private boolean isDown = true;

    /**
     * Example: called with true, it shows the collapse icon, allows up to 100 lines and returns
     * false; called with false, it restores the expand icon and two lines and returns true.
     */
    private boolean changeTextViewState(boolean isDown) {
        Resources resource = this.getResources();
        Drawable down = resource.getDrawable(R.mipmap.xiala);
        Drawable up = resource.getDrawable(R.mipmap.shouhui);
        if (isDown) {
            this.live_text_ope_img.setImageDrawable(up);
            this.brief.setMaxLines(100);
            isDown = false;
        } else {
            this.live_text_ope_img.setImageDrawable(down);
            this.brief.setMaxLines(2);
            isDown = true;
        }
        return isDown;
    }

    public void setData(String dekenglish) {
        setBrief(dekenglish);
    }

    /**
     * Empty or null text hides both the TextView and this whole view.
     */
    private void setBrief(String dekenglish) {
        if (TextUtils.isEmpty(dekenglish)) {
            this.brief.setVisibility(View.GONE);
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            this.brief.setVisibility(View.VISIBLE);
            this.brief.setText(dekenglish);
            // The check is delayed so the TextView has laid out the new text; getLayout is null
            // before that, and then the toggle visibility is left as it was.
            this.brief.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Layout layout = BriefView.this.brief.getLayout();
                    if (layout != null) {
                        int ellipsisCount = layout.getEllipsisCount(BriefView.this.brief.getLineCount() - 1);
                        if (ellipsisCount == 0) {
                            // INVISIBLE keeps the toggle's space in the layout while hiding it
                            // when nothing is cut off.
                            BriefView.this.live_text_ope.setVisibility(View.INVISIBLE);
                        } else {
                            BriefView.this.live_text_ope.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, 300L);

            //设置在布局完毕后监听器
            brief.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN); older
                    // versions need the deprecated name.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener removes itself on its first call, so each setBrief
                        // collapses the text to two lines only once.
                        brief.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        brief.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    brief.setMaxLines(2);
                }

            });
        }
    }
}
