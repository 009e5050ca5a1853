/*
 * Shows a web page in a SelvezoWebView inside a pull-to-refresh layout with a title bar, and
 * connects the page to native features. onCreateView binds the views and reads display flags from
 * params, or from a $original$ suffix on url. It then calls initWebview, which installs the JS
 * bridge, the download and URL handling, and a chrome client that drives the progress bar,
 * full-screen video and file uploads. Bridge calls hand UI work (sharing, back events, closing) to
 * a main-looper handler by message code. Uploads keep the page's callback, show a bottom dialog,
 * launch gallery, camera or recorder, and answer in onActivityResult.
 */
package com.pelvania.cctv5ultimate.activity.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.user.ChangeAddressActivity;
import com.pelvania.cctv5ultimate.activity.user.LoginActivity;
import com.pelvania.cctv5ultimate.activity.user.RegistActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.common.VRCountNet;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.entity.event.CloseEvent;
import com.pelvania.cctv5ultimate.entity.event.PressBackEvent;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.AppUtils;
import com.pelvania.cctv5ultimate.utils.AudioNoiseUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.DialogUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.utils.WbDownLoadUtils;
import com.pelvania.cctv5ultimate.widget.MarqueeTextView;
import com.selvezo.browser.SelvezoJsInterface;
import com.selvezo.browser.SelvezoWebView;
import com.selvezo.browser.SelvezoWebViewClient;
import com.selvezo.browser.entity.AppInfoEntity;
import com.selvezo.browser.entity.UserInfoEntity;
import com.selvezo.browser.entity.XiuZanInfoEntity;
import com.selvezo.browser.listener.SelvezoJsListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements PermissionListener so that AndPermission grants or denials for the camera and
 * recording requests (codes 300 and 200) arrive in onSucceed and onFailed.
 */
public class WebViewFragment extends Fragment implements PermissionListener {

    public NBSTraceUnit _nbs_trace;

    private final String TAG = "WebViewFragment";

    /**
     * title is shown as the centred heading, reused as the share title and passed to pages opened
     * from JS. url is loaded and reloaded, and handle may trim it. params holds flag text such as
     * showBack=false. photo is the optional share image.
     */
    private String title, url, params, photo;
    private LinearLayout rootView;
    private SelvezoWebView wb;
    private ProgressBar progressBar;
    private RelativeLayout topView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private LinearLayout tvBack;
    private ImageView img_close;
    /**
     * Built in findView. pullToRefresh posts it 300 ms after reloading so the spinner stops
     * whether or not the page has finished.
     */
    private Runnable refreshRunnable;
    /**
     * Taken from getContext() in onCreateView, so it is still null while either argument
     * constructor runs.
     */
    private Context context;
    /**
     * Pending single-Uri upload callback from the older openFileChooser variants. It is cleared to
     * null once answered so that each callback gets one reply.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending Uri-array upload callback from onShowFileChooser. Each handler that answers it also
     * nulls it, so late or repeated results are ignored.
     */
    private ValueCallback<Uri[]> uploadMessages;
    /**
     * Used for gallery images and also by openVideo, so videos picked from the gallery come back
     * through the image branch of onActivityResult.
     */
    private final int IMAGE_REQUEST_CODE = 1;
    /**
     * Only recordVideo and the permission code 200 path use this, for the camera recorder's
     * result.
     */
    private final int VIDEO_REQUEST = 2;
    private final int TAKE_PHOTO_REQUEST = 3;
    private LinearLayout video;
    private LinearLayout camera;
    private LinearLayout album;
    private LinearLayout nativeVideo;
    private LinearLayout cancle;
    private FrameLayout mVideoContainer;
    private Dialog dialog;
    private Uri imageUri;
    /**
     * Compared with the stored Config.FORWARD_SOURCE value in timeToJs; only an exact match lets
     * the resume and visibility hooks act.
     */
    private final String refresh = "H5";
    /**
     * Read by getVolData, which returns the current volume as a rounded integer.
     */
    private AudioNoiseUtils audioRecordUtils = new AudioNoiseUtils();
    private UmengEventUtils mUeUtils;   // 统计工具

    public WebViewFragment() {

    }

    /**
     * Passed to setView as the pull-to-refresh switch whenever params or the $original$ suffix is
     * non-empty.
     */
    private boolean ifRefresh = true;
    /**
     * Set from the page through disPatchTouchViewPager and applied on every touch, so ancestors
     * such as a ViewPager stop stealing horizontal swipes while it is true.
     */
    private boolean isIntercept = false;
    private String type = null;
    /**
     * Set to true by each dialog option before it dismisses the dialog, so the dismiss listener
     * does not cancel the upload. onResume resets it.
     */
    private Boolean isClickDialog = false; // 图片弹框上传文件点击按钮
    /**
     * Recording limit in seconds and size limit in bytes. The default size is 1024 × 1024 × 50 =
     * 52,428,800 bytes. Both can be replaced through setVideoDuration.
     */
    private int duration = 50; // 默认50
    private long size = 1024 * 1024 * 50; // 默认50M
    /**
     * When setShare is true and shareEntity is set, the share button uses the page-supplied entity
     * instead of one built from title and url. onDestroyView resets the flag.
     */
    private Boolean setShare = false;
    private ShareEntity shareEntity = null;

    /**
     * Keeps the arguments for onCreateView. No view work happens here because the views exist only
     * after inflation.
     */
    public WebViewFragment(String title, String url, String params, Boolean ifRefresh, String photo) {
        this.title = title;
        this.params = params;
        this.url = url;
        this.ifRefresh = ifRefresh;
        this.photo = photo;
        mUeUtils = new UmengEventUtils(context);
    }

