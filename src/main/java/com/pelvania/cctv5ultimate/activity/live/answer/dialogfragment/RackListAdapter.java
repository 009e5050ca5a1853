/*
 * RecyclerView adapter for the rank rows shown below the top three. Each row shows the ranking,
 * nickname, avatar and correct-answer count of one RankListBean.ListBean. setBeanList swaps in the
 * list and triggers a full rebind, and until it is called the adapter reports zero items.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.RankListBean;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;

import java.util.List;

/**
 * 排行榜其他列表适配器
 */
public class RackListAdapter extends RecyclerView.Adapter<RackListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; RankListFragment passes a subList view of its response list.
     */
    private List<RankListBean.ListBean> list;
    private Context mContext;

    public RackListAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rack_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // getItemCount is already 0 for a null list, so this guard only matters if the list is
        // emptied after the item count was read.
        if (list != null && list.size() != 0) {
            RankListBean.ListBean bean = list.get(i);
            String rank = String.valueOf(bean.getRanking());
            String nickname = bean.getNickname();
            String userlogo = bean.getUserlogo();
            String correct_num = String.valueOf(bean.getCorrect_num());
            viewHolder.rankNum.setText(rank);
            viewHolder.rankName.setText(nickname);
            LoadImageUtils.loadImage(mContext, userlogo, viewHolder.rankImg);
            // The count is followed by a Chinese suffix, so a correct_num of 7 displays as "7道题".
            viewHolder.subjectNum.setText(correct_num + "道题");
        }
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    /**
     * notifyDataSetChanged rebinds every row, since no item-level change information is kept.
     */
    public void setBeanList(List<RankListBean.ListBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView rankNum;
        ImageView rankImg;
        TextView rankName;
        TextView subjectNum;

        public ViewHolder(View view) {
            super(view);
            rankNum = (TextView) view.findViewById(R.id.rank_num);
            rankName = (TextView) view.findViewById(R.id.rank_name);
            subjectNum = (TextView) view.findViewById(R.id.subject_num);
            rankImg = (ImageView) view.findViewById(R.id.rank_img);
        }

    }
}
