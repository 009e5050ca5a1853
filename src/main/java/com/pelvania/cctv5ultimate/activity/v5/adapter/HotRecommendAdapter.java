/*
 * Fills rows of a user list from HotManBean entries: avatar, login name, nickname and a follow
 * button whose label and colour come from the follow status. Rows are recycled through a
 * ViewHolder kept in each view's tag. A button tap hands the row position to updateGuanZhuStatus
 * on the context when it is V5HotActivity or V5RecommendActivity. There is no setter for the list,
 * so new data must go into the same list object passed to the constructor before the adapter is
 * notified.
 */
package com.pelvania.cctv5ultimate.activity.v5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.V5HotActivity;
import com.pelvania.cctv5ultimate.activity.v5.V5RecommendActivity;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecommendHotListBean;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HotRecommendAdapter extends BaseAdapter {

    private Context context;
    private List<RecommendHotListBean.HotManBean> list;

    public HotRecommendAdapter(Context context, List<RecommendHotListBean.HotManBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The count is read live from the shared list, so adding to it takes effect after the
        // adapter is notified.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id; ids do not survive reordering.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // No recycled row is available, so inflate one and store its looked-up child views as the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_attention, null);
            holder.imgHeader = (CircleImageView) view.findViewById(R.id.imgHeader);
            holder.containner = (LinearLayout) view.findViewById(R.id.containner);
            holder.txtJieShuoYuan = (TextView) view.findViewById(R.id.txtJieShuoYuan);
            holder.txtNicName = (TextView) view.findViewById(R.id.txtName);
            holder.txtGuanZhu = (TextView) view.findViewById(R.id.txtGuanZhu);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        RecommendHotListBean.HotManBean manBean = list.get(position);
        // Null names become empty text so a reused row does not show stale names.
        holder.txtNicName.setText(manBean.getLoginname() == null ? "" : manBean.getLoginname());
        holder.txtJieShuoYuan.setText(manBean.getNickname() == null ? "" : manBean.getNickname());         //解说员

        // The avatar is requested on every bind, so a recycled view switches to this user's image.
        ImageLoader.getInstance().displayImage(manBean.getUserlogo(), holder.imgHeader);

        //关注
        if (manBean.getFollwStatus().equals("1")) {      //已经被关注
            // Only an exact "1" shows the followed label on light_black; all other values fall to
            // the "+关注" label on yellow_bg.
            holder.txtGuanZhu.setText("已关注");
            holder.txtGuanZhu.setBackgroundColor(context.getResources().getColor(R.color.light_black));
        } else {
            holder.txtGuanZhu.setText("+关注");
            holder.txtGuanZhu.setBackgroundColor(context.getResources().getColor(R.color.yellow_bg));
        }

        // The listener is replaced on each bind so that the final position it captures matches the
        // item now shown in the row.
        holder.txtGuanZhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Each activity type is checked on its own; any other context makes the tap do
                // nothing.
                if (context instanceof V5HotActivity) {
                    ((V5HotActivity) context).updateGuanZhuStatus(position);
                }
                if (context instanceof V5RecommendActivity) {
                    ((V5RecommendActivity) context).updateGuanZhuStatus(position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return view;
    }


    /**
     * Holds one row's child views; stored in that row's tag.
     */
    public static class ViewHolder {
        public CircleImageView imgHeader;
        private LinearLayout containner;
        public TextView txtNicName;
        public TextView txtJieShuoYuan;
        public TextView txtGuanZhu;
    }
}