    /**
     * Bound to the main looper because bridge methods are called from the WebView's JavaScript
     * thread. Work that touches views, dialogs or the Activity is sent here as a message code and
     * runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 comes from backToApp and posts a back event to EventBus.
                case 1:
                    sendBackEvent();
                    break;

                // Code 2: share directly to the platform chosen by arg1 (1 to 4, mapped by
                // getSharePlatform), using the entity in the Bundle.
                case 2:
                    Bundle data = msg.getData();
                    ShareEntity entity = (ShareEntity) data.getSerializable("entity");
                    Share share = new Share(context);
                    share.shareToPlatform(entity, getSharePlatform(msg.arg1));
                    break;

                // Code 3: open the share panel for the entity in the Bundle, with no platform
                // preselected.
                case 3:
                    Bundle data1 = msg.getData();
                    ShareEntity entity1 = (ShareEntity) data1.getSerializable("entity");
                    Share share1 = new Share(context);
                    share1.shareToPlatform(entity1);
                    break;

                // Code 4: the back-home button is hidden for "0" and shown for "1"; any other
                // value leaves it as it is.
                case 4:
                    String backShow = (String) msg.obj;
                    if ("0".equals(backShow)) {
                        tvBack.setVisibility(View.GONE);
                    } else if ("1".equals(backShow)) {
                        tvBack.setVisibility(View.VISIBLE);
                    }
                    break;

                // Code 5 is sent by openLiveList. It posts a sticky CloseEvent so a subscriber
                // registered later still gets it, then finishes the host Activity.
                case 5:
                    String closeLiveList = (String) msg.obj;
                    CloseEvent closeEvent = new CloseEvent();
                    closeEvent.setMessage(closeLiveList);
                    EventBus.getDefault().postSticky(closeEvent);   // 发送粘性事件
                    getActivity().finish();
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the fragment's whole creation is timed.
        // onCreateView ends it with NBSTraceEngine.exitMethod().
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
    }

    /**
     * @param title                   title显示的中心标题
     * @param url                     访问的网址
     * @param params                  参数
     */
    public WebViewFragment(String title, String url, String params, boolean ifRefresh) {
        // Same as the five-argument constructor, except that photo stays null, so the share
        // button's entity has no image.
        this.title = title;
        this.params = params;
        this.url = url;
        this.ifRefresh = ifRefresh;
        mUeUtils = new UmengEventUtils(context);
    }

    /**
     * Normalises url and applies the view flags. A null or empty url becomes "", so later contains
     * and isEmpty checks never see null.
     */
    private void handle(String url) {
        if (TextUtils.isEmpty(url)) {
            this.url = "";
        } else {
            // 原生处理支持的参数url后加$original$并且必须加在链接后
            this.url = url;
        }
        String or = "$original$";
        if (this.url.contains(or)) {
            String split[] = this.url.split("\\$original\\$");
            this.url = split[0];
            setView(split[1], ifRefresh);
        } else {
            setView(params, ifRefresh);
        }
    }

    /**
     * 发送按返回键事件
     */
    private void sendBackEvent() {
        // Passes this fragment's context, web view and params to EventBus subscribers. Any
        // exception from posting is swallowed, so a back press from the page never crashes.
        try {
            PressBackEvent pressBackEvent = new PressBackEvent();
            pressBackEvent.setContext(context);
            pressBackEvent.setWebView(wb);
            pressBackEvent.setParams(params);
            EventBus.getDefault().post(pressBackEvent);
        } catch (Exception e) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. context must be set before inflating, findView must bind the views
        // before setListener, handle and setTopUI use them, and handle must trim url before
        // initWebview loads it.
        context = getContext();
        rootView = (LinearLayout) View.inflate(context, R.layout.fragment_webview, null);
        findView();
        setListener();
        leftButton(backListener);
        // Reports this url through VRCountNet before it is trimmed by handle, so any $original$
        // suffix is still part of the value sent.
        VRCountNet.vrCountAcces(context, url);

        if (!TextUtils.isEmpty(title)) {
            setCenterTitle(title);
        }
        // 处理关键字数据
        handle(url);
        // Runs after handle because setView may have made the share icon visible; for the fixed
        // title string this hides it again and turns off refresh.
        setTopUI(); // 根据topTitle的内容特殊设置一些不需要的显示
        initWebview();
        // 统计参数初始化
        if (mUeUtils == null) {
            mUeUtils = new UmengEventUtils(getContext());
        }
        // Clears the stored setShare flag each time the view is created.
        SharedPreferences.getInstance().putBoolean(context, "setShare", false);
        NBSTraceEngine.exitMethod();
        return rootView;
    }

    /**
     * Covers fragments shown in a pager, where onResume is not tied to the page becoming visible.
     * If the app was entered from an outside link (source "H5"), the key is removed and the page
     * is reloaded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (context != null) {
                // 是否的从外链进入app的
                String source = SharedPreferences.getInstance().getString(context, Config.FORWARD_SOURCE, null);
                // The default here is null, and timeToJs(null) is false. Because the key is
                // removed on the first match, only one of this hook and onResume acts on a given
                // entry.
                if (timeToJs(source) && wb != null && !TextUtils.isEmpty(url)) {
                    SharedPreferences.getInstance().remore(context, Config.FORWARD_SOURCE);
                    wb.loadUrl(url);
                }
            }
        }
    }

    /**
     * 设置左边返回按钮
     */
    public void leftButton(View.OnClickListener onClickListener) {
        // Shows the back image and wires it to the given listener. onCreateView passes
        // backListener, which only acts when hosted by WebViewActivity.
        ImageView backImg = (ImageView) rootView.findViewById(R.id.title_back_img);
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(onClickListener);
    }

    /**
     * 隐藏返回按钮
     */
    private void hideBack() {
        // Uses INVISIBLE rather than GONE, so the title layout keeps its space.
        ImageView title_back_img = (ImageView) rootView.findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置中心标题
     *
     * @param text
     */
    private void setCenterTitle(String text) {
        // 设置中心标题
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Only reached for non-empty text, so a missing title leaves the centre label in its
        // layout default.
        MarqueeTextView centerTv = (MarqueeTextView) rootView.findViewById(R.id.center_title2);
        centerTv.setVisibility(View.VISIBLE);
        centerTv.setText(text);
    }

    private void findView() {
        // The web view has the id swipe_target, which SwipeToLoadLayout uses as the view it wraps.
        // Load-more is turned off, leaving only pull-to-refresh.
        wb = (SelvezoWebView) rootView.findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setLoadMoreEnabled(false);

        img_close = (ImageView) rootView.findViewById(R.id.img_close);
        mVideoContainer = (FrameLayout) rootView.findViewById(R.id.videoContainer);

        img_close.setVisibility(View.VISIBLE);
        swipeToLoadLayout.setRefreshEnabled(true);

        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });

