/*
 * Shows a list of guess matches loaded from one fixed JSON endpoint, and opens a live-video link
 * for the match the user taps. onCreate sets the title, then calls findView and then setListener;
 * the GET request is sent from setListener, and its callback touches listView and emptView, so
 * findView must run first. The callback stores the response's "MatchList" in matchList and builds
 * the adapter from that same array. The item click listener then reads matchList by position. The
 * empty view is shown on a network error, on a "succeed" value other than "1", or on an empty
 * list.
 */
package com.pelvania.cctv5ultimate.activity.guess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.guess.GuessListAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 竞猜列表页面
 */
public class GuessListActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private Context context;
    private ListView listView;
    private TextView emptView;
    private GuessListAdapter mAdapter;
    private SimpleCallBack networkListener;
    /**
     * Written by the network callback and read by the item click listener; the adapter is built
     * over this same array, so list positions and array indexes match.
     */
    private JSONArray matchList;
    private HttpUtils mHttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        context = this;
        mHttp = new HttpUtils(this);
        setContentView(R.layout.activity_guess_list);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
            // A title longer than five characters goes to the left-aligned title, for example six
            // characters; five or fewer are centered. A null or empty title sets no title.
            if (
                    title.length()>5
                    ) {
                leftTitleVisible(title);
            }else{
                setCenterTitle(title);
            }

        }
        // findView must come before setListener, because setListener starts the request whose
        // callback writes to the views found here.
        leftButton();
        findView();
        setListener();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void findView() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The position indexes matchList directly, which holds because the adapter shows
                // this array in order.
                JSONObject item = matchList.getJSONObject(position);
                String match_id = item.getString("match_id");
                String match_title = item.getString("match_title");
                Forward.startActivity("videolive://" + match_id, match_title, GuessListActivity.this, null);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        emptView = (TextView) findViewById(R.id.emptView);
    }

    @Override
    protected void setListener() {
        networkListener = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // An empty response body changes nothing, so the empty view keeps whatever
                // visibility it already had.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    String succeed = jsonObject.getString("succeed");
                    // Only the exact string "1" counts as success; any other value shows the empty
                    // view.
                    if (succeed.equals("1")) {
                        JSONObject list = jsonObject.getJSONObject("list");
                        matchList = list.getJSONArray("MatchList");
                        // The adapter is created only for a non-empty list, so the ListView has no
                        // adapter at all when the first result is empty.
                        if (!matchList.isEmpty()) {
                            emptView.setVisibility(View.GONE);
                            mAdapter = new GuessListAdapter(GuessListActivity.this, matchList);
                            listView.setAdapter(mAdapter);
                        }else{
                            emptView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                emptView.setVisibility(View.VISIBLE);
            }
        };
        // Sends the request with no parameters; the listener above handles both the success and
        // the error result.
        mHttp.get("https://guess.sportsclub.example/hudong/guess/hudong.json", null, networkListener);
    }

    /**
     * Each lifecycle override reports the event to the NBS instrumentation before calling super,
     * and onRestart also reports after it.
     */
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

    @Override
    protected void rightListener() {

    }
}
