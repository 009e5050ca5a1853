/*
 * Supplies a ViewPager with one full-page image per path. Each page is inflated in
 * instantiateItem. Glide then loads the bitmap only to read its dimensions and size the image
 * view. After that, Universal Image Loader displays the same path into the view. The inflated view
 * is added to the container and returned as the page's key object. isViewFromObject compares views
 * against that key by identity, and destroyItem removes the view again.
 */
package com.pelvania.cctv5ultimate.adapter.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PreviewAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * The initial empty list is replaced by the constructor argument, so getCount reflects the
     * caller's list.
     */
    private ArrayList<String> imgPahts = new ArrayList<>();

    public PreviewAdapter(ArrayList<String> imgPahts, Context mContext) {
        this.imgPahts = imgPahts;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return imgPahts.size();
    }

    // 判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    // 销毁一个页卡(即ViewPager的一个item)
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    // 这个方法用来实例化页卡
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent; the ViewPager container gives it layout parameters when it is
        // added below.
        View view = View.inflate(mContext, R.layout.view_preview_img, null);
        final CommonImageView photoView = (CommonImageView) view.findViewById(R.id.img);
        // The image is fetched twice: Glide supplies the bitmap to measure, and ImageLoader does
        // the actual display.
        Glide.with(mContext).load(imgPahts.get(position)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // Portrait images fill the page. Landscape or square images take the full width
                // and a third of the screen height, so a 1920-pixel-tall screen gives 640.
                if (height > width) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ScreenUtils.getHeight(mContext) / 3;
                }
                ImageLoader.getInstance().displayImage(imgPahts.get(position), photoView);
            }
        });

        ((ViewPager) container).addView(view);
        // The returned view becomes the object that isViewFromObject and destroyItem later
        // receive.
        return view;
    }
}
