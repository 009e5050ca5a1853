/*
 * Shows a list of HotManBean users as rows with an avatar, login name, nickname and a follow
 * button. getView recycles rows through a ViewHolder kept in the view tag and sets the button's
 * label and colour from the follow status. A tap changes no data here: it passes the row position
 * to updateGuanZhuStatus on the hosting activity when the context is V5HotActivity or
 * V5RecommendActivity. setList lets the caller swap in a new backing list.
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

public class HotAdapter extends BaseAdapter {

    private Context context;
    private List<RecommendHotListBean.HotManBean> list;

    public HotAdapter(Context context, List<RecommendHotListBean.HotManBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * This only swaps the reference; the visible rows change after notifyDataSetChanged is called
     * on this adapter.
     */
    public void setList(List<RecommendHotListBean.HotManBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id equals the position, so it is not tied to a particular user.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // Without a recycled row, inflate a new one and cache its child views in a ViewHolder tag
        // for later reuse.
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
        // Null names fall back to empty text, so a recycled row never keeps the previous user's
        // name.
        holder.txtNicName.setText(manBean.getLoginname() == null ? "" : manBean.getLoginname());
        holder.txtJieShuoYuan.setText(manBean.getNickname() == null ? "" : manBean.getNickname());         //解说员

        // Each bind requests this row's avatar URL again, so a recycled image view is pointed at
        // the current user.
        ImageLoader.getInstance().displayImage(manBean.getUserlogo(), holder.imgHeader);

        //关注
        if (manBean.getFollwStatus().equals("1")) {      //已经被关注
            // Only a status of exactly "1" reaches this branch. Any other value gets the "+关注"
            // label on yellow_bg instead.
            holder.txtGuanZhu.setText("已关注");
            holder.txtGuanZhu.setBackgroundColor(context.getResources().getColor(R.color.light_black));
        } else {
            holder.txtGuanZhu.setText("+关注");
            holder.txtGuanZhu.setBackgroundColor(context.getResources().getColor(R.color.yellow_bg));
        }

        // A new listener is set on every bind, so a click on a recycled row reports the position
        // captured for the current item, not an earlier one.
        holder.txtGuanZhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The two checks are independent; if the context is neither activity, the click
                // changes nothing.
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
     * Caches one row's child views; one instance is stored in each row's tag.
     */
    public static class ViewHolder {
        public CircleImageView imgHeader;
        private LinearLayout containner;
        public TextView txtNicName;
        public TextView txtJieShuoYuan;
        public TextView txtGuanZhu;
    }
}
