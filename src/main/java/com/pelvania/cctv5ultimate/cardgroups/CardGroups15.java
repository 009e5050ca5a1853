/*
 * Builds a two-column grid of highlight tiles under a heading taken from the object's title,
 * inflating one tile per card. Each tile's width and margins are derived from its index, so the
 * two columns share a 5dp gutter and the first and last rows get 10dp of outer spacing. Tiles are
 * appended to the grid found in the content view without removing existing children, so calling
 * set twice on the same view adds the tiles twice. A null or empty array hides the whole card.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 卡片15
 * 看点
 */
public class CardGroups15 {
    private Context mContext;
    private LayoutInflater mInflater;
    private GridLayout mLayout;
    public CardGroups15(Context context){
        mContext = context;
    }
    /**
     * object supplies only the section heading; cards supplies the tiles in order.
     */
    public void set(View Contentview, final JSONArray cards, JSONObject object){
        if (cards == null || cards.size() < 1) {
			Contentview.setVisibility(View.GONE);
            return;
		}
        mInflater = LayoutInflater.from(mContext);
        mLayout =(GridLayout) Contentview.findViewById(R.id.highlights_grid);
        int length = cards.size();
        String title = object.getString("title");
        TextView titleView = (TextView) Contentview.findViewById(R.id.highlights_head_title);
        titleView.setText(title);
        int move = 8;
        for (int i = 0; i < length; i++) {
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            // The screen width is read in pixels and halved for each tile.
            int width = wm.getDefaultDisplay().getWidth();
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // Width is half the screen minus 8dp; e.g. a 1080px screen at density 3 gives 540 - 24
            // = 516px per tile.
            layoutParams.width = width/2 - DensityUtils.dpToPx(mContext, move);
            // Even indexes fall in the left column and get 5dp on both sides; odd indexes in the
            // right column get 0 on the left and 5dp on the right.
            if ((i)%2==0) {      //偶数
                // Indexes 0 and 1 form the first row and get 10dp of top margin.
                if (i<2) { //第一排
                    layoutParams.setMargins(DensityUtils.dpToPx(mContext, 5), DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 5), DensityUtils.dpToPx(mContext, 5));
                } else if (i+1 == length||i==length) {    //最后一排
                    layoutParams.setMargins(DensityUtils.dpToPx(mContext, 5), 0, DensityUtils.dpToPx(mContext, 5), DensityUtils.dpToPx(mContext, 10));
                } else {
                    layoutParams.setMargins(DensityUtils.dpToPx(mContext, 5), 0, DensityUtils.dpToPx(mContext, 5), DensityUtils.dpToPx(mContext, 5));
                }
            } else {     //奇数
                if (i<2) { // 第一排
                    layoutParams.setMargins(0,DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 5), DensityUtils.dpToPx(mContext, 5));
                } else if (i+1 == length||i==length) { // 最后一排
                    layoutParams.setMargins(0,0, DensityUtils.dpToPx(mContext, 5), DensityUtils.dpToPx(mContext, 10));
                } else {
                    layoutParams.setMargins(0, 0, DensityUtils.dpToPx(mContext, 5), DensityUtils.dpToPx(mContext, 5));
                }
            }
            // Inflated without a parent, so the computed GridLayout params set on the view are the
            // ones the grid uses.
            View view = mInflater.inflate(R.layout.item_highlights_grid, null);
            view.setLayoutParams(layoutParams);
            TextView textview = (TextView) view.findViewById(R.id.highlights_title);
            ImageView Imageview = (ImageView) view.findViewById(R.id.highlights_grid_img);
            Imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, ScaleUtils.countScale(mContext,16,9));
            final JSONObject card = cards.getJSONObject(i);
            final String titleText = card.getString("title");
            if (!TextUtils.isEmpty(titleText)) {
                textview.setText(titleText);
			}
			String imgurl = CardGroups.getImgUrl(card);
            if (!TextUtils.isEmpty(imgurl)) {
               ImageLoader.getInstance().displayImage(imgurl,Imageview);
			}
            // CENTER_CROP is the scale type the tile ends with, overriding FIT_XY.
            Imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(layoutParams);
			final String link = card.getString("link");
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    NBSActionInstrumentation.onClickEventEnter(arg0, this);
                    Config.UmEvent.CARDID = "15";
                    // The tile's own title is passed as the screen title, so an empty title passes
                    // an empty or null string.
                    Forward.startActivity(link, titleText, mContext, card);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mLayout.addView(view);
        }
    }

}
