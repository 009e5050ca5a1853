/*
 * Binds a list of OrderEntity rows showing start day, start hour, title and brief, each with a
 * cancel control. Rows reuse views through a ViewHolder kept as the view's tag. Tapping cancel
 * deletes the order from SportsSQLite by id, removes it from the list passed in and redraws, so
 * the database and the list change together.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.sqlite.SportsSQLite;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 我的订单的adapter
 */
public class MyOrderAdapter extends BaseAdapter {

    /**
     * The caller's list is used directly, and cancel removes entries from it.
     */
    private List<OrderEntity> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public MyOrderAdapter(Context context, List<OrderEntity> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder mHolder;
        // Views are looked up once when a row is inflated and reached through the tag after that.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_order, parent, false);
            mHolder = new ViewHolder();
            mHolder.dayTv = (TextView) convertView.findViewById(R.id.day_time);
            mHolder.hourTv = (TextView) convertView.findViewById(R.id.hour_time);
            mHolder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            mHolder.match_linear = (LinearLayout) convertView.findViewById(R.id.match_linear);
            mHolder.match_1_tv = (TextView) convertView.findViewById(R.id.match_1_tv);
            mHolder.match_2_tv = (TextView) convertView.findViewById(R.id.match_2_tv);
            mHolder.birefTv = (TextView) convertView.findViewById(R.id.biref_tv);
            mHolder.cancleTv = (TextView) convertView.findViewById(R.id.cancle_tv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final OrderEntity mEntity = mList.get(position);

        final String id = mEntity.getId();
        long time = mEntity.getStarttime();
        // The formatted timestamp is split on spaces, and its first part is shown as the day and
        // its second as the hour; text without a space makes day[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] day = TimeUtils.getStampToString(time).split(" ");
        mHolder.dayTv.setText(day[0]);
        mHolder.hourTv.setText(day[1]);

        String title = mEntity.getTitle();
        mHolder.titleTv.setText(title);
        mHolder.titleTv.setVisibility(View.VISIBLE);

        String biref = mEntity.getBrief();
        // An empty brief clears the previous row's text on a recycled view.
        if (!TextUtils.isEmpty(biref)) {
            mHolder.birefTv.setText(biref);
        } else {
            mHolder.birefTv.setText("");
        }

        // The listener captures this bind's position and id; notifyDataSetChanged rebinds the
        // visible rows, so after a removal their listeners get the shifted positions.
        mHolder.cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The database row is deleted before the list entry is removed, both inside the
                // click on the UI thread.
                SportsSQLite.delete(id);
                mList.remove(position);
                MyOrderAdapter.this.notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    /**
     * Plain view cache, filled in getView when a row is inflated.
     */
    private class ViewHolder {
        private TextView dayTv, hourTv, titleTv;
        private LinearLayout match_linear;
        private TextView match_1_tv, match_2_tv, birefTv, cancleTv;

    }
}
