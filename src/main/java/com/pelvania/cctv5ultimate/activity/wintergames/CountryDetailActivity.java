/*
 * Shows one country's medal standing: rank, flag, name and gold, silver and bronze counts, plus a
 * list that four tabs switch between all medals and each medal type. onCreate finds the views and
 * wires the tabs, then builds the request body from the intent's id and posts it. A successful
 * response fills the header and creates the adapter from the whole entity. The four lists from the
 * response are also kept in fields, so each tab can choose between showing the list and showing
 * the empty view. A failed or unusable response replaces the content with a state page, and
 * tapping that page repeats the request.
 */
package com.pelvania.cctv5ultimate.activity.wintergames;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.CountryDetailAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.CountryListEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * 国家奖牌详情
 */
public class CountryDetailActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private ImageView ivPage;
    private RelativeLayout contentLayout, stateLayout;
    private RelativeLayout rlAll, rlGold, rlSilver, rlCopper;
    private TextView tvRank, tvGold, tvSilver, tvCopper, tvCountry;
    private ImageView ivFlag;
    private View allLine, goldLine, silverLine, copperLine;
    private RecyclerView recyclerView;
    private String id;
    private CountryDetailAdapter adapter;
    /**
     * Request body: setReqParams puts country_id here, so an id of "42" gives {"country_id":"42"},
     * which the request sends as the json form field.
     */
    private JSONObject reqData = new JSONObject();
    /**
     * Lists from the last successful response, used for the empty checks in onSuccess and the tab
     * handlers; the adapter receives the entity itself.
     */
    private List mList, gList, sList, bList;
    /**
     * Empty view shown in place of the list when the selected list has no items.
     */
    private View empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_detail);
        // findView must run before setListener, which attaches listeners to the views it looks up,
        // and setReqParams must run before the request, which serialises reqData.
        findView();
        setListener();
        setCenterTitle("奖牌榜");
        leftButton();
        setReqParams();
        reqCountryMatchData();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void rightListener() {
    }

    private void setReqParams() {
        id = getIntent().getStringExtra("id");
        reqData.put("country_id", id);
    }

    private void reqCountryMatchData() {
        HttpParams params = new HttpParams();
        // The body travels as one form field holding the JSON text rather than as separate fields.
        params.put("json", JSON.toJSONString(reqData));
        new HttpUtils(CountryDetailActivity.this)
                .post("https://api.medals.example/mobileinf/rest/oly/countrymedal", params, new SimpleCallBack<CountryListEntity>() {
                    @Override
                    public void onSuccess(CountryListEntity entity) {
                        // A null entity leaves the screen as it was, with no state page and no
                        // retry.
                        if (entity != null) {
                            try {
                                // Only a succeed value equal to "1" counts as success; any other
                                // value, null included, shows the state page.
                                if ("1".equals(entity.getSucceed())) {
                                    contentLayout.setVisibility(View.VISIBLE);
                                    stateLayout.setVisibility(View.GONE);
                                    // A missing country object throws here and is caught below,
                                    // which also shows the state page.
                                    CountryListEntity.CountryBean countryBean = entity.getCountry();
                                    String b = countryBean.getBronze();
                                    String g = countryBean.getGold();
                                    String s = countryBean.getSilver();
                                    String rank = countryBean.getRank();
                                    String flagUrl = countryBean.getCountryimage();
                                    String country = countryBean.getCountry();

                                    tvGold.setText(g);
                                    tvSilver.setText(s);
                                    tvCopper.setText(b);
                                    tvCountry.setText(country);
                                    ImageLoader.getInstance().displayImage(flagUrl, ivFlag);
                                    tvRank.setText(rank);
                                    mList = entity.getMedallist();
                                    gList = entity.getGoldlist();
                                    sList = entity.getSilverlist();
                                    bList = entity.getBronzelist();
                                    // An empty all-medals list shows the empty view in place of
                                    // the list, but the adapter is still created, so the tabs can
                                    // still switch.
                                    if (CommonUtils.isListNull(mList)) {
                                        showNoDataView();
                                    }
                                    // The adapter receives the whole entity, and the tab handlers
                                    // later pass it only a type number.
                                    adapter = new CountryDetailAdapter(CountryDetailActivity.this, entity);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    showNotDataView();
                                }
                            } catch (Exception e) {
                                // Any exception while filling the views falls back to the same
                                // state page as a failed response.
                                showNotDataView();
                            }

                        }
                    }
                });
    }

    /**
     * Hides only the list area and keeps the header; showNotDataView, by contrast, hides the whole
     * content layout.
     */
    private void showNoDataView() {
        recyclerView.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
    }

    private void hideNoDataView() {
        recyclerView.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }

    @Override
    protected void findView() {
        ivFlag = (ImageView) findViewById(R.id.iv_flag);
        rlAll = (RelativeLayout) findViewById(R.id.rl_select_all);
        rlGold = (RelativeLayout) findViewById(R.id.rl_select_gold);
        rlSilver = (RelativeLayout) findViewById(R.id.rl_select_silver);
        rlCopper = (RelativeLayout) findViewById(R.id.rl_select_copper);
        tvGold = (TextView) findViewById(R.id.tv_gold);
        tvSilver = (TextView) findViewById(R.id.tv_silver);
        tvCopper = (TextView) findViewById(R.id.tv_copper);
        tvCountry = (TextView) findViewById(R.id.tv_country);
        tvRank = (TextView) findViewById(R.id.tv_rank);
        allLine = findViewById(R.id.all_line);
        goldLine = findViewById(R.id.gold_line);
        silverLine = findViewById(R.id.silver_line);
        copperLine = findViewById(R.id.copper_line);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        // The layout manager is set here, before any adapter exists, and the tab handlers rely on
        // it when they scroll to the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(this)
                .colorResId(R.color.wintergames_gray2)
                .build());

        stateLayout = (RelativeLayout) findViewById(R.id.state_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        ivPage = (ImageView) findViewById(R.id.page_status);
        empty = findViewById(R.id.empty);
    }

    private void showNotDataView() {
        stateLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        // The state image tells a connection problem from an empty answer by checking the network
        // at the time of the failure.
        if (DeviceUtils.isNetworkAvailable(this)) {
            ivPage.setImageResource(R.mipmap.not_data);
        } else {
            ivPage.setImageResource(R.mipmap.not_network);
        }
        // Each failure installs a new listener on the state layout, replacing the earlier one. A
        // tap repeats the same request with the same reqData.
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                reqCountryMatchData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void setListener() {
        // One listener serves all four tabs and dispatches on the id of the clicked view.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (adapter != null) switch (v.getId()) {
                    case R.id.rl_select_all:
                        checkAll();
                        break;
                    case R.id.rl_select_gold:
                        checkGold();
                        break;
                    case R.id.rl_select_silver:
                        checkSilver();
                        break;
                    case R.id.rl_select_copper:
                        checkCopper();
                        break;
                    default:
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        rlAll.setOnClickListener(clickListener);
        rlGold.setOnClickListener(clickListener);
        rlSilver.setOnClickListener(clickListener);
        rlCopper.setOnClickListener(clickListener);
    }

    /**
     * Tab taps are ignored until a successful response has created the adapter. Each handler
     * shows only its own underline, switches the adapter list, scrolls
     * to the top, and toggles the empty view for its own list.
     */
    private void checkAll() {
        allLine.setVisibility(View.VISIBLE);
        goldLine.setVisibility(View.GONE);
        silverLine.setVisibility(View.GONE);
        copperLine.setVisibility(View.GONE);
        // The tabs pass types 0 to 3 for all, gold, silver and bronze, matching mList, gList,
        // sList and bList in their empty checks.
        adapter.setCurrentListType(0);
        // Resets the scroll so the newly selected list starts at its first item.
        recyclerView.getLayoutManager().scrollToPosition(0);
        if (CommonUtils.isListNull(mList)) {
            showNoDataView();
        } else {
            hideNoDataView();
        }
    }

    private void checkGold() {
        allLine.setVisibility(View.GONE);
        goldLine.setVisibility(View.VISIBLE);
        silverLine.setVisibility(View.GONE);
        copperLine.setVisibility(View.GONE);
        adapter.setCurrentListType(1);
        recyclerView.getLayoutManager().scrollToPosition(0);
        if (CommonUtils.isListNull(gList)) {
            showNoDataView();
        } else {
            hideNoDataView();
        }
    }

    private void checkSilver() {
        allLine.setVisibility(View.GONE);
        goldLine.setVisibility(View.GONE);
        silverLine.setVisibility(View.VISIBLE);
        copperLine.setVisibility(View.GONE);
        adapter.setCurrentListType(2);
        recyclerView.getLayoutManager().scrollToPosition(0);
        if (CommonUtils.isListNull(sList)) {
            showNoDataView();
        } else {
            hideNoDataView();
        }
    }

    private void checkCopper() {
        allLine.setVisibility(View.GONE);
        goldLine.setVisibility(View.GONE);
        silverLine.setVisibility(View.GONE);
        copperLine.setVisibility(View.VISIBLE);
        // The bronze tab uses the copper views and bList.
        adapter.setCurrentListType(3);
        recyclerView.getLayoutManager().scrollToPosition(0);
        if (CommonUtils.isListNull(bList)) {
            showNoDataView();
        } else {
            hideNoDataView();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The tracing hooks in these lifecycle methods run before each super call, and onRestart
        // also marks its end after it.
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Reports the stop to the state monitor before the platform's onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
