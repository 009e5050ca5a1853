/*
 * Binds a hotspot item to a row with a title, one thumbnail, a play icon for video links, an
 * optional duration, a day string and a view count. findView must run first to fill the view
 * fields. setData then reads the item and updates each view, and a tap passes the link and title
 * to Forward.startActivity. An exception during binding is logged and ends the bind early, leaving
 * the views set so far.
 */
package com.pelvania.cctv5ultimate.activity.live.video.worldcup.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Style2ViewHolder extends BaseViewHolder<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> {

    private TextView title;
    private ImageView video;
    private ImageView img;
    private TextView date;
    private TextView durationView;
    private TextView pv;

    public Style2ViewHolder(Context context, ViewGroup recyclerView) {
        super(context, recyclerView, R.layout.view_style2);
    }

    @Override
    public void findView(View view) {
        title = (TextView) view.findViewById(R.id.title);
        date = (TextView) view.findViewById(R.id.date);
        img = (ImageView) view.findViewById(R.id.img);
        video = (ImageView) view.findViewById(R.id.video_icon);
        durationView = (TextView) view.findViewById(R.id.duration);
        pv = (TextView) view.findViewById(R.id.pv);
    }

    @Override
    public void setData(VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean item, int position, List<Object> payloads, String extra) {
        // Clearing the listener first means a bind that throws before the new listener is attached
        // leaves the row with no listener, not one carrying a previous item's link.
        mItemView.setOnClickListener(null);
        try {
            final String conText = item.getTitle();
            title.setText(conText);

            final String link = item.getLink();
            // A null photo leaves the thumbnail url empty.
            String imgs = item.getPhoto() != null ? item.getPhoto().getThumb() : null;
            // show the play icon only for video links
            if(link.startsWith("videolive://") || link.startsWith("app://VID") || link.startsWith("com://VID")) {
                video.setVisibility(View.VISIBLE);
            } else {
                video.setVisibility(View.GONE);
            }

            // The duration comes from the nested video object and is independent of the link check
            // above, so a video link with no video object shows the play icon but no duration.
            VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean.VideoBeanX videoBean = item.getVideo();
            // With no video object the duration view is hidden.
            if (videoBean != null) {
                String duration = videoBean.getDuration();
                // An empty or null duration string hides the view instead of showing a formatted
                // empty value.
                if (!TextUtils.isEmpty(duration)) {
                    durationView.setText(TimeUtils.formatDuration(duration));
                    durationView.setVisibility(View.VISIBLE);
                } else {
                    durationView.setVisibility(View.GONE);
                }
            } else {
                durationView.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(imgs, img);
            String adate = item.getDate();
            date.setText(TimeUtils.getDay(adate));
            // The listener captures this bind's final link and title locals, so a tap uses the
            // values of the item bound at that moment.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Forward.startActivity(link, conText, mContext, null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Concatenating with an empty string turns the count into text before
            // CommonUtils.getNumberStyle formats it for display.
            String vpv = item.getPv() + "";
            pv.setText(CommonUtils.getNumberStyle(vpv));
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

    }
}
