/*
 * Loads a guess list from the server and shows it under a podium of three users, with
 * pull-to-refresh and a status overlay for empty or offline results. reqData is the single loading
 * path: onCreate, a pull on the scroll view and a tap on the offline overlay all call it. Its
 * callback stops the refresh indicator, fills the podium from "ascMatchList", builds a new adapter
 * from "list", or shows the status view on failure. The "list" array is kept in a field so that
 * tapping a row can read that row's "guessid" and open a result screen. Tapping the podium area
 * opens ListActivity.
 */
package com.pelvania.cctv5ultimate.activity.interact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.guess.GuessResultActivity;
import com.pelvania.cctv5ultimate.adapter.guess.GuessListAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.pelvania.cctv5ultimate.widget.ScrollListView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 活动名称：竞猜
 */

public class OlympicGuessActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private HttpUtils httpUtils;
    /**
     * Shared by reqData, which replaces it with each response's "list", and the item click
     * listener, which reads row data from it by position.
     */
    private JSONArray list;

    private LinearLayout userView;
    private ScrollListView listview;
    private GuessListAdapter adapter;

    private TextView no1name;
    private TextView no2name;
    private TextView no3name;
    private CircleImageView no1img;
    private CircleImageView no2img;
    private CircleImageView no3img;
    private RelativeLayout pageStatusLayout;
    private ImageView pageStatus;
    private RelativeLayout pageStatusLayoutShow;
    private ImageView pageStatusShow;
    private PullToRefreshScrollView sv;

    /**
     * The HTTP helper is made at construction, so reqData can use it from onCreate and from every
     * refresh or retry.
     */
    public OlympicGuessActivity() {
        httpUtils = new HttpUtils(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olympic_guess);
        findView();
        setListener();
        leftButton();
        setCenterTitle(R.string.guess_string_text);
        // findView must run before this call, because the callback writes into the scroll view,
        // podium and status views found there.
        reqData();
        initScrollView();

        NBSTraceEngine.exitMethod();
    }

    /**
     * Sets the pull, refreshing and release labels and allows pulling only from the top. Each
     * completed pull runs reqData again.
     */
    private void initScrollView() {
        sv.getLoadingLayoutProxy().setPullLabel("完成刷新");
        sv.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
        sv.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
        sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                reqData();
            }
        });
    }

    private void reqData() {
        String url = "https://guess.sports.example/hudong/guess/guesslist.json";
        httpUtils.get(url, null, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Stops the refresh indicator on every response. On the first load from onCreate
                // no refresh is active.
                sv.onRefreshComplete();
                try {
                    JSONObject obj = JSON.parseObject(s);
                    // Hides the error overlay as soon as a body parses, so an earlier not-data or
                    // offline state disappears on a successful retry.
                    pageStatusLayout.setVisibility(View.GONE);
                    String succeed = obj.getString("succeed");
                    if (!"1".equals(succeed)) {
                        showNotDataView();
                        return;
                    }
                    JSONArray listov = obj.getJSONArray("ascMatchList");
                    if (listov != null && listov.size() > 0) {
                        pageStatusLayoutShow.setVisibility(View.GONE);
                        // Bounded by both 3 and the array size, so a response with two entries
                        // fills only the first two podium slots and leaves the third unchanged.
                        for (int i = 0; i < 3 && i < listov.size(); i++) {
                            if (i == 0) {
                                JSONObject jsonObject = listov.getJSONObject(0);
                                String name = jsonObject.getString("user_name");
                                no1name.setText(name);
                                String img = jsonObject.getString("user_logo");
                                ImageLoader.getInstance().displayImage(img, no1img);
                            }
                            if (i == 1) {
                                JSONObject jsonObject = listov.getJSONObject(1);
                                String name = jsonObject.getString("user_name");
                                no2name.setText(name);
                                String img = jsonObject.getString("user_logo");
                                ImageLoader.getInstance().displayImage(img, no2img);
                            }
                            if (i == 2) {
                                JSONObject jsonObject = listov.getJSONObject(2);
                                String name = jsonObject.getString("user_name");
                                no3name.setText(name);
                                String img = jsonObject.getString("user_logo");
                                ImageLoader.getInstance().displayImage(img, no3img);
                            }
                        }
                    }
                    // A new adapter is built on every load instead of updating the old one, so
                    // refreshed rows always match the current contents of list.
                    list = obj.getJSONArray("list");
                    if (list != null) {
                        adapter = new GuessListAdapter(OlympicGuessActivity.this, list);
                        listview.setAdapter(adapter);
                        pageStatusLayoutShow.setVisibility(View.GONE);
                    } else {
                        // A missing "list" shows the second status layout, while the podium keeps
                        // whatever was set above.
                        pageStatusLayoutShow.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or binding stops the refresh, shows the status
                    // overlay and logs the error.
                    sv.onRefreshComplete();
                    showNotDataView();
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // After the superclass handling, the indicator is stopped and the status overlay
                // chooses between the not-data and no-network images.
                sv.onRefreshComplete();
                showNotDataView();
            }
        });
    }

    @Override
    protected void rightListener() {

    }


    @Override
    protected void findView() {
        sv = (PullToRefreshScrollView) findViewById(R.id.sv);
        listview = (ScrollListView) findViewById(R.id.guess_list);
        listview.setFocusable(false);
        no1name = (TextView) findViewById(R.id.NO1_name);
        no2name = (TextView) findViewById(R.id.NO2_name);
        no3name = (TextView) findViewById(R.id.NO3_name);
        no1img = (CircleImageView) findViewById(R.id.NO1_img);
        no2img = (CircleImageView) findViewById(R.id.NO2_img);
        no3img = (CircleImageView) findViewById(R.id.NO3_img);
        userView = (LinearLayout) findViewById(R.id.userView);
        pageStatus = (ImageView) findViewById(R.id.page_status);
        pageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
        pageStatusShow = (ImageView) findViewById(R.id.page_status_show);
        pageStatusLayoutShow = (RelativeLayout) findViewById(R.id.page_status_layout_show);


    }

    /**
     * Chooses the overlay by checking connectivity at the moment of the call. With a network, the
     * not-data image is shown and any earlier retry listener is removed. Without one, the offline
     * image is shown, the second status layout is hidden, and a tap switches to a loading image
     * and retries reqData.
     */
    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);
        if (DeviceUtils.isNetworkAvailable(this)) {
            pageStatus.setImageResource(R.mipmap.not_data);
            pageStatusLayout.setOnClickListener(null);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
            pageStatusLayoutShow.setVisibility(View.GONE);
            pageStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    pageStatus.setImageResource(R.mipmap.loading2);
                    reqData();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    protected void setListener() {

        userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(OlympicGuessActivity.this, ListActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Uses the row position as an index into list, the same array the adapter was built from.
        // The tapped row's "guessid" is passed to GuessResultActivity under the key "guessid".
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Guards against a tap before any response has stored list.
                if (list != null) {
                    String guessid = list.getJSONObject(position).getString("guessid");
                    Intent intent = new Intent(OlympicGuessActivity.this, GuessResultActivity.class);
                    intent.putExtra("guessid", guessid);
                    startActivity(intent);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Every lifecycle override reports its event to the tracing agent and then calls the
        // superclass.
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        // Restart is bracketed by begin and end events around super.onRestart.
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
