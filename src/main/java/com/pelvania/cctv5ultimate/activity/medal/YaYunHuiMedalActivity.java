/*
 * Shows a medal ranking screen: onCreate binds the views, then initData posts to the medal-list
 * endpoint and fills the top-three header (country name and image) from the first three cards,
 * handing the whole entity to a RecyclerView adapter. Two overlays carry the page state:
 * pageStatusLayout covers loading and request failure through setPageStatus, while
 * pageStatusLayouts shows the empty or unsuccessful result inside the content area. Tapping the
 * failure overlay calls initData again. The most recently created instance is kept in a static
 * field and returned by getActivity. Lifecycle overrides report to the networkbench
 * instrumentation before calling super.
 */
package com.pelvania.cctv5ultimate.activity.medal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.medal.YaYunHuiMedalAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.YaYunHuiMedalEntity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 亚运会  --- 奖牌榜
 */
public class YaYunHuiMedalActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private TextView firstTv, firstTvPy, twoTv, twoTvPy, threeTv, threeTvPy;
    private CircleImageView img_first, img_two_head, img_three_head;
    private RecyclerView recycler;
    private RelativeLayout pageStatusLayout;
    private ImageView pageStatus;
    private RelativeLayout pageStatusLayouts;
    private ImageView pageStatuss;
    private HttpUtils httpUtils;
    private LinearLayout layout, group;
    /**
     * Assigned in onCreate and read by getActivity; the shown code never clears it, so it keeps
     * pointing at the last created instance.
     */
    private static YaYunHuiMedalActivity activity;

    @Override
    protected void setListener() {

    }

    @Override
    protected void rightListener() {

    }

    /**
     * Returns the stored instance, or null if onCreate has not run yet.
     */
    public static YaYunHuiMedalActivity getActivity() {
        if (activity != null) {
            return activity;
        }
        return null;
    }


    /**
     * The order matters: the layout must be set before findView can look views up, and findView
     * must run before initData because initData uses httpUtils and the views that findView
     * assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yayunhui_medal_activity);
        setCenterTitle(R.string.medal_medal_title);
        activity = this;
        leftButton();
        findView();
        initData();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Shows the loading overlay (loading image, no click listener) and hides the content, then
     * posts with no parameters; the callback decides which state to show next.
     */
    private void initData() {
        setPageStatus(View.VISIBLE, true);
        layout.setVisibility(View.GONE);
        httpUtils.post("https://api.sportsclub.example/mobileinf/rest/asian/medallist", null, new SimpleCallBack<YaYunHuiMedalEntity>() {
            @Override
            public void onSuccess(YaYunHuiMedalEntity medalEntity) {
                try {
                    // Only a succeed value of exactly 1 counts as success; any other value takes
                    // the empty-state branch below.
                    if (1 == medalEntity.getSucceed()) {
                        setPageStatus(View.GONE, false);
                        layout.setVisibility(View.VISIBLE);
                        if (medalEntity.getCards() != null && medalEntity.getCards().size() != 0) {
                            recycler.setVisibility(View.VISIBLE);
                            pageStatusLayouts.setVisibility(View.GONE);
                            if (medalEntity.getCards().get(0) != null) {
                                setTextViewContent(medalEntity.getCards().get(0).getCountry(), firstTv);
                                setImageViewContent(medalEntity.getCards().get(0).getCountryimage(), img_first);
                            }
                            // The size checks keep a short list from throwing; with two cards, the
                            // first and second header slots are filled and the third keeps
                            // whatever it showed before.
                            if (medalEntity.getCards().size() > 1 && medalEntity.getCards().get(1) != null) {
                                setTextViewContent(medalEntity.getCards().get(1).getCountry(), twoTv);
                                setImageViewContent(medalEntity.getCards().get(1).getCountryimage(), img_two_head);
                            }
                            if (medalEntity.getCards().size() > 2 && medalEntity.getCards().get(2) != null) {
                                setTextViewContent(medalEntity.getCards().get(2).getCountry(), threeTv);
                                setImageViewContent(medalEntity.getCards().get(2).getCountryimage(), img_three_head);
                            }

                            // The adapter receives the whole entity rather than the cards from
                            // index 3 on, so how many rows it lists is decided by the adapter.
                            YaYunHuiMedalAdapter adapter = new YaYunHuiMedalAdapter(YaYunHuiMedalActivity.this, medalEntity);
                            recycler.setLayoutManager(new LinearLayoutManager(YaYunHuiMedalActivity.this));
                            recycler.setAdapter(adapter);
                        } else {
                            setTextViewContent("", firstTv);
                            setTextViewContent("", twoTv);
                            setTextViewContent("", threeTv);
                            setImageViewContent("xxx", img_first);
                            setImageViewContent("xxx", img_two_head);
                            setImageViewContent("xxx", img_three_head);
                            pageStatuss.setImageResource(R.mipmap.not_data);
                            recycler.setVisibility(View.GONE);
                            pageStatusLayouts.setVisibility(View.VISIBLE);
                        }
                    } else {
                        setPageStatus(View.GONE, false);
                        layout.setVisibility(View.VISIBLE);
                        setTextViewContent("", firstTv);
                        setTextViewContent("", twoTv);
                        setTextViewContent("", threeTv);
                        setImageViewContent("xxx", img_first);
                        setImageViewContent("xxx", img_two_head);
                        setImageViewContent("xxx", img_three_head);
                        pageStatuss.setImageResource(R.mipmap.not_data);
                        recycler.setVisibility(View.GONE);
                        pageStatusLayouts.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    LogUtils.d("亚运会 奖牌榜 异常" + e.toString());
                }
            }

            // On failure, the overlay switches to its tappable error form, and the content layout
            // stays hidden.
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.d("亚运会 奖牌榜 接口访问失败");
                setPageStatus(View.VISIBLE, false);
            }
        });
    }

    /**
     * A null or empty URL returns without touching the view, so it keeps its previous image.
     */
    private void setImageViewContent(String url, CircleImageView img) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, img);
    }

    /**
     * A null or empty value is shown as "---", so a missing country name never leaves a blank
     * slot.
     */
    private void setTextViewContent(String str, TextView tv) {
        if (TextUtils.isEmpty(str)) {
            tv.setText("---");
        } else {
            tv.setText(str);
        }
    }

    /**
     * Both branches hide the view; text is only written when it is non-empty.
     */
    private void setTextViewContentPy(String str, TextView tv) {
        if (TextUtils.isEmpty(str)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.GONE);
            tv.setText(str);
        }
    }


    /**
     * Besides binding views, this creates the HttpUtils instance that initData depends on and
     * hides the three secondary text views from the start.
     */
    @Override
    protected void findView() {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        firstTv = (TextView) findViewById(R.id.first_tv);
        firstTvPy = (TextView) findViewById(R.id.first_tv_py);
        twoTv = (TextView) findViewById(R.id.two_tv);
        twoTvPy = (TextView) findViewById(R.id.two_tv_py);
        threeTv = (TextView) findViewById(R.id.three_tv);
        threeTvPy = (TextView) findViewById(R.id.three_tv_py);
        img_first = (CircleImageView) findViewById(R.id.img_first);
        img_two_head = (CircleImageView) findViewById(R.id.img_two_head);
        img_three_head = (CircleImageView) findViewById(R.id.img_three_head);
        pageStatus = (ImageView) findViewById(R.id.page_status);
        pageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
        pageStatuss = (ImageView) findViewById(R.id.page_statuss);
        pageStatusLayouts = (RelativeLayout) findViewById(R.id.page_status_layouts);
        layout = (LinearLayout) findViewById(R.id.layout);
        group = (LinearLayout) findViewById(R.id.group);
        httpUtils = new HttpUtils(this);
        firstTvPy.setVisibility(View.GONE);
        twoTvPy.setVisibility(View.GONE);
        threeTvPy.setVisibility(View.GONE);
    }

    /**
     * The state is applied to the overlay as given. When it is VISIBLE, the flag picks the loading
     * look (true: loading image, clicks disabled) or the error look (false: retry on tap, image
     * chosen by network availability). When it is GONE, the image and listener are left as they
     * were.
     */
    private void setPageStatus(int state, boolean visibility) {
        pageStatusLayout.setVisibility(state);
        if (state == View.VISIBLE) {
            if (visibility) {
                pageStatusLayout.setOnClickListener(null);
                pageStatus.setImageResource(R.mipmap.loading2);
            } else {
                pageStatusLayout.setOnClickListener(this);
                if (DeviceUtils.isNetworkAvailable(this)) {
                    pageStatus.setImageResource(R.mipmap.not_data);
                } else {
                    pageStatus.setImageResource(R.mipmap.not_network);
                }
            }
        }
    }

    /**
     * Only the page_status_layout id triggers a reload, and that view has a listener only while
     * setPageStatus shows the error look.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.page_status_layout:
                initData();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    /**
     * Begin and end calls bracket super.onRestart so that the instrumentation measures the restart
     * work between them.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
