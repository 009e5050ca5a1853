/*
 * Shows a points ranking with two tabs, each fetching its own ranking from the server into one
 * shared response handler. The first three entries of a response fill a fixed podium of avatar,
 * name and points views, and the remaining entries go to a ListView adapter. onCreate looks up the
 * views and builds the click listener, the HTTP helper and the callback, then attaches the
 * listener and clicks the left tab itself so the first request is sent. Switching tabs first
 * clears the previous data and podium, then restyles the tab headers and requests the other
 * ranking. The lifecycle overrides forward tracing events before calling the superclass.
 */
package com.pelvania.cctv5ultimate.activity.interact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.ListAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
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
 * 活动名称：积分排名
 */

public class ListActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private RelativeLayout mLeftBtn;
    private RelativeLayout mRightBtn;
    private TextView mLeftText;
    private TextView mRightText;
    private View view_line_1;
    private View view_line_2;
    private ListView mListView;

    private CircleImageView mNo1Img;
    private CircleImageView mNo2Img;
    private CircleImageView mNo3Img;
    private TextView mNo1Name;
    private TextView mNo2Name;
    private TextView mNo3Name;
    private TextView mNo1Points;
    private TextView mNo2Points;
    private TextView mNo3Points;

    /**
     * Holds the last successful response's "list" array. After parsing it keeps only the entries
     * from the fourth on, and clearData empties it on each tab switch.
     */
    private JSONArray list;
    /**
     * Created on the first successful response and reused afterwards, so later responses go
     * through setData instead of a new adapter.
     */
    private ListAdapter adapter;
    private View.OnClickListener mOnClickListener;
    private HttpUtils mHttpUtils;
    /**
     * Shared by both tabs, so whichever response arrives is written into the same podium views and
     * adapter.
     */
    private SimpleCallBack<String> mNetworkListener;

    @Override
    protected void rightListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setCenterTitle(R.string.list_title_text);
        findView();
        setListener();
        leftButton();
        // Fires mOnClickListener through onClickLeftTag, which sends the first request. It depends
        // on findView having built the listener and setListener having attached it. Without both,
        // the click does nothing and the screen stays empty.
        mLeftBtn.performClick();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.list_listview);
        mNo1Img = (CircleImageView) findViewById(R.id.NO1_img);
        mNo2Img = (CircleImageView) findViewById(R.id.NO2_img);
        mNo3Img = (CircleImageView) findViewById(R.id.NO3_img);
        mNo1Name = (TextView) findViewById(R.id.NO1_name);
        mNo2Name = (TextView) findViewById(R.id.NO2_name);
        mNo3Name = (TextView) findViewById(R.id.NO3_name);
        mNo1Points = (TextView) findViewById(R.id.NO1_jindou_count);
        mNo2Points = (TextView) findViewById(R.id.NO2_jindou_count);
        mNo3Points = (TextView) findViewById(R.id.NO3_jindou_count);
        mLeftBtn = (RelativeLayout) findViewById(R.id.list_left_tag);
        mRightBtn = (RelativeLayout) findViewById(R.id.list_right_tag);
        mLeftText = (TextView) findViewById(R.id.list_devilfish_text);
        mRightText = (TextView) findViewById(R.id.list_inkfish_text);
        view_line_1 = findViewById(R.id.view_line_1);
        view_line_2 = findViewById(R.id.view_line_2);

        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                int id = view.getId();
                switch (id) {
                    case R.id.list_left_tag:
                        onClickLeftTag();
                        break;

                    case R.id.list_right_tag:
                        onClickRightTag();
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // Built here rather than in a field initializer, so the helper and callback exist before
        // setListener runs and before the left-tab click sends a request.
        mHttpUtils = new HttpUtils(ListActivity.this);
        mNetworkListener = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                // Each guard returns silently and leaves the podium and list as clearData left
                // them. This covers an empty body, a missing "succeed", a value other than "1",
                // and a missing or empty "list".
                if (TextUtils.isEmpty(res)) {
                    return;
                }
                try {
                    JSONObject json = JSON.parseObject(res);
                    String succeed = json.getString("succeed");
                    if (TextUtils.isEmpty(succeed)) {
                        return;
                    }
                    if (!"1".equals(succeed)) {
                        return;
                    }
                    list = json.getJSONArray("list");
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // the first three entries fill the podium, the rest go to the list
                    for (int i = 0; i < 3; i++) {
                        String name = list.getJSONObject(i).getString("user_name");
                        String logo = list.getJSONObject(i).getString("user_logo");
                        String integral = list.getJSONObject(i).getString("user_integral");
                        if (i == 0) {
                            mNo1Name.setText(name);
                            ImageLoader.getInstance().displayImage(logo, mNo1Img);
                            mNo1Points.setText(integral);
                        } else if (i == 1) {
                            mNo2Name.setText(name);
                            ImageLoader.getInstance().displayImage(logo, mNo2Img);
                            mNo2Points.setText(integral);
                        } else if (i == 2) {
                            mNo3Name.setText(name);
                            ImageLoader.getInstance().displayImage(logo, mNo3Img);
                            mNo3Points.setText(integral);
                        }

                    }

                    // Removing index 0 three times drops the podium entries, because each removal
                    // shifts the rest down. For example, 10 entries leave 7, and the former fourth
                    // entry becomes index 0 for the adapter.
                    list.remove(0);
                    list.remove(0);
                    list.remove(0);
                    if (adapter == null) {
                        adapter = new ListAdapter(ListActivity.this, list);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.setData(list);
                    }
                } catch (Exception e) {
                    // Any parsing or view-update failure is only logged, so the screen may keep
                    // whatever part of the podium was set before the exception.
                    LogUtils.e(getClass().getSimpleName(), e);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Only the superclass handling runs, so after a failed request the views stay
                // cleared from the tab switch.
                super.onError(e);
            }
        };

    }

    /**
     * Clears first so that data from the other tab does not stay visible while this tab's request
     * is in flight. The left text then turns dark gray and its underline shows.
     */
    private void onClickLeftTag() {
        clearData();
        mLeftText.setTextColor(getResources().getColor(R.color.normal_dark_gray));
        mRightText.setTextColor(getResources().getColor(R.color.normal_light_gray));
        view_line_1.setVisibility(View.VISIBLE);
        view_line_2.setVisibility(View.GONE);
        String jindouListUrl_down = "https://guess.sports.example/hudong/guess/descGuessList.json";
        mHttpUtils.get(jindouListUrl_down, null, mNetworkListener);
    }

    /**
     * Mirrors onClickLeftTag with the colors and underlines swapped and a different ranking URL,
     * sent through the same callback.
     */
    private void onClickRightTag() {
        clearData();
        mRightText.setTextColor(getResources().getColor(R.color.normal_dark_gray));
        mLeftText.setTextColor(getResources().getColor(R.color.normal_light_gray));
        view_line_1.setVisibility(View.GONE);
        view_line_2.setVisibility(View.VISIBLE);
        String jindouListUrl_up = "https://guess.sports.example/hudong/guess/ascGuessList.json";
        mHttpUtils.get(jindouListUrl_up, null, mNetworkListener);
    }

    /**
     * Empties the stored array and hands it back to the adapter so the list shows no rows. Both
     * calls are skipped while no response has been stored yet. It then resets each podium slot's
     * background and text.
     */
    private void clearData() {
        if (list != null) {
            list.clear();
        }
        if (adapter != null) {
            adapter.setData(list);
        }
        mNo1Img.setBackgroundResource(0);
        mNo2Img.setBackgroundResource(0);
        mNo3Img.setBackgroundResource(0);
        mNo1Name.setText("");
        mNo2Name.setText("");
        mNo3Name.setText("");
        mNo1Points.setText("");
        mNo2Points.setText("");
        mNo3Points.setText("");
    }

    @Override
    protected void setListener() {
        mLeftBtn.setOnClickListener(mOnClickListener);
        mRightBtn.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the event to the tracing agent before delegating to the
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
        // Begin and end events bracket super.onRestart so the traced span covers the restart
        // itself.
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
