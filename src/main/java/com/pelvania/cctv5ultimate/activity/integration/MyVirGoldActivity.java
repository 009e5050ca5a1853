/*
 * Shows the user's virtual-coin balance and a grid of market items fetched from a remote endpoint.
 * The balance strings arrive as intent extras, and the gold value is also saved to shared
 * preferences under CURRENT_GOLD so the strategy page can read it back later. Each onResume posts
 * a request, and mListener parses the reply. A reply with succeed "1" and a non-empty list creates
 * or refills the grid adapter. Any other outcome shows a status overlay that tells no-data apart
 * from no-network, and the no-network overlay retries the request when tapped. Tapping a grid item
 * passes that item's JSON to a detail screen.
 */
package com.pelvania.cctv5ultimate.activity.integration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.user.MyIntegrationMarketAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class MyVirGoldActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static so that getTvVirGoldSum can return it without an instance. It is reassigned in
     * findView, so it holds the view of the most recently created instance.
     */
    private static TextView mTvVirGoldSum;
    public NBSTraceUnit _nbs_trace;
    private TextView mTv_goldStra;
    private TextView mTv_goldDetail;
    private GridView mGv_inteMarket;
    private MyIntegrationMarketAdapter mAdapter;
    /**
     * Holds the latest list from the server and is replaced on each reply with succeed "1". Grid
     * positions index into it.
     */
    private JSONArray mArray;
    private HttpUtils mHttp;
    private String userId = "";
    private String mGoldSumStr;
    private SharedPreferences sharedPreferences = SharedPreferences.getInstance();

    private ImageView pageStatus;
    private RelativeLayout pageStatusLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        mHttp = new HttpUtils(this);
        setContentView(R.layout.activity_my_virgold);
        setCenterTitle("微五币商城");
        findView();
        setListener();
        leftButton();
        userId = sharedPreferences.getString(this, "LOGIN_UID", "");
        NBSTraceEngine.exitMethod();
    }


    /**
     * Makes the overlay visible and chooses its state from current connectivity. With a network it
     * shows the no-data image and clears any click listener, so the overlay does nothing when
     * tapped. Without a network it shows the no-network image, and a tap starts a retry.
     */
    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);
        if (DeviceUtils.isNetworkAvailable(this)) {
            pageStatus.setImageResource(R.mipmap.not_data);
            pageStatusLayout.setOnClickListener(null);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
            pageStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Shows the loading image at once. mListener replaces it on failure or hides
                    // the overlay on success.
                    pageStatus.setImageResource(R.mipmap.loading2);
                    // The retry uses a GET to the same endpoint that onResume POSTs to, and it
                    // reuses mListener, so the reply is handled the same way.
                    mHttp.get("https://activity.prizeclub.example/hudong/api.php/Prizes/getPrize", null, mListener);
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    protected void findView() {
        setRightImage(R.mipmap.jiaobiao);
        pageStatus = (ImageView) findViewById(R.id.page_status);
        pageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
        mTv_goldStra = (TextView) findViewById(R.id.tv_integration_strategy);
        mTv_goldDetail = (TextView) findViewById(R.id.integration_gold_detail);
        mGv_inteMarket = (GridView) findViewById(R.id.gv_integration_market);
        mTvVirGoldSum = (TextView) findViewById(R.id.tv_vir_gold_sum);
        String vir_gold_sum = getIntent().getStringExtra("vir_gold_key");
        mTvVirGoldSum.setText(vir_gold_sum);
        // The gold value is stored so that onClick can read it back, possibly after other code has
        // updated the stored value.
        mGoldSumStr = getIntent().getStringExtra("gold_key");
        sharedPreferences.putString(this, "CURRENT_GOLD", mGoldSumStr);
    }

    public static TextView getTvVirGoldSum() {
        return mTvVirGoldSum;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();

        // Sent on every resume, so returning from a detail or exchange screen reloads the market
        // list. The notify below only redraws the current data until the reply arrives.
        mHttp.post("https://activity.prizeclub.example/hudong/api.php/Prizes/getPrize", null, mListener);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {
        mTv_goldStra.setOnClickListener(this);
        mTv_goldDetail.setOnClickListener(this);
        mGv_inteMarket.setOnItemClickListener(mClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 5 is forwarded to the adapter; other results are ignored.
        if (requestCode == 5) {
            mAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_integration_strategy:
                // The stored value wins if one exists; otherwise the value from the launching
                // intent is used as the default.
                mGoldSumStr = sharedPreferences.getString(MyVirGoldActivity.this, "CURRENT_GOLD", mGoldSumStr);
                intent.putExtra("gold_key", mGoldSumStr);
                toNextPage(intent, MyGoldActivity.class);
                break;
            case R.id.integration_gold_detail:
                toNextPage(intent, MyVirGoldDetailActivity.class);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sets the target on an intent built by the caller, so any extras already put on it are kept.
     */
    private void toNextPage(Intent intent, Class clazz) {
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    @Override
    protected void rightListener() {
        Intent intent = new Intent();
        toNextPage(intent, MyConvertRecordActivity.class);
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * The position indexes mArray directly. The adapter is built from or set to the same array, so
     * grid positions and array indexes line up.
     */
    AdapterView.OnItemClickListener mClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            if (!mArray.isEmpty()) {
                String dataStr = mArray.getJSONObject(position).toJSONString();
                Intent intent = new Intent(MyVirGoldActivity.this, MyConvertDetailActivity.class);
                intent.putExtra("dataStr", dataStr);
                startActivity(intent);
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    /**
     * Handles market replies from both onResume and the overlay retry.
     */
    SimpleCallBack<String> mListener = new SimpleCallBack<String>() {
        @Override
        public void onSuccess(String s) {
            try {
                JSONObject jObject = JSON.parseObject(s);
                String succeed = jObject.getString("succeed");
                // The overlay is hidden first, and every failure path below shows it again through
                // showNotDataView.
                pageStatusLayout.setVisibility(View.GONE);
                if ("1".equals(succeed)) {
                    mArray = jObject.getJSONArray("list");
                    // A null or empty list shows the no-data state. An existing adapter keeps its
                    // previous items.
                    if (mArray == null || mArray.isEmpty()) {
                        showNotDataView();
                    } else if (mAdapter == null) {
                        // The adapter is created only for the first non-empty list; later replies
                        // pass the new array through setData instead.
                        mAdapter = new MyIntegrationMarketAdapter(MyVirGoldActivity.this, mArray, mGv_inteMarket);
                        mGv_inteMarket.setAdapter(mAdapter);
                    } else {
                        mAdapter.setData(mArray);
                    }
                } else {
                    showNotDataView();
                }
            } catch (Exception e) {
                LogUtils.e(getClass().getSimpleName(), e);
                showNotDataView();
            }


        }

        @Override
        public void onError(ApiException e) {
            // Lets the base callback do its own error handling before the overlay is shown.
            super.onError(e);
            showNotDataView();
        }
    };
}
