/*
 * Binds OrderEntity records to ListView rows and reuses each inflated row through a ViewHolder
 * kept in the view's tag. getView splits the formatted start time into day and hour. It then shows
 * the title, the optional short title, the team line and the brief. The inner layout and the whole
 * row both open the entry's link through Forward. The cancel text either sends a request through
 * OrderUtils or deletes the local SQLite record and the list element, and both paths end by
 * reloading through MyOrderActivity's singleton. The list is kept by reference, so local cancels
 * change the caller's list too.
 */
package com.pelvania.cctv5ultimate.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.user.MyOrderActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.sqlite.SportsSQLite;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.MarqueeTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

    /**
     * Assigned straight from the constructor argument, so a removal here also removes the element
     * from the list the caller passed in.
     */
    private List<OrderEntity> mList;
    private LayoutInflater mInflater;
    private Context mContext;

    public MyOrderAdapter(Context mContext, List<OrderEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row's position, so it follows where the row sits in the list, not the
        // order it shows.
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        // A null view means there is no row to recycle, so a row is inflated, each child is looked
        // up once, and the holder is stored in the tag. Otherwise the holder comes back from the
        // tag. For this reason every step below sets each widget's state in both branches, so it
        // does not carry over from an earlier row.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_my_order, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.dayTv = view.findViewById(R.id.day_time);
            viewHolder.hourTv = view.findViewById(R.id.hour_time);
            viewHolder.titleTv = view.findViewById(R.id.title_tv);
            viewHolder.match_linear = view.findViewById(R.id.match_linear);
            viewHolder.match_1_tv = view.findViewById(R.id.match_1_tv);
            viewHolder.match_2_tv = view.findViewById(R.id.match_2_tv);
            viewHolder.birefTv = view.findViewById(R.id.biref_tv);
            viewHolder.cancleTv = view.findViewById(R.id.cancle_tv);
            viewHolder.tv_ateam = view.findViewById(R.id.tv_ateam);
            viewHolder.tv_vs = view.findViewById(R.id.tv_vs);
            viewHolder.tv_bteam = view.findViewById(R.id.tv_bteam);
            viewHolder.linear_vs = view.findViewById(R.id.linear_vs);
            viewHolder.short_title = view.findViewById(R.id.short_title);
            viewHolder.relarive_onclick = view.findViewById(R.id.relarive_onclick);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final OrderEntity entity = mList.get(position);
        final String id = entity.getId();
        final String link = entity.getLink();

        long starttime = entity.getStarttime();
        String stampToString = TimeUtils.getStampToString(starttime);
        // The formatted stamp is split on spaces, and the code expects at least two parts: the
        // first goes to the day view and the second to the hour view. Without a space, split[1]
        // would throw.
        final String[] split = stampToString.split(" ");
        //日期
        viewHolder.dayTv.setText(split[0]);
        //时间
        viewHolder.hourTv.setText(split[1]);

        //主标题
        String title = entity.getTitle();
        viewHolder.titleTv.setText(title);
        viewHolder.titleTv.setVisibility(View.VISIBLE);

        //副标题
        String shorttitle = entity.getShorttitle();
        // GONE lets an empty short title take no space. VISIBLE is set again in the other branch
        // because a recycled row may have hidden the view.
        if (TextUtils.isEmpty(shorttitle)) {
            viewHolder.short_title.setVisibility(View.GONE);
        } else {
            viewHolder.short_title.setVisibility(View.VISIBLE);
            viewHolder.short_title.setText(entity.getShorttitle());

        }
        // The team line is hidden only when both team names are empty. INVISIBLE keeps its space
        // in the layout. If only one name is present, the line still shows, with that side empty.
        if (TextUtils.isEmpty(entity.getAteam()) & TextUtils.isEmpty(entity.getBteam())) {
            viewHolder.linear_vs.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.linear_vs.setVisibility(View.VISIBLE);
            viewHolder.tv_ateam.setText(entity.getAteam());
            viewHolder.tv_bteam.setText(entity.getBteam());
        }

        // The handler opens the entry's link only when the link is non-empty. The instrumentation
        // enter and exit calls bracket the handler body.
        viewHolder.relarive_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (!TextUtils.isEmpty(entity.getLink())) {
                    Forward.startActivity(entity.getLink(), entity.getTitle(), mContext, null);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        String brief = entity.getBrief();
        // An empty brief clears what a recycled row previously showed.
        if (!TextUtils.isEmpty(brief)) {
            viewHolder.birefTv.setText(brief);
        } else {
            viewHolder.birefTv.setText("");
        }

        viewHolder.cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // A link that starts with cupvideolive is cancelled through a request, and the
                // outcome arrives in the listener with a success or error toast. Any other link is
                // cancelled locally without a request.
                if (link.startsWith("cupvideolive")) {
                    OrderUtils.operatOrderWithRequest(mContext, entity, "2", true, new OrderUtils.OnOrderResultListener() {
                        @Override
                        public void onOrderSucceed(String msg) {
                            ToastUtil.showSucceedIconToast("取消成功");
                            // Reloading through the activity singleton is what refreshes the rows.
                            // The adapter sends no change notification of its own.
                            MyOrderActivity.getInstance().initData();
                        }

                        @Override
                        public void onOrderFail(String msg) {
                            ToastUtil.showErrorIconToast("取消失败");
                        }
                    });
                } else {
                    // For a local cancel, the stored record is deleted by the id read at bind
                    // time. Then the element at the position captured when this row was bound is
                    // removed, and the activity reloads.
                    SportsSQLite.delete(id);
                    mList.remove(position);
                    ToastUtil.showSucceedIconToast("取消成功");
                    MyOrderActivity.getInstance().initData();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String link = mList.get(position).getLink();
                String shorttitle1 = TextUtils.isEmpty(mList.get(position).getShorttitle()) ? "" : mList.get(position).getShorttitle();
                if (link.startsWith("videolive://")) {
                    Forward.startActivity(link, mList.get(position).getTitle() + shorttitle1, mContext, null);
                } else {
                    Forward.startActivity(link, mList.get(position).getTitle(), mContext, null);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return view;
    }

    /**
     * Holds the child views found once per inflated row, so later binds of a recycled row skip
     * findViewById.
     */
    private class ViewHolder {
        private TextView dayTv;
        private TextView hourTv;
        private MarqueeTextView titleTv;
        private LinearLayout match_linear;
        private TextView match_1_tv;
        private TextView match_2_tv;
        private TextView birefTv;
        private TextView cancleTv;
        private TextView tv_ateam, tv_vs, tv_bteam;
        private LinearLayout linear_vs;
        private TextView short_title;
        private RelativeLayout relarive_onclick;

    }
}
