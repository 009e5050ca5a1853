/*
 * Binds the first element of a JSON array to a card with a cover image, title, tag, formatted view
 * count and optional duration, and opens its link when the card is clicked. The cover loads
 * asynchronously. Once it arrives, a blurred copy is computed on a worker thread and posted back
 * to the main thread as the background image. The cover's view tag records "succeed" or "fail" for
 * the load outcome. Errors in the synchronous part are logged and stop the rest of the binding.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.FastBlur;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 *  新闻直播流 标准样式
 *  卡片数据渲染
 */

public class CardGroups277 {

    private Context context;

    public CardGroups277(Context context){
        this.context = context;
    }

    public void set(View v,JSONArray jsonArray){

        try{
            final CommonImageView img = (CommonImageView)v.findViewById(R.id.img);
            final RoundedImageView bg = (RoundedImageView)v.findViewById(R.id.bg);
            CommonTextView title = (CommonTextView)v.findViewById(R.id.title);
            final CommonTextView pv = (CommonTextView) v.findViewById(R.id.pv);
            CommonTextView tag = (CommonTextView)v.findViewById(R.id.tag);
            CommonTextView duration = (CommonTextView)v.findViewById(R.id.duration);

            // An empty array throws here, so nothing is bound and no click listener is set.
            final JSONObject obj = jsonArray.getJSONObject(0);
           final String titleText = obj.getString("title");
            String imgUrl = CardGroups.getImgUrl(obj);
            final String link = obj.getString("link");
            String tagStr = obj.getString("tag");

            // Without a "video" object, the duration view keeps its inflated visibility.
            JSONObject videoObj = obj.getJSONObject("video");
            if(videoObj != null) {
                String durationStr = videoObj.getString("duration");
                if (!TextUtils.isEmpty(durationStr)) {
                    duration.setText(TimeUtils.formatDuration(durationStr));
                    duration.setVisibility(View.VISIBLE);
                }else{
                    duration.setVisibility(View.GONE);
                }
            }

            // One placeholder image covers loading, an empty URL and failure. 16-bit RGB_565 and
            // sampled scaling reduce memory, results are cached in memory, and loading starts 100
            // ms after the request.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.cctv5_loading_image)
                    .showImageForEmptyUri(R.mipmap.cctv5_loading_image)
                    .showImageOnFail(R.mipmap.cctv5_loading_image)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .delayBeforeLoading(100)
                    .build();


            ImageLoader.getInstance().displayImage(imgUrl,img,options,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(final String s, View view) {
                }

                @Override
                public void onLoadingFailed(final String s, View view, FailReason failReason) {
                    // Failed and cancelled loads both tag the image "fail" and leave the
                    // background unblurred.
                    img.setTag("fail");
                }

                @Override
                public void onLoadingComplete(final String s, View view, final Bitmap bitmap) {

                    // Only a completed load triggers the blur, so bg is always derived from the
                    // same bitmap shown in img.
                    img.setTag("succeed");
                    blur(bitmap,bg);

                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    img.setTag("fail");
                }
            });

            title.setText(titleText);
            tag.setText(tagStr);
            String pvStr = obj.getString("pv");
            // Formatting of the count is delegated to CommonUtils.getNumberStyle.
            pv.setText(CommonUtils.getNumberStyle(pvStr));

            // Clicks navigate with the link, title and JSON object captured above.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Forward.startActivity(link,titleText,context, obj);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }catch(Exception e){
            // Logs only the exception text.
            LogUtils.e(e.toString());
        }

    }


    /**
     * Runs on a new thread so the blur does not block the main thread. The result is posted to the
     * main looper because views may only be changed there.
     */
    private void blur(final Bitmap bkg, final RoundedImageView target) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Draws the loaded bitmap, with filtering, into a new ARGB_8888 bitmap of the same
                // size, so the blur works on a separate mutable copy.
                Bitmap overlay = Bitmap.createBitmap(bkg.getWidth(), bkg.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(overlay);
                Paint paint = new Paint();
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(bkg, 0, 0, paint);
                final Bitmap finalOverlay = FastBlur.doBlur(overlay, 8, true);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        target.setImageBitmap(finalOverlay);
                        // Rounds the background to 3 dp, converted to pixels, at the same moment
                        // it receives the blurred image.
                        target.setCornerRadius(DensityUtils.dpToPx(context,3));
                    }
                });
            }
        }).start();
    }


}
