/*
 * Binds schedule match rows into a RecyclerView, where each ScheduleEntity.MatchlistBean fills one
 * dah_schedule_item row with its image, name, sub-name and result, optional medal and flag icons,
 * and a status area chosen from the match's start and end times. A row whose match has not started
 * shows its start time and a toggle that adds or removes a local order through OrderUtils, keyed
 * by CardGroups.linkToId of the match link. The list comes from setData and is read on each bind,
 * and tapping any row opens the match link through Forward.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.entity.ScheduleEntity;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class DahScheduleListAdapter extends RecyclerView.Adapter<DahScheduleListAdapter.ViewHolder>{
    private Context mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 before setData is called.
     */
    private List<ScheduleEntity.MatchlistBean> mList = new ArrayList<>(0);
    public DahScheduleListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, so the caller must trigger the
     * refresh after calling this.
     */
    public void setData(List<ScheduleEntity.MatchlistBean> mList) {
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dah_schedule_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ScheduleEntity.MatchlistBean matchEntity = mList.get(position);
        LoadImageUtils.loadImage(mContext, matchEntity.getItemimage(), holder.mScheduleImg);
        holder.mScheduleName.setText(matchEntity.getSchedulename());

        // Kept final so the reserve click handler can reuse it as the order's short title; for
        // sub-name "Final" and result "2:1" it is "Final 2:1", and a null part prints as "null"
        // through string concatenation.
        final String subNameSpaceResult = matchEntity.getSchedulesubname() + " " + matchEntity.getScheduleresult();
        holder.mScheduleResult.setText(subNameSpaceResult);

        // Holders are recycled, so each branch both sets and clears the icon; hiding it without
        // clearing the image would keep the previous row's medal in the view.
        if("1".equals(matchEntity.getIffinal())) {
            holder.mMedal.setImageResource(R.mipmap.medal_icon_card_gold);
            holder.mMedal.setVisibility(View.VISIBLE);
        } else {
            holder.mMedal.setVisibility(View.GONE);
            holder.mMedal.setImageBitmap(null);
        }

        if("1".equals(matchEntity.getHaschina())){
            holder.mNationalFlag.setImageResource(R.mipmap.guoqi);
            holder.mNationalFlag.setVisibility(View.VISIBLE);
        } else {
            holder.mNationalFlag.setVisibility(View.GONE);
            holder.mNationalFlag.setImageBitmap(null);
        }

        // The label reflects whether a local order already exists for this match's id. It is seen
        // only when the not-started branch below makes the button visible, and the click handler
        // reads this text back as the current state.
        if(OrderUtils.findOrderEntityById(CardGroups.linkToId(matchEntity.getLink())) != null){
            holder.mLiveNo.setText("已预约");
        } else {
            holder.mLiveNo.setText("预约");
        }

        // Resets every status view and drops the old click listener before choosing a style,
        // because a recycled holder would otherwise keep the previous row's badge or reservation
        // button. The time view uses INVISIBLE so it keeps its layout space.
        holder.mLiveEndBack.setVisibility(View.GONE);
        holder.mMatchTime.setVisibility(View.INVISIBLE);
        holder.mLiveEnd.setVisibility(View.GONE);
        holder.mLiveStart.setVisibility(View.GONE);
        holder.mLiveNo.setVisibility(View.GONE);
        holder.mLiveNo.setOnClickListener(null);

        // The style string decides which single status view appears; any value other than the
        // three compared below leaves all of them hidden.
        String style = TimeUtils.getStyle(TimeUtils.toTime(matchEntity.getTime()), TimeUtils.toTime(matchEntity.getEndtime()), mContext);
        if("已结束".equals(style)) {
            if("1".equals(matchEntity.getLiveback())){
                holder.mLiveEndBack.setVisibility(View.VISIBLE);
            } else {
                holder.mLiveEnd.setVisibility(View.VISIBLE);
            }
        } else if ("未开始".equals(style)){
            holder.mMatchTime.setText(TimeUtils.formatTime("HH:mm", matchEntity.getTime()));
            holder.mMatchTime.setVisibility(View.VISIBLE);

            holder.mLiveNo.setVisibility(View.VISIBLE);
            holder.mLiveNo.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The view stays disabled while the order is written and is re-enabled at the
                    // end of this handler.
                    v.setEnabled(false);
                    String LiveNoText = holder.mLiveNo.getText() + "";
                    // Reserving builds an order with the same id used for the lookup above and for
                    // the cancel below, so the three must agree for the label to stay in sync. The
                    // title becomes "competitions schedulename" when a competition name exists,
                    // else just the schedule name.
                    if("预约".equals(LiveNoText)){
                        OrderEntity entity = new OrderEntity();
                        entity.setId(CardGroups.linkToId(matchEntity.getLink()));
                        entity.setStarttime(TimeUtils.toTime(matchEntity.getTime()));
                        entity.setEndtime(TimeUtils.toTime(matchEntity.getEndtime()));
                        entity.setLink(matchEntity.getLink());
                        if(!TextUtils.isEmpty(matchEntity.getCompetitions())){
                            entity.setTitle(matchEntity.getCompetitions()  + " "  + matchEntity.getSchedulename());
                        } else {
                            entity.setTitle(matchEntity.getSchedulename());
                        }
                        entity.setShorttitle(subNameSpaceResult);
                        // "1" is passed when adding an order and "2", with only the id, when
                        // removing one; the label text and a centred toast are updated right after
                        // each.
                        OrderUtils.operateLocalOrder(mContext, entity, "1");
                        holder.mLiveNo.setText("已预约");
                        ToastUtil.showCenterToast(mContext,"预约成功");
                    } else if("已预约".equals(LiveNoText)) {
                        OrderUtils.operateLocalOrder(mContext, CardGroups.linkToId(matchEntity.getLink()), "2");
                        holder.mLiveNo.setText("预约");
                        ToastUtil.showCenterToast(mContext,"取消成功");
                    }
                    v.setEnabled(true);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if ("正在直播".equals(style)) {
            holder.mLiveStart.setVisibility(View.VISIBLE);
        }

        // Set on every bind whatever the style, so a tap anywhere on the row opens the match link
        // with the schedule name.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Forward.startActivity(matchEntity.getLink(), matchEntity.getSchedulename(), mContext, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's views once so each bind only sets their content and visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView mScheduleImg,mMedal,mNationalFlag;
        private TextView mScheduleName,mScheduleResult,mMatchTime,mLiveStart,mLiveEndBack,mLiveEnd,mLiveNo;

        public ViewHolder(View view) {
            super(view);
            mScheduleImg = (ImageView) view.findViewById(R.id.scheduleImg);
            mScheduleName = (TextView) view.findViewById(R.id.scheduleName);
            mScheduleResult = (TextView) view.findViewById(R.id.scheduleResult);
            mMatchTime = (TextView) view.findViewById(R.id.matchTime);
            mMedal = (ImageView) view.findViewById(R.id.medal);
            mNationalFlag = (ImageView) view.findViewById(R.id.nationalFlag);
            mLiveStart =  (TextView) view.findViewById(R.id.liveStart);
            mLiveEndBack =  (TextView) view.findViewById(R.id.liveEndBack);
            mLiveEnd =  (TextView) view.findViewById(R.id.liveEnd);
            mLiveNo =  (TextView) view.findViewById(R.id.liveNo);
        }
    }
}
