package com.pelvania.cctv5ultimate.widget.wheelview;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelvania.cctv5ultimate.widget.banner.ImageLoader;

/**
 * Loads a banner image centre-cropped, with square corners.
 */
public class BannerNoRoundImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(String.valueOf(path)).centerCrop().into(imageView);
    }
}
