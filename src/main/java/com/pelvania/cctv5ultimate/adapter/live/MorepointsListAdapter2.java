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
import com.pelvania.cctv5ultimate.entity.LiveListEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.zyyoona7.lib.EasyPopup;

import java.util.List;

public class MorepointsListAdapter2 extends RecyclerView.Adapter<MorepointsListAdapter2.MorepointsListViewHolder> {

    private Context context;
    private List<LiveListEntity.VideolivelistBean.RelateBean> list;
    /**
     * Shared fallback link for entries whose own link is empty.
     */
    private String link;
    /**
     * The hosting popup, closed after a tap is handled.
     */
    private EasyPopup morepointsPopwindow;

    public MorepointsListAdapter2(Context context, List<LiveListEntity.VideolivelistBean.RelateBean> list,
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
        // Failures during binding are caught and ignored, so a recycled row may keep its earlier
        // title and listener.
        try {
            final LiveListEntity.VideolivelistBean.RelateBean bean = list.get(position);
            final String title = bean.getTitle();
            final String id = bean.getId();
            final String relaLink = bean.getLink();
            // The times are kept as finals so that the live state is evaluated when the title is
            // tapped.
            final long startTime = bean.getStarttime();
            final long endTie = bean.getEndtime();
            holder.title.setText(title);

            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onClickEventExit is called on both exits from onClick to match this enter
                    // call.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    String s = TimeUtils.getStyle(startTime, endTie, context);
                    if(!"正在直播".equals(s)){
                        // A state that is neither live nor "未开始" (not started) falls through to
                        // the ended toast; this includes a null state.
                        if("未开始".equals(s)){
                            ToastUtil.showToast("暂未开始");
                        }else {
                            ToastUtil.showToast("已结束");
                        }
                        // Dismissing before the return closes the popup even though no screen is
                        // opened.
                        morepointsPopwindow.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    String s1;
                    // The entry link wins when it is non-empty; otherwise s1 falls back to the
                    // adapter-wide link.
                    if (!TextUtils.isEmpty(relaLink)) s1 = relaLink;
                    else s1 = link;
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
        // Zero rows when CommonUtils.isListNull treats the list as missing.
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
