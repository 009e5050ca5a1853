/*
 * Binds a JSON array of cards to a cycling image banner and keeps its auto-cycle in step with the
 * hosting activity. The set call stores the banner, registers a listener with the activity, sizes
 * the banner, supplies click and image-loading callbacks, and starts cycling. After that, pause
 * notices stop the cycle and resume notices restart it.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.widget.CycleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CardGroups1 {
    /**
     * Null until set runs, so the listener's null check ignores any notice that arrives earlier.
     */
    private CycleImageView view;
    private Context context;
    public CardGroups1(Context context){
        this.context = context;
    }
    private BaseActivity.NoticeListener noticeListener = new BaseActivity.NoticeListener() {
        @Override
        public void notice(BaseActivity.NOTICE notice) {
            if (view != null) {
                switch (notice) {
                    case ONPAUSE:
                        view.stopImageCycle();
                        break;
                    case ONRESUME:
                        view.startImageCycle();
                        break;
                    default:
                        break;
                }
            }
        }
    };
    public void set(CycleImageView view, final JSONArray cards, int pos){
        // Stored first so the listener can reach the banner. The registration key appends pos to
        // the class name, so banners at different positions keep separate listeners. The context
        // must be a BaseActivity or the cast throws.
        this.view = view;
        ((BaseActivity) context).setNoticeListener(CardGroups1.class
                .getSimpleName() + pos, noticeListener);
        // Full width, with the height taken from ScaleUtils.countScale with 15 and 7, plus the
        // shared margin dimension as a bottom margin.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ScaleUtils.countScale(context, 15, 7));
        lparams.bottomMargin= (int) context.getResources().getDimension(R.dimen.margin);
        view.setLayoutParams(lparams);
        view.setImageResources(cards,new CycleImageView.ImageCycleViewListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                // Tags the tap with card id 1 before forwarding, then opens the entry at the
                // tapped position using its link and title.
                Config.UmEvent.CARDID="1";
                JSONObject jsonObject = cards.getJSONObject(position);
                Forward.startActivity(jsonObject.getString("link"),jsonObject.getString("title"), context,jsonObject);
            }

            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                ImageLoader.getInstance().displayImage(imageURL, imageView);// 使用ImageLoader对图片进行加装！
                LogUtils.d("轮播图"+imageURL);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        });
        view.startImageCycle();
    }
}
