package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.pelvania.cctv5ultimate.widget.banner.ImageLoader;

/**
 * Loads a banner image centre-cropped with rounded corners.
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(String.valueOf(path)).asBitmap()
                .transform(new CenterCrop(context), new ConerTransformation(context, 4))
                .into(imageView);
    }
}
