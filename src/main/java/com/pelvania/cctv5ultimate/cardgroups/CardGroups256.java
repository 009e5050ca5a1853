/*
 * Turns a JSON array into an image carousel. set collects image URLs and titles, hides the card
 * when there are none, and drives a separate ChangeColorIndicator from page changes. Each page
 * change also maps the subcard's link to a badge shown through setTypeRes, and a tap goes through
 * clickBanner to Forward. After banner.start, reflection hides the banner's own indicator and
 * restyles its title area. Any exception in set is logged and swallowed, so a failure part way
 * leaves the card in whatever state it had reached.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.Link;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.widget.BannerImageLoader;
import com.pelvania.cctv5ultimate.widget.ChangeColorIndicator;
import com.pelvania.cctv5ultimate.widget.banner.Banner;
import com.pelvania.cctv5ultimate.widget.banner.OnBannerListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

// 卡片组，轮播图
public class CardGroups256 {

    private Context context;
    /**
     * The page-type badge. It is looked up in set and read by setTypeRes on page changes, so set
     * must have passed the empty check first.
     */
    private ImageView type;

    public CardGroups256(Context context) {
        this.context = context;
    }

    public void set(View cardview, final JSONArray subcards) {
        try {
            List<String> imgUrls = new ArrayList<>();

            List<String> titles = new ArrayList<>();// 轮播图的标题
            // imgUrls and titles get one entry per subcard, so a carousel position is also an
            // index into subcards.
            for (int i = 0; i < subcards.size(); i++) {
                JSONObject object2 = subcards.getJSONObject(i);
                String imgUrl = CardGroups.getImgUrl(object2);
                titles.add(object2.getString("title"));
                imgUrls.add(imgUrl);
            }
            // The card is hidden and set returns before any banner view is touched.
            if (CommonUtils.isListNull(imgUrls)) {// 如果是空的
                cardview.setVisibility(View.GONE);
                return;
            }
            type = (ImageView) cardview.findViewById(R.id.type);

            Banner banner = (Banner) cardview.findViewById(R.id.banner);
            banner.setBannerStyle(4);
            banner.getLayoutParams().height = ScaleUtils.countScale(context, 702, 395);

            final ChangeColorIndicator indicator = (ChangeColorIndicator) cardview.findViewById(R.id.indicator);
            indicator.setDefaultBg(R.drawable.bg_banner_defalut2);
            banner.setImages(imgUrls);
            banner.setBannerTitles(titles);
            banner.setImageLoader(new BannerImageLoader());
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    NBSActionInstrumentation.onPageSelectedEnter(position, this);
                    indicator.setCurPosition(position);
                    JSONObject object2 = subcards.getJSONObject(position);
                    String link = object2.getString("link");
                    // An empty link leaves the previous badge in place. A link type not listed
                    // below keeps typeRes at 0, which hides the badge.
                    if (!TextUtils.isEmpty(link)) {
                        Link.LinkType type = Link.getLinkType(link);
                        int typeRes = 0;
                        switch (type) {
                            case NEWS:
                                typeRes = R.mipmap.type_news;
                                break;
                            case VOD:
                            case VERTICAL_VOD:
                                typeRes = R.mipmap.type_video;
                                break;
                            case WORLDCUP:
                            case LIVE:
                            case ANSWER:
                            case VERTIVCAL_LIVE:
                                typeRes = R.mipmap.type_live;
                                break;
                        }
                        setTypeRes(typeRes);
                    }
                    NBSActionInstrumentation.onPageSelectedExit();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    clickBanner(subcards, position);
                }
            });
            // The external indicator gets one dot per image and starts on page 0.
            indicator.setSize(imgUrls.size());
            indicator.setCurPosition(0);
            banner.start();

            Field indicatorField = null;
            // getDeclaredField looks only at the exact runtime class, so a subclass of Banner
            // would throw NoSuchFieldException here; the catch below logs it and the remaining
            // restyling is skipped.
            indicatorField = banner.getClass().getDeclaredField("indicator");
            indicatorField.setAccessible(true);//赋予可访问权限
            ((View) indicatorField.get(banner)).setVisibility(View.GONE);//将指示器隐藏了

            Field titleViewField = null;
            titleViewField = banner.getClass().getDeclaredField("titleView");
            titleViewField.setAccessible(true);
            LinearLayout titleView = (LinearLayout) titleViewField.get(banner);
            titleView.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.bg_256_title));
            titleView.setGravity(Gravity.TOP);

            Field bannerTitleField = banner.getClass().getDeclaredField("bannerTitle");
            bannerTitleField.setAccessible(true);
            // The title text may wrap to two lines with an end ellipsis. It gets 12 dp padding on
            // the left, top and right and none at the bottom.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView bannerTitle = (TextView) bannerTitleField.get(banner);
            bannerTitle.setGravity(Gravity.TOP);
            bannerTitle.setLayoutParams(layoutParams);
            bannerTitle.setSingleLine(false);
            bannerTitle.setMaxLines(2);
            bannerTitle.setEllipsize(TextUtils.TruncateAt.END);
            bannerTitle.setPadding(DensityUtils.dpToPx(context, 12), DensityUtils.dpToPx(context, 12), DensityUtils.dpToPx(context, 12), 0);
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    }

    /**
     * A resource of 0 hides the badge; any other value shows it.
     */
    private void setTypeRes(int typeRes) {
        type.setImageResource(typeRes);
        type.setVisibility(typeRes == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * position is the carousel index and, since the lists were built in subcard order, picks the
     * matching subcard.
     */
    private void clickBanner(JSONArray subcards, int position) {
        JSONObject object = subcards.getJSONObject(position);
        final String title = object.getString("title");
        final String link = object.getString("link");
        Forward.startActivity(link, title, context, object);
    }

}
