/*
 * Builds Glide requests that load images into an ImageView or a SimpleTarget, and each variant
 * picks its own placeholder, scaling, caching and corner shaping. Most methods first pass the
 * context through canLoadImage. Nothing is requested for a null context or for an Activity that is
 * finishing or destroyed, and the call then returns without doing anything.
 */
package com.pelvania.cctv5ultimate.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.widget.ConerTransformation;

/**
 *  加载图片
 */
public final class LoadImageUtils {
    /**
     * 加载图片，使用错误时的占位图片
     */
    public static void loadImage(Context context, String imageUrl, ImageView view) {
        // Only an error image is set, so the view keeps its current content while loading, then
        // cross-fades to the result.
        if (canLoadImage(context)) {
            Glide.with(context)
                    .load(imageUrl)
                            .crossFade()
                            .error(R.mipmap.cctv5_loading_image)//错误时的占位图
                            .into(view);
        }
    }

    /**
     * The same as loadImage, except that centerCrop fills the view and trims whatever overflows
     * it.
     */
    public static void loadImageToCenterCrop(Context context, String imageUrl, ImageView view) {
        if (canLoadImage(context)) {
            Glide.with(context)
                    .load(imageUrl)
                            .crossFade()
                            .error(R.mipmap.cctv5_loading_image)
                            .centerCrop()
                            .into(view);
        }
    }

    /**
     * 加载图片， 加载中以及错误时使用同一占位图
     */
    public static void loadImage(Context context, String imageUrl, ImageView view, int loadingId) {
        // One resource id serves both while loading and after a failure.
        if (canLoadImage(context)) {
            Glide.with(context)
                    .load(imageUrl)
                    .crossFade()
                    .placeholder(loadingId)//加载时的占位图
                    .error(loadingId)//错误时的占位图
                    .into(view);
        }
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(final Context context, String imgUrl, final ImageView iv, int placeholder) {
        // asBitmap is needed so that setResource receives a Bitmap for
        // RoundedBitmapDrawableFactory; dontAnimate makes the placeholder swap without a fade.
        if (canLoadImage(context)) {
            Glide.with(context)
                    .load(imgUrl)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(placeholder)
                    .error(placeholder)
                    .dontAnimate()
                    .into(new BitmapImageViewTarget(iv) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // setResource is overridden so the decoded bitmap is wrapped in a
                            // circular drawable rather than being set on the view directly.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            iv.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundImage(Context context, String imgUrl, final ImageView iv){
        // Transformations run in order: CenterCrop first, then GlideRoundTransform with 10.
        // Skipping the memory cache makes each call decode the image again.
        if (canLoadImage(context)){
            Glide.with(context)
                    .load(imgUrl)
                    .asBitmap()
                    .skipMemoryCache(true)//不使用内存缓存
                    .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                    .into(iv);
        }
    }

    public static void loadRoundImage(Context context, String imgUrl, final ImageView iv, int radius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft){
        if (canLoadImage(context)){
            // radius is passed to ConerTransformation, which runs after CenterCrop.
            ConerTransformation glideRoundTransform = new ConerTransformation(context, radius);
            Glide.with(context)
                    .load(imgUrl)
                    .asBitmap()
                    .skipMemoryCache(true)//不使用内存缓存
                    .transform(new CenterCrop(context), glideRoundTransform)
                    .into(iv);
        }
    }

    /**
     * Loads a bundled resource id, and asGif keeps it animated rather than decoding a single
     * frame.
     */
    public static void loadGif(Context context, int resId, ImageView iv) {
        if (canLoadImage(context)){
            Glide.with(context)
                .load(resId)
                .asGif()
                .into(iv);
        }
    }

    /**
     * The loading image and the error image are separate ids here, unlike the four-argument
     * loadImage.
     */
    public static void loadImageAndSetDefaultPic(Context context, String imageUrl, ImageView view, int defaultID,int errorID) {
        if (canLoadImage(context)) {
            Glide.with(context)
                    .load(imageUrl)
                    .crossFade()
                    .placeholder(defaultID)//加载时的占位图
                    .dontAnimate()
                    .error(errorID)//错误时的占位图
                    .into(view);
        }
    }

    /**
     * The caller's SimpleTarget gets the decoded Bitmap and decides what to do with it.
     */
    public static void loadImage(Context context, String imageUrl, SimpleTarget target) {
        if (canLoadImage(context)){
            Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .into(target);
        }
    }

    /**
     * 原图加载
     */
    public static void loadImageOriginal(Context context, String url, SimpleTarget simpleTarget) {

        // SIZE_ORIGINAL stops downsampling to the target's size, so the bitmap keeps its full
        // decoded width and height, with the memory that implies.
        if (canLoadImage(context)){
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(simpleTarget);
        }
    }



    /**
     * 加载图片并按控件宽度调整控件高度，加载中以及错误时使用同一占位图
     */
    public static void loadIntoUseFitWidth(final Context context, String imageUrl,  final int defaultId, final ImageView imageView) {
        // SOURCE caches the original downloaded data on disk; both listener callbacks return
        // false, so Glide still shows the result or the error image itself.
        Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (imageView == null) {
                    return false;
                }else {
                    // FIT_XY stretches the drawable to exactly the height computed below.
                    if (imageView.getScaleType()!= ImageView.ScaleType.FIT_XY) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    ViewGroup.LayoutParams vp = imageView.getLayoutParams();
                    // Example: a width of 1080 with 20 padding on each side gives 1040. A 520x300
                    // image then gives a ratio of 2.0 and a height of 600 plus the vertical
                    // padding. Before layout getWidth() is 0, so the height collapses to the
                    // padding alone.
                    int imageWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                    float ratio = (float)imageWidth / (float)resource.getIntrinsicWidth();
                    vp.height = Math .round(resource.getIntrinsicHeight() * ratio) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                    imageView.setLayoutParams(vp);
                    return false;
                }
            }
        }).placeholder(defaultId) .error(defaultId) .into(imageView);
    }


    /**
     * 1、非Activity 2、Activity处于非finishing 3、未被销毁 此三种情况可以加载图片
     */
    private static boolean canLoadImage(Context context) {
        // Non-Activity contexts such as the Application always pass; only Activities are checked
        // for finishing or destroyed state.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }
}
