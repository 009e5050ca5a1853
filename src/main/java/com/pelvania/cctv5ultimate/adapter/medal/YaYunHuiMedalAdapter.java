/*
 * Fills a medal table in which each row shows rank, country, gold, silver, bronze and total for
 * the card at the same position in the entity's cards list. Every value goes through setTextView,
 * which puts in a dash placeholder for empty text and shrinks long text. Rows alternate between
 * gray10 and white backgrounds.
 */
package com.pelvania.cctv5ultimate.adapter.medal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.YaYunHuiMedalEntity;

/**
 * 雅运会奖牌榜适配器
 * <p/>
 */

public class YaYunHuiMedalAdapter extends RecyclerView.Adapter<YaYunHuiMedalAdapter.MyViewHolder> {
    /**
     * Holds the cards list; every bind and getItemCount read it directly, so it must be non-null.
     */
    private YaYunHuiMedalEntity array;
    private Context mContext;

    public YaYunHuiMedalAdapter(Context context, YaYunHuiMedalEntity entity) {
        this.mContext = context;
        this.array = entity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates yayunhui_madal_item with no parent, so the row's layout params come from the
        // RecyclerView rather than from the layout's root.
        return new MyViewHolder(View.inflate(mContext, R.layout.yayunhui_madal_item, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Even positions get gray10 and odd ones white, e.g. rows 0 and 2 gray and row 1 white;
        // both branches set a colour, so recycled holders stay striped correctly.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.color.gray10);
        } else {
            holder.itemView.setBackgroundResource(R.color.white);
        }
        // Only the rank uses the "---" placeholder; every other cell uses "-".
        setTextView("" + array.getCards().get(position).getRank(), holder.group_name, true);  //名次
        setTextView(array.getCards().get(position).getCountry(), holder.group_team, false);  //国家
        setTextView("" + array.getCards().get(position).getGold(), holder.group_win, false);  //金牌

        setTextView("" + array.getCards().get(position).getSilver(), holder.group_flat, false); //银牌

        setTextView("" + array.getCards().get(position).getBronze(), holder.group_lose, false); //铜牌
        setTextView("" + array.getCards().get(position).getCount(), holder.group_integral, false); // 奖牌总数
        setTextView("" + array.getCards().get(position).getCount(), holder.group_integral, false); // 奖牌总数
    }


    @Override
    public int getItemCount() {
        // Both branches give the size of the cards list, so an empty list yields 0.
        return array.getCards().size() == 0 ? 0 : array.getCards().size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView group_name, group_team, group_win, group_flat, group_lose, group_integral;

        public MyViewHolder(View itemView) {
            super(itemView);
            group_name = (TextView) itemView.findViewById(R.id.group_name);
            group_team = (TextView) itemView.findViewById(R.id.group_team);
            group_win = (TextView) itemView.findViewById(R.id.group_win);
            group_flat = (TextView) itemView.findViewById(R.id.group_flat);
            group_lose = (TextView) itemView.findViewById(R.id.group_lose);
            group_integral = (TextView) itemView.findViewById(R.id.group_integral);
        }
    }

    /**
     * 设置文本，为空时显示占位符，过长时缩小字号
     *
     * @param str      文本内容
     * @param textView 目标控件
     * @param isName   为空时是否使用较长的占位符
     */
    private void setTextView(String str, TextView textView, boolean isName) {
        // Non-empty text longer than 4 characters is set at 10dip and anything shorter at 14dip,
        // e.g. "12345" gets 10dip and "1234" gets 14dip. A placeholder leaves the size as it was.
        if (TextUtils.isEmpty(str)) {
            if (isName) {
                textView.setText("---");
            } else {
                textView.setText("-");
            }
        } else {
            if (str.length() > 4) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            }
            textView.setText(str);
        }
    }

}
