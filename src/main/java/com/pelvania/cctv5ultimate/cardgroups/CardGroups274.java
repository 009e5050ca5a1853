/*
 * Builds a two-column grid from a JSON array inside the root layout. Each element inflates an item
 * view, sizes its image, and fills in title, duration, cover and view count. The item is then
 * added to a horizontal row, and the row is attached to root once it holds two items or the item
 * is the last one. Clicking the image or the title navigates with the item's link. All work sits
 * in one try block, so a failure midway keeps the rows already added and logs the error.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 首页卡片数据渲染
 */

public class CardGroups274 {

    private Context context;

    public CardGroups274(Context context){
        this.context = context;
    }

    public void set(View v,JSONArray jsonArray){

        try{

            final LinearLayout root = (LinearLayout) v.findViewById(R.id.root);
            // Zero width with weight 1 makes the items in a row split its width equally; this one
            // params object is shared by every item.
            LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1);
            // The current row; it is replaced by a fresh LinearLayout after each pair is attached.
            LinearLayout ll = new LinearLayout(context);

            int count = jsonArray.size();
            for(int i=0;i<count;i++){
                View group = View.inflate(context,R.layout.cardgroups_274_item,null);
                RoundedImageView img = (RoundedImageView) group.findViewById(R.id.img);
                ImageView video_icon = (ImageView) group.findViewById(R.id.video_icon);
                RelativeLayout imgLayout = (RelativeLayout) group.findViewById(R.id.imgLayout);
                final TextView title = (TextView) group.findViewById(R.id.title);
                TextView duration = (TextView) group.findViewById(R.id.duration);
                TextView source = (TextView) group.findViewById(R.id.source);

                //设置图片宽高
                int[] scaleResult = ScaleUtils.countScale(context, 16, 9, 2, 30);
                img.getLayoutParams().width = scaleResult[0];
                img.getLayoutParams().height = scaleResult[1];
                // Corners are rounded by 3 dp, converted to pixels for the current screen density.
                img.setCornerRadius(DensityUtils.dpToPx(context, 3));

                final JSONObject obj = jsonArray.getJSONObject(i);
                final String titleText = obj.getString("title");
               final String link = obj.getString("link");
                // Any link containing "VID" anywhere shows the video badge; all others hide it.
                if (link.contains("VID")) {
                    video_icon.setVisibility(View.VISIBLE);
                }else{

                    video_icon.setVisibility(View.GONE);
                }
                title.setText(obj.getString("title"));

                // With no "video" object, the duration view keeps its inflated visibility.
                JSONObject videoObj = obj.getJSONObject("video");
                if(videoObj != null) {
                    String durationStr = videoObj.getString("duration");
                    if (!TextUtils.isEmpty(durationStr)) {
                        duration.setVisibility(View.VISIBLE);
                        duration.setText(TimeUtils.formatDuration(durationStr));
                    }else{
                        duration.setVisibility(View.GONE);
                    }
                }

                String imgUrl = CardGroups.getImgUrl(obj);
                LoadImageUtils.loadImage(context,imgUrl,img);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String pv = obj.getString("pv");
                // Values under five characters are shown unchanged. Longer values are shown in
                // units of 10,000 with one decimal, e.g. "56789" gives 5.6789, shown as "5.7万". A
                // parse error leaves the source text as inflated, and a null pv throws and ends
                // the loop.
                if(pv.length()<5){
                    if (pv.equals("0")) {
                        source.setText("0");
                    }else{
                        source.setText(pv);
                    }
                }else{
                    try{
                        double wan = Double.parseDouble(pv)/10000;
                        StringBuilder sb = new StringBuilder();
                        source.setText(sb.append(String.format("%.1f",wan)).append("万").toString());
                    }catch (Exception e){
                    }
                }

                // The item joins the current row before the row-closing check below, so a row is
                // attached only after it holds its item.
                ll.addView(group,containerLp);
                // Row closing, worked for count 3: at i=1, 2 % 2 == 0 attaches the first full row
                // and starts a new one. At i=2, 3 == count attaches the half-filled last row. When
                // count is 0, nothing is added.
                if((i+1) % 2 == 0){
                    root.addView(ll);
                    ll = new LinearLayout(context);
                }else if((i+1) == count){
                    root.addView(ll);
                }

                // The image and the title run the same click action: they set the card id to "274"
                // and then navigate with this item's link, title and JSON object.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Config.UmEvent.CARDID = "274";
                        Forward.startActivity(link,titleText,context, obj);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Config.UmEvent.CARDID = "274";
                        Forward.startActivity(link,titleText,context, obj);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            }
        }catch(Exception e){
            // Catches any exception from the loop; rows attached before it stay visible.
            LogUtils.e(getClass().getSimpleName(), e);
        }

    }

}
