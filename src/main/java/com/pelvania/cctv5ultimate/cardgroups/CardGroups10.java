/*
 * Renders a vertical list of related items from a JSON array into the correlation_linear container
 * of the given view. For each entry, set inflates a row and fills its title, thumbnail and
 * optional video duration. It then attaches a click handler that forwards to the entry's link and
 * appends the row. Each call only appends, so rows already in the container are kept.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CardGroups10 {
    private Context mContext;
    private LinearLayout correlation_linear;
    private LayoutInflater mInflater;

    public CardGroups10(Context context) {
        this.mContext = context;
    }

    public void set(View view, final JSONArray array) {
        mInflater = LayoutInflater.from(mContext);
        correlation_linear = (LinearLayout) view.findViewById(R.id.correlation_linear);
        int length = array.size();
        for (int i = 0; i < length; i++) {
            // Inflated without a parent, so the row's root layout params come from addView's
            // defaults rather than from the item layout.
            View mView = mInflater.inflate(R.layout.cardgroups_10_item, null);
            ImageView corr_img;
            TextView item_duration, corr_title;
            corr_img = (ImageView) mView.findViewById(R.id.correlation_img);
            item_duration = (TextView) mView.findViewById(R.id.duration);
            corr_title = (TextView) mView.findViewById(R.id.correlation_title);
            final JSONObject jsonObject = array.getJSONObject(i);
            final String corr_link = jsonObject.getString("link");
            final String corr_title_text = jsonObject.getString("title");
            String title = corr_title_text;
            // An empty or missing title leaves whatever text the item layout defines.
            if (!TextUtils.isEmpty(title)) {
                corr_title.setText(title);
            }
            String imgUrl = CardGroups.getImgUrl(jsonObject);
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.getInstance().displayImage(imgUrl, corr_img);
            }
            corr_img.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // When the entry has no video object, the duration view's visibility is left as the
            // layout sets it. Otherwise it is shown only for a non-empty duration, formatted by
            // TimeUtils.formatDuration.
            JSONObject videoInfo = jsonObject.getJSONObject("video");
            if (videoInfo != null) {
                String duration = videoInfo.getString("duration");
                if (!TextUtils.isEmpty(duration)) {
                    item_duration.setText(TimeUtils.formatDuration(duration));
                    item_duration.setVisibility(View.VISIBLE);
                } else {
                    item_duration.setVisibility(View.GONE);
                }
            }

            // Link, title and the whole entry are captured per row, so each row forwards its own
            // entry; the card id is set to 10 first.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Config.UmEvent.CARDID="10";
                    Forward.startActivity(corr_link, corr_title_text, mContext,jsonObject);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            correlation_linear.addView(mView);
        }

    }
}
