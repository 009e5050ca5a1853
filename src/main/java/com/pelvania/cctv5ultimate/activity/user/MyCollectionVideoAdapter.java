/*
 * Renders a list of collected videos in a RecyclerView, either as normal rows or as a placeholder
 * row for entries flagged isNoData. Each bind of a normal row also checks the local collection
 * store and silently adds the video when it is missing there. setEditMode switches every row
 * between showing and hiding a selection icon, whose image follows the entity's isSelect flag.
 * Taps on normal rows go to the registered OnItemClickListener with that row's entity.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MyCollectionVideoAdapter extends RecyclerView.Adapter<MyCollectionVideoAdapter.ViewHolder> {
    /**
     * Held by reference: getVideoList returns this same list, and changes made through it appear
     * only after a refresh such as setVideoList or setEditMode.
     */
    private List<CollectVideoEntity> videoList;
    private final static int MYLIVE_MODE_CHECK = 0;
    /**
     * 0 hides the selection icons; any other value shows them.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;
    private boolean scrollBottom = false;
    private OnItemClickListener mOnItemClickListener;
    private Context context;

    public MyCollectionVideoAdapter(Context mContext, List<CollectVideoEntity> videoList) {
        this.videoList = videoList;
        this.context = mContext;
    }

    /**
     * Replaces the backing list and redraws all rows; the list must not be null, since
     * getItemCount reads its size.
     */
    public void setVideoList(List<CollectVideoEntity> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }
    /**
     * A full refresh is needed because every bound row must show or hide its selection icon.
     */
    public void setEditMode(int mode) {
        this.mEditMode = mode;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public List<CollectVideoEntity> getVideoList() {
        return videoList;
    }
    public void isScrollBottom(boolean scrollBottom) {
        this.scrollBottom = scrollBottom;
    }

    @Override
    public MyCollectionVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CollectVideoEntity videoEntity = videoList.get(position);
        // Placeholder rows hide both content layouts and clear any click listener a recycled
        // holder may carry from an earlier video row.
        if (videoEntity.isNoData) {
            holder.itemView.setOnClickListener(null);
            holder.main_layout.setVisibility(View.GONE);
            holder.three_layout.setVisibility(View.GONE);
            holder.noDataView.setVisibility(View.VISIBLE);
        } else {
            holder.main_layout.setVisibility(View.VISIBLE);
            holder.noDataView.setVisibility(View.GONE);
            //查询本地是否有缓存数据
            if (!Collect.getLocalCollect(context, videoEntity.getVid(), "Video")) {
                // Runs on every bind of a row whose vid is not found locally under the "Video"
                // type, and uses the no-toast variant so binding shows no message.
                Collect collect = new Collect();
                collect.addVideoNoToast(context, videoEntity);
            }
            // Example: mode 1 with isSelect true gives a visible red icon, while mode 0 hides the
            // icon even though its image is still updated below.
            if (mEditMode == MYLIVE_MODE_CHECK) {
                holder.selectImg.setVisibility(View.GONE);
            } else {
                holder.selectImg.setVisibility(View.VISIBLE);
            }

            if (videoEntity.isSelect()) {
                holder.selectImg.setImageResource(R.mipmap.select_red_icon);
            } else {
                holder.selectImg.setImageResource(R.mipmap.select_gray_icon);
            }

            String title = videoEntity.getVideo_title();
            holder.collectTitle.setText(title);
            String typeStr = videoEntity.getSource_type();
            holder.collectType.setText(typeStr);

            String logo = videoEntity.getVideo_logo();
            // With no logo the whole image area is hidden, and the row shows only text.
            if (!TextUtils.isEmpty(logo)) {
                LoadImageUtils.loadImage(context,logo,holder.collectImg);
                holder.collectImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.videoIcon.setVisibility(View.VISIBLE);
                holder.imglayout.setVisibility(View.VISIBLE);
            } else {
                holder.imglayout.setVisibility(View.GONE);
            }
            // Any exception from reading or formatting the duration is caught: the time label is
            // hidden and the error is logged, so one bad value does not stop the row from binding.
            try {
                String time = videoEntity.getVideo_time();
                if (!TextUtils.isEmpty(time)) {
                    holder.collectTime.setText(TimeUtils.formatDuration(time));
                    holder.collectTime.setVisibility(View.VISIBLE);
                } else {
                    holder.collectTime.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.collectTime.setVisibility(View.GONE);
                LogUtils.e(getClass().getSimpleName(),e);
            }
            // The lambda captures this row's entity, so a tap reports the entity bound at that
            // moment. The listener must be set before rows can be tapped.
            holder.itemView.setOnClickListener((view) -> {
                mOnItemClickListener.onItemClickListener(videoEntity);
            });
        }
    }

    @Override
    public int getItemCount() {
        // Placeholder entries are counted too, since they are ordinary list items.
        return videoList.size();
    }

    /**
     * Placeholder rows have their click listener removed, so only normal rows reach this callback.
     */
    public interface OnItemClickListener {

        void onItemClickListener(CollectVideoEntity videoEntity);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView collectImg;
        private ImageView videoIcon;
        private TextView collectTitle, collectTime, collectType;
        private View imglayout;
        private CommonImageView selectImg;
        private CommonTextView noDataView;
        private LinearLayout main_layout, three_layout;

        /**
         * Looks up each child view once per holder so that binds only set values. three_layout is
         * only ever hidden by the adapter, on placeholder rows.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            collectImg = (RoundedImageView) itemView.findViewById(R.id.img);
            videoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
            collectTime = (TextView) itemView.findViewById(R.id.tag);
            collectTitle = (TextView) itemView.findViewById(R.id.title);
            collectType = (TextView) itemView.findViewById(R.id.source);
            imglayout = itemView.findViewById(R.id.imglayout);
            selectImg = (CommonImageView) itemView.findViewById(R.id.img_select_iv);
            noDataView = (CommonTextView) itemView.findViewById(R.id.no_data);
            three_layout = (LinearLayout) itemView.findViewById(R.id.three_img_layout);
            main_layout = (LinearLayout) itemView.findViewById(R.id.main_collect_layout);
        }


    }
}
