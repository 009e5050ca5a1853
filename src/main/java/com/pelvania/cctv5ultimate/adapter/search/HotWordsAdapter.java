/*
 * Binds hot search words to a RecyclerView as ranked rows: each row shows a rank number and the
 * word, and the first three ranks get their own colours. Tapping a row posts a SearchWordEvent
 * with that word on the default EventBus, leaving the search itself to whichever subscriber
 * receives it. When CommonUtils.isListNull reports the list, no rows are shown.
 */
package com.pelvania.cctv5ultimate.adapter.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.entity.HotWord;
import com.pelvania.cctv5ultimate.entity.event.SearchWordEvent;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotWordsAdapter extends RecyclerView.Adapter<HotWordsAdapter.HotWordsHolder> {

    private Context       context;
    private List<HotWord> list;

    public HotWordsAdapter(Context context, List<HotWord> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public HotWordsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_search_hotwords, parent, false);
        return new HotWordsHolder(convertView);
    }

    @Override
    public void onBindViewHolder(HotWordsHolder holder, int position) {
        // Any exception while binding is logged under the adapter's class name, and the remaining
        // steps for that row are skipped rather than crashing the list.
        try {
            String hotWord = list.get(position).getHotword();
            //颜色值
            int colorRes;
            //判断序号 设置颜色
            switch (position) {
                // Ranks 1, 2 and 3 (positions 0 to 2) use red8, live_orange and search_green;
                // every later position uses gray_bg13, so position 5 shows "6" in gray.
                case 0:
                    colorRes = R.color.red8;
                    break;
                case 1:
                    colorRes = R.color.live_orange;
                    break;
                case 2:
                    colorRes = R.color.search_green;
                    break;
                default:
                    colorRes = R.color.gray_bg13;
            }
            //设置颜色
            holder.mark.setTextColor(context.getResources().getColor(colorRes));
            //设置序号
            holder.mark.setText(position + 1 + "");
            //设置文字
            holder.title.setText(hotWord);
            //设置监听
            holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new SearchWordEvent(hotWord)));
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 whenever CommonUtils.isListNull(list) is true, otherwise the list size.
        return CommonUtils.isListNull(list) ? 0 : list.size();
    }

    /**
     * Holds the word and rank CommonTextViews, looked up once per created row.
     */
    class HotWordsHolder extends RecyclerView.ViewHolder {

        private CommonTextView title;
        private CommonTextView mark;

        HotWordsHolder(View itemView) {
            super(itemView);
            title = (CommonTextView) itemView.findViewById(R.id.title);
            mark = (CommonTextView) itemView.findViewById(R.id.mark);
        }

    }


}
