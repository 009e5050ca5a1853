/*
 * Builds a news-detail card from the first object of a JSON array. It fills the header image,
 * title, source, date and view count, then splits the HTML body into image, video and text views
 * that are appended to a linear container. Video tags are parsed with Jsoup first, so their
 * posters can be paired in order with the video slots that setVideoUI builds later. One player per
 * context is shared through CCTVVideoManager and is replaced on every play or replay tap. Once a
 * body video is found, the isFindVideoFlg field hides the header image and keeps it out of the
 * image list; a "233" source also shows an author and praise header.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.news.NewsDetailActivity;
import com.pelvania.cctv5ultimate.activity.photobrowser.MJavascriptInterface;
import com.pelvania.cctv5ultimate.activity.photobrowser.MyWebViewClient;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.player.NewsDetailsVideoView;
import com.pelvania.cctv5ultimate.utils.ContentUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.PraiseUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.StringUtils;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.pelvania.cctv5ultimate.widget.MyWebView;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * description:视频加图文
 */

public class CardGroups7 {
    /**
     * Image list handed to each JavaScript bridge. It is rebuilt in set() before the body views
     * are created, so every WebView made in one call gets that call's array.
     */
    private String[] imageUrls;
    private Context mContext;
    //正文
    private List<String> mList = new ArrayList<String>();
    // 定义播放器
    private NewsDetailsVideoView mVideoView;
    /**
     * Only ever set to true in this class and never reset, so it carries over to later set() calls
     * on the same instance. While it is true, the header image stays hidden and is not put at the
     * front of imageUrls.
     */
    private boolean isFindVideoFlg = false;
    private MJavascriptInterface topMJavascriptInterface;

    /**
     * Reuses the player already registered for this context and builds a new one only when none
     * exists.
     */
    public CardGroups7(Context mContext) {
        this.mContext = mContext;
        mVideoView = (NewsDetailsVideoView) CCTVVideoManager.getInstance().getPlayerInstance(mContext);
        if (mVideoView == null) {
            initVideoView();
        }
    }

