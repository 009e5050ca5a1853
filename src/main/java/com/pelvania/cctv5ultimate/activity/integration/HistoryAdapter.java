/*
 * Adapts a list of HistoryEntity records into rows for a RecyclerView, where every row is inflated
 * from one layout that holds a video/article variant, a live variant, a photo-set variant and a
 * no-data view. Binding chooses a variant from substrings of the item's link and hides the other
 * variants, then fills in text, images and selection icons. A date tag is shown only on the first
 * row of each day, by comparing each item's date with the one before it in the list. The edit mode
 * and the list are shared by every bind, so both setters rebind the whole list, and a row click
 * hands its entity to the registered listener.
 */
package com.pelvania.cctv5ultimate.activity.integration;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.entity.HistoryEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    /**
     * List held by reference and read on every bind and count; it must be non-null before the
     * RecyclerView asks for the item count.
     */
    private List<HistoryEntity> mList;
    /**
     * Compared with MYLIVE_MODE_CHECK: 0 hides every selection icon and any other value shows
     * them.
     */
    private int mEditMode = 0;
    private static final int MYLIVE_MODE_CHECK = 0;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public interface OnItemClickListener {
        void onItemClickListener(HistoryEntity item);
    }

    /**
     * Stores the given list and context; the context is used later to load images, read colours
     * and convert dp sizes.
     */
    public HistoryAdapter(List<HistoryEntity> data, Context c) {
        this.mList = data;
        mContext = c;
    }

    /**
     * Swaps in a new list reference and redraws every row, because date-tag visibility depends on
     * neighbouring items.
     */
    public void setHistoryList(List<HistoryEntity> data) {
        this.mList = data;
        notifyDataSetChanged();
    }

    /**
     * Every visible row is rebound so its selection icon follows the new mode at once.
     */
    public void setEditMode(int mode) {
        this.mEditMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Returns the list the adapter itself holds, so changes made through it show up at the next
     * bind.
     */
    public List<HistoryEntity> getVideoList() {
        return this.mList;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.histroy_item_style_1, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Placeholder items show only the no-data view and skip the date tag, link routing and the
        // click listener.
        HistoryEntity item = mList.get(position);
        if (item.isNoData()) {
            viewHolder.dateTagView.setVisibility(View.GONE);
            setItemLayoutGone(viewHolder, 5);
            return;
        }
        String itemTitle = item.getTitle();
        String itemLink = item.getLink();
        // The item's time must be a numeric string, as must the previous item's; parseLong throws
        // on anything else.
        long itemTime = Long.parseLong(item.getTime());

        String itemImg = item.getVideo_img();
        String itemLength = item.getView_length();
        String hasReview = item.getHas_review();
        String watchTime = TimeUtils.getStampToString(itemTime);
        // Only the first space-separated token of the formatted time is used as the day key; it is
        // compared with today's date formatted as MM-dd, and a fixed label replaces it when they
        // match.
        String[] dateTime = watchTime.split(" ");
        String date = TimeUtils.getTodayDate("MM-dd");
        if (date.equals(dateTime[0])) {
            viewHolder.dateTagView.setText("今天");
        } else {
            viewHolder.dateTagView.setText(dateTime[0]);
        }
        viewHolder.dateTagView.setVisibility(View.VISIBLE);
        // The tag shows only where the day changes; for example, if rows 0 and 1 share a day key,
        // row 1 hides its tag and row 0 keeps it.
        if (position > 0) {
            HistoryEntity preItem = mList.get(position - 1);
            long preItemTime = Long.parseLong(preItem.getTime());
            String preItemTimeStr = TimeUtils.getStampToString(preItemTime);
            String[] preWatchDateTime = preItemTimeStr.split(" ");
            if (dateTime[0].equals(preWatchDateTime[0])) {
                viewHolder.dateTagView.setVisibility(View.GONE);
            } else {
                viewHolder.dateTagView.setVisibility(View.VISIBLE);
            }
        }

        // Link types are checked in this order: live first, then photo set, then article, then
        // video; a link matching none of them runs no branch, so only the date tag and the click
        // listener are set.
        if (itemLink.contains("videolive:")) {
            if (mEditMode == MYLIVE_MODE_CHECK) {
                viewHolder.liveSelectImg.setVisibility(View.GONE);
            } else {
                viewHolder.liveSelectImg.setVisibility(View.VISIBLE);
            }
            if (item.isSelect()) {
                viewHolder.liveSelectImg.setImageResource(R.mipmap.select_red_icon);
            } else {
                viewHolder.liveSelectImg.setImageResource(R.mipmap.select_gray_icon);
            }
            setItemLayoutGone(viewHolder, 2);
            String itemSubTitle = item.getSub_title();
            String teamA = item.getAteam();
            String teamB = item.getBteam();
            // Team names are added only when both are non-empty; for example, title X, subtitle Y
            // and teams A and B give "X Y A—B".
            if (!TextUtils.isEmpty(teamA) && !TextUtils.isEmpty(teamB)) {
                viewHolder.liveTitle.setText(itemTitle + " " + itemSubTitle + " " + teamA + "—" + teamB);
            } else {
                viewHolder.liveTitle.setText(itemTitle + " " + itemSubTitle);
            }
            long startTime = 0;
            long endTime = 0;
            // A start or end time that is empty or the literal "(null)" is read as 0 before the
            // status is worked out.
            if (!"(null)".equals(item.getStart_time()) && !TextUtils.isEmpty(item.getStart_time())) {
                startTime = Long.parseLong(item.getStart_time());
            }
            if (!"(null)".equals(item.getEnd_time()) && !TextUtils.isEmpty(item.getEnd_time())) {
                endTime = Long.parseLong(item.getEnd_time());
            }
            // The status string from TimeUtils.getStyle is matched against three fixed labels; any
            // other value leaves the status image and text unchanged.
            String liveStatue = TimeUtils.getStyle(startTime, endTime, mContext);
            if ("已结束".equals(liveStatue)) {
                // An ended live item with has_review equal to "1" gets the replay image and text,
                // and any other value hides the image.
                if ("1".equals(hasReview)) {
                    viewHolder.liveStatueImg.setImageResource(R.mipmap.look_back_img);
                    viewHolder.liveStatueText.setText("整场回看");
                    viewHolder.liveStatueText.setTextColor(mContext.getResources().getColor(R.color.look_back_text));
                } else {
                    viewHolder.liveStatueImg.setVisibility(View.GONE);
                    viewHolder.liveStatueText.setText("已结束");
                    viewHolder.liveStatueText.setTextColor(mContext.getResources().getColor(R.color.live_black_light));
                }
            } else if ("正在直播".equals(liveStatue)) {
                viewHolder.liveStatueImg.setImageResource(R.mipmap.living_icon);
                viewHolder.liveStatueText.setText("直播中");
                viewHolder.liveStatueText.setTextColor(mContext.getResources().getColor(R.color.live_statue_tv));
            } else if ("未开始".equals(liveStatue)) {
                viewHolder.liveStatueImg.setVisibility(View.GONE);
                // Before a live item starts, the status text shows its formatted start time.
                viewHolder.liveStatueText.setText(TimeUtils.getStampToString(startTime));
                viewHolder.liveStatueText.setTextColor(mContext.getResources().getColor(R.color.live_black_light));
            }
        } else if (itemLink.contains("PHO")) {   // 图集
            if (mEditMode == MYLIVE_MODE_CHECK) {
                viewHolder.photoSelectImg.setVisibility(View.GONE);
            } else {
                viewHolder.photoSelectImg.setVisibility(View.VISIBLE);
            }
            if (item.isSelect()) {
                viewHolder.photoSelectImg.setImageResource(R.mipmap.select_red_icon);
            } else {
                viewHolder.photoSelectImg.setImageResource(R.mipmap.select_gray_icon);
            }
            setItemLayoutGone(viewHolder, 3);
            viewHolder.photoTitle.setText(itemTitle);
            String imgType = item.getImage_type();
            List<String> listStr = item.getImage_list();
            // Every photo-set item must carry a non-null image list, since its size drives both
            // the layout and the counter.
            int imgSize = listStr.size();

            setImgLayoutParams(imgType, viewHolder, imgSize);

            // The counter is capped: 150 images show "99+", while 5 show "5" followed by the count
            // suffix.
            String images = imgSize > 99 ? "99+" : imgSize + "张";
            viewHolder.pages.setText(images);
            // Only the first three URLs are loaded, one per image slot; the loop breaks at index
            // 3.
            for (int i = 0; i < imgSize; i++) {
                String img = listStr.get(i);
                if (i == 0) {
                    LoadImageUtils.loadImage(mContext, img, viewHolder.photoImg1);
                } else if (1 == i) {
                    LoadImageUtils.loadImage(mContext, img, viewHolder.photoImg2);
                } else if (2 == i) {
                    LoadImageUtils.loadImage(mContext, img, viewHolder.photoImg3);
                } else {
                    break;
                }
            }
        } else if (itemLink.contains("ART")) { // 文章
            if (mEditMode == MYLIVE_MODE_CHECK) {
                viewHolder.videoSelectImg.setVisibility(View.GONE);
            } else {
                viewHolder.videoSelectImg.setVisibility(View.VISIBLE);
            }
            if (item.isSelect()) {
                viewHolder.videoSelectImg.setImageResource(R.mipmap.select_red_icon);
            } else {
                viewHolder.videoSelectImg.setImageResource(R.mipmap.select_gray_icon);
            }
            // Articles share the video layout but hide its play icon and duration.
            setItemLayoutGone(viewHolder, 1);
            viewHolder.mTitleView.setText(itemTitle);
            LoadImageUtils.loadImage(mContext, itemImg, viewHolder.mImageView);
            viewHolder.videoIcon.setVisibility(View.GONE);
            viewHolder.duration.setVisibility(View.GONE);
        } else if (itemLink.contains("VID") || itemLink.contains("VRD")) {// 视频
            if (mEditMode == MYLIVE_MODE_CHECK) {
                viewHolder.videoSelectImg.setVisibility(View.GONE);
            } else {
                viewHolder.videoSelectImg.setVisibility(View.VISIBLE);
            }
            if (item.isSelect()) {
                viewHolder.videoSelectImg.setImageResource(R.mipmap.select_red_icon);
            } else {
                viewHolder.videoSelectImg.setImageResource(R.mipmap.select_gray_icon);
            }
            setItemLayoutGone(viewHolder, 1);
            viewHolder.mTitleView.setText(itemTitle);
            LoadImageUtils.loadImage(mContext, itemImg, viewHolder.mImageView);
            viewHolder.duration.setVisibility(View.VISIBLE);
            viewHolder.videoIcon.setVisibility(View.VISIBLE);
            // The raw view_length string is passed to TimeUtils.formatDuration for display.
            viewHolder.duration.setText(TimeUtils.formatDuration(itemLength));
        }
        // The lambda keeps the bound item, so a click reports the entity for this position; a
        // listener must be set before any row is clicked.
        viewHolder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClickListener(item));
    }

    /**
     * First hides the video, live, photo and no-data views, then shows the one picked by type: 1
     * video, 2 live, 3 photo, 4 the date-tag layout, 5 no-data. Any other value leaves all four
     * hidden. dataLayout is only ever made visible here.
     */
    private void setItemLayoutGone(ViewHolder holder, int type) {
        holder.videoLayout.setVisibility(View.GONE);
        holder.liveLayout.setVisibility(View.GONE);
        holder.photoLayout.setVisibility(View.GONE);
        holder.noDataView.setVisibility(View.GONE);
        if (1 == type) {
            holder.videoLayout.setVisibility(View.VISIBLE);
        } else if (2 == type) {
            holder.liveLayout.setVisibility(View.VISIBLE);
        } else if (3 == type) {
            holder.photoLayout.setVisibility(View.VISIBLE);
        } else if (4 == type) {
            holder.dataLayout.setVisibility(View.VISIBLE);
        } else if (5 == type) {
            holder.noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the three photo slots side by side within a RelativeLayout, using image_type to choose
     * between the two ScaleUtils helpers.
     */
    private void setImgLayoutParams(String imgType, ViewHolder viewHolder, int imgSize) {
        int imageLayoutWidth = 0;
        int imageLayoutHeight = 0;
        int[] scale;
        if ("2".equals(imgType)) {
            scale = ScaleUtils.countScale2(mContext, 9, 16, 3, 48);
        } else {
            scale = ScaleUtils.countScale(mContext, 16, 9, 3.0, 48);
        }


        // The first two entries of the returned array are taken as the width and height of each
        // slot.
        imageLayoutWidth = scale[0];
        imageLayoutHeight = scale[1];

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(imageLayoutWidth, imageLayoutHeight);
        viewHolder.photoImg1.setLayoutParams(params1);
        viewHolder.photoImg1.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(imageLayoutWidth, imageLayoutHeight);
        // Each slot is offset by one slot width plus 12dp. For example, with a width of 300px and
        // 12dp equal to 36px, slot 2 starts at 336px and slot 3 at 672px.
        params2.setMargins(imageLayoutWidth + DensityUtils.dpToPx(mContext, 12.0F), 0, 0, 0);
        viewHolder.photoImg2.setLayoutParams(params2);
        viewHolder.photoImg2.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(imageLayoutWidth, imageLayoutHeight);
        params3.setMargins(2 * imageLayoutWidth + DensityUtils.dpToPx(mContext, 24.0F), 0, 0, 0);
        viewHolder.photoImg3.setLayoutParams(params3);
        viewHolder.photoImg3.setVisibility(View.VISIBLE);

        viewHolder.photoImg1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.photoImg2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.photoImg3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // One or two images hide the unused slots; with zero images or with three or more, all
        // three slots stay visible.
        if (imgSize == 1) {
            viewHolder.photoImg2.setVisibility(View.GONE);
            viewHolder.photoImg3.setVisibility(View.GONE);
        }
        if (imgSize == 2) {
            viewHolder.photoImg3.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * ViewHolder类
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        CommonTextView dateTagView;
        CommonTextView noDataView;

        RelativeLayout videoLayout;
        RoundedImageView mImageView;
        CommonTextView mTitleView;
        CommonTextView duration;
        CommonImageView videoIcon;
        CommonImageView videoSelectImg;

        RelativeLayout photoLayout;
        CommonImageView photoSelectImg;
        CommonTextView photoTitle;
        RelativeLayout imgLayout;
        RoundedImageView photoImg1;
        RoundedImageView photoImg2;
        RoundedImageView photoImg3;
        CommonTextView pages;

        RelativeLayout liveLayout;
        CommonImageView liveSelectImg;
        CommonTextView liveTitle;
        LinearLayout liveStatuell;
        CommonImageView liveStatueImg;
        CommonTextView liveStatueText;

        /**
         * Looked up from R.id.data_tag_rl; only setItemLayoutGone with type 4 touches it.
         */
        RelativeLayout dataLayout;

        ViewHolder(View itemView) {
            super(itemView);
            // Every lookup expects its id in histroy_item_style_1, because binding dereferences
            // these fields without null checks.
            dataLayout = itemView.findViewById(R.id.data_tag_rl);
            dateTagView = itemView.findViewById(R.id.item_data);
            noDataView = itemView.findViewById(R.id.no_data);

            videoLayout = itemView.findViewById(R.id.video_rl);
            mImageView = itemView.findViewById(R.id.img_iv);
            mTitleView = itemView.findViewById(R.id.title_tv);
            duration = itemView.findViewById(R.id.duration);
            videoIcon = itemView.findViewById(R.id.video_icon);
            videoSelectImg = itemView.findViewById(R.id.video_select_iv);

            photoLayout = itemView.findViewById(R.id.photo_rl);
            photoSelectImg = itemView.findViewById(R.id.three_select_iv);
            photoTitle = itemView.findViewById(R.id.title_three_img);
            imgLayout = itemView.findViewById(R.id.img_layout);
            photoImg1 = itemView.findViewById(R.id.img1);
            photoImg2 = itemView.findViewById(R.id.img2);
            photoImg3 = itemView.findViewById(R.id.img3);

            liveLayout = itemView.findViewById(R.id.live_rl);
            liveSelectImg = itemView.findViewById(R.id.live_select_iv);
            liveTitle = itemView.findViewById(R.id.live_title);
            liveStatuell = itemView.findViewById(R.id.live_statue_ll);
            liveStatueImg = itemView.findViewById(R.id.live_statue_img);
            liveStatueText = itemView.findViewById(R.id.live_statue_tv);
            pages = itemView.findViewById(R.id.pages);
        }
    }

}
