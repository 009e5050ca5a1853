/*
 * Shows a user's gold-bean balance, converts beans into coins at 2000 beans per coin through a
 * server call, and lists paged bean history in a pull-to-load list. onCreate wires views and
 * listeners, reads the logged-in uid, then fetches page one of the history into dataArr; each
 * later pull appends the next page to that same array. The text watcher recomputes the coin amount
 * on every edit and records the typed amount, which the submit path and the success callback then
 * rely on. After a successful exchange the shown balance, the stored current-gold preference and,
 * when reachable, the coin screen's total are updated.
 */
package com.pelvania.cctv5ultimate.activity.integration;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.user.MyIntegrationDetailAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.DialogUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class MyGoldActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Handle used by the tracing instrumentation calls in the lifecycle methods.
     */
    public NBSTraceUnit _nbs_trace;
    private RelativeLayout root;
    /**
     * Stays empty until onCreate reads the login preference, and is sent as uid in every request.
     */
    private String userId = "";
    /**
     * Raw text of the bean field as of the last edit, so submit and the success callback both use
     * what the watcher last saw.
     */
    private String mGoldCount;
    /**
     * Coins from the last exact multiple of 2000, e.g. 6000 beans gives 3; the success dialog
     * reports this value.
     */
    private long mSumVirGold;
    private TextView mTv_goldStra;
    private Button mBtnSubmit;
    /**
     * Static so getTvGoldSum can hand the balance view to other screens; each new instance
     * overwrites it in findView.
     */
    private static TextView mTvGoldSum;
    /**
     * Current bean balance as text, first taken from the "gold_key" extra and lowered after each
     * successful exchange.
     */
    private String mGoldSumStr;
    private String mVirGoldSum;
    private EditText mEd_GoldCount;
    private EditText mEdVirGoldCount;
    private HttpUtils httpUtils;
    private PullToRefreshListView mLvDetail;
    private MyIntegrationDetailAdapter mAdapter;
    /**
     * Coin amount with the unit suffix stripped, set on each submit.
     */
    private String virGoldSum;
    private JSONArray dataArr;
    /**
     * Next page for loadMore; reqData always fetches page 1, so paging starts at 2.
     */
    private int page = 2;
    private RelativeLayout pageStatusLayout;
    private ImageView pageStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after reqData so the whole setup is
        // measured.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Created before reqData, which needs it to post the request.
        httpUtils = new HttpUtils(this);
        setContentView(R.layout.activity_my_new_god);
        setCenterTitle("我的金豆");
        // Views must be bound before setListener attaches handlers to them.
        findView();
        setListener();
        leftButton();
        // Read before reqData because the request carries this uid.
        userId = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        reqData();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void findView() {
        mTv_goldStra = findViewById(R.id.tv_integration_strategy);
        mEd_GoldCount = findViewById(R.id.integration_gold);
        root = findViewById(R.id.root_rl);
        // Focuses the bean field and opens the keyboard so the user can type at once; tapping the
        // root layout closes it again.
        mEd_GoldCount.setFocusableInTouchMode(true);
        mEd_GoldCount.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mEd_GoldCount.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEd_GoldCount, 0);
        mTvGoldSum = findViewById(R.id.tv_gold_sum);
        mGoldSumStr = getIntent().getStringExtra("gold_key");
        // Balance text shown straight from the extra; the same string is parsed by the watcher and
        // on submit.
        mTvGoldSum.setText(mGoldSumStr);
        mVirGoldSum = getIntent().getStringExtra("vir_gold_key");
        mEdVirGoldCount = findViewById(R.id.integration_vir_gold);
        mBtnSubmit = findViewById(R.id.submit_btn);
        mLvDetail = findViewById(R.id.lv_integration_detail);
        pageStatusLayout = findViewById(R.id.page_status_layout);
        pageStatus = findViewById(R.id.page_status);
    }

    @Override
    protected void setListener() {
        mTv_goldStra.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        root.setOnClickListener(this);
        mEd_GoldCount.addTextChangedListener(watcher);
        // Only pulling from the bottom triggers a refresh, which loadMore turns into the next page
        // request.
        mLvDetail.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mLvDetail.setOnRefreshListener(base -> loadMore());
    }

    @Override
    protected void rightListener() {

    }

    /**
     * Returns the view set by the most recently created instance of this screen.
     */
    public static TextView getTvGoldSum() {
        return mTvGoldSum;
    }

    @Override
    public void onClick(View v) {
        // Instrumentation enter and exit hooks bracket every click, whichever case runs.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_integration_strategy:
                toNextPage(intent, MyIntegrationStrategyActivity.class);
                break;
            case R.id.integration_gold_detail:
                toNextPage(intent, MyGoldDetailActivity.class);
                break;
            case R.id.submit_btn:
                goldToVirgold();
                break;
            case R.id.root_rl:
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard opened in findView when the user taps outside the field.
                inputManager.hideSoftInputFromWindow(mEd_GoldCount.getWindowToken(), 0);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Keeps the coin field in step with the bean field on every edit.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stored before any check, so an amount above the balance is still what submit later
            // sees.
            mGoldCount = s.toString();
            // Clearing the field returns early, leaving the coin field with its previous text.
            if (TextUtils.isEmpty(mGoldCount)) {
                return;
            }
            // Both strings must hold digits only and fit in a long, or parseLong throws.
            if (Long.parseLong(mGoldCount) > Long.parseLong(mGoldSumStr)) {
                // Insufficient balance opens a two-button dialog whose positive button leads to
                // the strategy page.
                DialogUtils.showDoubleDialog(MyGoldActivity.this,
                        MyGoldActivity.this.getResources().getString(R.string.not_enough_gold),
                        null,
                        MyGoldActivity.this.getResources().getString(R.string.cancel),
                        MyGoldActivity.this.getResources().getString(R.string.get_gold),
                        getGoldListenr);
                return;
            }
            // 2000 gold beans convert to one coin; only exact multiples are shown
            long integrationGold = Long.parseLong(mGoldCount);
            // Only exact multiples fill the coin field: 6000 shows 3 coins, 4500 clears it, and 0
            // shows 0, which submit then rejects.
            if (integrationGold % 2000 == 0) {
                mSumVirGold = integrationGold / 2000;
                mEdVirGoldCount.setText(mSumVirGold + "微五币");
            } else {
                mEdVirGoldCount.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Shared by every submit; re-enables the button that goldToVirgold disabled, whatever the
     * outcome.
     */
    SimpleCallBack mListener = new SimpleCallBack<String>() {
        @Override
        public void onSuccess(String string) {
            mBtnSubmit.setEnabled(true);
            JSONObject jObject = JSON.parseObject(string);
            String succeed = jObject.getString("succeed");
            // Any other succeed value only re-enables the button and leaves fields and balance
            // unchanged.
            if ("1".equals(succeed)) {
                // New balance is old minus the amount sent, e.g. 10000 minus 6000 leaves 4000,
                // then shown and saved as CURRENT_GOLD.
                long s = Long.valueOf(mGoldSumStr) - Long.valueOf(mGoldCount);
                mGoldSumStr = String.valueOf(s);
                mTvGoldSum.setText(mGoldSumStr);
                SharedPreferences.getInstance().putString(MyGoldActivity.this, "CURRENT_GOLD", mGoldSumStr);
                DialogUtils.showSingleDialog(MyGoldActivity.this, "恭喜你", "成功兑换了" + mSumVirGold + "微五币", null);
                // Bumps the coin screen's total by mSumVirGold; if that view is missing or its
                // text isn't a number, the exception is printed and the exchange still counts.
                try {
                    TextView tvVirGoldSum = MyVirGoldActivity.getTvVirGoldSum();
                    long virGoldSum = Long.parseLong((String) tvVirGoldSum.getText());
                    virGoldSum = virGoldSum + mSumVirGold;
                    tvVirGoldSum.setText(String.valueOf(virGoldSum));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing the bean field fires the watcher, which returns early on empty text, so
                // the coin field is cleared here too.
                mEd_GoldCount.setText("");
                mEdVirGoldCount.setText("");
            }
        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
            mBtnSubmit.setEnabled(true);
        }
    };

    /**
     * Checks the input before posting the exchange.
     */
    private void goldToVirgold() {
        // Strips the unit suffix so "3" remains from a shown 3-coin value, or "" when the field
        // was cleared.
        virGoldSum = mEdVirGoldCount.getText().toString().trim().replace("微五币", "");
        // A zero-coin value is refused with the same prompt as an empty bean field.
        if (!TextUtils.isEmpty(mGoldCount) && !"0".equals(virGoldSum)) {
            if (Long.parseLong(mGoldCount) > Long.parseLong(mGoldSumStr)) {
                DialogUtils.showDoubleDialog(MyGoldActivity.this,
                        MyGoldActivity.this.getResources().getString(R.string.not_enough_gold),
                        null,
                        MyGoldActivity.this.getResources().getString(R.string.cancel),
                        MyGoldActivity.this.getResources().getString(R.string.get_gold),
                        getGoldListenr);
                return;
            }
            // Empty here means the watcher cleared the coin field because the amount was not a
            // multiple of 2000.
            if (TextUtils.isEmpty(virGoldSum)) {
                ToastUtil.showToast(MyGoldActivity.this, "金豆请输入2000的倍数");
                return;
            }
            // Disabled until the callback answers, so a second tap cannot send another exchange
            // meanwhile.
            mBtnSubmit.setEnabled(false);
            HttpParams params = new HttpParams();
            // The server gets the bean count; the coin count is only computed locally for display.
            params.put("exchangintegral", mGoldCount);
            params.put("uid", userId);
            httpUtils.post("https://guess.sportsclub.example/hudong/api.php/Integral/userIntegralToCurrent",
                    params,
                    mListener);
        } else {
            ToastUtil.showToast(MyGoldActivity.this, "请输入金豆数量");
        }
    }

    DialogInterface.OnClickListener posListener = (dialog, which) -> {
        dialog.dismiss();
        Intent intent = new Intent(MyGoldActivity.this, MyVirGoldActivity.class);
        // Adds the just-converted coins to the coin total before handing both totals to the coin
        // screen as extras.
        mVirGoldSum = String.valueOf(Long.valueOf(mVirGoldSum) + Long.valueOf(virGoldSum));
        intent.putExtra("vir_gold_key", mVirGoldSum);
        intent.putExtra("gold_key", mGoldSumStr);
        startActivity(intent);
    };

    /**
     * Loads page one of the history, twenty rows per page, and owns creation of the adapter and
     * dataArr.
     */
    private void reqData() {
        HttpParams params = new HttpParams();
        params.put("uid", userId);
        params.put("page", "1");
        params.put("page_size", "20");
        httpUtils.post("https://guess.sportsclub.example/hudong/api.php/Integral/getUserIntegral",
                params,
                new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String string) {
                        try {
                            JSONObject jObject = JSON.parseObject(string);
                            String succeed = jObject.getString("succeed");
                            // Any parsed response hides the status overlay; failures below show it
                            // again.
                            pageStatusLayout.setVisibility(View.GONE);
                            if ("1".equals(succeed)) {
                                dataArr = jObject.getJSONArray("list");
                                if (!dataArr.isEmpty()) {
                                    // Adapter is built once around dataArr; a later call only
                                    // notifies it.
                                    if (mAdapter == null) {
                                        mAdapter = new MyIntegrationDetailAdapter(MyGoldActivity.this, dataArr);
                                        mLvDetail.setAdapter(mAdapter);
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    showNotDataView();
                                }

                            } else {
                                showNotDataView();
                            }
                        } catch (Exception e) {
                            showNotDataView();
                            LogUtils.e(getClass().getSimpleName(), e);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showNotDataView();
                    }
                });

    }

    /**
     * Positive button of the insufficient-balance dialog, opening the strategy page.
     */
    DialogInterface.OnClickListener getGoldListenr = (dialog, which) -> {
        Intent nIntent = new Intent();
        toNextPage(nIntent, MyIntegrationStrategyActivity.class);
        dialog.dismiss();
    };

    /**
     * Appends into the dataArr filled by reqData and refreshes that adapter, so it relies on page
     * one having loaded rows.
     */
    private void loadMore() {
        HttpParams params = new HttpParams();
        params.put("uid", userId);
        params.put("page", "" + page);
        params.put("page_size", "20");
        httpUtils.post("https://guess.sportsclub.example/hudong/api.php/Integral/getUserIntegral",
                params,
                new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String string) {
                        // Ends the pull indicator first so it stops whatever the response holds.
                        mLvDetail.onRefreshComplete();
                        try {
                            JSONObject jObject = JSON.parseObject(string);
                            String succeed = jObject.getString("succeed");
                            pageStatusLayout.setVisibility(View.GONE);
                            if ("1".equals(succeed)) {
                                // Advances on any successful reply, including an empty one, which
                                // instead shows the all-loaded toast.
                                page++;
                                JSONArray array = jObject.getJSONArray("list");
                                if (array.size() == 0) {
                                    ToastUtil.showToast(MyGoldActivity.this, "已加载全部数据");
                                } else {
                                    dataArr.addAll(array);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                mLvDetail.onRefreshComplete();
                            }
                        } catch (Exception e) {
                            mLvDetail.onRefreshComplete();
                            LogUtils.e(getClass().getSimpleName(), e);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        mLvDetail.onRefreshComplete();
                    }
                });
    }

    /**
     * Picks the empty-data image when a network is present and the no-network image otherwise.
     */
    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);
        if (DeviceUtils.isNetworkAvailable(this)) {
            pageStatus.setImageResource(R.mipmap.not_data);
            // Removes any handler left by an earlier no-network state.
            pageStatusLayout.setOnClickListener(null);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
            // Tapping the status area only swaps in the loading image.
            pageStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    pageStatus.setImageResource(R.mipmap.loading2);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Reuses the caller's intent, so extras already put on it travel to the next screen.
     */
    private void toNextPage(Intent intent, Class nextClass) {
        intent.setClass(this, nextClass);
        startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the event to the instrumentation before delegating to
        // the framework.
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
