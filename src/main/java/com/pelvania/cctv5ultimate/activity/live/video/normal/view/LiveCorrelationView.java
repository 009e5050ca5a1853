/*
 * Shows related-content cards for a live room. setData renders the same data twice: setLiveData
 * fills the first container and setVodData fills the second. Each pass uses a fresh CardGroups218
 * bound to a newly inflated card layout with the same column title. Only the vodgroup array
 * decides whether anything appears; livegroup is passed through to the card group unchecked.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups218;
import com.pelvania.cctv5ultimate.utils.LogUtils;

//直播间关联组件
public class LiveCorrelationView extends LinearLayout {
    private LinearLayout parent;
    private JSONArray vodgroup;
    private JSONArray livegroup;
    private LinearLayout parent2;

    public LiveCorrelationView(Context context) {
        super(context);
        init();
    }

    public LiveCorrelationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveCorrelationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_correlation, this);
        // Starts hidden, so a room with no related data shows no blank section until setLiveData
        // receives a non-empty vodgroup.
        setVisibility(View.GONE);
        parent = (LinearLayout) findViewById(R.id.parent);
        parent2 = (LinearLayout) findViewById(R.id.parent2);
    }

    /**
     * Order matters: only setLiveData changes this view's own visibility. With an empty vodgroup
     * it hides everything, and setVodData then returns without touching the second container.
     */
    public void setData(JSONArray livegroup, JSONArray vodgroup) {
        setLiveData(livegroup, vodgroup);
        setVodData(livegroup, vodgroup);
    }

    public void setLiveData(JSONArray livegroup, JSONArray vodgroup) {
        // The guard checks vodgroup, not livegroup, so an empty livegroup alongside a non-empty
        // vodgroup still renders cards.
        if (vodgroup == null || vodgroup.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Clearing first keeps repeated calls from stacking duplicate card layouts.
        parent.removeAllViews();
        parent.setVisibility(VISIBLE);
        this.vodgroup = vodgroup;
        this.livegroup = livegroup;

        // Any failure while inflating or binding is logged. The container is left cleared but
        // visible.
        try {
            CardGroups218 cardGroups218 = new CardGroups218(getContext());
            cardGroups218.setPlayerType(2);
            View view = View.inflate(getContext(), R.layout.cardgroups_218, null);
            cardGroups218.set(view, livegroup, this.vodgroup);
            ((TextView) view.findViewById(R.id.column_title)).setText(R.string.live_detail_about_other_tips);

            parent.addView(view);
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e);
        }
    }

    public void setVodData(JSONArray livegroup, JSONArray vodgroup) {
        // Unlike setLiveData, an empty vodgroup here leaves the second container's visibility and
        // existing children as they were.
        if (vodgroup == null || vodgroup.isEmpty()) {
            return;
        }
        try {

            parent2.removeAllViews();
            parent2.setVisibility(VISIBLE);
            this.vodgroup = vodgroup;
            this.livegroup = livegroup;
            CardGroups218 cardGroups218 = new CardGroups218(getContext());
            cardGroups218.setPlayerType(2);
            View view = View.inflate(getContext(), R.layout.cardgroups_218, null);
            cardGroups218.set(view, livegroup, this.vodgroup);
            ((TextView) view.findViewById(R.id.column_title)).setText(R.string.live_detail_about_other_tips);

            parent2.addView(view);
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e);
        }
    }
}
