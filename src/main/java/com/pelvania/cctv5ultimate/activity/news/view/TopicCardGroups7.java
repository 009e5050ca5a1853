/*
 * Fills a topic detail item from a TopicDetailEntity: a participant count, the publish date, the
 * title, and the topic HTML shown in a new WebView added to the item's content layout. Before
 * loading, the HTML is parsed with Jsoup, certain image links are neutralised, and the result is
 * wrapped in a page with a fixed viewport and full-width images. When the page's video goes
 * fullscreen, the video view is placed in a black holder on the Activity's decor view, the status
 * bar is hidden and a portrait request is switched to landscape. Leaving fullscreen undoes each of
 * those steps. The constructor reuses the player that CCTVVideoManager holds for this context, or
 * creates and registers a new one.
 */
package com.pelvania.cctv5ultimate.activity.news.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.news.entity.TopicDetailEntity;
import com.pelvania.cctv5ultimate.player.NewsDetailsVideoView;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.widget.MyWebView;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TopicCardGroups7{
    private Context mContext;
    private NewsDetailsVideoView mVideoView;
    /**
     * Overwritten by each createWebView call, so after several set() calls it points only at the
     * newest WebView; onPageRefresh and hideCustomView act on that one. It stays null until set()
     * has run.
     */
    private MyWebView webView;
    public TopicCardGroups7(Context context){
        mContext = context;
        // The manager keeps one player per context; null means none is registered yet, so
        // initVideoView creates one and registers it for later lookups.
        mVideoView = (NewsDetailsVideoView) CCTVVideoManager.getInstance().getPlayerInstance(mContext);
        if (mVideoView == null) {
            initVideoView();
        }


    }
    /**
     * @param view  item 视图view
     */
    public void set(View view, TopicDetailEntity entity) {

        // 直接取视图控件
        ImageView img = (ImageView) view.findViewById(R.id.theme_content_img);
        TextView title = (TextView) view.findViewById(R.id.theme_content_title);
        TextView source_tv = (TextView) view.findViewById(R.id.source_tv);
        TextView data_tv = (TextView) view.findViewById(R.id.data_tv);
        LinearLayout content_linear = (LinearLayout) view.findViewById(R.id.content_linear);

        // Every link in the getData()/getStatistics()/getTopic() chain must be non-null or set()
        // throws before anything is shown.
        data_tv.setText("参与人数：" + entity.getData().getStatistics().getJoin_num() + "人");
        String topic_title = entity.getData().getTopic().getTopic_title();
        // topic_pubtime is a numeric string that is parsed to a long, so a null or non-numeric
        // value throws NumberFormatException here.
        source_tv.setText(TimeUtils.getYearDate(Long.parseLong(entity.getData().getTopic().getTopic_pubtime())));
        if (!TextUtils.isEmpty(topic_title)) {
            title.setText(topic_title);
            // The tag is set in both branches, so code reading title_tag gets an empty string for
            // an untitled topic rather than a missing tag.
            view.setTag(R.id.title_tag, topic_title);
        } else {
            view.setTag(R.id.title_tag, "");
            title.setVisibility(View.GONE);
        }
        String topic_content = entity.getData().getTopic().getTopic_content();
        // The layout is not cleared first, so calling set() twice on the same item view stacks two
        // WebViews in it.
        content_linear.addView(createWebView(topic_content));
        LogUtils.i("话题HTML："+topic_content);

    }

    /**
     * Builds a MyWebView that bypasses the cache, keeps every clicked link inside itself and
     * routes fullscreen video to showCustomView/hideCustomView; the prepared HTML is loaded
     * immediately and the view is stored in the webView field.
     */
    private WebView createWebView(String contentSummary) {
        String newContent = getNewContent(contentSummary);
        LinearLayout.LayoutParams contentParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        webView = new MyWebView(mContext);
        WebChromeClient wvcc = new WebChromeClient();

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(wvcc);
        WebViewClient wvc = new NBSWebViewClient(){
            //     重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true; //返回true
            }
        };
        webView.setWebViewClient(wvc);
        webView.setWebChromeClient(new WebChromeClient() {
            //视频加载时显示的占位视图
            @Override
            public View getVideoLoadingProgressView() {
                // An empty FrameLayout serves as the loading view, so a blank area is shown while
                // the video buffers.
                FrameLayout frameLayout = new FrameLayout(mContext);
                frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            //视频进入全屏播放时调用
            @Override
            public void onShowCustomView(View view,
                                         CustomViewCallback customViewCallback) {

                showCustomView(view, customViewCallback);
            }

            //视频退出全屏播放时调用
            @Override
            public void onHideCustomView() {

                hideCustomView();
            }
        });
        // With a null base URL, relative links and image paths in the content have no host to
        // resolve against.
        webView.loadDataWithBaseURL(null, newContent, "text/html", "UTF-8", null);
        return webView;
    }

    private String getNewContent(String htmltext) {
        if (TextUtils.isEmpty(htmltext)) {
            return "";
        }
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("a");
        for (Element element : elements) {
            String alt = element.attr("alt");
            String href = element.attr("href");
            // Jsoup returns an empty string for a missing attribute; the check also guarantees
            // that startsWith never runs on null. An anchor with the alt text but no href
            // therefore ends up with "#".
            if (TextUtils.isEmpty(href)) {
                href = "";
            }
            if ("点击查看大图".equals(alt) && !href.startsWith("http")) {
                element.attr("href", "#");
            }
        }
        // The viewport tag pins the page to the device width and disables zoom. The CSS rule
        // stretches every image to the full width and keeps its aspect ratio through height:auto.
        return "<html>" + "<head>" + "<meta name=\"viewport\" content=\"width=device-width, "
                + "initial-scale=1.0, user-scalable=no\">"
                + "<style>img{width:100%; height:auto;}"
                + "</style>" + "</head>" + "<body>" + doc.toString()
                + "</body></html>";
    }


    private void setWidthAndHeight(Bitmap bitmap, View view) {
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        LogUtils.i("img width=" + imageWidth);
        LogUtils.i("img height=" + imageHeight);
        ImageView imageView = (ImageView) view;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScaleUtils.countScale(mContext,
                imageWidth, imageHeight));

        params.setMargins(DensityUtils.dpToPx(mContext, 10), 0,
                DensityUtils.dpToPx(mContext, 10), 0);

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(params);
    }

    /**
     * If a player already exists, its media controller is destroyed before the reference is
     * dropped. A new player is then created and registered under this context, so later
     * getPlayerInstance calls return the new one.
     */
    private void initVideoView() {
        if (mVideoView != null) {
            mVideoView.getMediaController().onDestroy();
            mVideoView = null;
        }
        mVideoView = new NewsDetailsVideoView(mContext);
        CCTVVideoManager.getInstance().putPlayerInstance(mContext, mVideoView);
    }
    /**
     * 视频接入界面
     *
     * @param title 标题
     * @param hdUrl 高清地址
     * @param imgUrl 缩略图，封面
     * @param playPosition 播放条目在列表中的位置
     * @return View
     */
    private View setVideoUI(String link, String title, String bdUrl, final String hdUrl, String cdUrl,
                            String imgUrl, int playPosition) {

        RelativeLayout view = (RelativeLayout) View.inflate(mContext, R.layout.view_news_details_video, null);
        final FrameLayout playerContainer = view.findViewById(R.id.playerContainer);
        final LinearLayout playCompleteLayout = view.findViewById(R.id.playCompleteLayout);
        RelativeLayout titleLayout = view.findViewById(R.id.titleLayout);
        TextView titleText = view.findViewById(R.id.title);
        final ImageView img = view.findViewById(R.id.img);
        final ImageView player = view.findViewById(R.id.player);
        final ImageView replay = view.findViewById(R.id.replay);
        List<View> uiList = new ArrayList<>(3);
        uiList.add(titleLayout);
        uiList.add(img);
        playCompleteLayout.setTag(uiList);
        titleText.setText(title);
        LoadImageUtils.loadImage(mContext, imgUrl, img);
        int height = mVideoView.getVideoViewHeight();
        RelativeLayout.LayoutParams playerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(playerParams);
        playerContainer.getLayoutParams().height = height;
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initVideoView();
                mVideoView.initPlayerInfo(link, title, bdUrl, hdUrl, cdUrl);
                if (mVideoView.getPlayerView().getMediaPlayer() != null) {
                    mVideoView.getPlayerView().getMediaPlayer().release();
                }
                img.setVisibility(View.GONE);
                playCompleteLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                if (playPosition != CCTVVideoManager.getInstance().getPlayPosition(mContext)) {
                    CCTVVideoManager.getInstance().showOrHiddenPlayLayerView(mContext, View.VISIBLE);
                }
                CCTVVideoManager.getInstance().addPlayer(playerContainer, mVideoView);
                CCTVVideoManager.getInstance().putPlayPosition(mContext, playPosition);
                CCTVVideoManager.getInstance().putPlayLayerView(mContext, playCompleteLayout);
                mVideoView.verify4gPlay(false);

            }
        });

        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initVideoView();
                mVideoView.initPlayerInfo(link, title, bdUrl, hdUrl, cdUrl);
                if (mVideoView.getPlayerView().getMediaPlayer() != null) {
                    mVideoView.getPlayerView().getMediaPlayer().release();
                }
                img.setVisibility(View.GONE);
                player.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                CCTVVideoManager.getInstance().showOrHiddenPlayLayerView(mContext, View.VISIBLE);
                CCTVVideoManager.getInstance().addPlayer(playerContainer, mVideoView);
                CCTVVideoManager.getInstance().putPlayPosition(mContext, playPosition);
                CCTVVideoManager.getInstance().putPlayLayerView(mContext, playCompleteLayout);
                mVideoView.verify4gPlay(true);


            }
        });
        return view;
    }



    /**
     * mContext must be an Activity whose decor view is a FrameLayout; both casts fail otherwise.
     * The view and callback are stored so hideCustomView can later undo the change. Only a
     * requested orientation of exactly portrait is switched to landscape; any other request is
     * left as it is.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        Window window = ((Activity) mContext).getWindow();
        View decor = window.getDecorView();

        FrameLayout decorView = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(mContext);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        this.customView = view;
        setStatusBarVisibility(false);
        this.customViewCallback = callback;
        if (((Activity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    //设置View为全屏
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Non-null only while fullscreen is showing; hideCustomView uses it to ignore a hide call when
     * nothing is shown.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    /**
     * Set together with customView, so it is non-null whenever hideCustomView gets past its early
     * return. Calling onCustomViewHidden lets the WebView take its video back.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Paints a black backdrop behind the fullscreen video. Returning true from onTouchEvent
     * consumes the touches that reach the holder, so they never get to the page views underneath
     * it on the decor view.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Undoes showCustomView: it shows the status bar, removes the holder from the decor, clears
     * both fields, notifies the WebView and makes it visible again. A landscape request is reset
     * to portrait, so an Activity that was already landscape before fullscreen also ends up in
     * portrait.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decorView = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
        decorView.removeView(this.fullscreenContainer);
        this.fullscreenContainer = null;
        this.customView = null;
        this.customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
        if (((Activity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    /**
     * Reloads only the most recently created WebView, so set() must have run first.
     */
    public void onPageRefresh(){
        webView.reload();
    }
    /**
     * FLAG_FULLSCREEN is passed as the mask, so only that bit changes. A flag value of 0 clears it
     * and shows the status bar, while the flag itself sets it and hides the bar.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) mContext).getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
