/*
 * Shows related content below a video. setData walks every card group after the first and asks
 * CardGroups to build a view for each one. A view with cards replaces whatever parent2 held and
 * makes this layout visible; a view with no cards hides it. The layout starts hidden after init.
 */
package com.pelvania.cctv5ultimate.activity.vod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;

public class VideoCorrelationView extends LinearLayout{


    private LinearLayout parent2;
    private LinearLayout parent;


    public VideoCorrelationView(Context context) {
        super(context);
        init();
    }

    public VideoCorrelationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoCorrelationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setData(JSONArray cardgroups,CardGroups mCardGroup){
        // With fewer than two groups there is nothing after the first, which is always skipped, so
        // the view is left unchanged.
        if (cardgroups.size()<2) {
            return;
        }

            int size = cardgroups.size();

            for (int i = 1; i < size; i++) {
                JSONObject cardgroup = cardgroups.getJSONObject(i);
                Integer vistyle = cardgroup.getInteger("style");

                // For styles 20, 10, 217 and 218, the group's cards become CardGroups' vod list
                // with player type 2 and a cleared live list, before getStyleView runs.
                if ((vistyle == 20)
                        || (vistyle == 10)
                        || (vistyle == 217)
                        || (vistyle == 218)) {
                    JSONArray cards = cardgroup.getJSONArray("cards");
                    mCardGroup.setPlayerType(2);
                    mCardGroup.setVodList(cards);
                    mCardGroup.setLiveList(null);
                }

                View view = mCardGroup.getStyleView(cardgroup, vistyle, i);
                if (view != null) {
                    JSONArray style5Array = cardgroup.getJSONArray("cards");
                    // Later groups override earlier ones. If group 1 shows a view and group 2
                    // builds a view with no cards, the whole layout ends up hidden.
                    if(style5Array==null||style5Array.size()<1){
                        parent2.setVisibility(View.GONE);
                        this.setVisibility(View.GONE);
                    }else {
                        // Clearing first means parent2 holds only the last shown group's view.
                        parent2.removeAllViews();
                        this.setVisibility(View.VISIBLE);
                        parent2.setVisibility(View.VISIBLE);
                        parent2.addView(view);
                    }
                }
            }
    }
    private void init(){
        inflate(getContext(), R.layout.view_correlation,this);
        // Hidden until setData finds a group whose built view has cards.
        this.setVisibility(View.GONE);
        parent = findViewById(R.id.parent);
        parent2 = findViewById(R.id.parent2);
    }

}
