/*
 * Lists one person's matches in a RecyclerView, showing the event, day, time, a medal icon and a
 * live-state label. A match that has not started can be booked or unbooked locally. Data comes in
 * through setData. On each bind, the live state comes from TimeUtils.getStyle over the match start
 * and end times. The booking label is seeded from whether OrderUtils already holds an order for
 * the id derived from the match link. Tapping a row hands the match link and event to
 * Forward.startActivity.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.entity.SportsManDetailsEntity;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class PersonalScheduleAdapter extends RecyclerView.Adapter<PersonalScheduleAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is zero before setData is called.
     */
    private List<SportsManDetailsEntity.CardsBean.MatchsBean> mList = new ArrayList<>(0);
    private Context mContext;

    public PersonalScheduleAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list reference as given and calls no notify method itself.
     */
    public void setData(List<SportsManDetailsEntity.CardsBean.MatchsBean> list){
        this.mList = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row takes the RecyclerView's
        // layout params.
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_dah_presonal_schedule, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SportsManDetailsEntity.CardsBean.MatchsBean matchBean = mList.get(position);
        holder.matchItemView.setText(matchBean.getEvent());
        holder.dayView.setText(TimeUtils.formatTime("MM-dd",matchBean.getMatchtime()));
        holder.timeView.setText(TimeUtils.formatTime("HH:mm",matchBean.getMatchtime()));
        // Medal types "1", "2" and "3" pick the gold, silver and copper icons. Any other value,
        // null included, hides the view and clears its image, so a recycled row shows no medal
        // from an earlier match.
        if ("1".equals(matchBean.getMedaltype())){
            holder.medalView.setImageResource(R.mipmap.medal_icon_card_gold);
            holder.medalView.setVisibility(View.VISIBLE);
        }else if ("2".equals(matchBean.getMedaltype())){
            holder.medalView.setImageResource(R.mipmap.medal_icon_card_silver);
            holder.medalView.setVisibility(View.VISIBLE);
        }else if ("3".equals(matchBean.getMedaltype())){
            holder.medalView.setImageResource(R.mipmap.medal_icon_card_copper);
            holder.medalView.setVisibility(View.VISIBLE);
        }else {
            holder.medalView.setVisibility(View.GONE);
            holder.medalView.setImageBitmap(null);
        }
        // The booking label reflects the stored state: 已预约 when an order exists for the link's id,
        // otherwise 预约.
        if (OrderUtils.findOrderEntityById(CardGroups.linkToId(matchBean.getLink())) != null){
            holder.liveNoView.setText("已预约");
        }else {
            holder.liveNoView.setText("预约");
        }
        // All four state labels are hidden and the booking listener is cleared before one state is
        // chosen, because holders are recycled. Without this step a row could show two states or
        // keep a listener bound to an earlier match.
        holder.liveEndBackView.setVisibility(View.GONE);
        holder.liveEndView.setVisibility(View.GONE);
        holder.liveStartView.setVisibility(View.GONE);
        holder.liveNoView.setVisibility(View.GONE);
        holder.liveNoView.setOnClickListener(null);
        String liveState = TimeUtils.getStyle(TimeUtils.toTime(matchBean.getMatchtime())
                , TimeUtils.toTime(matchBean.getMatchendtime()),mContext);
        // An ended match shows the replay label when liveback is "1" and the plain ended label
        // otherwise. A live match shows the live label. Only a match that has not started shows
        // the booking label and gets a listener.
        if ("已结束".equals(liveState)){
            if ("1".equals(matchBean.getLiveback())){
                holder.liveEndBackView.setVisibility(View.VISIBLE);
            }else {
                holder.liveEndView.setVisibility(View.VISIBLE);
            }
        }else if ("未开始".equals(liveState)){
            holder.liveNoView.setVisibility(View.VISIBLE);
            holder.liveNoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The view is disabled while the order is written and re-enabled at the end of
                    // the handler, so repeat taps are not handled while it runs.
                    v.setEnabled(false);
                    // The current label text decides the action, so the label holds this row's
                    // booking state. For 预约, an OrderEntity is built with the link's id, start and
                    // end times, link and title, and passed with "1". For 已预约, just the id is
                    // passed with "2". Each branch then flips the label and shows a centered
                    // toast.
                    String state = holder.liveNoView.getText() +"";
                    if ("预约".equals(state)){
                        OrderEntity orderEntity = new OrderEntity();
                        orderEntity.setId(CardGroups.linkToId(matchBean.getLink()));
                        orderEntity.setStarttime(TimeUtils.toTime(matchBean.getMatchtime()));
                        orderEntity.setEndtime(TimeUtils.toTime(matchBean.getMatchendtime()));
                        orderEntity.setLink(matchBean.getLink());
                        orderEntity.setTitle(matchBean.getEvent());
                        OrderUtils.operateLocalOrder(mContext,orderEntity,"1");
                        holder.liveNoView.setText("已预约");
                        ToastUtil.showCenterToast(mContext,"预约成功");
                    }else if ("已预约".equals(state)){
                        OrderUtils.operateLocalOrder(mContext,CardGroups.linkToId(matchBean.getLink()),"2");
                        holder.liveNoView.setText("预约");
                        ToastUtil.showCenterToast(mContext,"取消成功");
                    }
                    v.setEnabled(true);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else if ("正在直播".equals(liveState)){
            holder.liveStartView.setVisibility(View.VISIBLE);
        }
        // Set on every bind, so the row opens the match it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String link = matchBean.getLink();
                Forward.startActivity(link,matchBean.getEvent(),mContext,null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView matchItemView,dayView,timeView;
        private ImageView medalView;
        private TextView liveStartView,liveEndBackView,liveEndView,liveNoView;

        public ViewHolder(View itemView) {
            super(itemView);
            matchItemView = (TextView)itemView.findViewById(R.id.matchItem);
            dayView = (TextView) itemView.findViewById(R.id.day);
            timeView = (TextView)itemView.findViewById(R.id.time);
            medalView = (ImageView)itemView.findViewById(R.id.medal);
            liveStartView = (TextView) itemView.findViewById(R.id.liveStart);
            liveEndBackView = (TextView)itemView.findViewById(R.id.liveEndBack);
            liveEndView = (TextView)itemView.findViewById(R.id.liveEnd);
            liveNoView = (TextView)itemView.findViewById(R.id.liveNo);
        }
    }

}
