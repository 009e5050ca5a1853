/*
 * Turns each card in the array into one carousel slide and wires clicks back to the matching card.
 * A custom indicator tracks the selected page and is shown only for more than one slide, while the
 * banner's own indicator is hidden by reflection after start. An empty image list hides the whole
 * card.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.widget.BannerImageLoader;
import com.pelvania.cctv5ultimate.widget.ChangeColorIndicator;
import com.pelvania.cctv5ultimate.widget.banner.Banner;
import com.pelvania.cctv5ultimate.widget.banner.OnBannerListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

//轮播图
public class CardGroups211 {
    private Context context;

    public CardGroups211(Context context) {
        this.context = context;
    }

    public void set(View view, final JSONArray jsonArray) {
        try {
            List<String> images = new ArrayList<>();
            // One URL is added per card, even a null one, so slide positions match card indexes,
            // which clickBanner relies on.
            for (int i = 0, size = jsonArray.size(); i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String imgurl = CardGroups.getImgUrl(jsonObject);
                images.add(imgurl);
            }
            if (CommonUtils.isListNull(images)) {
                view.setVisibility(View.GONE);
                return;
            }
            Banner banner = (Banner) view.findViewById(R.id.banner);
            // The height is set from ScaleUtils.countScale for 702 by 168; the width stays as the
            // layout gives it.
            banner.getLayoutParams().height = ScaleUtils.countScale(context, 702, 168);
            final ChangeColorIndicator indicator = (ChangeColorIndicator) view.findViewById(R.id.indicator);
            banner.setImages(images);
            banner.setImageLoader(new BannerImageLoader());

            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    indicator.setCurPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    clickBanner(jsonArray, position);
                }
            });

            // A single slide shows no indicator; with five slides the indicator gets size 5 and
            // starts at position 0.
            if (images.size() > 1) {
                indicator.setVisibility(View.VISIBLE);
                indicator.setSize(images.size());
                indicator.setCurPosition(0);
            } else {
                indicator.setVisibility(View.GONE);
            }

            banner.start();

            //屏蔽引导的指示器
            Class<?> bannerClass = banner.getClass();
            // getDeclaredField looks only at Banner's own fields; if none is named indicator, the
            // exception is logged after the banner has already started, leaving its own indicator
            // visible.
            Field bannerField = bannerClass.getDeclaredField("indicator");
            bannerField.setAccessible(true);
            ((View)bannerField.get(banner)).setVisibility(View.GONE);
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    }

    /**
     * Uses the clicked position as an index into the original cards to open that card's link with
     * its title and object.
     */
    private void clickBanner(final JSONArray slides, int position) {
        JSONObject jo = slides.getJSONObject(position);
        String t = jo.getString("title");
        String link = jo.getString("link");
        Forward.startActivity(link, t, context, jo);
    }
}
