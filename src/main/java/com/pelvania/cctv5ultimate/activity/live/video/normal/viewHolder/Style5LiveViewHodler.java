/*
 * Binds a hot-spot group as a banner that shows the group's first picture and, when tapped, passes
 * the group's link and title to Forward.startActivity. A null or empty picture list hides the
 * whole item view instead. The separate ChangeColorIndicator is hidden in findView. The banner's
 * built-in indicator is hidden by reflection after each start, when that field can be read.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.viewHolder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.widget.ChangeColorIndicator;
import com.pelvania.cctv5ultimate.widget.banner.Banner;
import com.pelvania.cctv5ultimate.widget.banner.OnBannerListener;
import com.pelvania.cctv5ultimate.widget.wheelview.BannerNoRoundImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Style5LiveViewHodler extends BaseViewHolder<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> {


    private Banner banner;
    private ChangeColorIndicator indicator;

    private View rootView;

    public Style5LiveViewHodler(Context context, ViewGroup parent) {
        super(context, parent, R.layout.view_normal_style5);
    }

    @Override
    public void findView(View v) {
        this.rootView = v;
        banner = v.findViewById(R.id.banner);
        // The banner height is set once here from ScaleUtils, before any data is bound.
        banner.getLayoutParams().height = ScaleUtils.countScale(mContext, 702, 168);
        indicator = v.findViewById(R.id.indicator);
        indicator.setVisibility(View.GONE);
    }

    @Override
    public void setData(VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean data, int position, List<Object> payloads, String typeName) {
        final List<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean.PhotoListBeanX> list = data.getPhotoList();
        if (CommonUtils.isListNull(list)) {
            // The view is set back to VISIBLE below when a recycled holder gets a group with
            // pictures.
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        final List<String> images = new ArrayList<>();
        // Only the first picture goes into the banner, so the banner holds a single image whatever
        // the list size. This makes the indicator size set below 1.
        images.add(list.get(0).getThumb());

        banner.setImages(images);
        banner.setImageLoader(new BannerNoRoundImageLoader());
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the hidden indicator in step with the banner page.
                indicator.setCurPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Captures the group from this bind. The listener is replaced on each setData, so
                // a tap opens the group that is currently bound.
                clickBanner(data, position);
            }
        });
        indicator.setSize(images.size());
        indicator.setCurPosition(0);
        banner.start();

        // hide the banner's own built-in indicator
        Class<? extends Banner> aClass = banner.getClass();
        try {
            // The field is looked up by name on the banner's runtime class. If the lookup or the
            // cast fails, the exception is printed and the built-in indicator is left unchanged.
            Field field = aClass.getDeclaredField("indicator");
            field.setAccessible(true);
            ((View) field.get(banner)).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void clickBanner(VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean data, int position) {
        String title = data.getTitle();
        String link = data.getLink();
        // fastjson converts the whole group bean into a JSONObject, which is passed along with the
        // link and title.
        Forward.startActivity(link, title, mContext, (JSONObject) JSON.toJSON(data));
    }

}
