package com.pelvania.cctv5ultimate.widget.banner;

import android.content.Context;
import android.widget.ImageView;

/**
 * Makes the image view of a banner page and loads one image (a URL, a resource id...) into it.
 */
public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
