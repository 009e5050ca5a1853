/*
 * Launch screen that shows a local startup image for about one second, then an optional timed
 * splash advert, then either a first-run guide or the main screen. onCreate starts a request for
 * advert data and posts startupImgRun on a main-thread Handler. The request's image listener tags
 * splashImg once the advert image loads, and startupImgRun checks that tag when its wait ends.
 * splashRun then counts down the skip label and, at zero or on skip, compares the app version code
 * with the stored one: a change shows the four-page guide pager, otherwise MainActivity starts.
 * The stored version code is written only when the guide is left from its last page, by tap or
 * left swipe.
 */
package com.pelvania.cctv5ultimate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.MyApplication;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.widget.JazzyOutlineContainer;
import com.pelvania.cctv5ultimate.widget.JazzyViewPager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Date;

/**
 * 启动页
 */
public class StartUpActivity extends BaseActivity {

    /**
     * Set to this in onCreate so inner classes can pass the activity as a Context.
     */
    private Context context;
    private static final String TAG = StartUpActivity.class.getSimpleName();

    // 推送标识
    private boolean pushFlag;
    // 本地存储
    private SharedPreferences sp;
    private HttpUtils httpUtils;
    // 启动页
    private ImageView splashImg;
    // 引导页
    private JazzyViewPager viewPage;
    // 倒计时
    private TextView timeView;
    private RelativeLayout bottomLayout;
    private ImageView startupImg;
    // 引导页最后一页的滑动手势
    private GestureDetector gestureDetector;
    // 倒计时
    private static final int duration = 3;

    /**
     * Bound to the main looper, so both runnables update views on the UI thread; splashRun and
     * startupImgRun reschedule themselves through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared countdown for both runnables: startupImgRun takes it from 1 to 0, then resets it to 3
     * if the advert is ready, and splashRun shows and decrements it.
     */
    private int time = 1;
    // 当前版本号、旧版本号
    private int curVerCode, oldVerCode;
    // 是否点击启动页广告、是否点击跳过
    private boolean onClickAD, onClickTime;

