package com.pelvania.cctv5ultimate.adapter.live;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.worldcup.VideoLiveWorldCupDetailsActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.WorldcupLiveListEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.zyyoona7.lib.EasyPopup;

import java.util.List;

public class MorepointsListAdapter extends RecyclerView.Adapter<MorepointsListAdapter.MorepointsListViewHolder> {

    private Context context;
    private List<WorldcupLiveListEntity.VideolivelistBean.RelateBean> list;
    /**
     * Fallback link, used when a tapped entry has no link of its own.
     */
    private String link;
    /**
     * The popup that holds this list. A tap closes it.
     */
    private EasyPopup morepointsPopwindow;

    public MorepointsListAdapter(Context context, List<WorldcupLiveListEntity.VideolivelistBean.RelateBean> list,
                                 String link, EasyPopup morepointsPopwindow) {
        this.context = context;
        this.list = list;
        this.link = link;
        this.morepointsPopwindow = morepointsPopwindow;
    }

    @Override
    public MorepointsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_morepoints, parent, false);
        return new MorepointsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MorepointsListViewHolder holder, final int position) {
        // Any exception while binding is swallowed without logging, so the row keeps whatever
        // title and listener its recycled holder already had.
        try {
            final WorldcupLiveListEntity.VideolivelistBean.RelateBean bean = list.get(position);
            final String title = bean.getTitle();
            final String id = bean.getId();
            final String relaLink = bean.getLink();
            // Start and end times are captured as finals so the click listener judges the live
            // state at tap time, not at bind time.
            final long startTime = bean.getStarttime();
            final long endTie = bean.getEndtime();
            holder.title.setText(title);

            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each return path from onClick calls onClickEventExit to pair with this enter
                    // call.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    String s = TimeUtils.getStyle(startTime, endTie, context);
                    if(!"正在直播".equals(s)){
                        // Any non-live state other than "未开始" (not started), including null, is
                        // reported as ended.
                        if("未开始".equals(s)){
                            ToastUtil.showToast("暂未开始");
                        }else {
                            ToastUtil.showToast("已结束");
                        }
                        // The popup is closed before the early return, so it disappears even when
                        // nothing is opened.
                        morepointsPopwindow.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    String s1;
                    if (!TextUtils.isEmpty(relaLink)) s1 = relaLink;
                    else s1 = link;
                    // The check uses contains rather than a prefix match, so the scheme may appear
                    // anywhere in the link.
                    if (!TextUtils.isEmpty(s1) && s1.contains("cupvideolive://")) {
                        Intent intent = new Intent(context, VideoLiveWorldCupDetailsActivity.class);
                        intent.putExtra("signalId", id);
                        intent.putExtra("link", s1);
                        intent.putExtra("signalTitle", title);
                        context.startActivity(intent);
                    } else {
                        Forward.startActivity(relaLink, title, context, null);
                    }
                    morepointsPopwindow.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // A list that CommonUtils.isListNull treats as missing yields no rows.
        return CommonUtils.isListNull(list) ? 0 : list.size();
    }

    class MorepointsListViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        public MorepointsListViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.morepoints_title);
        }
    }
}
