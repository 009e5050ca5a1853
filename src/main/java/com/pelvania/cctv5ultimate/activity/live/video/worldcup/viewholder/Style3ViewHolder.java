/*
 * Binds a hotspot item to a row with a title, a day string, a view count and a strip of up to
 * three thumbnails. findView fills the view fields and must run before setData. Each setData
 * resizes the three image views and clears what a recycled row last showed. It then loads the
 * item's first three photo thumbnails in list order and attaches a tap that passes the link and
 * title to Forward.startActivity. Exceptions are logged and end the bind early.
 */
package com.pelvania.cctv5ultimate.activity.live.video.worldcup.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Style3ViewHolder extends BaseViewHolder<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> {
    private TextView title;
    private TextView date;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private TextView pv;
    private LinearLayout img_layout;

    public Style3ViewHolder(Context context, ViewGroup recyclerView) {
        super(context, recyclerView, R.layout.view_style3);
    }

    @Override
    public void findView(View view) {
        title = (TextView) view.findViewById(R.id.title);
        date = (TextView) view.findViewById(R.id.date);
        iv1 = (ImageView) view.findViewById(R.id.iv1);
        iv2 = (ImageView) view.findViewById(R.id.iv2);
        iv3 = (ImageView) view.findViewById(R.id.iv3);
        pv = (TextView) view.findViewById(R.id.pv);
    }

    @Override
    public void setData(VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean item, int position, List<Object> payloads, String extra) {
        try {
            // The height is the second element of the array ScaleUtils.countScale returns for
            // these arguments. The width spans the parent, and weight 1 on each view splits the
            // row's space equally among the three.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtils.countScale(mContext, 115, 64, 3.0, 30)[1]);
            p.weight = 1;
            // A 3dp right margin, converted to pixels, spaces the images apart.
            p.setMargins(0, 0, DensityUtils.dpToPx(mContext, 3f), 0);

            // One LayoutParams object is shared by all three views, so they get the same height,
            // weight and margin.
            iv1.setLayoutParams(p);
            iv2.setLayoutParams(p);
            iv3.setLayoutParams(p);

            final String conText = item.getTitle();
            final String link = item.getLink();
            String adate = item.getDate();
            // Concatenating with an empty string turns the count into text before
            // CommonUtils.getNumberStyle formats it.
            String vpv = item.getPv() + "";

            title.setText(conText);
            date.setText(TimeUtils.getDay(adate));
            pv.setText(CommonUtils.getNumberStyle(vpv));

            List<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean.PhotoListBeanX> photos = item.getPhotoList();
            // Only the first three photos are shown and any extra are ignored. With fewer than
            // three, the remaining image views are left empty.
            ImageLoader.getInstance().cancelDisplayTask(iv1);
            ImageLoader.getInstance().cancelDisplayTask(iv2);
            ImageLoader.getInstance().cancelDisplayTask(iv3);
            // Cancelling pending loads and clearing drawables first stops a recycled row from
            // showing the previous item's thumbnails in slots this item leaves unfilled, such as
            // iv3 when it has two photos.
            iv1.setImageDrawable(null);
            iv2.setImageDrawable(null);
            iv3.setImageDrawable(null);
            // The null check sits in the loop condition, so a null list ends the loop before any
            // get call.
            for (int i = 0; photos != null && i < photos.size(); i++) {
                String photo = photos.get(i).getThumb();
                if (i == 0) {
                    ImageLoader.getInstance().displayImage(photo, iv1);
                }
                if (i == 1) {
                    ImageLoader.getInstance().displayImage(photo, iv2);
                }
                if (i == 2) {
                    ImageLoader.getInstance().displayImage(photo, iv3);
                }
            }

            // A null photo list shows no images, and the click listener is still set for that row.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Forward.startActivity(link, conText, mContext, null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

    }

}
