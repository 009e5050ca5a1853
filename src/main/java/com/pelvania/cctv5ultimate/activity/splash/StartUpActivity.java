/*
 * Launch screen that fetches splash entries from the server, keeps those whose time window covers
 * the server clock, and shows them one after another as images or mp4 videos with a per-second
 * skip countdown, then opens MainActivity. Control runs from onCreate, which posts startupImgRun
 * after one second, to requestSplashData, then filterADData, which fills mResultArr and posts
 * splashRun on a main-thread handler. splashRun both ticks the countdown and, once time reaches
 * zero, hands the next entry to setADClick or leaves through h5ToApp. toPage forces time to zero,
 * so skips, load errors and video endings all share that same advance path. A four-page guide
 * pager is an alternative path, gated by a stored version code.
 */
package com.pelvania.cctv5ultimate.activity.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.MyApplication;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.MainActivity;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.event.ReqWaterMarkEvent;
import com.pelvania.cctv5ultimate.entity.event.SplashPlayOverEvent;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.AdUtils;
import com.pelvania.cctv5ultimate.utils.ChannelUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.widget.JazzyOutlineContainer;
import com.pelvania.cctv5ultimate.widget.JazzyViewPager;
import com.selvezo.network.cache.model.CacheMode;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.igexin.sdk.PushManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页
 */