    /**
     * Reads only index 0 of the array. The link, image, title and source tags are written onto the
     * card view, with title and source falling back to an empty string. Body items are appended to
     * content_linear without clearing it first.
     */
    public void set(View view, JSONArray jsonArray, String from) {
        jsonArray.toJSONString();
        final ImageView topImg = view.findViewById(R.id.theme_content_img);
        TextView titleView = view.findViewById(R.id.theme_content_title);
        TextView sourceTv = view.findViewById(R.id.source_tv);
        TextView dataTv = view.findViewById(R.id.data_tv);
        CommonTextView pvTv = view.findViewById(R.id.pv_tv);
        LinearLayout contentLinear = view.findViewById(R.id.content_linear);

        JSONObject jsonObject = jsonArray.getJSONObject(0);
        // Only the "233" source gets the author and praise header; for any other source
        // head_layout keeps whatever visibility the layout gives it.
        if ("233".equals(from)) {
            setOlyLayout(view, jsonObject);
        }

        //获取图片
        String imgUrl = CardGroups.getImgUrl(jsonObject);
        String link = jsonObject.getString("link");
        view.setTag(R.id.link_tag, link);
        if (!TextUtils.isEmpty(imgUrl)) {
            view.setTag(R.id.image_tag, imgUrl);
            // This bitmap callback only sizes and shows the header. If it arrives after the body
            // loop has found a video, isFindVideoFlg keeps the image hidden.
            Glide.with(mContext).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (!isFindVideoFlg) {
                        topImg.setVisibility(View.VISIBLE);
                        setWidthAndHeight(resource, topImg);
                    }
                }
            });
            // Loading is skipped when the Activity is finishing; the cast assumes mContext is an
            // Activity.
            if (!((Activity) mContext).isFinishing()) {
                Glide.with(mContext).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(topImg);
                topImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } else {
            topImg.setVisibility(View.GONE);
        }
        //标题
        String title = jsonObject.getString("title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            view.setTag(R.id.title_tag, title);
        } else {
            view.setTag(R.id.title_tag, "");
            titleView.setVisibility(View.GONE);
        }
        //来源
        String source = jsonObject.getString("source");
        if (!TextUtils.isEmpty(source)) {
            view.setTag(R.id.source_tag, source);
            // The source string is also stored as the shared player's tag.
            mVideoView.setTag(source);
            sourceTv.setText(source);
        } else {
            view.setTag(R.id.source_tag, "");
            mVideoView.setTag("");
        }
        //时间
        String date = jsonObject.getString("date");
        if (!TextUtils.isEmpty(date)) {
            // Drops the last three characters of the date string before display.
            dataTv.setText(date.substring(0, date.length() - 3));
        }
        //阅读量
        int pv = jsonObject.getInteger("pv");
        // Counts of 10000 or more are shown in units of 万 with one decimal: 12345 becomes 1.2345
        // and then "1.2万". Smaller counts are shown as they are.
        if (pv > 9999) {
            double num = pv;
            num = num / 10000;
            try {
                String number = String.format("%.1f", num) + "万";
                pvTv.setText(number);
            } catch (Exception e) {

            }
        } else {
            pvTv.setText(pv + "");
        }

        //正文
        String content = jsonObject.getString("content");
        // Each Video tag's poster is collected in document order, falling back to the header image
        // URL. Its class, src, controls and poster attributes are then stripped before the HTML is
        // serialised again for ContentUtils.
        Document parse = Jsoup.parse(content);
        Elements videos = parse.getElementsByTag("Video");
        List<String> poster = new ArrayList<>();
        for (Element video : videos) {
            String attrPoster = video.attr("poster");
            if (TextUtils.isEmpty(attrPoster)) {
                attrPoster = imgUrl;
            }
            poster.add(attrPoster);
            video.removeAttr("class");
            video.removeAttr("src");
            video.removeAttr("controls");
            video.removeAttr("poster");
        }
        String html = parse.toString();

        List<String> imageUrlList = StringUtils.returnImageUrlsFromHtml(html);
        // With no inline images, the list holds only the header URL, which may itself be empty.
        // Otherwise the header URL goes first unless a video was already found.
        if (imageUrlList == null || imageUrlList.size() == 0) {
            LogUtils.i("中未匹配到图片链接");
            imageUrls = new String[1];
            imageUrls[0] = imgUrl;
        } else {
            if (!isFindVideoFlg) {
                imageUrlList.add(0, imgUrl);
            }
            imageUrls = imageUrlList.toArray(new String[imageUrlList.size()]);
        }
        topImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (topMJavascriptInterface == null) {
                    topMJavascriptInterface = new MJavascriptInterface(mContext, imageUrls);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Position of the next video slot. It picks the matching poster and is passed on as the
        // play position. It advances only after a video item builds without error, so a failed
        // item's poster is used by the next video.
        int index = 0;

        mList = ContentUtils.getContent(html);
        for (String s : mList) {
            //获取图片
            if (s.startsWith("I_http://")) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(layoutParams);
                // Strips the two-character "I_" prefix.
                String imgUrl1 = s.substring(2, s.length());
                Glide.with(mContext).load(imgUrl1).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                contentLinear.addView(imageView);
                // The first inline image becomes the card's image tag only when no header image
                // has set one.
                if (view.getTag(R.id.image_tag) == null) {
                    view.setTag(R.id.image_tag, imgUrl1);
                }
                //获取视频
            } else if (s.startsWith("V_http://")) {
                topImg.setVisibility(View.GONE);
                isFindVideoFlg = true;
                try {
                    // Expects three comma-separated URLs after "V_". Fewer parts, or no poster at
                    // this index, throw; the error is logged and the item adds no view. The header
                    // is already hidden and the flag already set by then.
                    String[] split = s.split(",");
                    String bdUrl = split[0].substring(2).trim();
                    String hdUrl = split[1].trim();
                    String cdUrl = split[2].trim();
                    String coverUrl = poster.get(index);
                    View videoView = setVideoUI(link, title, bdUrl, hdUrl, cdUrl, coverUrl, index);
                    contentLinear.addView(videoView);
                    index++;
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                //获取文本
            } else {
                WebView webView = createWebView(s);
                contentLinear.addView(webView);
            }
        }
    }

    /**
     * 文本内容
     *
     * @param data
     */
    private WebView createWebView(String data) {
        // Each text fragment gets its own WebView that cannot take focus or clicks and shows no
        // scroll bars. Its wrap_content height lets the page size itself to its content.
        String html = getNewContent(data);
        //创建WebView
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        MyWebView webView = new MyWebView(mContext);
        //设置布局
        // 页面适配
        webView.getSettings().setUseWideViewPort(false);
        // 排版适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        webView.setClickable(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLayoutParams(layoutParams);
        //点击图片的事件
        webView.addJavascriptInterface(
                new MJavascriptInterface(mContext, imageUrls), "CCTVNewsImageListener");
        // The bridge added above is registered as CCTVNewsImageListener with the imageUrls array
        // current at creation. Tapped links load inside the same WebView. Inside
        // NewsDetailActivity, the page's scroll view is also sent back to the top.
        webView.setWebViewClient(new MyWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                view.loadUrl(url);
                if (mContext != null) {
                    if (mContext instanceof NewsDetailActivity) {
                        ((NewsDetailActivity) mContext).getPullToRefreshScrollView().getRefreshableView().smoothScrollTo(0, 0);
                    }
                }
                return true;
            }
        });
        // A null base URL loads the fragment without an origin.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        return webView;
    }

    /**
     * 获取新的内容字符串
     *
     * @param html
     * @return
     */
    private String getNewContent(String html) {
        // Empty or null input yields an empty page.
        if (TextUtils.isEmpty(html)) return "";
        Document doc = Jsoup.parse(html);
        // Anchors with alt "点击查看大图" whose href is missing or does not start with "http" get href
        // "#"; other anchors are left alone. Jsoup.parse wraps the fragment in a full
        // html/head/body document, and that whole document is returned.
        Elements aElements = doc.getElementsByTag("a");
        for (Element aElement : aElements) {
            String alt = aElement.attr("alt");
            String url = aElement.attr("href");
            if (TextUtils.isEmpty(url)) {
                url = "";
            }
            if ("点击查看大图".equals(alt)) {
                if (!url.startsWith("http")) {
                    aElement.attr("href", "#");
                }
            }
        }
        return doc.toString();
    }

    /**
     * 奥运
     *
     * @param view
     * @param jsonObject
     */
    private void setOlyLayout(View view, JSONObject jsonObject) {
        // The header is made visible first and hidden again unless at least one of headpic,
        // nickname or identity is non-empty. Praise count loading and the praise click are wired
        // only when the header stays shown.
        LinearLayout headLayout = view.findViewById(R.id.head_layout);
        headLayout.setVisibility(View.VISIBLE);
        //点赞
        final RelativeLayout supportRela = view.findViewById(R.id.support_rela);
        final ImageView supportImg = view.findViewById(R.id.list_support_img);
        final TextView supportTextView = view.findViewById(R.id.list_support_text);
        //头像
        CircleImageView icon = view.findViewById(R.id.item_icon);
        TextView nikeName = view.findViewById(R.id.list_nikename);
        TextView office = view.findViewById(R.id.list_office);
        boolean isShow = false;
        String link = jsonObject.getString("link");
        view.setTag(R.id.link_tag, link);
        //点赞
        final String id = CardGroups.linkToId(link);
        final String title = jsonObject.getString("title");
        supportTextView.setText(jsonObject.getString("praise"));   //点赞数量

        String headpic = jsonObject.getString("headpic");
        if (!TextUtils.isEmpty(headpic)) {
            ImageLoader.getInstance().displayImage(headpic, icon);
            isShow = true;
        }
        String nickname = jsonObject.getString("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            nikeName.setText(nickname);
            isShow = true;
        }
        String identity = jsonObject.getString("identity");
        if (!TextUtils.isEmpty(identity)) {
            office.setText(identity);
            isShow = true;
        }

        if (!isShow) {
            headLayout.setVisibility(View.GONE);
        } else {
            PraiseUtils.getRelaCount(mContext, id, supportRela, supportImg, supportTextView, 1);
            supportRela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The current count is read back from the text view, so that text must be a
                    // plain integer for parseInt to succeed.
                    PraiseUtils.clickPraise(mContext, supportRela, supportImg, supportTextView, Integer.parseInt(supportTextView.getText().toString()), id, title, 1);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

    /**
     * Height comes from ScaleUtils.countScale for the bitmap's width and height. Width fills the
     * parent minus 10dp margins on each side, and FIT_XY stretches the image to that box. The
     * params assume the image sits in a LinearLayout.
     */
    private void setWidthAndHeight(Bitmap bitmap, View view) {
        // 在获得的图片bitmap里面，得到图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 计算缩放比例
        LogUtils.i("img width=" + width);
        LogUtils.i("img height=" + height);
        ImageView image = (ImageView) view;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScaleUtils.countScale(mContext, width, height));
        params.setMargins(DensityUtils.dpToPx(mContext, 10), 0,
                DensityUtils.dpToPx(mContext, 10), 0);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(params);
    }

    /********************************************* 视频播放器处理 ***********************************************/
    /**
     * 初始化视频播放器
     */
    private void initVideoView() {
        // Any player already registered for the context has its media controller destroyed and is
        // dropped. A fresh player is then built and registered, so each call replaces the shared
        // player.
        mVideoView = (NewsDetailsVideoView) CCTVVideoManager.getInstance().getPlayerInstance(mContext);
        if (mVideoView != null) {
            mVideoView.getMediaController().onDestroy();
            mVideoView = null;
        }
        mVideoView = new NewsDetailsVideoView(mContext);
        CCTVVideoManager.getInstance().putPlayerInstance(mContext, mVideoView);
    }

    private View setVideoUI(final String link, final String title, final String bdurl, final String hdurl,
                            final String cdurl, String coverimg, final int position) {
        // Builds one video slot: a cover and a play button in a container sized to the player's
        // height. No player is attached until one of the buttons is tapped.
        View videoView = View.inflate(mContext, R.layout.view_news_details_video, null);
        final FrameLayout playerContainer = videoView.findViewById(R.id.playerContainer);
        final LinearLayout playCompleteLayout = videoView.findViewById(R.id.playCompleteLayout);
        final RelativeLayout titleLayout = videoView.findViewById(R.id.titleLayout);
        final TextView titleTv = videoView.findViewById(R.id.title);
        final ImageView img = videoView.findViewById(R.id.img);
        final ImageView player = videoView.findViewById(R.id.player);
        final ImageView replay = videoView.findViewById(R.id.replay);
        titleLayout.setVisibility(View.GONE);
        //在playCompleteLayout上存储标题栏和封面
        List playCompleteLayoutTag = new ArrayList(3);
        playCompleteLayoutTag.add(titleLayout);
        playCompleteLayoutTag.add(img);
        playCompleteLayout.setTag(playCompleteLayoutTag);
        titleTv.setText(title);
        LoadImageUtils.loadImage(mContext, coverimg, img);
        int videoViewHeight = mVideoView.getVideoViewHeight();
        //videoView的高度
        RelativeLayout.LayoutParams playerLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                videoViewHeight);
        videoView.setLayoutParams(playerLayoutParams);
        //播放器的父布局
        ViewGroup.LayoutParams frameLayoutParams = playerContainer.getLayoutParams();
        // The container's existing params are changed in place, before the slot is attached.
        frameLayoutParams.height = videoViewHeight;

        /**
         * replay:重播按钮的点击事件
         */
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Replay builds a fresh player, loads this item's info and releases any existing
                // media player. It hides the completion layer of the previous item only when the
                // recorded play position belongs to a different item. The player is then added to
                // this container, and this position and layer are recorded.
                initVideoView();
                mVideoView.initPlayerInfo(link, title, bdurl, hdurl, cdurl);
                if (mVideoView.getPlayerView().getMediaPlayer() != null) {
                    mVideoView.getPlayerView().getMediaPlayer().release();
                }
                img.setVisibility(View.GONE);
                playCompleteLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                if (position != CCTVVideoManager.getInstance().getPlayPosition(mContext)) {
                    CCTVVideoManager.getInstance().showOrHiddenPlayLayerView(mContext, 0);
                }

                CCTVVideoManager.getInstance().addPlayer(playerContainer, mVideoView);
                CCTVVideoManager.getInstance().putPlayPosition(mContext, position);
                CCTVVideoManager.getInstance().putPlayLayerView(mContext, playCompleteLayout);
                // Replay passes false to verify4gPlay, while the play button passes true.
                mVideoView.verify4gPlay(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Same sequence as replay, except that the play button itself is hidden and the
                // previous layer is always hidden.
                initVideoView();
                mVideoView.initPlayerInfo(link, title, bdurl, hdurl, cdurl);
                if (mVideoView.getPlayerView().getMediaPlayer() != null) {
                    mVideoView.getPlayerView().getMediaPlayer().release();
                }
                img.setVisibility(View.GONE);
                player.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                CCTVVideoManager.getInstance().showOrHiddenPlayLayerView(mContext, 0);

                CCTVVideoManager.getInstance().addPlayer(playerContainer, mVideoView);
                CCTVVideoManager.getInstance().putPlayPosition(mContext, position);
                CCTVVideoManager.getInstance().putPlayLayerView(mContext, playCompleteLayout);
                mVideoView.verify4gPlay(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return videoView;
    }

}
