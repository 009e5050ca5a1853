/*
 * Binds one hotspot item to a text row showing HTML-rendered content and a day string, and
 * collapses the row when it has neither. findView must run before setData so the two TextView
 * fields are set. setData then wires a tap that passes the item's link and title to
 * Forward.startActivity. Any exception thrown while binding is logged and ends the bind early.
 */
package com.pelvania.cctv5ultimate.activity.live.video.worldcup.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class Style1ViewHolder extends BaseViewHolder<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> {

    private TextView content;
    private TextView date;

    public Style1ViewHolder(Context context, ViewGroup recyclerView) {
        super(context, recyclerView, R.layout.view_style1);
    }

    @Override
    public void findView(View view) {
        content = (TextView) view.findViewById(R.id.content);
        date = (TextView) view.findViewById(R.id.date);
    }

    @Override
    public void setData(VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean item, int position, List<Object> payloads, String extra) {
        try {
            String conText = item.getContent();
            String link = item.getLink();
            String adate = item.getDate();
            String title = item.getTitle();
            // The listener is attached before the emptiness check, so a row hidden with GONE still
            // holds a listener capturing this item's link and title.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Forward.startActivity(link, title, mContext, null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // The row stays visible if either field has text; for example, empty content with a
            // date still shows, and the content view gets an empty string instead of parsed HTML.
            if(!TextUtils.isEmpty(conText) || !TextUtils.isEmpty(adate)){
                setVisibility(View.VISIBLE);
                content.setText(TextUtils.isEmpty(conText) ? "" : Html.fromHtml(conText));
                date.setText(TimeUtils.getDay(adate));
            }else {
                setVisibility(View.GONE);
            }


        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

    }
}
