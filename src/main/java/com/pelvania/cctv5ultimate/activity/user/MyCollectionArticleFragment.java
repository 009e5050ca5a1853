/*
 * Shows the user's collected articles in a paged, pull-to-refresh list and lets them select
 * entries and delete them from the server. onCreate reads the endpoint and title from the
 * arguments, and onCreateView binds the views, wires the listeners and loads the first page.
 * reqData replaces the list and LoadMoreData appends to it; both go through setArticleAdapter,
 * which creates the adapter once and afterwards only swaps its list. In edit mode, item clicks
 * collect rows into deleteArticleList and keep the count in index for the delete button, and
 * reqDelete sends those ids, prunes articleList on success and returns to check mode.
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
import com.pelvania.cctv5ultimate.entity.CollectArticleEntity;
import com.pelvania.cctv5ultimate.entity.event.ChangeModeEvent;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Gets item clicks from the adapter and button clicks for the select-all and delete buttons;
 * setEditMode and reqData override BaseFragment hooks.
 */
public class MyCollectionArticleFragment extends BaseFragment implements MyCollectionArticleAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Keys under which the arguments bundle is read in onCreate.
     */
    private static String INTERFACE_URL_KEY = "interfaceURL";
    private static String PARAM_KEY = "param";

    private String interfaceURL;
    private String param;
    private RecyclerView mRecycle;
    private SwipeToLoadLayout swipeToLoadLayout;
    private MyCollectionArticleAdapter myCollectionArticleAdapter;
    /**
     * Next page to request: reqData sets it to 1 and raises it to 2 after a successful first page,
     * and LoadMoreData sends it and then raises it again.
     */
    private int pagenum = 1;
    /**
     * Sent only by LoadMoreData; reqData sends the literal "20".
     */
    private int pagesize = 20;
    //编辑模式
    private int articleEditMode = MODE_CHECK;
    //编辑状态
    private boolean editorStatus = false;
    private LinearLayout selectLayout;
    private CommonTextView selectAll;
    private CommonTextView deleteItem;

    /**
     * Number of rows currently selected; setDeleteView stores each count it shows here.
     */
    private int index = 0;

    // 记录选择的列表数据至集合中
    private List<CollectArticleEntity> deleteArticleList=new ArrayList<>();

    private RelativeLayout pageStatusLayout;
    private CommonImageView pageStatus;
    private static final int MODE_CHECK = 0;
    private static final int MODE_EDIT = 1;
    /**
     * Select-all state; mSelectMode starts at CANCEL_ALL_SELECT, so the first tap on the
     * select-all button selects every row.
     */
    private static final int ALL_SELECT = 0;
    private static final int CANCEL_ALL_SELECT = 1;
    private int mSelectMode = CANCEL_ALL_SELECT;
    private  String  mTitle;
    /**
     * Null until a non-empty first page arrives; LoadMoreData appends to it and reqDelete removes
     * from it.
     */
    private List<CollectArticleEntity> articleList;

    private SharedPreferences sharedPreferences;
    /**
     * Read from the "LOGIN_UID" preference in initView, defaulting to an empty string, and sent as
     * uid with every request.
     */
    private String mUid; //用户id

    /**
     * Stores the endpoint and title under the keys that onCreate reads back.
     */
    public static MyCollectionArticleFragment newInstance(String interfaceURL,String title) {
        MyCollectionArticleFragment fragment = new MyCollectionArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTERFACE_URL_KEY, interfaceURL);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, interfaceURL, param and mTitle all stay null.
        if (getArguments() != null) {
            interfaceURL = getArguments().getString(INTERFACE_URL_KEY);
            param = getArguments().getString(PARAM_KEY);
            mTitle = getArguments().getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first, because setListener and reqData use the views and mUid that it
        // sets up.
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        initView(view);
        setListener();
        reqData();
        return view;
    }

    /**
     * Records the mode so getEditMode can return it; editorStatus decides whether item clicks
     * select rows or open the article, and the selection bar is visible only in MODE_EDIT. When no
     * adapter exists yet, only the fields and the bar change.
     */
    @Override
    public void setEditMode(int mode) {
        articleEditMode = mode;
        if (mode == MODE_EDIT) {
            editorStatus = true;
            selectLayout.setVisibility(View.VISIBLE);
            if (myCollectionArticleAdapter != null) {
                myCollectionArticleAdapter.setEditMode(mode);
            }
        } else {
            editorStatus = false;
            selectLayout.setVisibility(View.GONE);
            if (myCollectionArticleAdapter != null) {
                myCollectionArticleAdapter.setEditMode(mode);
            }
            // setSelectMode toggles this to CANCEL_ALL_SELECT and clears the selection
            mSelectMode = ALL_SELECT;
            setSelectMode();
        }
    }

    public int getEditMode() {
        return articleEditMode;
    }

    private void initView(View view){
        // swipe_target is the RecyclerView that the SwipeToLoadLayout drives.
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        mRecycle = view.findViewById(R.id.swipe_target);
        selectLayout = view.findViewById(R.id.select_rl);
        selectAll = view.findViewById(R.id.all_select);
        deleteItem = view.findViewById(R.id.delete_this);
        mRecycle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        sharedPreferences = SharedPreferences.getInstance();
        mUid = sharedPreferences.getString(getContext(),"LOGIN_UID","");

        pageStatusLayout = view.findViewById(R.id.page_status_layout);
        pageStatus = view.findViewById(R.id.page_status);
        // Stays hidden until showNotDataView reveals it.
        pageStatusLayout.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        selectAll.setOnClickListener(this);
        deleteItem.setOnClickListener(this);
        // Enabled at the start; each successful page then turns it off when that page is the last
        // one.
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
    public void reqData() {
        HttpParams params = new HttpParams();
        params.put("uid",mUid);
        params.put("pagenum", "1");
        params.put("pagesize", "20");
        new HttpUtils(getContext()).post(interfaceURL, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Stops the refresh spinner before parsing, so it ends on every success path,
                // including the early returns.
                swipeToLoadLayout.setRefreshing(false);
                pagenum = 1;
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (CardGroups.isSucceed(jsonObject)) {
                        int totalpage = jsonObject.getIntValue("totalpage");
                        JSONArray array = jsonObject.getJSONArray("list");
                        // A missing or empty list shows the placeholder and returns before
                        // pagenum++ or any adapter update.
                        if (array==null||array.isEmpty()) {
                            showNotDataView();
                            return;
                        }
                        if (pagenum == totalpage) {//最后一页
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                        }
                        articleList = JSON.parseArray(array.toJSONString(), CollectArticleEntity.class);  //默认列表实体
                        // On a last page with more than 8 rows, a row with noData set is appended
                        // as an end marker; 12 rows become 13 entries, while 5 rows get no marker.
                        if (pagenum == totalpage) {
                            int size = articleList.size();
                            if(size>8){
                                CollectArticleEntity endBean = new CollectArticleEntity();
                                endBean.setNoData(true);
                                articleList.add(endBean);
                            }
                        }
                        // Hides the placeholder in case an earlier failed attempt showed it.
                        pageStatusLayout.setVisibility(View.GONE);
                        setArticleAdapter(articleList);
                        pagenum++;
                    } else {
                        showNotDataView();
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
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
     * Requests page pagenum, for example 2 right after reqData, appends it and raises pagenum to
     * 3. An empty list or a failure result returns without raising pagenum, so the next pull asks
     * for the same page again. Unlike reqData, it adds the end marker on the last page whatever
     * that page's size.
     */
    public void LoadMoreData() {
        HttpParams params = new HttpParams();
        params.put("uid",mUid);
        params.put("pagenum", "" + pagenum);
        params.put("pagesize", "" + pagesize);
        new HttpUtils(getContext()).post(interfaceURL, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // Stops the load-more spinner first, so every path, including the empty-list
                // return, ends it.
                swipeToLoadLayout.setLoadingMore(false);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (CardGroups.isSucceed(jsonObject)) {
                        int totalpage = jsonObject.getIntValue("totalpage");
                        JSONArray array = jsonObject.getJSONArray("list");
                        if (array==null||array.isEmpty()) {
                            return;
                        }
                        if (pagenum == totalpage) {//最后一页
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                        }
                        List<CollectArticleEntity> lists = JSON.parseArray(array.toJSONString(), CollectArticleEntity.class);  //默认列表实体
                        if (lists != null && lists.size() > 0) {
                            if(pagenum==totalpage){
                                CollectArticleEntity endBean = new CollectArticleEntity();
                                endBean.setNoData(true);
                                lists.add(endBean);
                            }
                            // Appends to the same list the adapter already holds and then passes
                            // that list to the adapter again.
                            articleList.addAll(lists);
                            setArticleAdapter(articleList);
                        }
                        pagenum++;
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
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
     * Sends the selected ids as one comma-joined string with delete_type "1". On success it drops
     * the local collect record of each aid, removes the selected rows, resets the count and edit
     * mode, and posts a ChangeModeEvent with MODE_CHECK on the default EventBus so that its
     * subscribers switch back as well.
     */
    private void reqDelete() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("id", getParamId());
        httpParams.put("delete_type", "1");
        httpParams.put("uid",mUid);
        new HttpUtils(getContext()).post("https://activity.example/hudong/api.php/CollectArticle/delArticle", httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // Only a success removes the local collect records and the rows below; a
                    // failure shows the server's message and keeps them.
                    if (CardGroups.isSucceed(jsonObject)){
                        ToastUtil.showToast(context, R.string.collection_cancel);
                        for (CollectArticleEntity collectArticleEntity : deleteArticleList) {
                            Collect.removeLocalCollect(context, collectArticleEntity.getAid(), "Article");
                        }
                    }else{
                        ToastUtil.showToast(context, jsonObject.getString("message"));
                        return;
                    }
                    // When every row in the adapter is selected, for example 5 of 5, the first
                    // page is fetched again; the local removal below still runs in the meantime.
                    if (myCollectionArticleAdapter.getVideoList().size()==deleteArticleList.size()){
                        reqData();
                    }
                    articleList.removeAll(deleteArticleList);
                    myCollectionArticleAdapter.notifyDataSetChanged();
                    deleteArticleList.clear();
                    setDeleteView(0);
                    setEditMode(MODE_CHECK);
                    ChangeModeEvent event = new ChangeModeEvent();
                    event.setMode(MODE_CHECK);
                    EventBus.getDefault().post(event);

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
     * With a network, it shows the no-data image and clears any retry listener; without one, it
     * shows the offline image and lets a tap switch to the loading image and call reqData again.
     */
    private void showNotDataView(){
        pageStatusLayout.setVisibility(View.VISIBLE);
        if (DeviceUtils.isNetworkAvailable(getContext())) {
            pageStatus.setImageResource(R.mipmap.not_data);
            pageStatusLayout.setOnClickListener(null);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
            pageStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageStatus.setImageResource(R.mipmap.loading2);
                    reqData();
                }
            });
        }
    }

    /**
     * Appends each selected id followed by a comma, including after the last one, so ids 3 and 7
     * give "3,7,"; an empty selection gives "".
     */
    private String getParamId() {
        StringBuilder builder = new StringBuilder();
        if (deleteArticleList ==null ||deleteArticleList.size()==0){
            return "";
        }
        for (int i = 0; i < deleteArticleList.size(); i++) {
            builder.append(deleteArticleList.get(i).getId());
            builder.append(",");
        }

        return builder.toString();
    }

    /**
     * 将编辑信息重置为空
     */
    public void setVideoEntityNotSelect() {
        // Resets the count and the delete button through setDeleteView(0) and then clears the
        // select flag on every adapter row.
        index = 0;
        setDeleteView(index);
        if (myCollectionArticleAdapter != null) {
            for (int i = 0; i < myCollectionArticleAdapter.getVideoList().size(); i++) {
                myCollectionArticleAdapter.getVideoList().get(i).setSelect(false);
            }
        }
    }

    /**
     * 设置列表数据
     *
     * @param list
     */
    private void setArticleAdapter(List<CollectArticleEntity> list) {
        // A null or empty list is ignored. The first call builds the adapter and registers this
        // fragment for its clicks; later calls only hand it the new list.
        if (list != null && list.size() > 0) {
            if (myCollectionArticleAdapter == null) {
                myCollectionArticleAdapter = new MyCollectionArticleAdapter(getContext(), list);
                myCollectionArticleAdapter.setOnItemClickListener(this);
                mRecycle.setAdapter(myCollectionArticleAdapter);
            } else {
                myCollectionArticleAdapter.setArticleList(list);
            }
        }
    }

    /**
     * A count of 0 disables the button and shows the plain label in the grey color; a positive
     * count, for example 3, shows "删除(3)" in red and enables it. A negative count leaves the
     * button as it is but is still stored in index.
     */
    private void setDeleteView(int i) {
        if (i == 0) {
            deleteItem.setText("删除");
            deleteItem.setTextColor(getResources().getColor(R.color.live_line_bg));
            deleteItem.setEnabled(false);
        } else if (i > 0) {
            deleteItem.setText("删除" + "(" + i + ")");
            deleteItem.setTextColor(getResources().getColor(R.color.red6));
            deleteItem.setEnabled(true);
        }
        index = i;
    }

    @Override
    public void onItemClickListener(int position, CollectArticleEntity entity) {
        // In edit mode a click toggles the row: selecting it raises index and adds it to
        // deleteArticleList, and deselecting it does the reverse.
        if (editorStatus) {
            if (!entity.isSelect()) {
                index++;
                entity.setSelect(true);
                setDeleteView(index);
                deleteArticleList.add(entity);
            } else {
                entity.setSelect(false);
                index--;
                setDeleteView(index);
                if (deleteArticleList.contains(entity)) {
                    deleteArticleList.remove(entity);
                }
                // Deselecting any row ends the all-selected state, so the label returns to
                // select-all and the next tap selects every row again.
                if (mSelectMode == ALL_SELECT){
                    mSelectMode = CANCEL_ALL_SELECT;
                    selectAll.setText("全选");
                }
            }
            // Only the clicked row is redrawn.
            myCollectionArticleAdapter.notifyItemChanged(position);
        } else {
            // In check mode the article opens through Forward with its aid and title, and the
            // extras carry the title, source, a style of "264" when image_type is "2" (otherwise
            // "1"), and the logo as photo.thumb.
            JSONObject params = new JSONObject();
            params.put("title", entity.getArticle_title());
            params.put("source",entity.getSource_type());
            params.put("style","2".equals(entity.getImage_type())?"264":"1");
            JSONObject photo = new JSONObject();
            photo.put("thumb",entity.getArticle_logo());
            params.put("photo",photo);
            Forward.startActivity(entity.getAid(), entity.getArticle_title(), getContext(),params);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id to the two buttons registered in setListener.
        switch (view.getId()) {
            case R.id.all_select:
                setSelectMode();
                break;
            case R.id.delete_this:
                reqDelete();
                break;
            default:
                break;
        }
    }

    private void setSelectMode(){

        // Flips the state first and then applies it; without an adapter only mSelectMode changes,
        // and the selection and labels stay as they were.
        mSelectMode = mSelectMode == CANCEL_ALL_SELECT ? ALL_SELECT : CANCEL_ALL_SELECT;

        if (mSelectMode == ALL_SELECT) {
            if (myCollectionArticleAdapter != null) {
                for (int i = 0; i < myCollectionArticleAdapter.getVideoList().size(); i++) {
                    myCollectionArticleAdapter.getVideoList().get(i).setSelect(true);
                }
                // Replaces the selection with every adapter row, so the delete count equals the
                // adapter list size.
                deleteArticleList.clear();
                deleteArticleList.addAll(myCollectionArticleAdapter.getVideoList());
                myCollectionArticleAdapter.notifyDataSetChanged();
                setDeleteView(myCollectionArticleAdapter.getVideoList().size());
                selectAll.setText("取消全选");
            }
        } else {
            if (myCollectionArticleAdapter != null) {
                for (int i = 0; i < myCollectionArticleAdapter.getVideoList().size(); i++) {
                    myCollectionArticleAdapter.getVideoList().get(i).setSelect(false);
                }
                // Clears the whole selection and resets the delete button to its disabled,
                // zero-count state.
                deleteArticleList.clear();
                myCollectionArticleAdapter.notifyDataSetChanged();
                setDeleteView(0);
                selectAll.setText("全选");
            }
        }
    }
}
