/*
 * Fills a card from the group's photo and its cards. With one or more cards it shows a horizontal
 * list with the photo as background; with none it shows the photo alone in the athletes image. set
 * expects cardGroup to hold a photo object with a thumb URL, which is read before any view lookup.
 * In both cases a tap on the athletes image opens SportsManListActivity.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.chinasports.dongaohui.SportsManListActivity;
import com.pelvania.cctv5ultimate.adapter.cardgroups.Card259Adapter;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 冬奥精彩人物封面(活动日历)
 */
public class CardGroups259 {

    private Context context;

    private LinearLayout linear_259_title_bg;

    private RelativeLayout relart_259_list;

    private RecyclerView card259Recycler;
    private Card259Adapter mAdapter;

    private ImageView img_259_bg;
    private ImageView img_259_athletes;

    public CardGroups259(Context context) {
        this.context = context;
    }

    public void set(View root, JSONArray cards, com.alibaba.fastjson.JSONObject cardGroup) {
        String imgUrl = cardGroup.getJSONObject("photo").getString("thumb");
        card259Recycler = (RecyclerView) root.findViewById(R.id.card259_recycler);
        linear_259_title_bg = (LinearLayout) root.findViewById(R.id.linear_259_title_bg);
        relart_259_list = (RelativeLayout) root.findViewById(R.id.relart_259_list);
        img_259_bg = (ImageView) root.findViewById(R.id.img_259_bg);
        img_259_athletes = (ImageView) root.findViewById(R.id.img_259_athletes);

        // With cards present, the list area is hidden, the title strip is shown, and the adapter
        // receives the whole array together with its size.
        if (cards.size() >= 1) {
            relart_259_list.setVisibility(View.GONE);
            linear_259_title_bg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imgUrl, img_259_bg);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mAdapter = new Card259Adapter(context, cards, cards.size());
            card259Recycler.setLayoutManager(linearLayoutManager);
            card259Recycler.setAdapter(mAdapter);
        } else {
            // With no cards, the photo is loaded into the athletes image, sized to full parent
            // width and a height from ScaleUtils.countScale with 750 and 168.
            relart_259_list.setVisibility(View.VISIBLE);
            linear_259_title_bg.setVisibility(View.GONE);
            card259Recycler.setVisibility(View.GONE);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScaleUtils.countScale(context, 750, 168));
            ImageLoader.getInstance().displayImage(imgUrl, img_259_athletes);
            img_259_athletes.setLayoutParams(param);
        }
        // The listener is attached in both branches, though the athletes image only gets content
        // when cards is empty.
        img_259_athletes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent i = new Intent();
                // The list activity is started with expeditionToday set to false.
                i.putExtra("expeditionToday", false);
                i.setClass(context, SportsManListActivity.class);
                context.startActivity(i);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
