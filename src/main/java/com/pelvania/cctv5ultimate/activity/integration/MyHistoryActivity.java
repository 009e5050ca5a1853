/*
 * Shows the signed-in user's viewing history as a paged list and lets the user select entries and
 * delete them on the server. onCreate reads the stored user token and calls reqHistory. reqHistory
 * loads the first page, joins its today and last arrays into historyList and hands that list to
 * HistoryAdapter. loadMore then appends later pages, using pageNum and the position value the
 * server returned last. Edit mode, the all-select toggle and single row taps all share deleteList,
 * index and mSelectMode. reqDeleteHistory uses that shared state to build its request and to trim
 * the adapter's list once the server reports success.
 */
package com.pelvania.cctv5ultimate.activity.integration;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.HistoryEntity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HistoryAdapter.OnItemClickListener so that row taps arrive in onItemClickListener,
 * whether the screen is in normal or edit mode.
 */
public class MyHistoryActivity extends BaseActivity implements HistoryAdapter.OnItemClickListener {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.edit_text)
    CommonTextView editText;
    @BindView(R.id.swipe_target)
    RecyclerView mRecycle;
    @BindView(R.id.select_rl)
    LinearLayout selectLayout;
    @BindView(R.id.all_select)
    CommonTextView selectAll;
    @BindView(R.id.delete_this)
    CommonTextView deleteItem;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.page_status_layout)
    RelativeLayout pageStatusLayout;
    @BindView(R.id.page_status)
    CommonImageView pageStatus;
    @BindView(R.id.title_back_img)
    CommonImageView backImg;
    private long showRefreshingStatusStartTime;
    private HttpUtils httpUtils;
    private SharedPreferences preferences;
    private String userToken;
    /**
     * Next page number to request. reqHistory resets it to 1 and raises it to 2 after the first
     * page. loadMore sends it and raises it by one after each successful response.
     */
    private int pageNum = 1;
    private static final int MODE_CHECK = 0;   // 平常模式
    private static final int MODE_EDIT = 1;    // 编辑模式
    /**
     * Starts in normal mode. setEditMode flips this value, and editorStatus mirrors it as a
     * boolean that onItemClickListener checks.
     */
    private int mEditMode = MODE_CHECK;
    private HistoryAdapter adapter;
    private boolean editorStatus = false;    //是否编辑状态
    /**
     * Count of selected rows. setDeleteView stores whatever count it is given here, so this value
     * and the delete button label always match.
     */
    private int index = 0;
    /**
     * Entities picked for deletion. getParamId turns them into the request ids, and on success
     * they are removed from the adapter's list by equality.
     */
    private List<HistoryEntity> deleteList = new ArrayList<>();

    private static final int ALL_SELECT = 0;
    private static final int CANCEL_ALL_SELECT = 1;
    /**
     * Starts at CANCEL_ALL_SELECT so that the first tap on the all-select button flips it and
     * selects every row.
     */
    private int mSelectMode = CANCEL_ALL_SELECT;
    private List<HistoryEntity> todayHistoryList;
    /**
     * List backing the adapter: today entries first, then last entries, with each later page
     * appended to this same list.
     */
    private List<HistoryEntity> historyList;
    private List<HistoryEntity> lastHistoryList;
    /**
     * Value echoed back to the server on the next loadMore. reqHistory always sends "0" and then
     * replaces this with the value from the first response.
     */
    private String position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        findView();
        httpUtils = new HttpUtils(MyHistoryActivity.this);
        preferences = SharedPreferences.getInstance();
        // The token must be read before reqHistory, because every request sends it. It is an empty
        // string when nothing has been stored.
        userToken = preferences.getString(this, "USERTOKEN_KEY", "");
        setListener();
        reqHistory();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void findView() {
        ButterKnife.bind(this);
        mRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The status overlay stays hidden until a load fails or returns no rows.
        pageStatusLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        swipeToLoadLayout.setLoadMoreEnabled(true);
        // Pull-to-refresh is turned off here. reqHistory is instead reached from onCreate, from
        // the offline retry tap and from reqDeleteHistory.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reqHistory();
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mRecycle.canScrollVertically(-1);
            }
        });
    }

    /**
     * Loads page 1 from scratch with position "0" and builds a new historyList, so any pages
     * appended earlier are dropped. Example with totalpage 3: pageNum is set to 1, which differs
     * from 3, so load-more stays on; pageNum then becomes 2 for the next loadMore. With totalpage
     * 1, load-more is switched off at once.
     */
    private void reqHistory() {
        HttpParams params = new HttpParams();
        params.put("usertoken", userToken);
        params.put("pagenum", "1");
        params.put("pagesize", "10");
        params.put("position", "0");
        httpUtils.post(Interface.HISTORY_LIST, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // The spinner is stopped before parsing so that it ends on every success path,
                // even when parsing throws below.
                swipeToLoadLayout.setRefreshing(false);
                pageNum = 1;
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (CardGroups.isSucceed(jsonObject)) {
                        position = jsonObject.getString("position");
                        int totalPage = jsonObject.getInteger("totalpage");
                        if (pageNum == totalPage) {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                        }
                        pageNum++;
                        JSONArray todayIntegra = jsonObject.getJSONArray("today");
                        JSONArray lastIntegra = jsonObject.getJSONArray("last");
                        todayHistoryList = JSON.parseArray(todayIntegra.toJSONString(), HistoryEntity.class);
                        lastHistoryList = JSON.parseArray(lastIntegra.toJSONString(), HistoryEntity.class);
                        // When both arrays are empty the overlay is shown instead of rows.
                        // setHistoryAdapter is not called, so an existing adapter keeps its old
                        // rows behind the overlay.
                        if (todayHistoryList.size() == 0 && lastHistoryList.size() == 0) {
                            showNotDataView();
                        } else {
                            pageStatusLayout.setVisibility(View.GONE);
                            historyList = new ArrayList<>();
                            if (todayHistoryList != null && todayHistoryList.size() > 0) {
                                historyList.addAll(todayHistoryList);
                            }
                            if (lastHistoryList != null && lastHistoryList.size() > 0) {
                                historyList.addAll(lastHistoryList);
                            }
                            setHistoryAdapter(historyList);
                        }
                    } else {
                        showNotDataView();
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                    swipeToLoadLayout.setRefreshing(false);
                    // A parse failure, such as a missing totalpage or missing arrays, ends in the
                    // same empty view as a server-side failure.
                    showNotDataView();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                swipeToLoadLayout.setRefreshing(false);
                showNotDataView();
            }
        });
    }

    /**
     * Requests page pageNum with the last position and appends only that page's last array. Trace
     * with totalpage 3 after reqHistory: the call sends page 2, which differs from 3, so rows are
     * appended and pageNum becomes 3. The next call sends page 3, which matches, so load-more is
     * turned off, a HistoryEntity flagged noData is appended after the rows as an end marker, and
     * pageNum becomes 4.
     */
    private void loadMore() {
        HttpParams params = new HttpParams();
        params.put("usertoken", userToken);
        params.put("pagenum", pageNum + "");
        params.put("pagesize", "10");
        params.put("position", position);
        httpUtils.post(Interface.HISTORY_LIST, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                swipeToLoadLayout.setLoadingMore(false);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (CardGroups.isSucceed(jsonObject)) {
                        position = jsonObject.getString("position");
                        int totalPage = jsonObject.getInteger("totalpage");
                        if (pageNum == totalPage) {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                        }
                        JSONArray lastIntegra = jsonObject.getJSONArray("last");
                        //list为0的时候不添加
                        List<HistoryEntity> moreList = JSON.parseArray(lastIntegra.toJSONString(), HistoryEntity.class);
                        // If the page is empty, the end marker is added on its own, and only on
                        // the last page. Otherwise nothing is appended, but pageNum still
                        // advances.
                        if (moreList != null && moreList.size() > 0) {
                            if (pageNum == totalPage) {
                                HistoryEntity entity = new HistoryEntity();
                                entity.setNoData(true);
                                moreList.add(entity);
                            }
                            historyList.addAll(moreList);
                            setHistoryAdapter(historyList);
                        } else if (pageNum == totalPage) {
                            HistoryEntity entity = new HistoryEntity();
                            entity.setNoData(true);
                            historyList.add(entity);
                            setHistoryAdapter(historyList);
                        }
                        // The increment comes after the comparisons, so they compare totalpage
                        // with the page that was just fetched.
                        pageNum++;
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                    swipeToLoadLayout.setLoadingMore(false);
                    // The empty view appears only if nothing has been loaded yet. Otherwise the
                    // rows already shown stay in place.
                    if (historyList == null || historyList.isEmpty()) {
                        showNotDataView();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                swipeToLoadLayout.setLoadingMore(false);
                if (historyList == null || historyList.isEmpty()) {
                    showNotDataView();
                }
            }
        });
    }

    /**
     * Sends the ids in deleteList with del_type "1". On success it removes those entities from the
     * adapter's list, clears the selection and calls setEditMode, which toggles the mode, so from
     * edit mode it returns to normal mode. On error nothing local changes.
     */
    private void reqDeleteHistory() {
        HttpParams params = new HttpParams();
        params.put("usertoken", userToken);
        params.put("h_id", getParamId());
        params.put("del_type", "1");
        httpUtils.post(Interface.DELETE_HISTORY, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (CardGroups.isSucceed(jsonObject)) {
                        adapter.getVideoList().removeAll(deleteList);
                        adapter.notifyDataSetChanged();
                        deleteList.clear();
                        setDeleteView(0);
                        setEditMode();
                        // deleteList was cleared just above, so this compares the remaining row
                        // count with zero. Page 1 is reloaded only when every shown row has been
                        // deleted.
                        if (adapter.getVideoList().size() == deleteList.size()) {
                            reqHistory();
                        }
                        ToastUtil.showToast("删除成功");
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    /**
     * Joins each selected h_id with a trailing comma: ids 5 and 9 give "5,9,". It returns "" when
     * nothing is selected.
     */
    private String getParamId() {
        StringBuilder id = new StringBuilder();
        if (deleteList == null || deleteList.size() == 0) {
            return "";
        }
        for (int s = 0; s < deleteList.size(); s++) {
            HistoryEntity videoEntity = deleteList.get(s);
            id.append(videoEntity.getH_id());
            id.append(",");
        }
        return id.toString();
    }

    /**
     * A null or empty list is ignored, so the current rows remain. The first call creates the
     * adapter and registers this activity as its click listener. Later calls pass the list to
     * setHistoryList.
     */
    private void setHistoryAdapter(List<HistoryEntity> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        if (adapter == null) {
            adapter = new HistoryAdapter(data, this);
            adapter.setOnItemClickListener(this);
            mRecycle.setAdapter(adapter);
        } else {
            adapter.setHistoryList(data);
        }
    }

    /**
     * Chooses the overlay image by connectivity. With a network, the no-data image is shown and
     * any retry click is removed. Without one, the no-network image is shown and tapping the
     * overlay retries reqHistory.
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
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The loading image is shown before the reload. If the reload fails again,
                    // showNotDataView runs again and picks the image afresh.
                    pageStatus.setImageResource(R.mipmap.loading2);
                    reqHistory();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * This and the lifecycle overrides below report each lifecycle step to the performance-tracing
     * agent around the call to super.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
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
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    /**
     * The edit text toggles edit mode and the back image closes the screen.
     */
    @OnClick({R.id.edit_text, R.id.title_back_img})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.edit_text:
                setEditMode();
                break;
            case R.id.title_back_img:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Entering edit mode only shows the selection bar and switches the adapter. Leaving it runs
     * setVideoEntityNotSelect to clear flags and the count. mSelectMode is then forced to
     * ALL_SELECT, so setSelectMode flips it to CANCEL_ALL_SELECT, clears deleteList, refreshes the
     * adapter and sets the label to "全选".
     */
    private void setEditMode() {
        mEditMode = mEditMode == MODE_CHECK ? MODE_EDIT : MODE_CHECK;
        if (mEditMode == MODE_EDIT) {
            editorStatus = true;
            editText.setText("取消");
            selectLayout.setVisibility(View.VISIBLE);
            // The adapter is still null when no page has loaded yet, so the mode change only
            // affects this screen's own views.
            if (adapter != null) {
                adapter.setEditMode(mEditMode);
            }
        } else {
            editorStatus = false;
            editText.setText("编辑");
            selectLayout.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.setEditMode(mEditMode);
            }
            setVideoEntityNotSelect();
            mSelectMode = ALL_SELECT;
            setSelectMode();
        }
    }

    /**
     * The delete button can only be tapped after setDeleteView has enabled it, which happens only
     * with a count above zero.
     */
    @OnClick({R.id.all_select, R.id.delete_this})
    public void deleteOnClick(View view) {
        switch (view.getId()) {
            case R.id.all_select:
                setSelectMode();
                break;
            case R.id.delete_this:
                reqDeleteHistory();
                break;
        }


    }

    /**
     * Flips mSelectMode, then applies the new value. ALL_SELECT marks every entity in the
     * adapter's list, makes deleteList equal to that list and shows its size on the delete button.
     * CANCEL_ALL_SELECT unmarks everything and empties deleteList. With no adapter, only the mode
     * flips.
     */
    private void setSelectMode() {
        mSelectMode = mSelectMode == CANCEL_ALL_SELECT ? ALL_SELECT : CANCEL_ALL_SELECT;
        if (mSelectMode == ALL_SELECT) {
            if (adapter != null) {
                for (int s = 0; s < adapter.getVideoList().size(); s++) {
                    HistoryEntity entity = (HistoryEntity) adapter.getVideoList().get(s);
                    entity.setSelect(true);
                }
                // deleteList is cleared first and then filled with the whole adapter list, so
                // rows selected one by one before this are not added a second time.
                deleteList.clear();
                deleteList.addAll(adapter.getVideoList());
                adapter.notifyDataSetChanged();
                setDeleteView(adapter.getVideoList().size());
                selectAll.setText("取消全选");
            }
        } else {
            if (adapter != null) {
                for (int s = 0; s < adapter.getVideoList().size(); s++) {
                    HistoryEntity entity = (HistoryEntity) adapter.getVideoList().get(s);
                    entity.setSelect(false);
                }
                deleteList.clear();
                adapter.notifyDataSetChanged();
                setDeleteView(0);
                selectAll.setText("全选");
            }
        }
    }

    /**
     * In edit mode a tap toggles the row's select flag, index and deleteList membership, then
     * redraws. In normal mode it opens the entry's link.
     */
    @Override
    public void onItemClickListener(HistoryEntity entity) {
        if (editorStatus) {
            if (!entity.isSelect()) {
                index++;
                entity.setSelect(true);
                setDeleteView(index);
                deleteList.add(entity);
            } else if (entity.isSelect()) {
                entity.setSelect(false);
                index--;
                setDeleteView(index);
                if (deleteList.contains(entity)) {
                    deleteList.remove(entity);
                }
                // Deselecting a single row after select-all drops out of all-select mode. The next
                // tap on "全选" then selects everything instead of clearing it.
                if (mSelectMode == ALL_SELECT) {
                    mSelectMode = CANCEL_ALL_SELECT;
                    selectAll.setText("全选");
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            JSONObject extra = new JSONObject();
            // Image type "2" is forwarded as style "264"; any other type is passed through
            // unchanged.
            extra.put("style", "2".equals(entity.getImage_type()) ? "264" : entity.getImage_type());
            Forward.startActivity(entity.getLink(), entity.getTitle(), MyHistoryActivity.this, extra);
        }
    }

    /**
     * Resets the count and each select flag, but neither clears deleteList nor redraws.
     * setEditMode follows it with setSelectMode, which does both.
     */
    public void setVideoEntityNotSelect() {
        index = 0;
        setDeleteView(index);
        if (adapter != null) {
            for (int s = 0; s < adapter.getVideoList().size(); s++) {
                HistoryEntity entity = (HistoryEntity) adapter.getVideoList().get(s);
                entity.setSelect(false);
            }
        }
    }

    /**
     * Example: 3 gives "删除(3)" in red6 and enables the button, while 0 gives "删除" in live_line_bg
     * and disables it. A negative count leaves the button unchanged but is still stored in index.
     */
    private void setDeleteView(int num) {
        if (num == 0) {
            deleteItem.setText("删除");
            deleteItem.setTextColor(getResources().getColor(R.color.live_line_bg));
            deleteItem.setEnabled(false);
        } else if (num > 0) {
            deleteItem.setText("删除" + "(" + num + ")");
            deleteItem.setTextColor(getResources().getColor(R.color.red6));
            deleteItem.setEnabled(true);
        }
        index = num;
    }

    /**
     * This screen has no right title button, so there is nothing to handle.
     */
    @Override
    protected void rightListener() {

    }

}