        progressBar = (ProgressBar) rootView.findViewById(R.id.webview_progressBar);
        topView = (RelativeLayout) rootView.findViewById(R.id.top_view);

        // The top bar shows only when the host is WebViewActivity. Embedded in another activity,
        // the page runs without it unless later flags change it.
        if (context instanceof WebViewActivity) {
            topView.setVisibility(View.VISIBLE);
        } else {
            topView.setVisibility(View.GONE);
        }

        tvBack = (LinearLayout) rootView.findViewById(R.id.backHome);
        // Built here so that pullToRefresh always posts the same instance.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(false);
            }
        };
    }

    private void setListener() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The back-home button reloads the fragment's own url instead of navigating back
                // through history.
                getWebView().loadUrl(url);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The close icon finishes the whole host Activity, not only this fragment.
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 下拉刷新时调用
     */
    private void pullToRefresh() {
        // Reloads the trimmed url. The spinner is hidden after a fixed 300 ms, not when loading
        // finishes.
        reqData();
        handler.postDelayed(refreshRunnable, 300);
    }

    /**
     * 请求数据
     */
    public void reqData() {
        // Assumes findView has run; wb is null before onCreateView.
        wb.loadUrl(url);
    }

    public WebView getWebView() {
        return wb;
    }

    public void setTopUI() {
        // Acts only when the title equals one fixed string; every other title returns at once and
        // leaves share and close as set up.
        if (!"隐私条款".equals(title)) {
            return;
        }
        ImageView imageView = (ImageView) rootView.findViewById(R.id.share_img);
        imageView.setVisibility(View.GONE);
        img_close.setVisibility(View.GONE);
        swipeToLoadLayout.setRefreshEnabled(false);
    }

    /**
     * @param str 获取关键字压入
     */
    private void setView(String str, boolean refreshable) {
        // Empty flag text sets params to "" and shows the share icon; refreshable is not applied,
        // so refresh stays on as set in findView.
        if (TextUtils.isEmpty(str)) {
            params = "";
            setRightImage(R.mipmap.dian_h_w);
            return;
        }

        // Flags are matched as plain substrings anywhere in the text. For
        // "share=false&showBack=false" the share icon is not added, the back image is hidden, and
        // refresh is set from refreshable.
        if (str.indexOf("showTop=false") > -1) { //全局隐藏标题
            topView.setVisibility(View.GONE);
        }
        if (str.indexOf("share=false") < 0) { //显示分享
            setRightImage(R.mipmap.dian_h_w);
        }
        if (str.indexOf("showBack=false") > -1) { //全局隐藏返回
            hideBack();
        }
        if (str.indexOf("showClose=false") > -1) { //全局隐藏panel关闭按钮
            // 隐藏关闭按钮
            img_close.setVisibility(View.GONE);
        }
        swipeToLoadLayout.setRefreshEnabled(refreshable);
    }

    /**
     * 设置右边的Img
     *
     * @param resId
     */
    private void setRightImage(int resId) {
        // Also installs the click handler. Each call replaces the handler, so calling it twice
        // still opens the share dialog only once.
        ImageView childRight = (ImageView) rootView.findViewById(R.id.share_img);
        childRight.setVisibility(View.VISIBLE);
        childRight.setImageResource(resId);
        childRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                rightListener();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 右边任务按钮
     */
    private void rightListener() {
        // With an empty url there is nothing to share, so tapping the icon does nothing.
        if (TextUtils.isEmpty(url)) return;
        String web_url = url;
        String str = "?trun=true";
        if (web_url.contains("?")) {
            str = "&trun=true";
        }
        web_url += str;
        ShareEntity shareEntity = new ShareEntity();
        if (!TextUtils.isEmpty(photo)) {
            shareEntity.setPhoto(photo);
        }
        shareEntity.setId("WebView");
        shareEntity.setTitle(title);
        shareEntity.setUrl(web_url);
        // Page data stored by the bridge's setShare takes precedence. Otherwise the entity built
        // from url, title and photo is used, with the fixed id "WebView".
        if (setShare && this.shareEntity != null) {
            DialogUtils.showShareDialog(0, this.shareEntity, getContext());
        } else {
            DialogUtils.showShareDialog(0, shareEntity, getContext());
        }
        // Logs the share tap with the title and the untouched url, not the one with trun=true.
        mUeUtils.onUMPageBtnEvent(
                "分享",
                "H5外链",
                title, url);
    }

    /**
     * 把传进来的json参数转换为fastjson
     *
     * @param json 传进来的json参数
     * @return fastjson
     */
    private com.alibaba.fastjson.JSONObject toJSON(String json) {
        // Null or blank input shows a toast and returns null. Malformed JSON returns null without
        // any message, so callers only need a null check.
        try {
            if (json == null || json.trim().length() == 0) {
                ToastUtil.showToast(context, "参数为空");
                return null;
            }
            // The cast holds because the input is parsed as an object; a JSON array or other
            // non-object text fails and ends in the catch.
            return (com.alibaba.fastjson.JSONObject) JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 把传进来的json参数转换为json
     *
     * @param json 传进来的json参数
     * @return json
     */
    private org.json.JSONObject toJSON2(String json) {
        // Unlike toJSON, this returns an org.json object built through the instrumentation
        // wrapper, and parse errors are logged.
        try {
            if (json == null || json.trim().length() == 0) {
                ToastUtil.showToast("参数为空");
                return null;
            }
            return NBSJSONObjectInstrumentation.init(json);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**
     * Maps the page's codes to share platform names: 1 and 2 are the two Wechat platforms, 3 is
     * SinaWeibo and 4 is QQ. Any other number gives null, which share treats as a bad parameter.
     */
    private String getSharePlatform(int platform) {
        String sharePlatForm = null;
        switch (platform) {
            case 1:
                sharePlatForm = Wechat.NAME;
                break;
            case 2:
                sharePlatForm = WechatMoments.NAME;
                break;
            case 3:
                sharePlatForm = SinaWeibo.NAME;
                break;
            case 4:
                sharePlatForm = QQ.NAME;
                break;
        }
        return sharePlatForm;
    }

    /**
     * JS调用时间分发器.
     * true 表示可以调用web的js接口
     */
    private boolean timeToJs(String source) {
        // True only for the exact value "H5"; null, "" and every other value give false.
        if (refresh.equals(source)) {
            return true;
        }
        return false;
    }

    /**
     * 加载js文件
     */
    private void loadJS(final String js) {
        if (wb != null) {
            // Posted to the web view's thread because loadUrl must run on the UI thread. For js =
            // "appLoginSuccess()" it loads "javascript:window.appLoginSuccess()".
            wb.post(new Runnable() {
                @Override
                public void run() {
                    String methodCall = "javascript:window." + js;
                    wb.loadUrl(methodCall);
                    LogUtils.i(methodCall);
                }
            });
        }
    }

    // 获取声音大小
    private String getVolData() {
        // Returns JSON such as {"voiceValue":63} for a volume reading of 62.5.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        double volume = audioRecordUtils.getCurVolume();
        int volInt = roundUp(volume);
        jsonObject.put("voiceValue", volInt);
        return jsonObject.toJSONString();
    }

    /**
     * 启动系统图库
     */
    public void openGallery() {
        // Opens a chooser for one openable image. Results come back with IMAGE_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择"), IMAGE_REQUEST_CODE);
    }

    /**
     * 选择系统视频
     */
    public void openVideo() {
        // Uses IMAGE_REQUEST_CODE rather than VIDEO_REQUEST, so the gallery video result goes
        // through the same branch as images.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");
        startActivityForResult(Intent.createChooser(intent, "选择"), IMAGE_REQUEST_CODE);
    }

    //5.0后的调用  咋的回调和4.4及以下同名  没办法
    private void onActivityResultAboveL(int i, int resultCode, Intent data) {
        // Fills the array callback from a gallery or camera result. Cancelled results, or null
        // data for the gallery, send null.
        if (i == IMAGE_REQUEST_CODE) {
            //判空 本地回调  防止重复调用
            if (uploadMessages == null) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) { //防止选择之后文件丢失
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    // The clip list is read first, but a non-null data string then replaces it.
                    // Two picked files with a data string set give one URI, not two.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int j = 0; j < clipData.getItemCount(); j++) {
                            results[j] = clipData.getItemAt(j).getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            //H5的回调
            uploadMessages.onReceiveValue(results);
            uploadMessages = null;
        } else if (i == TAKE_PHOTO_REQUEST) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                // 没有返回数据时使用拍照输出的imageUri
                if (data == null) {
                    results = new Uri[]{imageUri};
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int j = 0; j < clipData.getItemCount(); j++) {
                            results[j] = clipData.getItemAt(j).getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }

                }
            }
            uploadMessages.onReceiveValue(results);
            uploadMessages = null;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes each result to whichever upload callback is pending. Only one is normally set,
        // depending on which chooser hook the WebView called.
        switch (requestCode) {
            case IMAGE_REQUEST_CODE: {
                // No pending callback means the upload was already answered or cancelled, so the
                // result is dropped.
                if (uploadMessage == null && uploadMessages == null) {
                    return;
                }

                //获取图片  相册 或者文件只能单选
                Uri uri = null;
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                }
                // The array callback takes the Uri[] path, and the single callback gets
                // data.getData() directly.
                if (uploadMessages != null) { //判断回调  此处为5.0之后的回调
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (uploadMessage != null) { //回调为4.4及以下的回调
                    //这里返回的结果集 不跟寻hmtl的规则
                    //直接传递单个值就可以了
                    uploadMessage.onReceiveValue(uri);
                    uploadMessage = null;
                }
                break;
            }
            case VIDEO_REQUEST: {
                if (uploadMessage == null && uploadMessages == null) {
                    return;
                }

                Uri uri = null;
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                }
                // For a recording, RESULT_OK sends a one-element array and any other result sends
                // an empty array, which tells the page that no file was picked.
                if (uploadMessages != null) { //判断回调  此处为5.0之后的回调
                    if (resultCode == Activity.RESULT_OK) {
                        uploadMessages.onReceiveValue(new Uri[]{uri});
                    } else {
                        uploadMessages.onReceiveValue(new Uri[0]);
                    }
                    uploadMessages = null;
                } else if (uploadMessage != null) { //回调为4.4及以下的回调
                    uploadMessage.onReceiveValue(uri);
                    uploadMessage = null;
                }
                break;
            }
            // Camera results come back without multi-select, so the single callback always gets
            // imageUri, the file the camera was asked to write.
            case TAKE_PHOTO_REQUEST: {
                if (uploadMessage == null && uploadMessages == null) {
                    return;
                }

                //相机只能单选 多选走下面（null==data）
                Uri uri = null;
                if (data != null && Activity.RESULT_OK == resultCode) {
                    uri = data.getData();
                }
                if (uploadMessages != null) { //判断回调  此处为5.0之后的回调
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (uploadMessage != null) { //回调为4.4及以下的回调
                    //这里没有多选的操作  可以返回uri
                    uploadMessage.onReceiveValue(imageUri);
                    uploadMessage = null;
                }
                break;
            }
        }
    }

    // 四舍五入取整
    private int roundUp(double d) {
        // Converting through Double.toString gives the decimal digits as printed, so 2.5 becomes 3
        // and 2.4 becomes 2 under HALF_UP. If conversion fails (for NaN or infinity), 50 is
        // returned.
        try {
            String dd = Double.toString(d);
            BigDecimal b = new BigDecimal(dd);
            return b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        } catch (Exception e) {
            return 50;
        }
    }

    /**
     * @param string 返回为false 判断内容不为空
     *               返回为true 表示内容为空,停止下面继续执行
     */
    private boolean isEmpty(String string) {
        // Returns true for null or blank input and shows the value followed by a fixed suffix.
        // Callers stop processing when it returns true.
        if (string == null || string.trim().length() == 0) {
            ToastUtil.showToast(context, string + "为空");
            return true;
        }
        return false;
    }

    private void initWebview() {
        // An empty url skips all setup, so no bridge, chrome client or touch listener is installed
        // and jsInterface stays null. onResume guards against this with its own url check.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        wb.bindLifecycle(getLifecycle());
        // 设置UA
        wb.setUA("example_app_phone");
        // The bridge and the listener that supplies user, app and XiuZanInfo data are installed
        // before the first load so the page can call them at once.
        jsInterface = new JsInterface(wb, selvezoJsListener);
        wb.addJsInterface(jsInterface);

        wb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // File downloads the page starts are given to the system download helper instead
                // of being shown in the web view.
                WbDownLoadUtils.downloadBySystem(getContext(), url, contentDisposition, mimetype);
            }
        });

        wb.setWebViewClient(new MyWebViewClient(wb));

        // 全屏的播放需要这个
        wb.setWebChromeClient(new MyWebChromeClient(new WebChromeClient()) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and shows again for any lower value, so it reappears on
                // each new load.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            //扩展浏览器上传文件
            //3.0++版本
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // The older hooks are not overrides on every platform level and are found by name,
                // so all three signatures are kept. Each stores the single-Uri callback and opens
                // the dialog.
                uploadMessage = uploadMsg;
                showPopWindow();
            }

            //3.0++版本
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                type = acceptType;
                showPopWindow();
            }

            //4.1++版本
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                type = acceptType;
                showPopWindow();
            }

            //android 5.0++版本
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessages = filePathCallback;
                // Only the first accept type is used. An input accepting both images and video is
                // filtered by whichever comes first.
                type = fileChooserParams.getAcceptTypes()[0]; //得到类型  此处不存在多选操作   固定0
                showPopWindow();
                // Returning true tells the WebView this app will answer the callback; the dialog
                // path must then call onReceiveValue exactly once.
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                try {
                    // Flips orientation, hides the web view and top bar, and shows the player view
                    // in mVideoContainer. Errors are ignored so the forwarded call below still
                    // runs.
                    fullScreen();
                    getWebView().setVisibility(View.GONE);
                    mVideoContainer.setVisibility(View.VISIBLE);
                    topView.setVisibility(View.GONE);
                    mVideoContainer.addView(view);
                } catch (Exception e) {
                }
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                try {
                    // Calls fullScreen again, which flips the orientation back, and restores the
                    // web view and top bar. The top bar becomes visible even when it was hidden
                    // before.
                    fullScreen();
                    getWebView().setVisibility(View.VISIBLE);
                    mVideoContainer.removeAllViews();
                    topView.setVisibility(View.VISIBLE);
                    mVideoContainer.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                super.onHideCustomView();
            }
        });
        // Loaded only after all clients are installed, so the first page's callbacks reach them.
        wb.loadUrl(url);
        wb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Reapplies the page's choice on every touch, since a parent can reset the
                // disallow flag between gestures. Returning false lets the web view handle the
                // touch normally.
                wb.requestDisallowInterceptTouchEvent(isIntercept);
                return false;
            }
        });
    }

    private JsInterface jsInterface;

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag after returning from a chooser means a later dismissal without a
        // choice counts as a cancel again.
        isClickDialog = false; // 恢复默认值

        // 是否的从外链进入app的
        String source = SharedPreferences.getInstance().getString(context, Config.FORWARD_SOURCE, "");
        // The default here is "" rather than null, and timeToJs treats both as false. A matching
        // key is removed, so this runs once per entry.
        if (timeToJs(source) && wb != null && !TextUtils.isEmpty(url)) {
            SharedPreferences.getInstance().remore(context, Config.FORWARD_SOURCE);
            // 调用接口
            if (!TextUtils.isEmpty(SharedPreferences.getInstance().getString(context, "LOGIN_UID", ""))) {
                jsInterface.loadJS("appLoginSuccess()");
            }
        }
    }

    private void showPopWindow() {
        // Uses the Activity rather than the fragment's context so the dialog gets the Activity's
        // window and theme.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.chose_way_pop_window, null);
        contentView.setBackgroundResource(R.color.transparent);
        dialog.setContentView(contentView);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Back cannot dismiss the dialog, but a tap outside can, which goes through the dismiss
        // listener and cancels the upload.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Called after show(), which only looks up views inside contentView and sets listeners, so
        // the order is fine.
        initPopWindow(contentView);
    }

    /**
     * 初始化pop的view
     */
    private void initPopWindow(View view) {
        video = (LinearLayout) view.findViewById(R.id.take_video);              //选择拍摄视频
        camera = (LinearLayout) view.findViewById(R.id.take_photo);              //选择拍摄照片
        album = (LinearLayout) view.findViewById(R.id.from_album);                //选择相册
        cancle = (LinearLayout) view.findViewById(R.id.cancel);                //取消
        nativeVideo = (LinearLayout) view.findViewById(R.id.from_native_video); //系统图库选择视频

        //过滤type【在获取视频或图片时，指定视频或图片】
        if (!TextUtils.isEmpty(type) && type.contains("video/")) {
            camera.setVisibility(View.GONE);
            album.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(type) && type.contains("image/")) {
            video.setVisibility(View.GONE);
            nativeVideo.setVisibility(View.GONE);
        }

        nativeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openVideo();
                // The flag is set before dismiss because dismiss triggers the listener at once;
                // setting it afterwards would cancel the callback that the gallery result still
                // needs.
                isClickDialog = true;
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                recordVideo();
                isClickDialog = true;
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                takePhoto();
                isClickDialog = true;
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openGallery();
                isClickDialog = true;
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancel leaves the flag false, so the dismiss listener answers the callback with
                // null.
                isClickDialog = false;
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Catches every way the dialog closes. Only a close without a chosen option cancels the
        // pending upload.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isClickDialog) {
                    canclePopWindow();
                }
            }
        });
    }

    /**
     * 取消弹框,执行cancle事件
     */
    private void canclePopWindow() {
        // The single callback is checked first. A null reply tells the page that no file was
        // chosen and lets it open the chooser again.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        } else if (uploadMessages != null) {
            uploadMessages.onReceiveValue(null);
            uploadMessages = null;
        }
    }

    /**
     * 录制视频
     */
    private void recordVideo() {
        // From API 23 camera and storage are runtime permissions, so the intent is started in
        // onSucceed with request code 200. Older versions launch right away.
        if (Build.VERSION.SDK_INT >= 23) {//当运行环境为6.0以上的时候
            AndPermission.with(this).requestCode(200).permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(this).start();
        } else { //当运行环境为6.0以下
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);   //启动MediaStore录制视频的Action
            // Quality 1 asks for high quality. The limits are in bytes and seconds, 52,428,800
            // bytes and 50 seconds unless setVideoDuration changed them.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, size);// 接口设置视频的大小
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, duration);

            startActivityForResult(Intent.createChooser(intent, "视频"), VIDEO_REQUEST);
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Same split as recordVideo, with code 300. The capture is then started from
            // onSucceed.
            AndPermission.with(this).requestCode(300).permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(this).start();

        } else {
            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath()
                    + "/" + SystemClock.currentThreadTimeMillis() + ".jpg"));
            Intent carema_intent = new Intent();
            carema_intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            carema_intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(carema_intent, TAKE_PHOTO_REQUEST);
        }
    }


    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermission) {
        // Runs only after both permissions are granted; 200 starts recording and 300 starts the
        // photo capture.
        if (requestCode == 200) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);   //启动MediaStore录制视频的Action
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, size);// 接口设置视频的大小
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, duration);
            startActivityForResult(Intent.createChooser(intent, "视频"), VIDEO_REQUEST);

        } else if (requestCode == 300) {
            File outImage = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
            imageUri = Uri.fromFile(outImage);
            Intent carema_intent = new Intent();
            imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", outImage);
            carema_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            carema_intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            carema_intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(carema_intent, TAKE_PHOTO_REQUEST);
        }

    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        // A denied permission answers the pending upload with null, because the dialog has already
        // closed with isClickDialog set to true.
        canclePopWindow();
    }

    private void fullScreen() {
        if (getActivity() == null) {
            return;
        }
        // Toggles instead of setting a fixed orientation, so the show and hide calls for
        // full-screen video undo each other.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Hosts other than WebViewActivity get no action from the back image.
            if (context instanceof WebViewActivity) {
                ((WebViewActivity) context).back();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setShare = false;
        if (wb != null) {
            // Destroying the web view when the view is torn down stops loading and releases its
            // resources.
            wb.destroy();
        }
        // Unregisters from EventBus, which this fragment posts to through the handler and
        // sendBackEvent.
        EventBus.getDefault().unregister(this);
    }

    private void setWebView() {

    }

    @Override
    public void onPause() {
        // Session start and stop are reported to the tracing library around onStart and onPause.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }


    //WebviewClient 辅助WebView处理各种通知、请求事件
    class MyWebViewClient extends SelvezoWebViewClient {
        public MyWebViewClient(WebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // A link with no scheme is handled here and not loaded, since true stops the web view.
            if (TextUtils.isEmpty(scheme)) return true;
            // Schemes containing "tbopen" are also blocked so that no app-open attempt is made;
            // every other scheme goes to SelvezoWebViewClient.
            if (scheme.contains("tbopen")) {
                // 淘宝的Scheme
                // 防止打不开淘宝抛异常,统一拦截
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private SelvezoJsListener selvezoJsListener = new SelvezoJsListener() {
        @Override
        public UserInfoEntity getUserInfo() {
            // Builds user data for the page from stored preferences. The user id defaults to null
            // so the page can tell a logged-out user apart; the other fields default to "".
            String userId = SharedPreferences.getInstance().getString(context, "LOGIN_UID", null);
            String userName = SharedPreferences.getInstance().getString(context, "USER_NICKNAME", "");
            String phone = SharedPreferences.getInstance().getString(context, "PHONE_KEY", "");
            String photo = SharedPreferences.getInstance().getString(context, "USER_LOGO", "");
            String sex = SharedPreferences.getInstance().getString(context, "USER_SEX", "");
            String consignee = SharedPreferences.getInstance().getString(context, "USER_CONSIGNEE", "");
            String consigneePhone = SharedPreferences.getInstance().getString(context, "USER_CONSIGNEEPHONE", "");
            String address = SharedPreferences.getInstance().getString(context, "USER_ADDRESS", "");
            String oauthId = SharedPreferences.getInstance().getString(context, "OAUTHID_KEY", "");
            UserInfoEntity userInfoEntity = new UserInfoEntity();
            userInfoEntity.setUserId(userId);
            userInfoEntity.setNickName(userName);
            userInfoEntity.setPhone(phone);
            userInfoEntity.setPhoto(photo);
            userInfoEntity.setSex(sex);
            // The oauth id is set only when stored, so an empty value stays unset rather than "".
            if (!TextUtils.isEmpty(oauthId)) {
                userInfoEntity.setOauthId(oauthId);
            }

            UserInfoEntity.ConsigneeInfoBean consigneeInfoBean = new UserInfoEntity.ConsigneeInfoBean();
            // The consignee object is always attached, but it is filled only when a consignee name
            // is stored; the phone and address travel with the name.
            if (!TextUtils.isEmpty(consignee)) {
                consigneeInfoBean.setConsignee(consignee);
                consigneeInfoBean.setPhone(consigneePhone);
                consigneeInfoBean.setAddress(address);
            }
            userInfoEntity.setConsigneeInfo(consigneeInfoBean);
            return userInfoEntity;
        }

        @Override
        public AppInfoEntity getAppInfo() {
            AppInfoEntity appInfoEntity = new AppInfoEntity();
            String version = AppUtils.getAppVersionName();
            // The resolution is width then height from DeviceUtils, e.g. "1080X1920".
            Integer[] wh = DeviceUtils.getScreenWH(context);
            String resolution = "" + wh[0] + "X" + wh[1];
            String manufacturer = DeviceUtils.getDeviceBrand();
            String productModel = DeviceUtils.getSystemModel();
            String osVersion = DeviceUtils.getSystemVersion();
            String operatorName = DeviceUtils.getOperatorName(context);
            String networkState = DeviceUtils.getNetworkState(context);

            appInfoEntity.setVersion(version);
            appInfoEntity.setApp_key("YOUR_APP_KEY");
            appInfoEntity.setManufacturer(manufacturer);
            appInfoEntity.setProduct_model(productModel);
            appInfoEntity.setResolution(resolution);
            appInfoEntity.setOs_version(osVersion);
            appInfoEntity.setNetwork_type(networkState);
            appInfoEntity.setCarrieroperator(operatorName);
            return appInfoEntity;
        }

        @Override
        public XiuZanInfoEntity getXiuZanInfo() {
            // Reads the stored user id with no default, then pairs it with the fixed interface
            // address.
            String userId = SharedPreferences.getInstance().getStringWithoutDefault(context, "LOGIN_UID");
            XiuZanInfoEntity xiuZanInfoEntity = new XiuZanInfoEntity();
            xiuZanInfoEntity.setUserId(userId);
            xiuZanInfoEntity.setInterfaceUrl("https://interact.example/hudong/api.php/user/getusersecretinfo");
            return xiuZanInfoEntity;
        }
    };

    public class JsInterface extends SelvezoJsInterface {

        public JsInterface(SelvezoWebView selvezoWebView, SelvezoJsListener selvezoJsListener) {
            super(selvezoWebView, selvezoJsListener);
        }

        /**
         * 跳转到登陆界面
         */
        @JavascriptInterface
        public void goLogin() {
            // The "H5" source extra tells the login screen that the request came from a page.
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("source", "H5");
            context.startActivity(intent);
        }

        /**
         * 返回App主界面
         */
        @JavascriptInterface
        public void backToApp() {
            // Sends code 1 so that sendBackEvent posts on the main thread.
            handler.sendEmptyMessage(1);
        }

        /**
         * 打开相应url界面
         *
         * @param json 网址url
         */
        @JavascriptInterface
        public void openPage(String json) {
            // The JSON must contain a non-empty url. The whole JSON is forwarded as params, so
            // flags in it apply to the new page, which keeps this fragment's title.
            JSONObject jsonObject = toJSON(json);
            if (jsonObject == null) return;
            String url = jsonObject.getString("url");
            if (isEmpty(url)) return;
            Intent i = new Intent(context, WebViewActivity.class);
            i.putExtra("params", json);
            i.putExtra("title", title);
            i.putExtra("url", url);
            startActivity(i);
        }

        /**
         * 分享
         * {
         * 	"title": "",
         * 	"img": "",
         * 	"link": "",
         * 	"content": "",
         * 	"openType":"1", //1直接分享到platform指定的平台;2为直接弹出分享面板
         * 	"platform":"1" //openType为1时传递
         * }
         *
         * @param json 分享参数
         */
        @JavascriptInterface
        public void share(String json) {
            // Expects title, link, img, content, openType and platform. openType "1" shares
            // straight to a platform, "2" opens the share panel, and any other value does nothing.
            LogUtils.i("WebViewFragment", "分享：" + json);
            JSONObject jsonObject = toJSON(json);
            if (jsonObject == null) {
                return;
            }
            String title = jsonObject.getString("title");
            String link = jsonObject.getString("link");
            String img = jsonObject.getString("img");
            String content = jsonObject.getString("content");
            String openType = jsonObject.getString("openType");
            String platform = jsonObject.getString("platform");

            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setId("WebView");
            shareEntity.setTitle(title);
            shareEntity.setPhoto(img);
            shareEntity.setUrl(link);
            shareEntity.setContent(content);
            try {
                // For openType "1" with platform "3", the parse gives 3, which maps to a known
                // platform, so code 2 is sent with arg1 = 3. Platform "9" shows the toast instead.
                if ("1".equals(openType)) {
                    int intPlatform = Integer.parseInt(platform);
                    if (getSharePlatform(intPlatform) == null) {
                        ToastUtil.showToast(context, "请检查参数platform：" + platform);
                    } else {
                        if ("1".equals(openType)) {
                            Message message = new Message();
                            message.what = 2;
                            message.arg1 = intPlatform;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("entity", shareEntity);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }
                } else if ("2".equals(openType)) {
                    // 弹出分享面板
                    Message message = new Message();
                    // Code 3 opens the share panel on the main thread with the page's entity.
                    message.what = 3;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", shareEntity);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                // A non-numeric or missing platform makes parseInt throw; it ends up here and
                // shows the same toast as an unknown platform.
                ToastUtil.showToast(context, "请检查参数platform：" + platform);
            }
        }

        @JavascriptInterface
        public void getEncryptionKey(String json) {
            super.getEncryptionKey(json);
        }

        /**
         * 跳转该界面
         *
         * @param json
         */
        @JavascriptInterface
        public void openPageWithLink(final String json) {
            try {
                JSONObject jsonObject = toJSON(json);
                // Bad JSON makes toJSON return null, and the resulting exception is caught and
                // logged here. Forward picks the screen from link and title.
                String link = jsonObject.getString("link");
                String title = jsonObject.getString("title");
                Forward.startActivity(link, title, context, null);
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }

        /**
         * 下拉刷新的
         * @param refreshEnabled {"isRefreshEnabled": true or false}
         */
        @JavascriptInterface
        public void setRefreshEnabled(String refreshEnabled) {
            JSONObject jsonObject = toJSON(refreshEnabled);
            if (jsonObject == null) return;
            // Expects {"isRefreshEnabled":true} or false; this overrides whatever setView set.
            boolean isEnable = jsonObject.getBoolean("isRefreshEnabled");
            swipeToLoadLayout.setRefreshEnabled(isEnable);
        }

        @JavascriptInterface
        public void disPatchTouchViewPager(boolean intercept) {
            // Read by the touch listener on the next touch, not applied at once.
            isIntercept = intercept;
        }

        @JavascriptInterface
        public void setShare(String json) {
            // Stores the page's share data for the title-bar share button. Null JSON leaves any
            // earlier entity and flag unchanged.
            JSONObject jsonObject = toJSON(json);
            if (jsonObject == null) {
                return;
            }
            setShare = true;
            String title = jsonObject.getString("title");
            String link = jsonObject.getString("link");
            String img = jsonObject.getString("img");
            String content = jsonObject.getString("content");

            shareEntity = new ShareEntity();
            shareEntity.setTitle(title);
            shareEntity.setUrl(link);
            shareEntity.setPhoto(img);
            shareEntity.setContent(content);
        }

        /**
         * 设置系统相机录制视频的时长和大小，默认50秒
         * @param json videoSecond 视频秒数
         *             videoSize  视频大小 以字节为单位
         */
        @JavascriptInterface
        public void setVideoDuration(String json) {
            JSONObject jsonObject = toJSON(json);
            if (jsonObject == null) {
                return;
            }

            // Both values arrive as strings. {"videoSecond":"30","videoSize":"10485760"} gives a
            // 30-second, 10 MB limit for the next recording.
            duration = Integer.parseInt(jsonObject.getString("videoSecond"));
            size = Long.parseLong(jsonObject.getString("videoSize"));
        }

        /**
         * 跳转到收货地址界面
         * {
         * "userId":""
         * }
         *
         * @param json
         */
        @JavascriptInterface
        public void goAddress(String json) {
            JSONObject jsonObject = toJSON(json);
            if (jsonObject == null) return;
            // Opens the address screen only when the id is non-empty and equals the stored login
            // id; a different user id is ignored without any message.
            String userId = jsonObject.getString("userId");
            if (isEmpty(userId)) return;

            if (userId.equals(SharedPreferences.getInstance().getString(context, "LOGIN_UID", ""))) {
                Intent intent = new Intent(context, ChangeAddressActivity.class);
                intent.putExtra("source", "H5_NO_REFRESH");
                startActivity(intent);
            }
        }

        /**
         * 跳转到注册界面
         */
        @JavascriptInterface
        public void goRegister() {
            Intent intent = new Intent(context, RegistActivity.class);
            intent.putExtra("source", "H5");
            startActivity(intent);
        }

        /**
         * 开启录音识别功能 扩展
         *
         * @param json
         */
        @JavascriptInterface
        public void startAudioRecognition(final String json) {
            // Redeclared so the page can call it through the bridge; recognition is handled in
            // SelvezoJsInterface.
            super.startAudioRecognition(json);
        }

        /**
         * 关闭录音识别功能  扩展
         */
        @JavascriptInterface
        public void stopAudioRecognition() {
            super.stopAudioRecognition();
        }

        /**
         * 前往UGC页面
         *
         * @param json
         */
        @JavascriptInterface
        public void goUGC(String json) {
            super.goUGC(json);
        }

        /**
         * 返回视频列表
         */
        @JavascriptInterface
        public void openLiveList() {
            // Code 5 posts a CloseEvent carrying "openLiveList" and finishes the Activity on the
            // main thread.
            Message message = new Message();
            message.what = 5;
            message.obj = "openLiveList";
            handler.sendMessage(message);
        }
    }

    /**
     * Wraps another WebChromeClient and forwards every callback to it, so subclasses override only
     * what they change. It is abstract and used only through the anonymous subclass in
     * initWebview.
     */
    private abstract class MyWebChromeClient extends WebChromeClient {
        /**
         * The client that calls are forwarded to. initWebview passes a plain WebChromeClient, so
         * forwarded calls get the platform defaults.
         */
        private WebChromeClient webChromeClient = null; // 被包装的WebChromeClient

        protected MyWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
        }

        public void onProgressChanged(WebView view, int newProgress) {
            webChromeClient.onProgressChanged(view, newProgress);
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            webChromeClient.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            webChromeClient.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            webChromeClient.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            webChromeClient.onShowCustomView(view, callback);
        }


        @Override
        public void onHideCustomView() {
            webChromeClient.onHideCustomView();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return webChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onRequestFocus(WebView view) {
            webChromeClient.onRequestFocus(view);
        }

        @Override
        public void onCloseWindow(WebView window) {
            webChromeClient.onCloseWindow(window);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return webChromeClient.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return webChromeClient.onJsConfirm(view, url, message, result);
        }


        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return webChromeClient.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return webChromeClient.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                            long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            webChromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            webChromeClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            webChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            webChromeClient.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public boolean onJsTimeout() {
            //noinspection deprecation
            return webChromeClient.onJsTimeout();
        }

        @Override
        @Deprecated
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            webChromeClient.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            return webChromeClient.onConsoleMessage(consoleMessage);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return webChromeClient.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {

            return webChromeClient.getVideoLoadingProgressView();
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            webChromeClient.getVisitedHistory(callback);
        }

        //扩展浏览器上传文件
        //3.0++版本
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            ((MyWebChromeClient) webChromeClient).openFileChooser(uploadMsg);
        }

        //3.0++版本
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            ((MyWebChromeClient) webChromeClient).openFileChooser(uploadMsg, acceptType);
        }

        /**
         * The subclass in initWebview overrides all three openFileChooser variants, so on that
         * instance these forwarding versions are never reached.
         */
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            ((MyWebChromeClient) webChromeClient).openFileChooser(filePathCallback, acceptType, capture);
        }

        //android 5.0++版本
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Returns true whatever the wrapped client returns. A subclass that claims the chooser
            // must then answer filePathCallback itself.
            webChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            return true;
        }

    }
}
