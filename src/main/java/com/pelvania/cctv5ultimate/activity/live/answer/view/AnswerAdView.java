/*
 * Shows one advertisement image inside a relative layout that is inflated from view_ad at
 * construction. Each constructor stores the context and runs init, which dims the image background
 * and sets the image height. setData then does one of two things. If an address is given, it loads
 * the image and makes the whole view open the ad link on tap; otherwise it hides the image.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.answer.AnswerLiveNotStartEntity;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AnswerAdView extends RelativeLayout {

    private Context mContext;
    private ImageView adImg;

    public AnswerAdView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public AnswerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public AnswerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_ad, this);
        adImg = (ImageView)findViewById(R.id.ad_img);
        // Alpha runs from 0 to 255, so 51 is the 0.2 in the note.
        adImg.getBackground().setAlpha(51);//0.2背景透明
        // Only element 1 of the returned array is used, and it becomes the image height.
        double scale = ScaleUtils.countScale(
                ScaleUtils.scanForActivity(getContext()), 355, 83, 1, 20)[1];

        // The height goes into the image's existing params object rather than a new one, and the
        // cast to int drops any fraction.
        LayoutParams layoutParams = (LayoutParams)adImg.getLayoutParams();
        layoutParams.height = (int)scale;
        adImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setData(AnswerLiveNotStartEntity.LiveBean data, Context mContext) {
        String ad_img = data.getAd_img();//广告图
        if(!TextUtils.isEmpty(ad_img)){
            LoadImageUtils.loadRoundImage(this.mContext, ad_img, adImg);
            // The link is copied into a final local so the anonymous listener can use it. The
            // listener is on the whole view, not only the image, so a tap anywhere opens the link.
            final String link = data.getAd_link();
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Forward.startActivity(link, "", getContext(), null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else {
            // With no image address, nothing is loaded and no click listener is set, so tapping
            // the view does nothing.
            adImg.setVisibility(View.GONE);
        }
    }
}