    /**
     * Local fallbacks for the guide pages, index for index with imgUrl, whose length sets the page
     * count.
     */
    private int[] imgs = {R.mipmap.kai1, R.mipmap.kai2, R.mipmap.kai3, R.mipmap.kai4};
    private String[] imgUrl = new String[]{"http://api.sports-app.example/download/image/guide-1.png",
            "http://api.sports-app.example/download/image/guide-2.png",
            "http://api.sports-app.example/download/image/guide-3.png",
            "http://api.sports-app.example/download/image/guide-4.png"};
    // 当前页面的位置
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        httpUtils = new HttpUtils(this);
        setContentView(R.layout.activity_startup);
        // init runs before findView so push and preferences are ready. setListener needs the views
        // from findView, and requestSplashData needs httpUtils from above.
        init();
        findView();
        setListener();
        requestSplashData();
        // post runs startupImgRun on a later loop pass, after onCreate returns, which starts the
        // one-second wait.
        handler.post(startupImgRun);
    }

    private void init() {
        // 极光推送
        JPushInterface.init(getApplicationContext());
        LogUtils.println("极光注册ID", JPushInterface.getRegistrationID(context));
        sp = SharedPreferences.getInstance();
        // Push stays enabled unless the stored push flag is false.
        pushFlag = sp.getBoolean(this, "push", true);
        oldVerCode = sp.getInt(this, "VERSION_CODE", oldVerCode);
        if (!pushFlag) {
            JPushInterface.stopPush(getApplicationContext());
        }
        // Fed every touch from dispatchTouchEvent, so flings are seen even though the pager's
        // pages handle touches themselves.
        gestureDetector = new GestureDetector(this, new MyGestureDetector());
    }

    @Override
    protected void findView() {
        splashImg = (ImageView) findViewById(R.id.startup_splash);
        startupImg = (ImageView) findViewById(R.id.startup_img);
        viewPage = (JazzyViewPager) findViewById(R.id.guide_view);
        viewPage.setTransitionEffect(JazzyViewPager.TransitionEffect.Accordion);
        timeView = (TextView) findViewById(R.id.time);
        bottomLayout = (RelativeLayout) findViewById(R.id.startup_bottom_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only when coming back from a tapped advert, whose click removed the pending
        // splashRun, so the countdown resumes from the remaining time. The flag is cleared so
        // later resumes don't post it again.
        if (onClickAD) {
            handler.post(splashRun);
        }
        onClickAD = false;
    }

    @Override
    protected void rightListener() {

    }

    @Override
    protected void setListener() {

        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Setting onClickTime before reposting makes splashRun take its finishing branch
                // at once. Removing the pending copy keeps a second run from starting a second
                // Intent.
                onClickTime = true;
                handler.removeCallbacks(splashRun);
                handler.post(splashRun);
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                currentPage = position;
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When onFling reports the gesture handled, the event is turned into a cancel so the views
        // below drop it instead of treating it as a tap or scroll.
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    private class MainAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView img = new ImageView(StartUpActivity.this);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // The local drawable is set as the background, so it shows beneath the remote image
            // and in its place.
            img.setBackgroundResource(imgs[position]);
            DisplayImageOptions options = null;
            // Each page uses its own local drawable while loading, for an empty URI and on
            // failure. RGB_565 and in-sample scaling keep the bitmaps small.
            if (position == 0) {
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.kai1)
                        .showImageForEmptyUri(R.mipmap.kai1)
                        .showImageOnFail(R.mipmap.kai1).cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
                        .build();
            } else if (position == 1) {
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.kai2)
                        .showImageForEmptyUri(R.mipmap.kai2)
                        .showImageOnFail(R.mipmap.kai2).cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
                        .build();
            } else if (position == 2) {
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.kai3)
                        .showImageForEmptyUri(R.mipmap.kai3)
                        .showImageOnFail(R.mipmap.kai3).cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
                        .build();
            } else if (position == 3) {
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.kai4)
                        .showImageForEmptyUri(R.mipmap.kai4)
                        .showImageOnFail(R.mipmap.kai4).cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
                        .build();
            }
            ImageLoader.getInstance().displayImage(imgUrl[position], img,
                    options);
            container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Registers the view with the pager so its transition effect and destroyItem can find
            // the page by position.
            viewPage.setObjectForPosition(img, position);

            // Only the last page, index 3, gets a tap handler. It saves curVerCode so the guide is
            // skipped on later launches with the same version.
            if (position == imgUrl.length - 1) {
                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        sp.putInt(context, "VERSION_CODE", curVerCode);
                        Intent intent = new Intent(StartUpActivity.this,
                                MainActivity.class);
                        startActivity(intent);
                        finish();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            return img;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The pager may wrap each page in an outline container, and then the page image is its
            // first child.
            if (view instanceof JazzyOutlineContainer) {
                return ((JazzyOutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }

        @Override
        public int getCount() {
            return imgUrl.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view registered for this position by setObjectForPosition.
            container.removeView(viewPage.findViewFromObject(position));
        }
    }


    /**
     * 使用handler的postDelayed实现延时跳转
     */
    private Runnable splashRun = new Runnable() {

        @Override
        public void run() {
            // Trace with time 3: it shows 3 and reposts after 1 s, shows 2 and reposts after 1 s,
            // then shows 1, drops to 0 and reposts at once. The next run takes the finishing
            // branch. With time already 0, or after a skip, it finishes straight away.
            if (time != 0 && !onClickTime) {// 不为0 则循环
                timeView.setText(time + " 跳过");
                time--;
                if (time < 1) {
                    handler.post(splashRun);
                } else {
                    handler.postDelayed(splashRun, 1000);
                }
            } else {// 为0 则结束循环
                // Disables the advert so a tap during the guide or the exit can't open its link.
                splashImg.setEnabled(false);

                curVerCode = DeviceUtils.getAppVersionCode(context);
                // With no stored version code oldVerCode is 0, so a fresh install, like any
                // version change, shows the guide.
                if (curVerCode != oldVerCode) {
                    timeView.setVisibility(View.GONE);
                    viewPage.setVisibility(View.VISIBLE);
                    viewPage.setAdapter(new MainAdapter());
                } else {
                    Intent intent = new Intent(StartUpActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    };

    /**
     * 展示启动图
     */
    private Runnable startupImgRun = new Runnable() {

        @Override
        public void run() {
            // Posted with time 1, the first run only drops it to 0 and waits a second; the second
            // run decides whether the advert is shown.
            if (time == 0) {
                // 启动页广告图是否已加载成功
                if (splashImg.getTag() != null) {
                    // A ready advert gets a three-second countdown, with the startup image and
                    // bottom bar hidden.
                    time = 3;
                    splashImg.setVisibility(View.VISIBLE);
                    timeView.setVisibility(View.VISIBLE);
                    startupImg.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    time = 0;
                }
                handler.post(splashRun);
            } else {
                time--;
                handler.postDelayed(startupImgRun, 1000);
            }
        }
    };

    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            boolean result = false;
            // Only a fling on the last guide page counts. e1 is the down event, so a positive e1.x
            // minus e2.x means a right-to-left swipe.
            if (currentPage == imgUrl.length - 1) {
                if ((e1.getX() - e2.getX()) > 0) { // 最后一页向左滑，进入主页
                    // Same exit as the last page's tap: saving curVerCode keeps the guide from
                    // showing again for this version.
                    sp.putInt(context, "VERSION_CODE", curVerCode);
                    Intent intent = new Intent(StartUpActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                    finish();
                    result = true;
                }
            }
            return result;
        }
    }

    /**
     * 获取启动页广告信息
     */
    private void requestSplashData() {
        HttpUtils.NetworkListener listener = new HttpUtils.NetworkListener() {

            @Override
            public void onSuccess(String response) {
                try {
                    LogUtils.i(TAG, response);

                    // Any parse error, missing field or null succeed (its unboxing throws) lands
                    // in the catch below and is only logged, leaving no advert.
                    JSONObject json = JSON.parseObject(response);
                    Integer succeed = json.getInteger("succeed");
                    if (succeed == 1) {
                        JSONArray splashes_arr = json.getJSONArray("splashes");
                        String splash_image_url;

                        int length = splashes_arr.size();
                        JSONObject obje;
                        for (int i = 0; i < length; i++) {
                            obje = splashes_arr.getJSONObject(i);
                            String s_at = obje.getString("start_at");
                            // Drops any text from the first plus sign on, such as a zone offset,
                            // and turns dashes into slashes. This gives a year-month-day time
                            // string the slash form that the Date(String) constructor parses.
                            s_at = s_at.split("\\+")[0].trim();
                            s_at = s_at.replace("-", "/");
                            String e_at = obje.getString("end_at");
                            e_at = e_at.split("\\+")[0].trim();
                            e_at = e_at.replace("-", "/");
                            // Bounds are inclusive. The first entry whose window holds the
                            // timestamp from TimeUtils is used, and the break ends the search even
                            // when its image URL is empty.
                            long cur_time = TimeUtils.getServerTimeStamp(StartUpActivity.this);
                            if (cur_time >= new Date(s_at).getTime() &&
                                    cur_time <= new Date(e_at).getTime()) {
                                final String click_url = obje.getString("url");
                                splash_image_url = obje.getString("image");
                                if (!TextUtils.isEmpty(splash_image_url)) {
                                    // Loading is asynchronous, and its completion is recorded only
                                    // through the tag that startupImgRun reads.
                                    ImageLoader.getInstance().displayImage(splash_image_url, splashImg,
                                            new ImageLoadingListener() {

                                                @Override
                                                public void onLoadingStarted(String arg0, View arg1) {
                                                }

                                                @Override
                                                public void onLoadingFailed(String arg0, View arg1,
                                                                            FailReason arg2) {
                                                }

                                                @Override
                                                public void onLoadingComplete(String arg0, View arg1,
                                                                              Bitmap arg2) {
                                                    splashImg.setTag("succeed");
                                                }

                                                @Override
                                                public void onLoadingCancelled(String arg0, View arg1) {

                                                }
                                            });

                                    // Without a click URL the advert is shown but can't be
                                    // clicked.
                                    if (!TextUtils.isEmpty(click_url)) {
                                        splashImg.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                                // The flag makes onResume repost splashRun on
                                                // return, and removing the callback freezes the
                                                // countdown while the target is open.
                                                onClickAD = true;
                                                handler.removeCallbacks(splashRun);
                                                Forward.startActivity(click_url,
                                                        null, StartUpActivity.this, null);
                                                NBSEventTraceEngine.onClickEventExit();
                                            }
                                        });
                                    }
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "启动页解析JSON异常：", e);
                }
            }

            @Override
            public void onError(int action) {
            }

        };
        // Passes SPLASH_CACHE as the last argument. A network error is ignored, so the launch
        // continues without an advert.
        httpUtils.post("http://api.sports-app.example/mobileinf/rest/splash/update", null, listener, "SPLASH_CACHE");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls exit on the application after the default back handling; onDestroy makes the same
        // call.
        MyApplication.getInstance().exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().exit();
    }
}