public class StartUpActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Log tag used for the splash JSON, parse errors and the image or mp4 branch in setADClick.
     */
    private static final String TAG = StartUpActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    private RelativeLayout bottomLayout;
    private JazzyViewPager viewPage;
    private ImageView startupImg;
    private ImageView splashImg;
    private Intent intent;
    private int currentPage;
    private Context context;
    private TextView timeView;
    /**
     * Display seconds of the entry being shown, parsed from its "duration" field in setADClick and
     * copied into time once an image has loaded.
     */
    private int duration = 6;//当前开机图片时长
    private static final int DEFAULT_DURATION = 6;
    private String title;
    private String link;
    // 控制跳转上
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Countdown driven by splashRun: a positive value is shown and decremented once per second, 0
     * means advance to the next entry, and 99999 freezes the countdown while a video plays. It
     * starts at 1, so the first splashRun shows "1 跳过" and the next run, one second later, loads
     * the first entry.
     */
    private int time = 1;
    /**
     * Background resources for the guide pages; indexed by the same position as imgRes, so both
     * arrays must keep the same length.
     */
    private int[] imgs = new int[]{R.mipmap.kai1,
            R.mipmap.kai2,
            R.mipmap.kai3,
            R.mipmap.kai4,};
    /**
     * Foreground resources for the guide pages; its length sets the page count and marks the last
     * page, where the guide can be left.
     */
    private int[] imgRes = new int[]{R.mipmap.kai1,
            R.mipmap.kai2,
            R.mipmap.kai3,
            R.mipmap.kai4,};
    private GestureDetector gestureDetector;
    /**
     * Click target of the entry being shown, shared between setADClick and the listener it
     * installs on splashImg; it is never null once set, because empty values become "".
     */
    private String click_url;
    private SharedPreferences sp;
    private boolean pushFlag;
    /**
     * Index in mResultArr of the next entry to show; it is advanced after each setADClick, and
     * reaching the array size ends the sequence.
     */
    private int currAdPosi = 0;
    private boolean isfirLoadAD = true;
    /**
     * Guards hideStartPh so the swap from the static startup image to the ad views happens only on
     * the first shown ad.
     */
    private boolean isfirLoadADPhoto = true;
    /**
     * Set when the user taps an ad; onResume then reposts splashRun so the sequence continues
     * after returning from the opened page.
     */
    private boolean onClickAD;
    /**
     * Set by the skip button; it sends splashRun to its advance branch and is cleared when the
     * next entry is loaded.
     */
    private boolean onClickTime;
    private SplashVideoView splash_video;
    /**
     * curPlayUrl is the video being played, and lastPlayUrl is copied from it in onStop so
     * onRestart resumes playback only if the same video is still current.
     */
    private String curPlayUrl;
    private String lastPlayUrl;
    private AdUtils mAdUtils;
    private Uri uri;
    private UmengEventUtils mUeUtils;
    /**
     * Ordered list of entries, each a JSONObject with the keys ad_id, click_url, duration, ad_url,
     * is_dest, ifjump, adviseId, creativeId, ad_json and imp_url, which setADClick reads.
     */
    private JSONArray mResultArr;
    private IWXAPI api;
    private String adJump;// 是否⼤屏点击广告跳转 0 表示否 1表示是
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each NBSTraceEngine.startTracing is paired with exitMethod, including on the
        // early-return path below.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // A launch that only brings an existing task to the front finishes at once, so the splash
        // sequence and its timers do not start a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            NBSTraceEngine.exitMethod();
            return;
        }
        // Registration is needed before any SplashPlayOverEvent from the video view can reach
        // onSplashPlayOverEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        context = this;
        // Target of every normal exit; initIntentData adds deep-link extras to this same Intent
        // before starting it.
        intent = new Intent(this, MainActivity.class);
        mAdUtils = new AdUtils(this);
        mUeUtils = new UmengEventUtils(this);
        mResultArr = new JSONArray();

        // The layout must be inflated before findView looks up the views that setListener and the
        // runnables use.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_startup);
        init();
        initMW();
        registMW();

        findView();
        setListener();
        // The network request starts one second after creation, so the startup image stays visible
        // meanwhile.
        handler.postDelayed(startupImgRun, 1000);

        // 启动页注册微信
        api = WXAPIFactory.createWXAPI(
                this, "YOUR_WECHAT_APP_ID", true);//微信AppID
        // Registers this app with the WeChat SDK; the IWXAPIEventHandler callbacks below are
        // empty.
        api.registerApp("YOUR_WECHAT_APP_ID");//微信AppID

        // Sends the one-time install or upgrade statistics event.
        collectionVersionSetup();

        NBSTraceEngine.exitMethod();
    }

    /**
     * Copies deep-link query parameters into the MainActivity intent, then starts it and closes
     * the splash. For example, a data URI with "?link=x&title=a%20b" puts link "x" and title "a b"
     * into the intent. A sourcechannel parameter is stored globally in Config for later
     * statistics.
     */
    private void initIntentData() {
        Intent intent2 = getIntent();

        if (intent2 != null) {
            uri = intent2.getData();
            if(null != uri) {
                if (!TextUtils.isEmpty(uri.toString())) {
                    link = uri.getQueryParameter("link");
                    if (!TextUtils.isEmpty(link)) {
                        intent.putExtra("link", link);
                    }

                    title = uri.getQueryParameter("title");
                    if (!TextUtils.isEmpty(title)) {
                        // URLDecoder.decode can throw for an unsupported encoding or malformed
                        // escapes; on failure, the title is simply not added.
                        try {
                            intent.putExtra("title", URLDecoder.decode(title, "utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String sourcechannel = uri.getQueryParameter("sourcechannel");
                    if (!TextUtils.isEmpty(sourcechannel)) {
                        Config.UmEvent.SOURCECHANNEL = sourcechannel;
                    }
                }
            }
        }
        // Called even when the intent has no data URI, so a plain launch still reaches
        // MainActivity.
        startActivity(intent);
        finish();
    }

    private void init() {

        sp = SharedPreferences.getInstance();
        // The "push" preference defaults to true; only an explicit false turns the push service
        // off at launch.
        pushFlag = sp.getBoolean(this, "push", true);
        if (!pushFlag) {
            PushManager.getInstance().turnOffPush(MyApplication.getInstance().getApplicationContext());
        }
        // Must exist before the first touch, because dispatchTouchEvent feeds every event to it.
        gestureDetector = new GestureDetector(this, new MyGestureDetector());
    }
    /**
     * Version codes compared in splashRun to decide whether the guide pages are shown; curVerCode
     * is the value written to VERSION_CODE when the guide is left.
     */
    private int curVerCode;//当前版本
    private int oldVerCode;//之前版本

    @Override
    protected void findView() {
        splashImg = (ImageView) findViewById(R.id.startup_splash);
        startupImg = (ImageView) findViewById(R.id.startup_img);
        viewPage = (JazzyViewPager) findViewById(R.id.guide_view);
        viewPage.setTransitionEffect(JazzyViewPager.TransitionEffect.Accordion);
        timeView = (TextView) findViewById(R.id.time);
        bottomLayout = (RelativeLayout) findViewById(R.id.startup_bottom_layout);
        splash_video = (SplashVideoView) findViewById(R.id.splash_view);
    }

    /**
     * A tapped ad stopped the countdown in its click listener; on return, splashRun is posted
     * again and resumes from the current time.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        if (onClickAD) {
            handler.post(splashRun);
        }

        onClickAD = false;
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        // Playback resumes only when the video stopped in onStop is still the current one;
        // lastPlayUrl is empty before the first stop.
        if (!TextUtils.isEmpty(lastPlayUrl)) {
            if (lastPlayUrl.equals(curPlayUrl)) {
                splash_video.onResume();
            }
        }
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        // Remembers which video was playing so onRestart can tell whether to resume it.
        lastPlayUrl = curPlayUrl;
        splash_video.onStop();

    }

    /**
     * 跳转到对应页面
     */
    private void toPage() {
        // Forces the advance path: with time at 0, the immediately posted splashRun loads the next
        // entry or leaves through h5ToApp. Removing pending callbacks first keeps an older delayed
        // tick from running as well.
        time = 0;
        handler.removeCallbacks(splashRun);
        handler.post(splashRun);
    }


    /**
     * Wires the skip button and tracks the guide page index used by the fling detector.
     */
    @Override
    protected void setListener() {
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When the current entry has ifjump "1", the countdown cannot be skipped and taps
                // are ignored.
                if ("1".equals(adJump)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The tag is set by setADClick as "adUrl;click_url;adId"; with an empty click URL,
                // "img.jpg;;7" splits to ["img.jpg", "", "7"], so indexes 1 and 2 still hold the
                // click URL and the ad id.
                String tag = (String) v.getTag();
                String click_url = tag.split(";")[1];
                String adId = tag.split(";")[2];
                mUeUtils.onUMADEvent("跳过", "", adId, click_url);
                // Marks a user skip so splashRun takes the advance branch even if a tick runs
                // before time is reset.
                onClickTime = true;
                toPage();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Only the selected page matters; MyGestureDetector reads currentPage to know whether the
        // user is on the last guide page.
        viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                currentPage = position;
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Final exit of the splash sequence, reached from splashRun when no entries remain and from
     * the last guide page. The isMW query parameter is read from the data URI.
     */
    private void h5ToApp() {
        Intent intent2 = getIntent();

        if (intent2 != null) {
            Uri uri = intent2.getData();
            if (uri != null) {
                if (!TextUtils.isEmpty(uri.toString())) {
                    boolean isMW = "true".equals(uri.getQueryParameter("isMW"));
                    if (isMW) {
                        initIntentData();
                    } else {
                        initIntentData();
                    }
                }
            } else {
                initIntentData();
            }
        }

    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
    }


    /**
     * Gestures are inspected before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // When the detector consumes a fling, the event is turned into ACTION_CANCEL so the pager
        // and child views drop the gesture instead of acting on it as well.
        if (gestureDetector.onTouchEvent(e)) {
            e.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * @desc 请求广告开启页
     */
    private void requestSplashData() {
        // The callback handles three outcomes the same way at the end: success with data goes to
        // filterADData, while succeed other than 1, a network error or any exception goes to
        // toPage, which with an empty mResultArr ends in h5ToApp.
        SimpleCallBack callback = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    LogUtils.e(TAG, t);
                    JSONObject ob = JSON.parseObject(t);
                    // getInteger returns a boxed value; a missing "succeed" fails on unboxing and
                    // is handled by the catch below like any other parse failure.
                    int succeed = ob.getInteger("succeed");
                    if (succeed == 1) {
                        JSONArray jsonArray = ob.getJSONArray("splashes");
                        // The corner-mark settings are forwarded as a sticky event before
                        // filtering, so a subscriber registered later still receives them.
                        String awaterShow = ob.getString("awatermarkshow");//是否显示角标文字
                        String awaterUrl = ob.getString("awatermarkurl");//打开角标文字的链接，如果没有则不跳转
                        sendAwaterEvent(awaterShow, awaterUrl);

                        JSONArray filterArray = new JSONArray();
                        int size = jsonArray.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String startAt = jsonObject.getString("start_at");
                            // Drops the zone suffix after "+" and turns dashes into slashes so the
                            // Date(String) constructor can parse the value; the time is then read
                            // in the device time zone.
                            startAt = startAt.split("\\+")[0].trim();
                            startAt = startAt.replace("-", "/");

                            String endAt = jsonObject.getString("end_at");
                            endAt = endAt.split("\\+")[0].trim();
                            endAt = endAt.replace("-", "/");

                            // 判断当前时间是否在活动区间
                            //获取当前服务器时间的时间戳
                            long timeNow = TimeUtils.getServerTimeStamp(StartUpActivity.this);
                            // An unparseable start_at or end_at throws here, and the whole
                            // response then falls to the catch and toPage.
                            long startTime = new Date(startAt).getTime();//格式化时间
                            long endTime = new Date(endAt).getTime();
                            // Both bounds are inclusive, and the window is compared with the
                            // server timestamp from TimeUtils, not the device clock.
                            if (timeNow >= startTime && timeNow <= endTime) {
                                //在活动区间
                                filterArray.add(jsonObject);
                            }
                        }
                        // Entries keep the server's order after filtering, and that order becomes
                        // the display order.
                        filterADData(filterArray);

                    } else {
                        toPage();
                    }

                } catch (Exception e) {
                    LogUtils.e(TAG, "启动页解析JSON异常：", e);
                    toPage();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A failed request still leaves the splash through the advance path.
                toPage();
            }
        };
        HttpUtils httpUtils = new HttpUtils(this);
        httpUtils.post("https://api.sportsapp.example/mobileinf/rest/splash/update", null, callback, CacheMode.FIRSTREMOTE);
    }

    /**
     * @param data
     * @desc 处理广告数据
     */
    private void filterADData(JSONArray data) {
        // Builds mResultArr from the filtered entries. Entries with an advertiseid get an empty
        // placeholder at index i, which AdUtils fills asynchronously with mResultArr.set. Other
        // entries are appended at once from the server's own image and url. splashRun is posted
        // right after the loop without waiting for the AdUtils replies. A placeholder still empty
        // when its turn comes has no ad_url, so setADClick skips it through toPage.
        final int size = data.size();
        // 处理数据
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            String advertiseid = jsonObject.getString("advertiseid");
            final String image = jsonObject.getString("image");
            final String url = jsonObject.getString("url");
            final String displaytime = jsonObject.getString("displaytime");
            final String id = jsonObject.getString("id");
            final String ifjump = jsonObject.getString("ifjump");
            if (!TextUtils.isEmpty(advertiseid)) {
                //持MID
                this.mResultArr.add(i, new JSONObject());
                // Captured so the reply handler knows whether it answers the last entry of the
                // batch.
                final int index = i;
                mAdUtils.getADInfo(advertiseid, i, new AdUtils.ADSplashNetworkListner() {
                    @Override
                    public void onSuccess(String result, int resultIndex) {
                        // filterAD returns null when no usable ad is found in the reply; a
                        // non-null result replaces the placeholder with the same key shape used
                        // for server-only entries.
                        JSONObject jo = mAdUtils.filterAD(result);
                        if (null != jo) {
                            //返回最终广告
                            String ad_url = jo.getString("ad_url");
                            String is_dest = jo.getString("is_dest");
                            String click_url = jo.getString("click_url");
                            String adviseId = jo.getString("adviseId");
                            String creativeId = jo.getString("creativeId");
                            String ad_json = jo.getString("ad_json");
                            String imp_urls = jo.getString("imp_url");

                            JSONObject job = new JSONObject();
                            job.put("ad_id", id);
                            job.put("click_url", click_url);
                            job.put("duration", displaytime);
                            job.put("ad_url", ad_url);
                            job.put("is_dest", is_dest);
                            job.put("ifjump", ifjump);
                            job.put("adviseId", adviseId);
                            job.put("creativeId", creativeId);
                            job.put("ad_json", ad_json);
                            job.put("imp_url", imp_urls);

                            // resultIndex is the index passed into getADInfo, so each reply fills
                            // its own slot whatever order the replies arrive in.
                            mResultArr.set(resultIndex, job);

                        } else {
                            //展示首次展示装载广告
                            if (isfirLoadAD) {
                                // When the last entry's third-party lookup yields no ad, display
                                // starts from the current position.
                                if (index == size - 1) loadSplashAD();
                            }
                            return;
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });

            } else {
                //没有mid 表示没有广告,取后台返回数据
                JSONObject job = new JSONObject();
                // Server-only entries leave the third-party fields empty, so the click listener
                // sends no ad event for them.
                job.put("ad_id", id);
                job.put("click_url", url);
                job.put("duration", displaytime);
                job.put("ad_url", image);
                job.put("is_dest", "");
                job.put("ifjump", ifjump);
                job.put("adviseId", "");
                job.put("creativeId", "");
                job.put("ad_json", "");
                job.put("imp_url", "");

                this.mResultArr.add(job);

            }
        }
        //接口数据获取完成,开屏启动页广告逻辑
        handler.post(splashRun);
    }

    /**
     * @desc 展示开屏广告
     */
    private void loadSplashAD() {
        // Shows the entry at currAdPosi and moves the cursor forward, or goes to toPage when the
        // list is empty or exhausted, which then ends in h5ToApp.
        int size = this.mResultArr.size();
        if (size > 0 && this.currAdPosi < size) {
            JSONObject jsonObject = this.mResultArr.getJSONObject(currAdPosi);
                setADClick(jsonObject);
                currAdPosi++;
        } else {
            toPage();
        }
    }

    /**
     * Single main-thread tick shared by every path; callers remove pending copies before posting
     * so only one chain of delayed ticks runs at a time.
     */
    private Runnable splashRun = new Runnable() {
        @Override
        public void run() {

            curVerCode = DeviceUtils.getAppVersionCode(context);
            // VERSION_CODE is written when the user leaves the last guide page; the current field
            // value is the default when nothing is stored.
            oldVerCode = sp.getInt(context, "VERSION_CODE", oldVerCode);
            curVerCode = oldVerCode;

            //展示引导页
            if (curVerCode > oldVerCode) {
                // In the guide branch, the countdown is hidden and the pager takes over; leaving
                // the guide happens through the last page's click or fling, not through this
                // runnable.
                timeView.setVisibility(View.GONE);
                viewPage.setVisibility(View.VISIBLE);
                viewPage.setAdapter(new MainAdapter());

            } else {//展示广告
                // The countdown branch runs while time is non-zero and the user has not skipped;
                // otherwise the advance branch loads the next entry or exits.
                if (time != 0 && !onClickTime) {
                    // Unskippable entries show "N 广告" instead of "N 跳过"; during video playback
                    // (99999), they show no label at all.
                    if ("1".equals(adJump)) {
                        if (time == 99999) {
                            timeView.setText("");
                            timeView.setBackground(null);
                        } else {
                            timeView.setText(time + " 广告");
                            timeView.setBackground(getResources().getDrawable(R.drawable.fillet_bantouming));
                        }
                    } else if (time == 99999) {
                        timeView.setText("跳过");
                        timeView.setBackground(getResources().getDrawable(R.drawable.fillet_bantouming));
                    } else {
                        timeView.setText(time + " 跳过");
                        timeView.setBackground(getResources().getDrawable(R.drawable.fillet_bantouming));
                    }

                    // Removing before rescheduling keeps exactly one pending tick, even if
                    // setADClick or an event posted another one.
                    handler.removeCallbacks(splashRun);
                    // A negative time, for example from a negative displaytime, reposts without
                    // delay; the next tick shows it again and decrements further.
                    if (time < 1) {
                        handler.post(splashRun);
                    } else {
                        handler.postDelayed(splashRun, 1 * 1000);
                    }

                    // The 99999 sentinel is never decremented, so a video keeps ticking once per
                    // second until a SplashPlayOverEvent or a skip calls toPage.
                    if (time != 99999) {
                        time--;
                    }

                } else {
                    //正常关闭广告页
                    JSONArray arr = mResultArr;
                    int resultSize = arr.size();
                    if (resultSize > 0 && currAdPosi < resultSize) {
                        // Clears a previous skip so the new entry's countdown can run.
                        onClickTime = false;
                        JSONObject jsonObject = arr.getJSONObject(currAdPosi);
                        setADClick(jsonObject);
                        currAdPosi++;
                    } else {
                        // No entries are left, so the deep-link handling and the MainActivity
                        // launch follow.
                        h5ToApp();
                    }
                }
            }
        }
    };

    /**
     * @desc 数据获取完整后，进行广告逻辑
     */
    private Runnable startupImgRun = new Runnable() {
        // Runs once, one second after onCreate, to start the splash request.
        @Override
        public void run() {
            requestSplashData();
        }
    };

    /**
     * Swaps the static startup image and bottom bar for the ad image and countdown the first time
     * an ad is ready; the flag makes later calls do nothing.
     */
    private void hideStartPh() {
        if (isfirLoadADPhoto) {
            isfirLoadADPhoto = false;
            splashImg.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            startupImg.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            viewPage.setVisibility(View.GONE);
        }
    }

    /**
     * @param ob
     * @desc 设置开屏广告的点击事件
     */
    private void setADClick(final JSONObject ob) {
        // Loads one entry into the views: sets the countdown length and skip rule, tags the skip
        // button, reports a view event, then shows either a video or an image. The countdown for
        // an image starts only after it loads, and for a video only after SplashPlayOverEvent
        // state 3.
        final String adId = ob.getString("ad_id");

        final String adviseId = ob.getString("adviseId");
        // Normalises a missing click URL to "" so the tag and the listener check below never see
        // null.
        if(!TextUtils.isEmpty(ob.getString("click_url"))) {
            click_url = ob.getString("click_url");
        } else {
            click_url = "";
        }
        final String durationStr = ob.getString("duration");
        String adUrl = ob.getString("ad_url");
        String ifJump = ob.getString("ifjump");
        // An entry without media, including an unfilled AdUtils placeholder, is skipped at once
        // through the advance path.
        if (TextUtils.isEmpty(adUrl)) {
            toPage();
            return;
        }

        // For example, displaytime "5" gives a countdown shown as 5, 4, 3, 2, 1 at one-second
        // intervals before the next entry; "abc" gives 6.
        try {
            // A missing or non-numeric display time falls back to DEFAULT_DURATION (6 seconds).
            duration = Integer.parseInt(durationStr);
        } catch (Exception e) {
            duration = DEFAULT_DURATION;
        }
        // Stored for the skip button and splashRun; "1" makes this entry unskippable.
        adJump = ifJump;

        // Packs media URL, click URL and ad id into one tag that the skip listener splits back
        // apart.
        String adTag = adUrl + ";" + click_url + ";" + adId;
        timeView.setTag(adTag);
        mUeUtils.onUMADEvent("查看", "", adTag.split(";")[2], adTag.split(";")[1]);

        // The choice between video and image is a plain substring test on ".mp4" anywhere in the
        // URL.
        if (adUrl.contains(".mp4")) {
            // The label stays empty until playback starts and SplashPlayOverEvent state 3 switches
            // the countdown to its video mode.
            timeView.setText("");
            timeView.setBackground(null);
            splashImg.setVisibility(View.GONE);
            splash_video.setVisibility(View.VISIBLE);
            splash_video.setData(adUrl);
            splash_video.play();
            curPlayUrl = adUrl;
            LogUtils.i(TAG, "mp4");
        } else {
            LogUtils.i(TAG, "image");
            timeView.setText("");
            timeView.setBackground(null);
            splashImg.setVisibility(View.VISIBLE);
            splash_video.setVisibility(View.GONE);
            // For images, the countdown starts only after the bitmap is ready, so a slow download
            // does not eat into the display time.
            LoadImageUtils.loadImage(this, adUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    splashImg.setImageBitmap(resource);
                    // Copies the parsed display seconds into the countdown; splashRun shows and
                    // decrements it from here.
                    time = duration;

                    hideStartPh();
                    // Restarts the tick chain so the new countdown begins now, not at the phase of
                    // an older pending tick.
                    handler.removeCallbacks(splashRun);
                    handler.post(splashRun);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // An image that fails to load is skipped like an entry without media.
                    toPage();
                }
            });
        }

        // The click listener goes only on the image view, and only when there is a target; it is
        // installed after the media load has started.
        if (!TextUtils.isEmpty(click_url)) {
            splashImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Tells onResume to restart splashRun when the user comes back from the opened
                    // page.
                    onClickAD = true;

                    mUeUtils.onUMADEvent("点击", "", adId, click_url);
                    if (!TextUtils.isEmpty(click_url)) {
                        // Stops the countdown so the splash does not advance while the opened page
                        // is in front.
                        handler.removeCallbacks(splashRun);
                    }
                    // Forward decides how click_url is opened.
                    Forward.startActivity(click_url, null, StartUpActivity.this, null);

                    // Only entries resolved through AdUtils carry an adviseId, so server-only
                    // entries send no click report here.
                    if (!TextUtils.isEmpty(adviseId)) {
                        mAdUtils.requestADEvent("1", ob.toJSONString());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Pager adapter for the guide pages; its page count is the length of imgRes, and the last page
     * is where the guide can be left.
     */
    private class MainAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Each page is a new full-screen ImageView; FIT_XY stretches the image to the pager
            // size.
            ImageView img = new ImageView(StartUpActivity.this);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setBackgroundResource(imgs[position]);
            img.setImageResource(imgRes[position]);
            // The -1 sizes are MATCH_PARENT for both width and height.
            container.addView(img, -1, -1);
            // Registers the page with JazzyViewPager so its transition effect and destroyItem can
            // find the view by position.
            viewPage.setObjectForPosition(img, position);
            // Only the last page gets a click listener, which ends the guide.
            if (position == imgRes.length - 1) {
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Stores the version code so the guide is not shown again for this
                        // version.
                        sp.putInt(context, "VERSION_CODE", curVerCode);
                        int resultSize = mResultArr.size();
                        // Entries already fetched are shown next; with none, the app goes straight
                        // to the deep-link handling and MainActivity.
                        if (resultSize > 0) {
                            loadSplashAD();
                        } else {
                            h5ToApp();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            return img;
        }

        @Override
        public int getCount() {
            return imgRes.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // JazzyViewPager may wrap pages in a JazzyOutlineContainer, so the page is matched
            // against its first child.
            if (view instanceof JazzyOutlineContainer) {
                return ((JazzyOutlineContainer) view).getChildAt(0) == object;
            }
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is looked up by position from the pager's registry instead of casting the
            // passed object, which removes the wrapper if there is one.
            View view = viewPage.findViewFromObject(position);
            container.removeView(view);
        }
    }

    /**
     * Detects a swipe past the last guide page as a way to leave the guide.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // e1 is the start of the fling; a start x greater than the end x means the finger
            // moved left, past the last page.
            if (currentPage == imgRes.length - 1 && (e1.getX() - e2.getX()) > 0) {
                // Records the version exactly as the last page's click does, so the guide is not
                // shown again.
                sp.putInt(context, "VERSION_CODE", curVerCode);
                if (mResultArr.size() > 0) {
                    loadSplashAD();
                } else {
                    // Without fetched entries, MainActivity is started directly with the intent as
                    // it stands.
                    startActivity(intent);
                    finish();
                }

                // Returning true makes dispatchTouchEvent cancel the event.
                return true;
            }
            return false;
        }
    }



    /**
     * 发送事件后上面角标变换文字
     *
     * @param isShow
     * @param url
     */
    private void sendAwaterEvent(String isShow, String url) {
        // Carries the corner-mark show flag and target URL from the splash response to any
        // subscriber.
        ReqWaterMarkEvent event = new ReqWaterMarkEvent();
        event.setAwatermarkshow(isShow);
        event.setAwatermarkurl(url);
        // Sticky posting keeps the last event available to subscribers that register after the
        // splash has closed.
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back on the splash calls the application-level exit after the default back handling.
        MyApplication.getInstance().exit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending ticks so splashRun cannot run against a destroyed activity.
            handler.removeCallbacks(splashRun);
        }
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().exit();
    }

    /**
     * Reports the install once per installed version code. For example: stored 0 with app 120
     * sends and stores 120; the next launch with 120 sends nothing; an upgrade to 121 sends and
     * stores 121. A lower app version sends nothing.
     */
    private void collectionVersionSetup() {
        // 1:获取本地变量中的版本号
        int localSetupVer = SharedPreferences.getInstance().getInt(StartUpActivity.this, "SETUP_VERSION", 0);
        // 2:获取当前应用的版本号
        int appVersionCode = DeviceUtils.getAppVersionCode(StartUpActivity.this);

        // Zero is the default when SETUP_VERSION has never been written.
        if (localSetupVer == 0) {
            // 假如localSetupVer=0，说明本地此参数未被启用或本地第一次安装，则需要发送当前版本号及初始化该参数到本地
            mUeUtils.onVerSetupEvent("" + appVersionCode, ChannelUtils.getChannel(this, "CCTV"));
            // Stored right after sending so the same version is not reported again on later
            // launches.
            SharedPreferences.getInstance().putInt(StartUpActivity.this, "SETUP_VERSION", appVersionCode);
        } else if (appVersionCode > localSetupVer) {
            // 本地备份的版本号 小于当前的应用版本号时
            //   1：先发送信息
            //   2：将本地参数更新为当前版本号,及初始化该参数到本地
            mUeUtils.onVerSetupEvent("" + appVersionCode, ChannelUtils.getChannel(this, "CCTV"));
            SharedPreferences.getInstance().putInt(StartUpActivity.this, "SETUP_VERSION", appVersionCode);
        }
    }


    /**
     * Receives playback state from the video view on the main thread, so the views and handler can
     * be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplashPlayOverEvent(SplashPlayOverEvent event) {
        if (event == null) {
            return;
        }

        // Only states 1 and 3 are named here; every other value, like 1, advances to the next
        // entry.
        int state = event.getState();
        if (1 == state) {
            toPage();
        } else if (3 == state) {

            splash_video.setVisibility(View.VISIBLE);
            // Sets the frozen-countdown sentinel, so splashRun keeps showing the skip label
            // without counting down until playback reports another state.
            time = 99999;
            handler.removeCallbacks(splashRun);
            handler.post(splashRun);

            // A video can be the first ad shown, so the startup image is swapped out here as well
            // as in the image path.
            hideStartPh();

        } else {
            toPage();
        }

    }

    private void initMW() {

    }

    private void registMW() {
    }

    private void router() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }


    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void rightListener() {
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }
}
