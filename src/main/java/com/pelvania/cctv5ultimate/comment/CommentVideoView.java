/*
 * Shows one video thumbnail that opens a link when tapped. setData starts an asynchronous image
 * load. Only on success does it resize the ImageView: a third of the screen width, a height from
 * ScaleUtils.countScale using the bitmap's size, a 10dp left margin and center-crop. The click
 * listener is set right after the load starts, so a tap opens the link through
 * Forward.startActivity even before or without a loaded image.
 */
package com.pelvania.cctv5ultimate.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CommentVideoView extends RelativeLayout {
    private ImageView img;

    public CommentVideoView(Context context) {
        super(context);
        init();
    }

    public CommentVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_comment_video, this);
        img = (ImageView) findViewById(R.id.img);
    }

    public void setData(final String title, final String link, String imgUrl) {
        ImageLoader.getInstance().displayImage(imgUrl, img, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            // A failed or cancelled load changes nothing, so the view keeps its earlier size and
            // content.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                //按图片比例设置显示尺寸
                int bh = loadedImage.getHeight();
                int bw = loadedImage.getWidth();
                // Width is the screen width divided by three; for example, 1080px gives 360px.
                // Height is element [1] of countScale's result for this bitmap's width and height.
                LayoutParams layoutParams = new LayoutParams(ScreenUtils.getWidth(getContext()) / 3,
                        ScaleUtils.countScale(getContext(), bw, bh, 0.3 * 10, 20)[1]);
                layoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 10);
                // Replaces the view's layout params on every successful load, so sizes from the
                // XML layout no longer apply.
                img.setLayoutParams(layoutParams);
                // CENTER_CROP fills the computed box and trims whatever overflows.
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the link passed to setData, with its title and a null last argument.
                Forward.startActivity(link, title, getContext(), null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
