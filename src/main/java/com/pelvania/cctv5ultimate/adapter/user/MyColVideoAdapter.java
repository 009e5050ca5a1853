/*
 * Fills list rows for collected videos using the same row layout as the article list, and adds a
 * row's video to the local collection when it is bound. Each row shows a title, the source type,
 * an optional thumbnail with the video icon, and a duration formatted by TimeUtils. A ViewHolder
 * stored as the row view's tag lets recycled rows skip view lookups, and setData swaps the list
 * and redraws.
 */
package com.pelvania.cctv5ultimate.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

import java.util.List;

public class MyColVideoAdapter extends BaseAdapter {
    private List<CollectVideoEntity> videoList;
    private LayoutInflater mInflater;
    private Context context;

    public MyColVideoAdapter(Context context, List<CollectVideoEntity> videoList) {
        this.videoList = videoList;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the list reference, not a copy, and asks the list to redraw all rows.
     */
    public void setData(List<CollectVideoEntity> dataList) {
        this.videoList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_collection, parent, false);
            // Kept only as the view's tag, which the constructor sets; getView reads it back on
            // the next line.
            new ViewHolder(convertView);
        }
        ViewHolder mHolder = (ViewHolder) convertView.getTag();
        CollectVideoEntity collect = videoList.get(position);
        // 添加到本地收藏列表
        if (!Collect.getLocalCollect(context, collect.getVid(), "Video")) {
            Collect collect1 = new Collect();
            collect1.addVideoNoToast(context, collect);
        }
        mHolder.collectTitle.setText(collect.getVideo_title());
        String Type = collect.getSource_type();
        String collectType = getCollectSource(Type);
        mHolder.collectType.setText(collectType);

        String imgUrl = collect.getVideo_logo();
        // Only an empty or null logo hides the image area; unlike the article list, a literal
        // "null" string is still passed to the loader.
        if (!TextUtils.isEmpty(imgUrl)) {
            LoadImageUtils.loadImage(context, imgUrl, mHolder.collectImg);
            mHolder.collectImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mHolder.videoIcon.setVisibility(View.VISIBLE);
            mHolder.imglayout.setVisibility(View.VISIBLE);
        } else {
            mHolder.imglayout.setVisibility(View.GONE);
        }
        // Formatting is inside try, so a duration string that TimeUtils cannot handle hides the
        // time label and is logged instead of breaking the row.
        try {
            String time = collect.getVideo_time();
            if (!TextUtils.isEmpty(time)) {
                String videoTime = TimeUtils.formatDuration(time);
                mHolder.collectTime.setText(videoTime);
                mHolder.collectTime.setVisibility(View.VISIBLE);
            } else {
                mHolder.collectTime.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            mHolder.collectTime.setVisibility(View.GONE);
            LogUtils.e(this.getClass().getSimpleName(), e);
        }

        return convertView;
    }

    /**
     * Maps the part of the item_collection views that video rows use.
     */
    private class ViewHolder {
        private ImageView collectImg;
        private ImageView videoIcon;
        private View imglayout;
        private TextView collectTitle;
        private TextView collectType;
        private TextView collectTime;

        public ViewHolder(View view) {
            collectImg = (ImageView) view.findViewById(R.id.img);
            videoIcon = (ImageView) view.findViewById(R.id.video_icon);
            collectTime = (TextView) view.findViewById(R.id.tag);
            collectTitle = (TextView) view.findViewById(R.id.title);
            collectType = (TextView) view.findViewById(R.id.source);
            imglayout = view.findViewById(R.id.imglayout);
            view.setTag(this);
        }
    }

    /**
     * Returns source_type unchanged, so the raw value is shown as the source text.
     */
    private String getCollectSource(String type_source) {
        return type_source;
    }
}
