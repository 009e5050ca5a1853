/*
 * Binds the first card of the array into one person card with image, title and date, and opens the
 * card's link with its title when the card is tapped.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 卡片16 人物卡片
 */
public class CardGroups16 {
    private Context mContext;

    public CardGroups16(Context context){
        mContext = context;
    }
    /**
     * There is no empty check, so cards must hold at least one element or getJSONObject(0) throws;
     * only that first element is used.
     */
    public void set(View Contentview, JSONArray cards){
        ImageView imgView = (ImageView) Contentview.findViewById(R.id.person_img);
        TextView titleView = (TextView) Contentview.findViewById(R.id.title_tv);
        TextView dateView = (TextView) Contentview.findViewById(R.id.date_tv);
        final JSONObject card = cards.getJSONObject(0);
        final String title = card.getString("title");
        // Title and date are only written when non-empty, so a reused view keeps its previous text
        // for missing fields.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        String date = card.getString("date");
        if (!TextUtils.isEmpty(date)) {
            dateView.setText(date);
        }
        String imgCard = CardGroups.getImgUrl(card);
        if (!TextUtils.isEmpty(imgCard)) {
            ImageLoader.getInstance().displayImage(imgCard, imgView);
            // The crop scale type is applied only when an image URL exists.
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        final String link = card.getString("link");
        Contentview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NBSActionInstrumentation.onClickEventEnter(arg0, this);
                Config.UmEvent.CARDID = "16";
                Forward.startActivity(link,title,mContext, card);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
