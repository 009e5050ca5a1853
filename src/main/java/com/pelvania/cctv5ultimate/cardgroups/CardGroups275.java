/*
 * Shows a horizontally scrolling list of today's live broadcasts. set must run first: it stores
 * the root, list and tip views in fields, configures the list, then sends a POST keyed by today's
 * date. The response callback reads those fields to fill the adapter and the tip text, or hides
 * the whole card when the request fails or returns nothing. After filling, the list scrolls to the
 * first broadcast that is live or not yet started.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.cardgroups.Card275Adapter;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.entity.TodayLiveListEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.StringUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.List;

/**
 * 首页卡片数据渲染(直播中滚动)
 */

public class CardGroups275 {

    private Context context;
    private View root;
    /**
     * Assigned in set(); the callback assumes these fields are set before the response arrives.
     */
    private RecyclerView rv;
    private CommonTextView dailyTips;


    public CardGroups275(Context context){
        this.context = context;
    }

    public void set(View v){
        root = v;
        rv = (RecyclerView) v.findViewById(R.id.rv);
        dailyTips = (CommonTextView)v.findViewById(R.id.daily_live_tips);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(manager);
        rv.setHasFixedSize(true);

        // Adds a transparent gap the size of the px_25 dimension between items.
        VerticalDividerItemDecoration dividerItemDecoration = new VerticalDividerItemDecoration.Builder(context)
                .colorResId(R.color.transparent)
                .size(context.getResources().getDimensionPixelSize(R.dimen.px_25))
                .build();

        rv.addItemDecoration(dividerItemDecoration);

        reqLiveList();

    }

    private void reqLiveList(){
        HttpParams params = new HttpParams();
        // The request's only parameter is today's date as formatted by TimeUtils.
        params.put("day",TimeUtils.getTodayDate());
        new HttpUtils(context).post("https://api.sports-app.example/mobileinf/rest/oly/videolivelist/day", params, httpCallback);

    }

    private SimpleCallBack httpCallback = new SimpleCallBack<TodayLiveListEntity>() {
        @Override
        public void onSuccess(TodayLiveListEntity todayLiveListEntity) {
            super.onSuccess(todayLiveListEntity);
            JSON.toJSONString(todayLiveListEntity);
            // The card stays visible only when succeed equals 1 and the list is non-empty;
            // otherwise it is hidden.
            if(1 == todayLiveListEntity.getSucceed() && !CommonUtils.isListNull(todayLiveListEntity.getVideolivelist())){
                try {

                    root.setVisibility(View.VISIBLE);
                    Card275Adapter adapter = new Card275Adapter(context,todayLiveListEntity.getVideolivelist());
                    // Builds the tip as "共", then the item count rendered in #D33D24 through an
                    // HTML span, then "场". The text is appended to whatever the view already
                    // holds.
                    dailyTips.append("共");
                    Spanned highalert = StringUtils.fromHtml("#D33D24",""+todayLiveListEntity.getVideolivelist().size());
                    dailyTips.append(highalert);
                    dailyTips.append("场");
                    rv.setAdapter(adapter);

                    // Scrolling starts at the first relevant broadcast instead of the earliest one
                    // in the list.
                    int position = findPosition(todayLiveListEntity.getVideolivelist());
                    rv.getLayoutManager().scrollToPosition(position);

                }catch (Exception e){
                    // Any binding error hides the card instead of leaving it half-built.
                    LogUtils.e(e.toString());
                    root.setVisibility(View.GONE);
                }

            }else{
                root.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
            // A failed request hides the card.
            root.setVisibility(View.GONE);
        }
    };

    /**
     * Scans the list in order and returns the index of the first item whose TimeUtils.getStyle
     * status is "正在直播" or "未开始", e.g. statuses ended, ended, live, not started give 2. A null or
     * empty list, or one with no such item, gives 0.
     */
    private int findPosition(List<TodayLiveListEntity.VideolivelistBean> list){

        if(CommonUtils.isListNull(list)){
            return 0;
        }

        for(int i=0;i< list.size();i++){

            TodayLiveListEntity.VideolivelistBean vlb = list.get(i);
            String style = TimeUtils.getStyle(vlb.getStarttime(),vlb.getEndtime(),context);
            if("正在直播".equals(style)){
                return i;
            }else if("未开始".equals(style)){
                return i;
            }

        }

        return 0;
    }




}
