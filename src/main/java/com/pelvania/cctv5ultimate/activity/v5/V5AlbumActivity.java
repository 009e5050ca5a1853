/*
 * Shows a full-screen, swipeable gallery of zoomable images and, for comment-section galleries,
 * lets the user save the page being viewed to the device photo library. onCreate binds the views,
 * attaches the listeners and then builds one ZoomImageView per image URL, handing that list to the
 * pager adapter. The view list and currPosition are shared state: the page listener updates the
 * position and the page counter, and the save action reads both. Image URLs come from the first
 * intent extra that is present, in this order: a "bean" detail, a "top" comment entity, or an
 * "imgList" string list.
 */
package com.pelvania.cctv5ultimate.activity.v5;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.analysis.sdk.CCTVAgent;
import com.pelvania.analysis.sdk.CCTVContent;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.adapter.V5AlbumAdapter;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecommendDetailListBean;
import com.pelvania.cctv5ultimate.activity.v5.widget.ZoomImageView;
import com.pelvania.cctv5ultimate.activity.v5.widget.ZoomViewPager;
import com.pelvania.cctv5ultimate.entity.CommentEntity;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集浏览
 */

public class V5AlbumActivity extends Activity {

    public NBSTraceUnit _nbs_trace;
    /**
     * One view per image URL, kept in URL order. The same list backs the adapter, the page counter
     * and saving, so index i here is pager page i.
     */
    private List<ZoomImageView> list = new ArrayList<>();
    private V5AlbumAdapter adapter;
    private RelativeLayout back;
    private RelativeLayout top;
    private ZoomViewPager vp;
    private TextView title;
    private TextView content;
    private TextView number;
    private ImageView praise;
    private ImageView remark;
    private ImageView share;
    private ImageView collect;
    private ScrollView bottom;
    private RelativeLayout bottom_all;
    private String userId;
    private RecommendDetailListBean.DetailBean detailsBeans;
    private TextView tv_page_number;
    private TextView tv_save;
    /**
     * Index of the page last reported by onPageSelected. It is 0 until a page change is reported,
     * and saveImageToGallery uses it to pick the view to save.
     */
    private int currPosition;
    private CCTVContent selvezoContentInfo = new CCTVContent();
    private TextView remarkCountTv, praiseCountTv;

    private View.OnClickListener onClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private LinearLayout imgSaveLayout;
    private TextView imgSaveBt, imgCancelBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws; the fullscreen
        // flag then hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_v5_album);
        // Order matters here. findViews creates the listener objects and view fields that
        // setListeners attaches, and initData needs the pager and the counter views already bound.
        findViews();
        setListeners();
        initData();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        MobclickAgent.onResume(this);
        CCTVAgent.onResume(this);
        // The login id is read again on every resume, so a login or logout made on another screen
        // is picked up. It is an empty string when nobody is logged in.
        userId = SharedPreferences.getInstance().getString(this, "LOGIN_UID",
                "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        CCTVAgent.onPause(this);
    }

