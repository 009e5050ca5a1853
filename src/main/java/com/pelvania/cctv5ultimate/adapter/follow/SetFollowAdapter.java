package com.pelvania.cctv5ultimate.adapter.follow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.follow.dragmonitor.OnDragVHListener;
import com.pelvania.cctv5ultimate.activity.follow.dragmonitor.OnItemMoveListener;
import com.pelvania.cctv5ultimate.entity.SetFollowEntity;
import com.pelvania.cctv5ultimate.widget.CircleImageView;

import java.util.Collections;
import java.util.List;

/**
 * 设置关注：上面是已关注的球队（长按拖动排序，点击取消关注），下面是其他球队（点击加入关注）
 */
public class SetFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {

    public static final int TYPE_MY_HEADER = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_OTHER_HEADER = 2;
    public static final int TYPE_OTHER = 3;

    private Context mContext;
    private ItemTouchHelper mItemTouchHelper;
    private List<SetFollowEntity> mMyChannelItems;
    private List<SetFollowEntity> mOtherChannelItems;

    public SetFollowAdapter(Context context, ItemTouchHelper helper, List<SetFollowEntity> myChannelItems,
                            List<SetFollowEntity> otherChannelItems) {
        this.mContext = context;
        this.mItemTouchHelper = helper;
        this.mMyChannelItems = myChannelItems;
        this.mOtherChannelItems = otherChannelItems;
    }

    public List<SetFollowEntity> getMyChannelItems() {
        return mMyChannelItems;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_MY_HEADER;
        } else if (position <= mMyChannelItems.size()) {
            return TYPE_MY;
        } else if (position == mMyChannelItems.size() + 1) {
            return TYPE_OTHER_HEADER;
        }
        return TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        return mMyChannelItems.size() + mOtherChannelItems.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MY_HEADER || viewType == TYPE_OTHER_HEADER) {
            return new HeaderViewHolder(View.inflate(mContext, R.layout.item_set_follow_title, null));
        }
        return new TeamViewHolder(View.inflate(mContext, R.layout.fragment_follow_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_MY_HEADER) {
            ((HeaderViewHolder) holder).title.setText("我的关注（长按拖动排序，点击取消关注）");
            return;
        }
        if (viewType == TYPE_OTHER_HEADER) {
            ((HeaderViewHolder) holder).title.setText("点击添加关注");
            return;
        }
        final TeamViewHolder teamHolder = (TeamViewHolder) holder;
        SetFollowEntity entity = viewType == TYPE_MY ? mMyChannelItems.get(position - 1)
                : mOtherChannelItems.get(position - mMyChannelItems.size() - 2);
        teamHolder.name.setText(entity.getState_name());
        if (!TextUtils.isEmpty(entity.getState_flag())) {
            ImageLoader.getInstance().displayImage(entity.getState_flag(), teamHolder.head);
        }
        teamHolder.checked.setVisibility(viewType == TYPE_MY ? View.VISIBLE : View.GONE);
        teamHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = teamHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (getItemViewType(position) == TYPE_MY) {
                    mOtherChannelItems.add(0, mMyChannelItems.remove(position - 1));
                } else {
                    mMyChannelItems.add(mOtherChannelItems.remove(position - mMyChannelItems.size() - 2));
                }
                notifyDataSetChanged();
            }
        });
        if (viewType == TYPE_MY) {
            teamHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mItemTouchHelper.startDrag(teamHolder);
                    return true;
                }
            });
        } else {
            teamHolder.itemView.setOnLongClickListener(null);
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // 只在已关注的球队之间排序
        if (getItemViewType(fromPosition) != TYPE_MY || getItemViewType(toPosition) != TYPE_MY) {
            return;
        }
        Collections.swap(mMyChannelItems, fromPosition - 1, toPosition - 1);
        notifyItemMoved(fromPosition, toPosition);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    class TeamViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
        CircleImageView head;
        TextView name;
        ImageView checked;

        TeamViewHolder(View itemView) {
            super(itemView);
            head = (CircleImageView) itemView.findViewById(R.id.item_team_head);
            name = (TextView) itemView.findViewById(R.id.item_team_nama);
            checked = (ImageView) itemView.findViewById(R.id.item_img_checked);
        }

        @Override
        public void onItemSelected() {
            itemView.setAlpha(0.6f);
        }

        @Override
        public void onItemFinish() {
            itemView.setAlpha(1f);
        }
    }
}
