/*
 * Adapts a list of collected items that shows either videos or articles, one kind at a time. The
 * constructor and setData pick the mode from which list is null: a null video list selects
 * articles (PAGE_TYPE 1), and otherwise a null article list selects videos (PAGE_TYPE 2).
 * getCount, getItem and getView all read PAGE_TYPE to choose which list to use. getView binds each
 * row through a ViewHolder cached on the row's tag.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.CollectArticleEntity;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CollectVideoEntity> videoList;
    private List<CollectArticleEntity> articleList;

    /**
     * Defaults to 2, so when neither branch in the constructor assigns it, the adapter stays in
     * video mode.
     */
    private int PAGE_TYPE = 2; // 1是文章，2是视频

    public MyCollectionAdapter(Context context, List<CollectVideoEntity> videoList, List<CollectArticleEntity> articleList) {
        super();
        this.mContext = context;

        // The mode is chosen by which list is null, and each branch stores only the list for its
        // mode.
        if (videoList == null) {
            this.articleList = articleList;
            PAGE_TYPE = 1;
        } else if (articleList == null){
            this.videoList = videoList;
            PAGE_TYPE = 2;
        }
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Same mode selection as the constructor; only the list for the chosen mode is replaced, and
     * the other field keeps its earlier value until notifyDataSetChanged redraws.
     */
    public void setData(List<CollectVideoEntity> videoList, List<CollectArticleEntity> articleList) {
        if (videoList == null) {
            this.articleList = articleList;
            PAGE_TYPE = 1;
        } else if (articleList == null){
            this.videoList = videoList;
            PAGE_TYPE = 2;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns the size of whichever list PAGE_TYPE selects, so that list must be non-null in
        // that mode.
        return PAGE_TYPE == 2 ? videoList.size() : articleList.size();
    }

    @Override
    public Object getItem(int position) {
        return PAGE_TYPE == 2 ? videoList.get(position) : articleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A new row is inflated only when there is nothing to recycle. The ViewHolder constructor
        // stores itself as the row's tag, so the getTag below returns a holder for both new and
        // recycled rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_collection, parent, false);
            mHolder = new ViewHolder(convertView);
        }

        mHolder = (ViewHolder) convertView.getTag();
        if (PAGE_TYPE == 2) {
            CollectVideoEntity entity = videoList.get(position);
            mHolder.collectTitle.setText(entity.getVideo_title());
            String collectSource = getCollectSource(entity.getSource_type());
            mHolder.collectType.setText(collectSource);
            String imgUrl = entity.getVideo_logo();
            // With a logo, the image area and the play icon are shown; without one, the whole
            // image area is hidden.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.getInstance().displayImage(imgUrl, mHolder.collectImg);
                mHolder.videoIcon.setVisibility(View.VISIBLE);
                mHolder.imglayout.setVisibility(View.VISIBLE);
            } else {
                mHolder.imglayout.setVisibility(View.GONE);
            }
             String video_time = entity.getVideo_time();
             String dateLength = null;
             // Empty, null and the literal text "null" skip formatting, leaving dateLength null,
             // which clears the time view on a recycled row.
             if(!"".equals(video_time)  && video_time != null && !"null".equals(video_time)){
                 try {
                     // video_time must parse as a long; non-numeric text such as "1:30" throws
                     // NumberFormatException and likewise clears the time.
                     dateLength = TimeUtils.formatDuration(Long.valueOf(video_time), 2);
                 } catch (NumberFormatException e) {
                     dateLength = null;
                 }
             }
            mHolder.collectTime.setText(dateLength);

        } else {
            CollectArticleEntity entity = articleList.get(position);
            String collectSource = getCollectSource(entity.getSource_type());
            // Articles have no duration, so the time text is cleared to drop any value left by a
            // recycled video row.
            mHolder.collectTime.setText("");
            mHolder.collectTitle.setText(entity.getArticle_title());
            mHolder.collectType.setText(collectSource);
            // The play icon is hidden for articles whether or not a logo exists.
            mHolder.videoIcon.setVisibility(View.GONE);
            String imgUrl = entity.getArticle_logo();
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.getInstance().displayImage(imgUrl, mHolder.collectImg);
                LogUtils.e("imgUrl....",imgUrl);
                mHolder.imglayout.setVisibility(View.VISIBLE);
            } else {
                mHolder.imglayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Returns the source type unchanged; rows in both modes get their source label through here.
     */
    private String getCollectSource(String collectType) {
        String collectSource = collectType;

        return collectSource;
    }


    /**
     * Holds the row's child views so getView need not call findViewById on every bind.
     */
    private class ViewHolder {
        private ImageView collectImg, videoIcon;
        private TextView collectTime;
        private TextView collectTitle;
        private TextView collectType;
        private View imglayout;

        public ViewHolder(View convertView) {
            collectImg = (ImageView) convertView.findViewById(R.id.img);
            videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
            collectTime = (TextView) convertView.findViewById(R.id.tag);
            collectTitle = (TextView) convertView.findViewById(R.id.title);
            collectType = (TextView) convertView.findViewById(R.id.source);
            imglayout = convertView.findViewById(R.id.imglayout);
            convertView.setTag(this);
        }
    }

}