    /**
     * 将drawable转化为bitmap
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size. Opaque drawables use RGB_565 at 2 bytes
        // per pixel, and anything with transparency keeps ARGB_8888 at 4 bytes. For example, an
        // opaque 1000x800 image needs about 1.6 MB instead of 3.2 MB.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }
    /**
     * 保存图集到相册
     */
    private void saveImageToGallery(){
        // 第一步：获取图片 → bitmap
        ImageView imageView = list.get(currPosition);
        // The drawable is null until Glide's onResourceReady has set the bitmap, so saving a page
        // that is still loading ends in the "no image obtained" toast below.
        Drawable drawable = imageView.getDrawable();
        Bitmap bitmap = null;
        if (imageView != null && drawable != null) {
            bitmap = drawableToBitamp(drawable);
        }
        if (null == bitmap) {
            ToastUtil.showToast("未获取到图片");
            return;
        }

        // 第二步：生成图片名称
        String imageFileName = "CCTV5_" + (System.currentTimeMillis()) + ".jpg";

        // 第三步：保存图片
        try {
            // insertImage writes the bitmap as a JPEG into the shared image collection and returns
            // the new entry's URI string, or null on failure. The title includes the current
            // milliseconds, so repeated saves get different titles.
            if (MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, imageFileName, "CCTV5 图集") != null) {
                ToastUtil.showToast("图片保存至相册");
            } else {
                ToastUtil.showToast("图片保存失败");
            }
        } catch (Exception e) {
            ToastUtil.showToast("图片保存失败");
            LogUtils.e(getClass().getSimpleName(), "图集保存异常：", e);
        }

    }

    private void initData() {
        // The extras are tried in priority order. When "bean" is present, "top" and "imgList" are
        // ignored.
        detailsBeans = (RecommendDetailListBean.DetailBean) getIntent().getSerializableExtra("bean");
        List<String> imgList = new ArrayList<>();
        if (detailsBeans != null) {
            imgList = detailsBeans.getContentImgList();
        } else {
            CommentEntity detail = (CommentEntity) getIntent().getSerializableExtra("top");
            if (detail != null) {
                imgList = convertPathList(detail.getSrc());
            } else {
                imgList = getIntent().getStringArrayListExtra("imgList");
            }
        }
        // With a null or empty URL list, no adapter is set and the counter keeps its layout text
        // and visibility.
        if (imgList != null && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                final ZoomImageView iv = new ZoomImageView(V5AlbumActivity.this);
                // Loading is asynchronous. Each callback captures its own final iv, so bitmaps
                // land in the right page whatever order they finish in.
                LoadImageUtils.loadImage(V5AlbumActivity.this, imgList.get(i), new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        iv.setImageBitmap(resource);
                    }

                });
                // The view is added before its bitmap arrives, so page indices follow URL order
                // and do not depend on load order.
                list.add(iv);
            }
            adapter = new V5AlbumAdapter(V5AlbumActivity.this, list);
            vp.setAdapter(adapter);
            // The start page defaults to 0. For example, position 2 in a list of 5 shows "3/5".
            int position = getIntent().getIntExtra("position",0);
            vp.setCurrentItem(position);

            //是否评论区图集，显示保存按钮
            if(getIntent().getBooleanExtra("comment", false)){
                tv_page_number.setVisibility(View.VISIBLE);
                tv_save.setVisibility(View.VISIBLE);
            }else {
                tv_page_number.setVisibility(View.GONE);
                tv_save.setVisibility(View.GONE);
            }

            tv_page_number.setText((position+1) + "/" + list.size());
        }
    }

    /**
     * Copies each element into a plain String list. Every element must be a String, or the cast
     * throws ClassCastException.
     */
    private List<String> convertPathList(JSONArray array) {
        List<String> dst = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            String url = (String) array.get(i);
            dst.add(url);
        }

        return dst;
    }


    private void findViews() {
        imgSaveLayout = findViewById(R.id.img_save_layout);
        imgSaveBt = findViewById(R.id.img_save);
        imgCancelBt = findViewById(R.id.img_cancel);
        vp = (ZoomViewPager) findViewById(R.id.vp);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        number = (TextView) findViewById(R.id.number);
        back = (RelativeLayout) findViewById(R.id.back);
        top = (RelativeLayout) findViewById(R.id.top);
        bottom_all = (RelativeLayout) findViewById(R.id.rl_bottom_all);
        bottom = (ScrollView) findViewById(R.id.bottom);
        praise = (ImageView) findViewById(R.id.iv_praise);
        remark = (ImageView) findViewById(R.id.iv_remark);
        collect = (ImageView) findViewById(R.id.iv_collect);
        share = (ImageView) findViewById(R.id.iv_share);
        remarkCountTv = findViewById(R.id.tv_remark_count);
        praiseCountTv = findViewById(R.id.tv_praise_count);

        // A single listener serves the back, top and save views and dispatches on view id. Tapping
        // back or top both close the screen.
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.back:
                        finish();
                        break;
                    case R.id.top:
                        finish();
                        break;
                    case R.id.tv_save:
                        // Saving is attempted only when at least one page view exists, so
                        // list.get(currPosition) has something to index.
                        if(null != list && !list.isEmpty()){
                            saveImageToGallery();
                        }
                        break;
                    default:
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        // Only page selection matters here. It records the index for saving and rewrites the
        // counter; for example, index 0 of 4 pages shows "1/4".
        onPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                currPosition = position;
                tv_page_number.setText((currPosition+1) + "/" + list.size());
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        // These two lookups must stay in findViews, because setListeners and initData use both
        // views immediately afterwards.
        tv_page_number = (TextView) this.findViewById(R.id.tv_page_number);
        tv_save = (TextView) this.findViewById(R.id.tv_save);
    }


    private void setListeners() {
        back.setOnClickListener(onClickListener);
        // 设置 ViewPager 的滑动监听事件
        vp.setOnPageChangeListener(onPageChangeListener);
        tv_save.setOnClickListener(onClickListener);
        top.setOnClickListener(onClickListener);
    }

    /**
     * This and the lifecycle overrides below report each lifecycle step to the tracing agent
     * around the call to super.
     */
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
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
};
