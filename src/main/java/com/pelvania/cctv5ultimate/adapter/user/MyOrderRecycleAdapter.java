/*
 * Binds OrderEntity records to RecyclerView items in a list grouped by day. Each bind logs the
 * entity as JSON. A date and weekday header shows only on the first item of a run of same-day
 * items. The item shows either a team layout or a plain title layout, with the title and short
 * title styled by spans. Tapping an item opens its link through Forward. The cancel icon either
 * sends a request through OrderUtils or deletes the local SQLite record and list element, and both
 * paths then reload through MyOrderActivity's singleton.
 */
package com.pelvania.cctv5ultimate.adapter.user;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.user.MyOrderActivity;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.sqlite.SportsSQLite;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.MarqueeTextView;

import java.util.List;

public class MyOrderRecycleAdapter extends RecyclerView.Adapter<MyOrderRecycleAdapter.ViewHolder> {

    /**
     * Held by reference from the constructor, so local cancels remove elements from the caller's
     * list as well.
     */
    private List<OrderEntity> mList;
    private Context mContext;

    public MyOrderRecycleAdapter(Context mContext, List<OrderEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_item_style_1, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final OrderEntity entity = mList.get(position);

        // Serialises the whole entity with fastjson for the info log on every bind.
        String orderString = JSON.toJSONString(entity);
        LogUtils.i("orderString:" + orderString);

        final String id = entity.getId();
        final String link = entity.getLink();

        long starttime = entity.getStarttime();
        String stampToString = TimeUtils.getStampToString(starttime);
        // Only split[1], the part after the first space, is used here, as the item's time. A
        // formatted stamp with no space would make that index throw.
        final String[] split = stampToString.split(" ");

        final String mainTitle = entity.getTitle();
        // Replaced by an empty string when missing, so the span code in setNormalText and
        // setMainText can always take its length.
        final String subTitle = TextUtils.isEmpty(entity.getShorttitle()) ? "" : entity.getShorttitle();
        final String mainteam = entity.getAteam();
        final String subteam = entity.getBteam();

        String weekchina = TimeUtils.dayForWeeks(starttime);
        String showTime = TimeUtils.getChinaDay(starttime);
        holder.dateWeek.setText(showTime + " 星期" + weekchina);
        // The header is shown by default and hidden when the previous item has the same day text.
        // For example, items at positions 3 and 4 on one day show the header only at 3. Setting
        // VISIBLE first matters because a recycled holder may still have it GONE. Only
        // neighbouring items are compared, so same-day items share one header only when they are
        // consecutive.
        holder.dataWeekLayout.setVisibility(View.VISIBLE);
        if (position > 0) {
            String dayFormat = TimeUtils.getChinaDay(mList.get(position - 1).getStarttime());
            if (showTime.equals(dayFormat)) {
                holder.dataWeekLayout.setVisibility(View.GONE);
            }
        }

        // The team layout needs both team names; if either is empty, the plain layout shows the
        // title instead. Each branch sets the visibility of both layouts, which resets recycled
        // holders.
        if (TextUtils.isEmpty(entity.getAteam()) || TextUtils.isEmpty(entity.getBteam())) {
            holder.teamLayout.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.VISIBLE);
            setNormalText(holder, mainTitle, subTitle);
        } else {
            holder.teamLayout.setVisibility(View.VISIBLE);
            holder.normalLayout.setVisibility(View.GONE);
            holder.teamVS.setText(mainteam + " - " + subteam);
            setMainText(holder, mainTitle, subTitle);
        }
        holder.startTime.setText(split[1]);

        holder.itemView.setOnClickListener(v -> {
            String shorttitle1 = TextUtils.isEmpty(mList.get(position).getShorttitle()) ? "" : mList.get(position).getShorttitle();
            if (link.startsWith("videolive://")) {
                Forward.startActivity(link, mList.get(position).getTitle() + shorttitle1, mContext, null);
            } else {
                Forward.startActivity(link, mList.get(position).getTitle(), mContext, null);
            }
        });

        holder.cancelOrder.setOnClickListener(v -> {
            // A cupvideolive link is cancelled through a request, and the outcome arrives in the
            // listener with a success or error toast. Any other link is cancelled locally.
            if (link.startsWith("cupvideolive")) {
                OrderUtils.operatOrderWithRequest(mContext, entity, "2", true, new OrderUtils.OnOrderResultListener() {
                    @Override
                    public void onOrderSucceed(String msg) {
                        ToastUtil.showSucceedIconToast("取消成功");
                        MyOrderActivity.getInstance().initData();
                    }

                    @Override
                    public void onOrderFail(String msg) {
                        ToastUtil.showErrorIconToast("取消失败");
                    }
                });
            } else {
                SportsSQLite.delete(id);
                // Removes the element at the bound position. The adapter sends no change
                // notification itself; the initData reload refreshes the list.
                mList.remove(position);
                ToastUtil.showSucceedIconToast("取消成功");
                MyOrderActivity.getInstance().initData();
            }
        });
    }

    /**
     * Builds "main sub" and styles its two parts with sizes in dp (the true flag selects dip
     * units) and two colours. The boundary is the total length minus the subTitle length. For
     * "Final" and "Live", the text "Final Live" has length 10, so 0..6 ("Final " with the space)
     * gets size 15 and the first colour, and 6..10 gets size 13 and the second. With an empty
     * subTitle, the second spans have zero length and all text takes the first style.
     */
    private void setNormalText(ViewHolder holder, String mainTitle, String subTitle) {

        SpannableString ss = new SpannableString(mainTitle + " " + subTitle);

        ss.setSpan(new AbsoluteSizeSpan(15, true), 0, ss.length() - subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(13, true), ss.length() - subTitle.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF212121")), 0, ss.length() - subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), ss.length() - subTitle.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.normalMain.setText(ss);
    }

    /**
     * Uses the same boundary as setNormalText but only smaller sizes, 13 and 11 dp, with no colour
     * spans. It fills the title under the team line.
     */
    private void setMainText(ViewHolder holder, String mainTitle, String subTitle) {
        SpannableString ss = new SpannableString(mainTitle + " " + subTitle);
        ss.setSpan(new AbsoluteSizeSpan(13, true), 0, ss.length() - subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(11, true), ss.length() - subTitle.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mainTitle.setText(ss);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        MarqueeTextView mainTitle;
        MarqueeTextView subTitle;
        MarqueeTextView teamVS;
        CommonTextView startTime;
        CommonImageView cancelOrder;
        MarqueeTextView normalMain;
        MarqueeTextView normalSub;
        RelativeLayout teamLayout;
        LinearLayout normalLayout;
        CommonTextView dateWeek;
        RelativeLayout dataWeekLayout;

        ViewHolder(View itemView) {
            super(itemView);
            mainTitle = itemView.findViewById(R.id.main_title);
            subTitle = itemView.findViewById(R.id.sub_title);
            teamVS = itemView.findViewById(R.id.team_vs);
            startTime = itemView.findViewById(R.id.time);
            cancelOrder = itemView.findViewById(R.id.alarm_order);
            normalMain = itemView.findViewById(R.id.normal_main_title);
            normalSub = itemView.findViewById(R.id.normal_sub_title);
            teamLayout = itemView.findViewById(R.id.team_vs_rl);
            normalLayout = itemView.findViewById(R.id.normal_rl);
            dateWeek = itemView.findViewById(R.id.date_week);
            dataWeekLayout = itemView.findViewById(R.id.date_week_rl);

        }
    }
}
