/*
 * Shows a list of live broadcasts that can be filtered by country and by a day picked from a
 * two-month calendar popup. onCreateView inflates the layout once, builds the calendar lists and
 * calls reqYayunData, which also fetches the country list. That country response fills the country
 * popup and marks calendar days that have matches. Filter state lives in the fields data,
 * competitions_id and date_time: when data is null or empty, the next reqYayunData rebuilds the
 * request JSON from the other two. Each successful list response replaces the adapter, re-adds the
 * sticky header decoration and scrolls to the first live or upcoming item.
 */
package com.pelvania.cctv5ultimate.activity.live.list;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.manager.GridLinearManager;
import com.pelvania.cctv5ultimate.adapter.live.DateAdapter;
import com.pelvania.cctv5ultimate.adapter.live.WorldcupLiveListAdapter;
import com.pelvania.cctv5ultimate.adapter.live.YayunItemListAdapter;
import com.pelvania.cctv5ultimate.entity.DateEntity;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.entity.WorldcupLiveListEntity;
import com.pelvania.cctv5ultimate.utils.AdUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.widget.stickyheaderdecoration.NormalDecoration;
import com.selvezo.network.cache.model.CacheMode;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class YayunLiveListFragment extends Fragment {
    /**
     * Shared instance handed out by getInstance; onDestroy clears it only while it still points at
     * the fragment being destroyed.
     */
    private static YayunLiveListFragment fragment = null;
    /**
     * Main result list, found by the swipe_target id so the pull-to-refresh layout drives it;
     * every successful response gives it a new adapter.
     */
    public RecyclerView list;
    private SwipeToLoadLayout swipeToLoadLayout;
    private View view, line;
    private RelativeLayout tagLayout, country, date;
    private EasyPopup orderSucceedPopWindow;
    private WorldcupLiveListAdapter adapter;
    /**
     * Synthetic "all countries" entry with an empty country_id, built by initAll and inserted at
     * index 0 of the country array.
     */
    private JSONObject competitions;
    private ImageView loading, country_state, date_state;
    private RecyclerView windowList;
    private TextView country_name, date_view;
    private View countryListView, orderSucceedView;
    private int flag = 0;
    /**
     * data is the JSON body sent as the json form parameter; null or empty means it is rebuilt
     * from competitions_id and date_time before the next request. An empty competitions_id or
     * date_time means no filter on that field.
     */
    private String data = "", competitions_id = "", date_time = "";
    private TextView adTips;
    private ImageView adLogo;
    private ImageView close;
    private TextView order_number;
    private EasyPopup countryListWindow;
    private NormalDecoration mDecoration;
    /**
     * Both month lists concatenated, used to look up today's entry and to mark match days. It
     * holds the same entity objects as januaryList and februaryList, so a match flag set through
     * this list also shows in whichever month the adapter displays.
     */
    List<DateEntity> allDateList = new ArrayList<>();
    private View dateView;
    private EasyPopup allDatePopWindow;
    private TextView allDate, today, january, febuary;
    private RecyclerView dateRecylerView;
    private List<DateEntity> januaryList;
    private List<DateEntity> februaryList;
    private DateAdapter dateAdapter;
    /**
     * Holds MONTH_JANUARY or MONTH_FEBUARY; the month tabs compare against it to decide whether
     * switching should clear the current day selection.
     */
    private int currentSelectedMonth;
    /**
     * Last sticky header view inflated by the decoration; smoothMoveToPosition subtracts its
     * height so the target row lands just below the header.
     */
    private View headerView;
    public NBSTraceUnit _nbs_trace;

    public YayunLiveListFragment() {
    }

    /**
     * This holds a single shared instance, so every caller gets the same fragment and the same
     * state until it is destroyed; onDestroy lets it go, with its view and activity.
     */
    public static YayunLiveListFragment getInstance() {
        if (fragment == null) {
            fragment = new YayunLiveListFragment();
        }
        return fragment;
    }

    private RelativeLayout import_calendar;
    /**
     * Set when the target row lay below the visible rows: the scroll listener then calls
     * smoothMoveToPosition again with mToPosition once the list has jumped.
     */
    private boolean mShouldScroll;
    private int mToPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // view is never cleared, so inflation, listeners, calendar building and the first request
        // run once per fragment instance, and later calls return the same tree.
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_worldcup_live_list, container, false);
            findViews();
            setListeners();

            // putAllDate must run before the first request, because the country-list response
            // marks match days through dateAdapter, which putAllDate creates. The arguments true,
            // true also fetch the country list and reset both filters.
            putAllDate();
            reqYayunData(true, true);
        }
        View view = this.view;
        NBSTraceEngine.exitMethod();
        return view;
    }

    /**
     * The country list, order view and calendar window are inflated here without a parent and
     * reused as popup contents each time a popup is shown later.
     */
    private void findViews() {
        line = view.findViewById(R.id.line);

        list = (RecyclerView) view.findViewById(R.id.swipe_target);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);

        list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(getContext().getResources().getColor(R.color.wintergames_gray2))
                .size(DensityUtils.dpToPx(getContext(), 6)).build());
        country = (RelativeLayout) view.findViewById(R.id.country_layout);
        date = (RelativeLayout) view.findViewById(R.id.date_layout);
        country_state = (ImageView) view.findViewById(R.id.country_state);
        date_state = (ImageView) view.findViewById(R.id.date_state);
        loading = (ImageView) view.findViewById(R.id.loading);
        tagLayout = (RelativeLayout) view.findViewById(R.id.tag_layout);
        country_name = (TextView) view.findViewById(R.id.country);
        date_view = (TextView) view.findViewById(R.id.date);
        swipeToLoadLayout = (SwipeToLoadLayout) this.view.findViewById(R.id.swipeToLoadLayout);
        // Only pull-to-refresh is used; the list has no paging.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        countryListView = LayoutInflater.from(getContext()).inflate(R.layout.view_worldcup_country_list, null);
        orderSucceedView = LayoutInflater.from(getContext()).inflate(R.layout.view_worldcup_order, null);
        dateView = LayoutInflater.from(getContext()).inflate(R.layout.view_calendar_window, null);
        january = dateView.findViewById(R.id.january);
        febuary = dateView.findViewById(R.id.february);
        allDate = dateView.findViewById(R.id.all_date);
        today = dateView.findViewById(R.id.today);
        dateRecylerView = dateView.findViewById(R.id.date_list);
        handleCountryLogic(countryListView);
    }


    private void setListeners() {
        // Tapping the loading or no-data image retries with the current filters, without reloading
        // the country list.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.country_layout:
                        showCountryList();
                        break;
                    case R.id.date_layout:
                        showDateWindow();
                        break;
                    case R.id.loading:
                        reqYayunData(false, false);
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        country.setOnClickListener(listener);
        date.setOnClickListener(listener);
        loading.setOnClickListener(listener);

        //下拉刷新
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh keeps the current filters but fetches the country list again;
                // because reqCountryList is true, the list stays visible instead of switching to
                // the loading image.
                reqYayunData(true, false);
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Second step of the off-screen scroll in smoothMoveToPosition; the flag is
                // cleared first so the retry happens only once.
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(list, mToPosition);
                }
            }
        });
    }

    private void initAll() {
        // An empty country_id sent in the request means no country filter.
        competitions = new JSONObject();
        competitions.put("country_id", "");
        competitions.put("countryname_cn", "所有国家");
    }

    private void showCountryList() {
        // The popup is built once and reused; the arrow icon points up while it is open and is set
        // back down by the dismiss listener, which is re-registered on each show.
        if (countryListWindow == null) {
            countryListWindow = new EasyPopup(getContext())
                    .setWidth(-1)
                    .setHeight(-2)
                    .setContentView(countryListView)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.2f)
                    .setFocusAndOutsideEnable(true)
                    .createPopup();
        }
        countryListWindow.showAsDropDown(country, 0, 0, 5);


        country_state.setImageResource(R.mipmap.top_black);
        countryListWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                country_state.setImageResource(R.mipmap.down_black);
            }
        });
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void handleCountryLogic(View countryListView) {
        windowList = (RecyclerView) countryListView.findViewById(R.id.country_list);
        // Three-column grid; its adapter is only set when the country request succeeds.
        GridLinearManager layoutManager = new GridLinearManager(getContext(), 3);
        windowList.setLayoutManager(layoutManager);
    }

    /**
     * 关闭国家列表，刷新直播列表
     */
    public void closeCountryListDialog() {
        // The popup closes 400 ms after the call. Nulling data forces reqYayunData to rebuild the
        // body from the current competitions_id and date_time rather than reuse the previous
        // request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countryListWindow != null) {
                    countryListWindow.dismiss();
                }
                data = null;
                reqYayunData(false, false);
            }
        }, 400);

    }

    /**
     * 获取国家列表
     */
    public void reqYayunItemList() {
        // Only a response whose succeed field is "1" is used. The cards array gets the
        // all-countries entry prepended, becomes the country popup's adapter, and the entry
        // matching the label now shown is selected. The listdate array then marks match days on
        // the calendar. A parse failure is only logged and leaves the previous adapter in place.
        HttpUtils httpUtils = new HttpUtils(getActivity());
        String url = "https://api.liveapp.example/mobileinf/rest/asiancup/countrys";
        httpUtils.post(url, null, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonResult = JSON.parseObject(result);
                    String succeed = jsonResult.getString("succeed");
                    if ("1".equals(succeed)) {
                        JSONArray jsonArray = jsonResult.getJSONArray("cards");
                        initAll();
                        jsonArray.add(0, competitions);
                        YayunItemListAdapter listAdapter = new YayunItemListAdapter(getContext(), jsonArray, YayunLiveListFragment.this);
                        windowList.setAdapter(listAdapter);

                        //按当前显示的国家名选中对应条目
                        listAdapter.updateSelectedPosition(listAdapter.searchItemFromList(country_name.getText().toString()));

                        JSONArray dateArray = jsonResult.getJSONArray("listdate");

                        putMatchDateList(dateArray);
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }

            }
        }, CacheMode.FIRSTCACHE);
    }


    /**
     * 获取直播列表数据
     */

    public void reqYayunData(boolean reqCountryList, boolean clearFilter) {
        // Returns before the view exists, since the callbacks below work on its child views.
        if (view == null) {
            return;
        }
        if (clearFilter) {
            clearFillterData();
        }
        // With reqCountryList false the list is hidden and the loading image shown until the
        // response arrives; with true (first load, pull refresh) the country list is fetched
        // instead and the current list stays on screen.
        if (!reqCountryList) {
            if (list != null) {
                list.setVisibility(View.GONE);
            }
            if (loading != null) {
                loading.setImageResource(R.mipmap.loading2);
                loading.setVisibility(View.VISIBLE);
            }
        } else {
            //刷新的时候重新获取国家列表
            reqYayunItemList();
        }
        // Example: competitions_id empty and date_time 2019-01-05 give a body whose country_id is
        // empty and whose date_time is 2019-01-05; a non-empty data is sent unchanged.
        if (TextUtils.isEmpty(data)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("country_id", competitions_id);
            jsonObject.put("date_time", date_time);
            data = JSON.toJSONString(jsonObject);
        }
        HttpParams params = new HttpParams();
        params.put("json", data);
        HttpUtils httpUtils = new HttpUtils(getActivity());
        String url = "https://api.liveapp.example/mobileinf/rest/asiancup/liveduration";
        httpUtils.post(url, params, new SimpleCallBack<WorldcupLiveListEntity>() {
            @Override
            public void onSuccess(WorldcupLiveListEntity object) {
                try {
                    // The refresh spinner is stopped whatever the response says.
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    String succeed = object.getSucceed() + "";
                    // Only succeed equal to "1" counts as success; any other value, an exception
                    // while building the list, or a network error shows the no-data image and
                    // hides the list.
                    if ("1".equals(succeed)) {
                        loading.setImageResource(0);
                        loading.setVisibility(View.GONE);
                        tagLayout.setVisibility(View.VISIBLE);
                        line.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                        List<WorldcupLiveListEntity.VideolivelistBean> list = object.getVideolivelist();
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        JSONArray jsonArray = jsonObject.getJSONArray("videolivelist");

                        if (jsonArray != null) {
                            JSONArray.parseArray(jsonArray.toJSONString(), OrderEntity.class);

                            List<JSONArray> jsonObjectList = new ArrayList<>();

                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                                JSONArray relate = jsonObject1.getJSONArray("relate");
                                JSONArray relateother = jsonObject1.getJSONArray("relateother");
                                jsonObjectList.add(relate);
                            }
                        }
                        // A new adapter is built for every response instead of updating the old
                        // one; notifyAdapter refreshes whichever adapter is current.
                        adapter = new WorldcupLiveListAdapter(getActivity(), list, YayunLiveListFragment.this);
                        YayunLiveListFragment.this.list.setAdapter(adapter);
                        setHeaderStyle(YayunLiveListFragment.this.list, list);
                        scrollToFirstLive(findFirstScrollItem(list));
                        // An empty but successful result also ends in the no-data state, after the
                        // adapter and decoration have been set.
                        if (list.size() < 1) {
                            YayunLiveListFragment.this.loading.setImageResource(R.mipmap.not_data);
                            YayunLiveListFragment.this.loading.setVisibility(View.VISIBLE);
                            YayunLiveListFragment.this.list.setVisibility(View.GONE);
                        }
                    } else {
                        YayunLiveListFragment.this.loading.setImageResource(R.mipmap.not_data);
                        YayunLiveListFragment.this.loading.setVisibility(View.VISIBLE);
                        YayunLiveListFragment.this.list.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    YayunLiveListFragment.this.loading.setImageResource(R.mipmap.not_data);
                    YayunLiveListFragment.this.loading.setVisibility(View.VISIBLE);
                    YayunLiveListFragment.this.list.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                YayunLiveListFragment.this.loading.setImageResource(R.mipmap.not_data);
                YayunLiveListFragment.this.loading.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                YayunLiveListFragment.this.list.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 无条件刷新List
     *
     * @param competitions_id
     * @param item_name
     */
    public void reqYayunData(String competitions_id, String item_name) {

        // Runs 300 ms after the call. It resets both filters and labels, shows item_name as the
        // country label and requests that country with no date. Unlike the other overload it
        // always fetches the country list and always shows the loading image. The country goes
        // only into data, not competitions_id, so a later request that rebuilds data from the
        // fields sends no country filter.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearFillterData();
                if (!TextUtils.isEmpty(item_name) && country_name != null) {
                    country_name.setText(item_name);
                }
                if (YayunLiveListFragment.this.list != null) {
                    YayunLiveListFragment.this.list.setVisibility(View.GONE);
                }
                if (loading != null) {
                    loading.setImageResource(R.mipmap.loading2);
                    loading.setVisibility(View.VISIBLE);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("country_id", competitions_id);
                jsonObject.put("date_time", "");
                data = JSON.toJSONString(jsonObject);
                reqYayunItemList();
                HttpParams params = new HttpParams();
                params.put("json", data);
                HttpUtils httpUtils = new HttpUtils(getActivity());
                String url = "https://api.liveapp.example/mobileinf/rest/asiancup/liveduration";
                httpUtils.post(url, params, new SimpleCallBack<WorldcupLiveListEntity>() {
                    @Override
                    public void onSuccess(WorldcupLiveListEntity object) {
                        if (YayunLiveListFragment.this.swipeToLoadLayout == null) {
                            return;
                        }
                        YayunLiveListFragment.this.swipeToLoadLayout.setRefreshing(false);
                        YayunLiveListFragment.this.swipeToLoadLayout.setLoadingMore(false);
                        try {
                            String succeed = object.getSucceed() + "";
                            if ("1".equals(succeed)) {
                                loading.setImageResource(0);
                                loading.setVisibility(View.GONE);
                                tagLayout.setVisibility(View.VISIBLE);
                                line.setVisibility(View.GONE);
                                YayunLiveListFragment.this.list.setVisibility(View.VISIBLE);
                                List<WorldcupLiveListEntity.VideolivelistBean> list = object.getVideolivelist();
                                JSONObject jsonObject = JSONObject.parseObject(data);
                                JSONArray jsonArray = jsonObject.getJSONArray("videolivelist");

                                if (jsonArray != null) {
                                    JSONArray.parseArray(jsonArray.toJSONString(), OrderEntity.class);

                                    List<JSONArray> jsonObjectList = new ArrayList<>();

                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                                        JSONArray relate = jsonObject1.getJSONArray("relate");
                                        JSONArray relateother = jsonObject1.getJSONArray("relateother");
                                        jsonObjectList.add(relate);
                                    }
                                }
                                adapter = new WorldcupLiveListAdapter(getContext(), list, YayunLiveListFragment.this);
                                YayunLiveListFragment.this.list.setAdapter(adapter);
                                setHeaderStyle(YayunLiveListFragment.this.list, list);
                                scrollToFirstLive(findFirstScrollItem(list));
                                if (list.size() < 1) {
                                    YayunLiveListFragment.this.loading.setImageResource(R.mipmap.not_data);
                                    YayunLiveListFragment.this.loading.setVisibility(View.VISIBLE);
                                    YayunLiveListFragment.this.list.setVisibility(View.GONE);
                                }
                            } else {
                                YayunLiveListFragment.this.loading.setImageResource(R.mipmap.not_data);
                                YayunLiveListFragment.this.loading.setVisibility(View.VISIBLE);
                                YayunLiveListFragment.this.list.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            YayunLiveListFragment.this.loading.setImageResource(R.mipmap.not_data);
                            YayunLiveListFragment.this.loading.setVisibility(View.VISIBLE);
                            YayunLiveListFragment.this.list.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        YayunLiveListFragment.this.loading.setImageResource(R.mipmap.not_data);
                        YayunLiveListFragment.this.loading.setVisibility(View.VISIBLE);
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        YayunLiveListFragment.this.list.setVisibility(View.GONE);
                    }
                });
            }
        }, 300);

    }

    private void clearFillterData() {
        // Emptying data makes the next request rebuild it from the now-empty filters; both labels
        // go back to their all-countries and all-dates text.
        data = "";
        competitions_id = "";
        date_time = "";
        if (country_name != null) {
            country_name.setText("所有国家");
        }
        if (date_view != null) {
            date_view.setText("所有日期");
        }
    }


    /**
     * Only stores the filter; it is sent once data is next cleared and a request rebuilds the
     * body.
     */
    public void setCompetitionsId(String competitions_id) {
        this.competitions_id = competitions_id;
    }

    public void setItemName(String item_name) {
        country_name.setText(item_name);
    }

    private void loadADImg(String adId, String tips) {
        if (!TextUtils.isEmpty(tips)) {
            adTips.setText(tips);
            adTips.setVisibility(View.VISIBLE);
        } else {
            adTips.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(adId)) {
            final AdUtils adUtils = new AdUtils(getContext());
            adUtils.getADInfo(adId, new AdUtils.ADNetworkListner() {
                @Override
                public void onSuccess(String jsonResult) {
                    final JSONObject jsonObject = adUtils.filterAD(jsonResult);
                    if (jsonObject == null) {
                        return;
                    }
                    String url = jsonObject.getString("ad_url");
                    LoadImageUtils.loadImage(getContext(), url, adLogo);
                    adLogo.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * 进入界面自动滚动
     *
     * @param position
     */
    private void scrollToFirstLive(int position) {
        smoothMoveToPosition(list, position);
    }

    /**
     * Two passes over the list: the first returns the index of the first item whose TimeUtils
     * style is the live-now label, the second the first not-yet-started one, otherwise -1.
     * Example: styles ended, not started, live give 2, because the live pass runs first.
     */
    private int findFirstScrollItem(List<WorldcupLiveListEntity.VideolivelistBean> list) {
        int lastIndexLive = -1;

        for (int i = 0; i < list.size(); i++) {
            String timeStyle = TimeUtils.getStyle(list.get(i).getStarttime(), list.get(i).getEndtime(), getContext());
            if ("正在直播".equals(timeStyle)) {
                return i;
            }
        }
        if (-1 == lastIndexLive) {
            for (int i = 0; i < list.size(); i++) {
                String timeStyle = TimeUtils.getStyle(list.get(i).getStarttime(), list.get(i).getEndtime(), getContext());
                if ("未开始".equals(timeStyle)) {
                    return i;
                }
            }
        }
        return lastIndexLive;
    }

    /**
     * Both month grids come from one calendar set to day 1 in 2019; each day entry advances it by
     * one day, so February's weekdays continue from where January's loop stopped. January is the
     * month shown first, so the February tab starts dimmed and the adapter starts on januaryList.
     */
    private void putAllDate() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, 2019);
        putJanuary(calendar);
        putFebruary(calendar);
        allDateList.addAll(januaryList);
        allDateList.addAll(februaryList);

        currentSelectedMonth = MONTH_JANUARY;
        febuary.setTextColor(getResources().getColor(R.color.very_light_black));

        dateAdapter = new DateAdapter(this, januaryList);
    }

    /**
     * 选择日期弹窗
     */

    private void showDateWindow() {
        // A new popup is created on every open, but it reuses the same dateView and dateAdapter,
        // so the chosen day and month tab persist between openings; setDateWindowView re-attaches
        // the grid and the tab listeners each time.
        int windowWidth = DeviceUtils.getScreenWH(getContext())[0];
        setDateWindowView();
        allDatePopWindow = new EasyPopup(getContext())
                .setWidth(windowWidth)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.2f)
                .setHeight(-2)
                .setContentView(dateView)
                .createPopup();
        date_state.setImageResource(R.mipmap.top_black);
        allDatePopWindow.showAsDropDown(date, 0, 0, 7);
        allDatePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                date_state.setImageResource(R.mipmap.down_black);
            }
        });
    }

    public int getWindowWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        return width;
    }

    /**
     * Receives a tapped day. The all-dates and today tabs lose their highlight at once; 400 ms
     * later the popup closes and the list is filtered by that day. Month and day are zero-padded,
     * so month 1 and day 5 give 2019-01-05, and nulling data makes the request use it.
     */
    public void onDateSelected(final DateEntity entity) {
        allDate.setTextColor(getResources().getColor(R.color.light_black));
        today.setTextColor(getResources().getColor(R.color.light_black));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                allDatePopWindow.dismiss();
                data = null;
                String monthTemp = entity.getMonth() + "";
                String dayTemp = entity.getDay() + "";
                if (dayTemp.length() == 1) {
                    dayTemp = "0" + dayTemp;
                }
                if (monthTemp.length() == 1) {
                    monthTemp = "0" + monthTemp;
                }
                date_time = "2019-" + monthTemp + "-" + dayTemp;
                date_view.setText(date_time);
                reqYayunData(false, false);
            }
        }, 400);
    }

    /**
     * 选中今天
     */

    private void onTodaySelected() {
        // The TimeUtils date serves as both label and filter, so its format must match
        // getYearMonthDay for the loop below to find and select today's entry.
        String todayDateString = TimeUtils.getTodayDate();
        date_view.setText(todayDateString);
        date_time = todayDateString;
        data = null;
        for (int i = 0; i < allDateList.size(); i++) {
            String yearTemp = allDateList.get(i).getYearMonthDay();
            if (todayDateString.equals(yearTemp)) {
                dateAdapter.clearAllSelected();
                dateAdapter.updateSelectedPosition(i);
                break;
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                allDatePopWindow.dismiss();
                reqYayunData(false, false);
            }
        }, 400);

    }

    private void setDateWindowView() {
        // Seven columns, one per weekday, matching the seven header cells putWeekDate puts at the
        // start of each month list.
        GridLinearManager gridLinearManager = new GridLinearManager(getContext(), 7);
        dateRecylerView.setLayoutManager(gridLinearManager);

        dateRecylerView.setAdapter(dateAdapter);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                switch (view.getId()) {
                    case R.id.all_date: {
                        today.setTextColor(getResources().getColor(R.color.light_black));
                        allDate.setTextColor(getResources().getColor(R.color.red));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                date_view.setText("所有日期");
                                allDatePopWindow.dismiss();
                                data = null;
                                date_time = "";
                                dateAdapter.clearAllSelected();
                                reqYayunData(false, false);
                            }
                        }, 400);

                        break;
                    }
                    case R.id.february: {
                        // The selection is cleared only when the month actually changes; tapping
                        // the tab already shown keeps the chosen day.
                        if (currentSelectedMonth == MONTH_JANUARY) {
                            dateAdapter.clearAllSelected();
                        }
                        febuary.setTextColor(getResources().getColor(R.color.black));
                        january.setTextColor(getResources().getColor(R.color.very_light_black));
                        january.setBackgroundResource(0);
                        dateAdapter.setCurrentDateList(februaryList);
                        currentSelectedMonth = MONTH_FEBUARY;
                        break;
                    }
                    case R.id.january: {
                        if (currentSelectedMonth == MONTH_FEBUARY) {
                            dateAdapter.clearAllSelected();
                        }
                        january.setTextColor(getResources().getColor(R.color.black));
                        febuary.setTextColor(getResources().getColor(R.color.very_light_black));
                        febuary.setBackgroundResource(0);
                        dateAdapter.setCurrentDateList(januaryList);
                        currentSelectedMonth = MONTH_JANUARY;
                        break;
                    }
                    // Clearing first leaves only today's entry selected once onTodaySelected has
                    // searched for it.
                    case R.id.today:
                        dateAdapter.clearAllSelected();
                        today.setTextColor(getResources().getColor(R.color.red));
                        allDate.setTextColor(getResources().getColor(R.color.light_black));
                        onTodaySelected();
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        allDate.setOnClickListener(listener);
        febuary.setOnClickListener(listener);
        january.setOnClickListener(listener);
        today.setOnClickListener(listener);
    }

    /**
     * 和日历日期比对，标记日历上有比赛的日期
     *
     * @param dateArray
     */

    private void putMatchDateList(JSONArray dateArray) {
        // matchListDate is only appended to, so each country-list response (first load, every pull
        // refresh, every country chosen through the second reqYayunData) adds the dates again; a
        // repeated date sets the same flag again and changes nothing.
        if (CommonUtils.isListNull(dateArray)) {
            return;
        }
        for (int i = 0; i < dateArray.size(); i++) {
            String dateTime = dateArray.getString(i);
            matchListDate.add(dateTime);
        }

        setDefaultSelectDateOnCalendar();
    }

    private List<String> matchListDate = new ArrayList<>();

    private void setDefaultSelectDateOnCalendar() {
        // Nested loop comparing each match date string with every calendar entry's year-month-day;
        // a date outside the two built months marks nothing. The adapter is notified afterwards so
        // the marks appear.
        for (int i = 0; i < matchListDate.size(); i++) {
            String date = matchListDate.get(i);
            for (int j = 0; j < allDateList.size(); j++) {
                DateEntity dateEntity = allDateList.get(j);
                if (date.equals(dateEntity.getYearMonthDay())) {
                    dateEntity.setMatchDay(true);
                }
            }
        }

        dateAdapter.notifyDataSetChanged();
    }

    /**
     * Layout: 7 weekday header cells, 5 empty padding cells, then 28 days, 40 entries in all; the
     * padding count is fixed rather than derived from the calendar.
     */
    private void putFebruary(Calendar calendar) {
        februaryList = new ArrayList<>();
        putWeekDate(februaryList);
        for (int i = 0; i < 5; i++) {
            DateEntity dateEntity = new DateEntity();
            februaryList.add(dateEntity);
        }
        for (int i = 0; i < 28; i++) {
            DateEntity dateEntity = new DateEntity();
            dateEntity.setWeek(calendar.get(Calendar.DAY_OF_WEEK));
            dateEntity.setMonth(2);
            dateEntity.setDay(i + 1);
            februaryList.add(dateEntity);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void putWeekDate(List<DateEntity> dateList) {
        // Header cells carry only a week value from 1 to 7, the same numbering as
        // Calendar.DAY_OF_WEEK, where 1 is Sunday.
        for (int i = 1; i < 8; i++) {
            DateEntity dateEntity = new DateEntity();
            dateEntity.setWeek(i);
            dateList.add(dateEntity);
        }
    }


    /**
     * Layout: 7 weekday header cells, 2 empty padding cells, then 31 days, 40 entries in all; the
     * calendar is left 31 days later for putFebruary.
     */
    private void putJanuary(Calendar calendar) {
        januaryList = new ArrayList<>();
        putWeekDate(januaryList);
        for (int i = 0; i < 2; i++) {
            DateEntity dateEntity = new DateEntity();
            januaryList.add(dateEntity);
        }
        for (int i = 0; i < 31; i++) {
            DateEntity dateEntity = new DateEntity();
            dateEntity.setWeek(calendar.get(Calendar.DAY_OF_WEEK));
            dateEntity.setMonth(1);
            dateEntity.setDay(i + 1);
            januaryList.add(dateEntity);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

    }


    @Override
    public void onDestroyView() {
        // view is kept here, so onCreateView hands back the same tree when the fragment is shown
        // again.
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared instance only if it is this one, so a newer instance created by
        // getInstance is not dropped.
        if (fragment == this) {
            fragment = null;
        }
    }

    /**
     * Three cases by where position falls against the visible rows: before the first, a plain
     * smooth scroll; within the visible range, smoothScrollBy the row's top minus the sticky
     * header height; after the last, an instant scrollToPosition, and the onScrolled listener then
     * calls this method again, landing in the middle case. Example: first visible 4, last 9,
     * position 6 gives movePosition 2 and scrolls by child 2's top minus the header height.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 如果跳转位置在第一个可见位置之前，就smoothScrollToPosition可以直接跳转
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.smoothScrollToPosition(position);

                }
            });
        } else if (position <= lastItem) {
            // 跳转位置在第一个可见项之后，最后一个可见项之前
            // 此时调用smoothScrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {

                if (mRecyclerView == null) {
                    return;
                }
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        View childAt = mRecyclerView.getChildAt(movePosition);
                        if (childAt == null) {
                            return;
                        }
                        // The offset is measured inside the posted runnable, after layout, so the
                        // child's top reflects its current position.
                        headHeight = childAt.getTop();
                        LinearLayout headerTop = (LinearLayout) headerView;
                        headHeight = headHeight - headerTop.getHeight();

                        mRecyclerView.smoothScrollBy(0, headHeight);
                    }
                });

            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则先调用scrollToPosition将要跳转的位置滚动到可见位置
            // 再通过onScrolled控制再次调用当前函数，此时就会进入到上面的else分支
            if (mRecyclerView == null) {
                return;
            }
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(position);

                }
            });
            // Set after posting the jump; the scroll listener reads both on the next onScrolled
            // and clears the flag.
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * Values for currentSelectedMonth, matching the month numbers stored in the day entries.
     */
    private final int MONTH_JANUARY = 1;
    private final int MONTH_FEBUARY = 2;

    private int headHeight = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment; all delayed popup closes and
     * reloads in this class run through it.
     */
    private Handler handler = new Handler();

    /**
     * The previous decoration is removed first so headers are not drawn twice after a reload.
     * Header names come from the beans; a name starting with the today label is split, the first
     * two characters going to the today badge and the rest to the title, so "今天ABC" shows the
     * badge and the title "ABC".
     */
    public void setHeaderStyle(RecyclerView list, final List<WorldcupLiveListEntity.VideolivelistBean> mList) {
        if (mDecoration != null) {
            list.removeItemDecoration(mDecoration);
        }

        mDecoration = new NormalDecoration() {
            @Override
            public String getHeaderName(int pos) {
                return mList.get(pos).getHeaderName();
            }
        };

        mDecoration.setOnDecorationHeadDraw(new NormalDecoration.OnDecorationHeadDraw() {
            @Override
            public View getHeaderView(int pos) {
                String headerName = mList.get(pos).getHeaderName();
                // A fresh header view is inflated on each call and kept in headerView, whose
                // height smoothMoveToPosition uses as the scroll offset.
                headerView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.layout_sticky_header_view, null);
                LinearLayout relatTitle = headerView.findViewById(R.id.relat_title);
                relatTitle.setBackgroundResource(R.mipmap.titles_bg);
                TextView tvTodays = headerView.findViewById(R.id.tv_todays);
                TextView tvListTitle = headerView.findViewById(R.id.tv_video_list_title);
                if (headerName.startsWith("今天")) {
                    tvTodays.setVisibility(View.VISIBLE);
                    tvTodays.setText("今天");
                    tvListTitle.setText(headerName.substring(2, headerName.length()));
                } else {
                    tvTodays.setVisibility(View.INVISIBLE);
                    tvListTitle.setText(headerName);
                }
                return headerView;
            }
        });
        list.addItemDecoration(mDecoration);
        if (adapter != null) {
            adapter.addList(mList);
        }
    }

    /**
     * These lifecycle overrides call tracing hooks with the class name and then delegate to the
     * superclass.
     */
    @Override
   public void onCreate (Bundle savedInstanceState){NBSTraceEngine.startTracingInFragment(this.getClass().getName());super.onCreate(savedInstanceState);}

     @Override
   public void onPause(){NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(),this.isVisible());super.onPause();}

     @Override
   public void onStart(){NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());super.onStart();}

}
