/*
 * Shows the user's collected videos in a paged, pull-to-refresh list and lets them select and
 * delete entries. reqData fetches page 1 from the URL given to newInstance and replaces the list,
 * while LoadMoreData appends the page held in pagenum. Both hand the list to setVideoAdapter,
 * which builds the adapter once and updates it afterwards. In edit mode, item taps and the
 * select-all button fill deleteVideoList and the index counter, which setDeleteView mirrors on the
 * delete button. reqDelete sends the selected ids to the server and, on success, drops them
 * locally, leaves edit mode and posts a ChangeModeEvent on EventBus.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseFragment;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.entity.event.ChangeModeEvent;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 描述：我的收藏视频界面
 **/
public class MyCollectionVideoFragment extends BaseFragment implements MyCollectionVideoAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Bundle keys for the arguments; newInstance stores its second argument under "title" rather
     * than PARAM_KEY, so onCreate reads it back into mTitle.
     */
    private static String INTERFACE_URL_KEY = "interfaceURL";
    private static String PARAM_KEY = "param";
    /**
     * Edit-mode values passed to setEditMode and the adapter and carried by ChangeModeEvent;
     * MODE_EDIT shows the selection bar.
     */
    private static final int MODE_CHECK = 0x00;
    private static final int MODE_EDIT = 0x01;
    /**
     * States of the select-all toggle kept in mSelectMode: ALL_SELECT means every row was selected
     * through the button, which then reads 取消全选, and CANCEL_ALL_SELECT means it reads 全选.
     */
    private static final int ALL_SELECT = 0;
    private static final int CANCEL_ALL_SELECT = 1;
    /**
     * Next page LoadMoreData asks for; reqData resets it to 1 and moves it to 2 after a successful
     * first page.
     */
    private int pagenum = 1;
    private int pagesize = 20;
    private Collect collect;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecycle;
    private CollectVideoEntity videoEntity;
    private MyCollectionVideoAdapter myCollectionVideoAdapter;
    private String interfaceURL;
    private String mUid;
    private String mTitle;
    private int videoEditMode = MODE_CHECK;
    private List<CollectVideoEntity> videoList;
    private SharedPreferences sharedPreferences;
    private String param;
    private LinearLayout selectLayout;
    /**
     * True while in edit mode; decides whether an item tap toggles selection or opens the video.
     */
    private boolean editorStatus = false;
    private CommonTextView deleteItem;
    private CommonTextView selectAll;
    /**
     * Number of selected rows, kept equal to the count setDeleteView last showed on the delete
     * button.
     */
    private int index = 0;
    private RelativeLayout pageStatusLayout;
    private CommonImageView pageStatus;
    /**
     * Entities the user marked for removal; getParamId joins their ids for the delete request.
     */
    private List<CollectVideoEntity> deleteVideoList = new ArrayList<CollectVideoEntity>();
    private int mSelectMode = CANCEL_ALL_SELECT;

    public static MyCollectionVideoFragment newInstance(String interfaceURL, String param) {
        MyCollectionVideoFragment fragment = new MyCollectionVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTERFACE_URL_KEY, interfaceURL);
        bundle.putString("title", param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL, param and title fields all stay null.
        if (getArguments() != null) {
            interfaceURL = getArguments().getString(INTERFACE_URL_KEY);
            param = getArguments().getString(PARAM_KEY);
            mTitle = getArguments().getString("title");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be found before listeners are attached, and reqData runs last because its
        // callback uses the swipe layout and status views that initView looks up.
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        initView(view);
        setListener();
        reqData();
        return view;
    }

    @Override
    public void setEditMode(int mode) {
        videoEditMode = mode;
        // Both branches forward the mode to the adapter only if it exists, since it is created on
        // the first non-empty response.
        if (mode == MODE_EDIT) {
            editorStatus = true;
            selectLayout.setVisibility(View.VISIBLE);
            if (myCollectionVideoAdapter != null) {
                myCollectionVideoAdapter.setEditMode(mode);
            }
        }else {
            editorStatus = false;
            selectLayout.setVisibility(View.GONE);
            if (myCollectionVideoAdapter != null) {
                myCollectionVideoAdapter.setEditMode(mode);
            }

            // setSelectMode toggles this, so every item ends up deselected
            mSelectMode = ALL_SELECT;
            setSelectMode();
        }
    }
    public int getEditMode() {
       return videoEditMode;
    }

    private void initView(View view) {
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        mRecycle = (RecyclerView) view.findViewById(R.id.swipe_target);
        selectLayout = (LinearLayout) view.findViewById(R.id.select_rl);
        selectAll = (CommonTextView) view.findViewById(R.id.all_select);
        deleteItem = (CommonTextView) view.findViewById(R.id.delete_this);
        // Starts the delete button disabled with its plain label, as nothing is selected yet.
        setDeleteView(0);
        mRecycle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        sharedPreferences = SharedPreferences.getInstance();
        // Logged-in uid, an empty string if none is stored; sent with every list and delete
        // request.
        mUid = sharedPreferences.getString(getContext(), "LOGIN_UID", "");
        collect = new Collect();
        pageStatusLayout = (RelativeLayout) view.findViewById(R.id.page_status_layout);
        pageStatus = (CommonImageView) view.findViewById(R.id.page_status);
        // Hidden until a load fails or returns no rows.
        pageStatusLayout.setVisibility(View.GONE);
        mRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void setListener() {
        selectAll.setOnClickListener(this);
        deleteItem.setOnClickListener(this);
        // Load-more starts enabled; each response decides it again by comparing the page with
        // totalpage.
        swipeToLoadLayout.setLoadMoreEnabled(true);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reqData();
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadMoreData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The select-all and delete buttons share this handler and are told apart by view id; the
        // instrumentation calls bracket the handling.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.all_select:
                setSelectMode();
                break;
            case R.id.delete_this:
                reqDelete();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void reqData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid", mUid);
        // Always page 1: a refresh replaces the whole list rather than appending to it.
        httpParams.put("pagenum", "1");
        httpParams.put("pagesize", "" + pagesize);
        new HttpUtils(getContext()).post(interfaceURL, httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                swipeToLoadLayout.setRefreshing(false);
                // Reset before the checks so that pagenum == totalPage asks whether page 1 is the
                // only page; after the rows are shown it becomes 2, the page LoadMoreData asks for
                // next.
                pagenum = 1;
                try {
                    JSONObject result = JSON.parseObject(responseString);
                    boolean flag = CardGroups.isSucceed(result);
                    if (flag) {
                        int totalPage = result.getIntValue("totalpage");
                        JSONArray array = result.getJSONArray("list");
                        if (array != null && !array.isEmpty()) {

                            // With totalpage 1 load-more is switched off; with totalpage 3 it
                            // stays on.
                            if (pagenum == totalPage) {
                                swipeToLoadLayout.setLoadMoreEnabled(false);
                            } else {
                                swipeToLoadLayout.setLoadMoreEnabled(true);
                            }
                            // A new list replaces videoList, so rows from earlier loads are
                            // dropped.
                            videoList = JSON.parseArray(array.toJSONString(), CollectVideoEntity.class);
                            // A single page with more than 8 items gets an extra entity flagged
                            // noData appended as its last row; a single page of 8 or fewer gets
                            // none.
                            if (pagenum == totalPage && videoList.size() > 8) {  //没有更多数据
                                   CollectVideoEntity entity = new CollectVideoEntity();
                                    entity.setNoData(true);
                                    videoList.add(entity);
                            }
                            pageStatusLayout.setVisibility(View.GONE);
                            setVideoAdapter(videoList);
                            pagenum++;
                        } else {
                            // An empty or missing list, a failed status, a parse error and a
                            // network error all end in the empty-state view.
                            showNotDataView();
                        }
                    } else {
                        showNotDataView();
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                    swipeToLoadLayout.setRefreshing(false);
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
     * 加载更多
     */
    public void LoadMoreData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid", mUid);
        // Asks for the page pagenum holds, which is 2 right after reqData.
        httpParams.put("pagenum", "" + pagenum);
        httpParams.put("pagesize", "" + pagesize);
        new HttpUtils(getContext()).post(interfaceURL, httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String responseString) {
                swipeToLoadLayout.setLoadingMore(false);
                try {
                    JSONObject result = JSON.parseObject(responseString);
                    boolean flag = CardGroups.isSucceed(result);
                    if (flag) {
                        int totalPage = result.getIntValue("totalpage");
                        JSONArray array = result.getJSONArray("list");
                        if (array != null && !array.isEmpty()) {
                            // With totalpage 3: page 2 keeps load-more on and pagenum becomes 3;
                            // page 3 matches, turns load-more off, appends the noData entity, and
                            // pagenum becomes 4.
                            if (pagenum == totalPage) {
                                swipeToLoadLayout.setLoadMoreEnabled(false);
                            } else {
                                swipeToLoadLayout.setLoadMoreEnabled(true);
                            }
                            List<CollectVideoEntity> videoEntityList = JSON.parseArray(array.toJSONString(), CollectVideoEntity.class);
                            if (videoEntityList != null && videoEntityList.size() > 0) {
                                if (pagenum == totalPage) {
                                    CollectVideoEntity entity = new CollectVideoEntity();
                                    entity.setNoData(true);
                                    videoEntityList.add(entity);
                                }
                                // Appends to the list built by reqData and passes that same list
                                // to the adapter again.
                                videoList.addAll(videoEntityList);
                                setVideoAdapter(videoList);
                            }
                            pagenum++;
                        } else {
                            // An empty page leaves pagenum unchanged, so the next pull asks for
                            // the same page; a failed status also only stops the spinner.
                            return;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                    swipeToLoadLayout.setLoadingMore(false);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                swipeToLoadLayout.setLoadingMore(false);
            }
        });
    }

    /**
     * 删除
     */
    private void reqDelete() {
        HttpParams params = new HttpParams();
        // The id string comes from the current selection and delete_type is fixed at 1.
        params.put("id", getParamId());
        params.put("delete_type", "1");
        params.put("uid", mUid);
        new HttpUtils(context).post("https://api.example/hudong/api.php/Collect/delCollectVideo", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String responseString) {
                try {
                    JSONObject result = JSON.parseObject(responseString);
                    result.getString("message");
                    // Only a success drops the local records and the rows below; a failure shows
                    // the server's message and keeps them.
                    boolean flag = CardGroups.isSucceed(result);
                    if (flag) {
                        ToastUtil.showToast(context, R.string.collection_cancel);
                        for (CollectVideoEntity entity : deleteVideoList) {
                            Collect.removeLocalCollect(context, entity.getVid(), "Video");
                        }
                    } else {
                        ToastUtil.showToast(context, result.getString("message"));
                        return;
                    }
                    // When the selection covers every row the adapter holds, the list is reloaded
                    // from page 1; the local removal below runs either way.
                    if (myCollectionVideoAdapter.getVideoList().size() == deleteVideoList.size()) {
                        reqData();
                    }
                    // Drops the deleted entities from videoList, then clears the selection, resets
                    // the button to its disabled state and leaves edit mode.
                    videoList.removeAll(deleteVideoList);
                    myCollectionVideoAdapter.notifyDataSetChanged();
                    deleteVideoList.clear();
                    setDeleteView(0);
                    setEditMode(MODE_CHECK);
                    // The event carries MODE_CHECK so any EventBus subscriber learns that edit
                    // mode ended.
                    ChangeModeEvent event = new ChangeModeEvent();
                    event.setMode(MODE_CHECK);
                    EventBus.getDefault().post(event);
                } catch (Exception e) {
                    // Parse errors and a missing adapter end here with only a log entry, and the
                    // selection stays as it was.
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Nothing beyond the base callback runs on a network error, so the list and
                // selection stay as they are.
                super.onError(e);
            }
        });


    }


    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);
        // The image tells an empty result apart from a missing network.
        if (DeviceUtils.isNetworkAvailable(getContext())) {
            pageStatus.setImageResource(R.mipmap.not_data);
            pageStatusLayout.setOnClickListener(null);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
            // Only the offline case makes the empty-state view tappable; a tap shows the loading
            // image and retries reqData, whose failure lands back here.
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


    /**
     * 拼接收藏的id
     *
     * @return
     */
    private String getParamId() {
        // Joins ids with a trailing comma: ids 12 and 34 give "12,34,"; an empty selection gives
        // an empty string.
        StringBuilder sb = new StringBuilder();
        if (deleteVideoList != null && deleteVideoList.size() != 0) {
            for (int i = 0; i < deleteVideoList.size(); i++) {
                sb.append(deleteVideoList.get(i).getId()).append(",");
            }
            return sb.toString();
        }
        return "";
    }


    public void setVideoEntityNotSelect() {
        // Clears the counter and every row's select flag; deleteVideoList, mSelectMode and the
        // visible rows are left as they are, with no adapter refresh here.
        index = 0;
        setDeleteView(index);
        if (myCollectionVideoAdapter != null) {
            for (int i = 0; i < myCollectionVideoAdapter.getVideoList().size(); i++) {
                myCollectionVideoAdapter.getVideoList().get(i).setSelect(false);
            }
        }

    }

    private void setVideoAdapter(List<CollectVideoEntity> videoList) {
        // A null or empty list is ignored, so an empty response leaves the previous rows in the
        // adapter.
        if (videoList != null && videoList.size() > 0) {
            // The adapter is built once with this fragment as its click listener; later loads only
            // pass the list to it.
            if (myCollectionVideoAdapter == null) {
                myCollectionVideoAdapter = new MyCollectionVideoAdapter(getContext(), videoList);
                myCollectionVideoAdapter.setOnItemClickListener(this);
                mRecycle.setAdapter(myCollectionVideoAdapter);
            } else {
                myCollectionVideoAdapter.setVideoList(videoList);
            }
        }
    }


    @Override
    public void onItemClickListener(CollectVideoEntity entity) {
        videoEntity = entity;
        // In edit mode a tap toggles the row's selection; otherwise it opens the video by its vid
        // and title.
        if (editorStatus) {
            // Selecting raises the counter: with 2 rows chosen, tapping a third unselected row
            // shows 删除(3) and adds it to deleteVideoList.
            if (!entity.isSelect()) {    // 选中
                index++;
                entity.setSelect(true);
                setDeleteView(index);
                deleteVideoList.add(entity);
            } else {                      //取消选中
                entity.setSelect(false);
                index--;
                setDeleteView(index);
                if (deleteVideoList.contains(entity)) {
                    deleteVideoList.remove(entity);
                }
                // Deselecting one row after select-all flips the toggle back, so its label reads
                // 全选 and the next tap selects every row again.
                if (mSelectMode == ALL_SELECT) {
                    mSelectMode = CANCEL_ALL_SELECT;
                    selectAll.setText("全选");
                }
            }
            myCollectionVideoAdapter.notifyDataSetChanged();
        } else {
            Forward.startActivity(entity.getVid(), entity.getVideo_title(),getContext(),null);
        }
    }


    private void setDeleteView(int viewIndex) {
        // A count of 0 disables the button with the plain label, a positive count enables it and
        // shows the count, and a negative count changes no view but is still stored in index.
        if (viewIndex == 0) {
            deleteItem.setText("删除");
            deleteItem.setTextColor(getResources().getColor(R.color.live_line_bg));
            deleteItem.setEnabled(false);
        } else if (viewIndex > 0) {
            deleteItem.setText("删除" + "(" + viewIndex + ")");
            deleteItem.setTextColor(getResources().getColor(R.color.red6));
            deleteItem.setEnabled(true);
        }
        index = viewIndex;
    }

    /**
     * 全选和取消全选
     */
    private void setSelectMode() {
        // Flips the toggle first and then applies the new state; from the initial
        // CANCEL_ALL_SELECT, the first tap selects every row.
        mSelectMode = (mSelectMode == CANCEL_ALL_SELECT) ? ALL_SELECT : CANCEL_ALL_SELECT;
        if (mSelectMode == ALL_SELECT) {        //全选
            // Without an adapter only mSelectMode flips; no row, list or button changes.
            if (myCollectionVideoAdapter != null) {
                for (int i = 0; i < myCollectionVideoAdapter.getVideoList().size(); i++) {
                    myCollectionVideoAdapter.getVideoList().get(i).setSelect(true);
                }
                deleteVideoList.clear();
                // deleteVideoList becomes every entity in the adapter's list, and the count shown
                // on the button equals that list's size.
                deleteVideoList.addAll(myCollectionVideoAdapter.getVideoList());
                myCollectionVideoAdapter.notifyDataSetChanged();
                int viewIndex = myCollectionVideoAdapter.getVideoList().size();
                setDeleteView(viewIndex);
                selectAll.setText("取消全选");
            }
        } else {
            if (myCollectionVideoAdapter != null) {
                for (int i = 0; i < myCollectionVideoAdapter.getVideoList().size(); i++) {
                    myCollectionVideoAdapter.getVideoList().get(i).setSelect(false);
                }
                // Clearing the list and showing 0 keeps the button, index and deleteVideoList in
                // step after deselecting everything.
                deleteVideoList.clear();
                myCollectionVideoAdapter.notifyDataSetChanged();
                setDeleteView(0);
                selectAll.setText("全选");
            }

        }

    }


}
