/*
 * Binds a banner card: a full-width image loaded from the card's image URL, with its height from
 * ScaleUtils.countScale(context, 25, 6). A click sets the static card id to "6" and forwards the
 * link, title and full card object. With an empty image URL the whole row is hidden, though its
 * click listener is still attached.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CardGroups6 {

    private Context context;

    public CardGroups6(Context context) {
        this.context = context;
    }

    public void set(View v, JSONArray item) {

        final ImageView img = v.findViewById(R.id.img);
        final JSONObject o = item.getJSONObject(0);
        final String link = o.getString("link");
        final String title = o.getString("title");

        String url = CardGroups.getImgUrl(o);
        // The height is fixed by these params before loading, so it does not depend on the size of
        // the loaded picture.
        img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScaleUtils.countScale(context, 25, 6)));
        if (TextUtils.isEmpty(url)){
            v.setVisibility(View.GONE);

        }else {
            LoadImageUtils.loadImage(context, url, img);
        }


        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                Config.UmEvent.CARDID="6";

                Forward.startActivity(link, title, context, o);
                NBSActionInstrumentation.onClickEventExit();
            }

        });

    }

}
