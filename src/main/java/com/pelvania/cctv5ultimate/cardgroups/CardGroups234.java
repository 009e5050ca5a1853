/*
 * Builds a horizontally scrolling row of player items under a banner image. set loads the banner
 * with an hourly changing query parameter and makes it open the group's link, then inflates one
 * item per array element into a new LinearLayout and swaps that row into the HorizontalScrollView.
 * Each item opens PlayersDetailActivity with its own id, while the banner uses the group object
 * passed alongside the array.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.chinasports.PlayersDetailActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CardGroups234 {
    private Context mContext;

    public CardGroups234(Context context) {

        this.mContext = context;
    }

    /**
     * An empty or null array leaves the view as it is. Each call replaces the row in the container,
     * so binding the same view twice keeps a single child.
     */
    public void set( View view,final JSONArray array, final JSONObject group){
        if (array == null || array.isEmpty()) {
            return;
        }

        ImageView img234 = (ImageView) view.findViewById(R.id.img_234);
        HorizontalScrollView container = (HorizontalScrollView) view.findViewById(R.id.container);

        LinearLayout linearLayout = new LinearLayout(mContext);

        String url = "http://pic.images.example/photoAlbum/templet/common/DEPA1468381633077199/jiayou@2x.png";
        if (!TextUtils.isEmpty(url)) {
            // The t parameter uses pattern yyyyMMddHH, so any two calls within the same clock hour
            // request the same URL and a new one is requested once the hour changes.
            ImageLoader.getInstance().displayImage( url+"?t=" + TimeUtils.formatTime("yyyyMMddHH", System.currentTimeMillis()), img234);
            img234.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        img234.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The link comes from the group object rather than from an array item, and no item
                // JSON is passed on.
                Forward.startActivity(group.getString("link"), mContext.getString(R.string.interact_string_support), mContext,null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        linearLayout.removeAllViews();
        for (int i = 0; i < array.size(); i++) {
            final JSONObject jsonObject = array.getJSONObject(i);
            String link = jsonObject.getString("link");
            String nickname = jsonObject.getString("nickname");
            String headpic = jsonObject.getString("headpic");
            String subtitle = jsonObject.getString("subtitle");
            // Held in a final local so each item's click handler captures its own id.
            final String id = jsonObject.getString("id");

            View inflate = View.inflate(mContext, R.layout.cardgroups_234_item, null);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.img_item_234);
            TextView jiayou_num = (TextView) inflate.findViewById(R.id.jiayou_num);
            TextView team_name = (TextView) inflate.findViewById(R.id.team_name);
            if(!TextUtils.isEmpty(headpic)){
                ImageLoader.getInstance().displayImage(headpic, imageView);
            }
            // The nickname goes into jiayou_num and the subtitle into team_name.
            jiayou_num.setText(nickname);
            team_name.setText(subtitle);

            // Items after the first get a 5dp left margin; the first is added without explicit
            // params and takes the row's defaults.
            if (i >0) {
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                ((LinearLayout.LayoutParams) layoutParams).setMargins(DensityUtils.dpToPx(mContext, 5), 0, 0, 0);
                inflate.setLayoutParams(layoutParams);
            }

            linearLayout.addView(inflate);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    Intent intent = new Intent(mContext, PlayersDetailActivity.class);
                    intent.putExtra("id", id);
                    mContext.startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // A HorizontalScrollView accepts only one direct child, so the old row must be removed
        // before the new one is added.
        container.removeAllViews();
        container.addView(linearLayout);
    }

}
