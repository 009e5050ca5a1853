/*
 * Builds a horizontal row of column-navigation entries: set inflates one item per subcard, shows
 * its image in a CircleImageView through ImageLoader and its title beneath. A tap records "251" in
 * Config.UmEvent.CARDID and forwards to that entry's link. Items are appended in array order, and
 * an empty array adds nothing while leaving the card visible.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

// 横向滚动栏目导航
public class CardGroups251 {

    private Context context;

    /**
     * Appended to on every set call without being cleared first.
     */
    private LinearLayout linear_column_navigation;

    public CardGroups251(Context context) {
        this.context = context;
    }

    public void set(View cardview, JSONArray subcards) {

        linear_column_navigation = (LinearLayout) cardview.findViewById(R.id.linear_column_navigation);

        int len = subcards.size();
        for (int i = 0; i < len; i++) {
            View view = View.inflate(context, R.layout.cardgroups_251_item, null);
            CircleImageView img = (CircleImageView) view.findViewById(R.id.img_251_column_navigation);//栏目导航
            TextView tv = (TextView) view.findViewById(R.id.tv_251_column_navigation);
            // object2, link and title are final so each click listener captures its own item's
            // values.
            final JSONObject object2 = subcards.getJSONObject(i);
            final String link = object2.getString("link");
            final String title = object2.getString("title");
            String imgUrl = CardGroups.getImgUrl(object2);
            ImageLoader.getInstance().displayImage(imgUrl, img);
            tv.setText(title);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    NBSActionInstrumentation.onClickEventEnter(arg0, this);
                    Config.UmEvent.CARDID = "251";
                    Forward.startActivity(link, title, context, object2);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            linear_column_navigation.addView(view);
        }
    }
}
