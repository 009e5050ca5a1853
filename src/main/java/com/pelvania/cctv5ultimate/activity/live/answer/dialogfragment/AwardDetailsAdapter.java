/*
 * Lists won prizes, one row per entry, showing the date, the prize name and two buttons. A row
 * without delivery info shows the input button, which stores the row's G_ID in SharedPreferences
 * and opens AddressFragment. A row with info shows the view button, which opens
 * DeliveryMsgFragment with that info. Both dialogs go through
 * AnswerDialogFragmentManager.showWithCoexist, so they open alongside any tracked dialog. Data
 * arrives through setListBean, which replaces the list and redraws every row.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.answer.AnswerDialogFragmentManager;
import com.pelvania.cctv5ultimate.entity.AwardDetileBean;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

import java.util.List;

public class AwardDetailsAdapter extends RecyclerView.Adapter<AwardDetailsAdapter.ViewHolder> {
    private Context mContext;
    private FragmentManager fragmentManager;

    public AwardDetailsAdapter(FragmentManager fragmentManager,Context context) {
        this.fragmentManager = fragmentManager;
        this.mContext = context;
    }

    private List<AwardDetileBean.ListBean> mList = null;


    @Override
    public AwardDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.award_detile_recycle_item, parent, false);
        return new AwardDetailsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AwardDetailsAdapter.ViewHolder holder, int position) {
        // getItemCount reports zero for a null list, so this guard matters only if a bind happens
        // before setListBean.
        if (mList == null) return;
        AwardDetileBean.ListBean bean = mList.get(position);
        String time = bean.getTime();
        bean.getGoods_id();
        String g_id = bean.getG_id();
        String goods_name = bean.getGoods_name();
        String goods_type = bean.getGoods_type();
        AwardDetileBean.ListBean.InfoBean info = bean.getInfo();


        // time must be a numeric string; null or non-numeric text makes Long.parseLong throw
        // NumberFormatException and fails the bind.
        holder.tvTime.setText(TimeUtils.getChinaDay(Long.parseLong(time)));
        holder.tvName.setText(goods_name);
        // Exactly one of the two buttons is visible per row, chosen by whether info is present.
        if (info != null) {
            holder.inputMsg.setVisibility(View.GONE);
            holder.addressMsg.setVisibility(View.VISIBLE);
        } else {
            holder.inputMsg.setVisibility(View.VISIBLE);
            holder.addressMsg.setVisibility(View.GONE);
        }
//输入信息
        holder.inputMsg.setOnClickListener(v -> {
            // Stored before the dialog opens because AddressFragment reads G_ID from
            // SharedPreferences when it submits; the lambda captures this row's g_id, and binding
            // again replaces the listener.
            SharedPreferences.getInstance().putString(mContext,"G_ID",g_id);
            AddressFragment addressFragment = new AddressFragment();
            AnswerDialogFragmentManager.showWithCoexist(addressFragment, fragmentManager);
        });
//查看信息
        holder.addressMsg.setOnClickListener(v -> {
            DeliveryMsgFragment deliveryMsgFragment = new DeliveryMsgFragment();
            deliveryMsgFragment.setSelfData(info);
            AnswerDialogFragmentManager.showWithCoexist(deliveryMsgFragment, fragmentManager);
        });


        // The setOnClickListener call above made the button clickable again, so a holder recycled
        // from a type "2" row is re-enabled here without an explicit call; for type "2" the
        // disabling must come after the listener is set.
        if ("2".equals(goods_type)) {
            holder.inputMsg.setClickable(false);
            holder.inputMsg.setBackgroundResource(R.drawable.bg_input_gray);
        } else {
            holder.inputMsg.setBackgroundResource(R.drawable.bg_address_button);
        }
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setListBean(List<AwardDetileBean.ListBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime;
        TextView tvName;
        Button inputMsg;
        Button addressMsg;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTime = itemView.findViewById(R.id.data);
            tvName = itemView.findViewById(R.id.award_name);
            inputMsg = itemView.findViewById(R.id.input_msg);
            addressMsg = itemView.findViewById(R.id.look_msg);
            // Drawable alpha runs from 0 to 255, so 127 draws the view button's background at
            // about half opacity.
            final Drawable background = addressMsg.getBackground();
            background.setAlpha(127);
        }
    }
}
