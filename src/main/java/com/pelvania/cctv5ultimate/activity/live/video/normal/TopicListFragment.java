/*
 * Shows a bottom-sheet dialog that lists topics for one video, loaded page by page with POST
 * requests. onCreate reads title, vid and unique_id from the arguments. onCreateDialog then builds
 * the sheet, wires the listeners and requests page 1. Pull-to-refresh starts again at page 1, and
 * scrolling to the bottom requests the next page. The scroll listener and the network callbacks
 * share page, mList, loadMore and adapter: the callbacks either fill the list or roll back a
 * failed page.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.live.TopicListAdapter;
import com.pelvania.cctv5ultimate.databinding.ViewTopicListFragmentBinding;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 观点列表
 */

public class TopicListFragment extends BottomSheetDialogFragment {

    /**
     * Set first in onCreateDialog with BottomSheetBehavior.from, which onStart relies on, then
     * replaced in onStart's posted runnable by the behavior read from the parent's
     * CoordinatorLayout params.
     */
    private BottomSheetBehavior mBehavior;
    private ViewTopicListFragmentBinding binding;
    private String title, vid, unique_id;
    /**
     * One-based number of the page last requested: advanced by the scroll listener, reset to 1 by
     * refresh, and stepped back when a load-more request fails.
     */
    private int page = 1;
    /**
     * Pages accumulate here; the adapter is given this same list, so it is cleared only when a
     * page-1 response succeeds.
     */
    private List<TopicListEntity.DataBean> mList = new ArrayList<>();
    /**
     * True only while the loaded count differs from the server's total and no load-more request is
     * pending; gates the load-more request when the list is scrolled to the bottom.
     */
    private boolean loadMore;
    /**
     * Created lazily on the first successful response, then reused for every later page.
     */
    private TopicListAdapter adapter;

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // 全屏弹出
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        final View view = binding.getRoot();
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                mBehavior = (BottomSheetBehavior) behavior;
                //拉动到下方时，展示界面
                mBehavior.setHideable(false);
            }
        });

    }

    /**
     * Values go into the arguments bundle so that onCreate can read them back, including when the
     * system recreates the fragment.
     */
    public static TopicListFragment newInstance(String title, String vid, String unique_id) {
        TopicListFragment topicListFragment = new TopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("vid", vid);
        bundle.putString("unique_id", unique_id);
        topicListFragment.setArguments(bundle);
        return topicListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay null and are sent as null request parameters.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            vid = getArguments().getString("vid");
            unique_id = getArguments().getString("unique_id");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomSheetDialogFragment's base dialog is a BottomSheetDialog, which the cast relies
        // on.
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_topic_list_fragment, null, false);
        // setContentView wraps the root in the sheet container, so getParent on the next lines
        // only works after this call.
        dialog.setContentView(binding.getRoot());
        ((View) binding.getRoot().getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        //获取关联的mBehavior
        mBehavior = BottomSheetBehavior.from((View) binding.getRoot().getParent());

        binding.titleTv.setText(title);
        // Both flags off means neither an outside tap nor Back dismisses the sheet; only the close
        // and add buttons cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        binding.closeBtn.setOnClickListener(view -> {
            dialog.cancel();
        });

        LinearLayoutManager viewType = new LinearLayoutManager(getActivity());
        viewType.setOrientation(LinearLayoutManager.VERTICAL);
        binding.swipeTarget.setLayoutManager(viewType);

        // Listeners are installed before the first request so refresh and scrolling work as soon
        // as data shows.
        initScrollView();
        requestList(page);

        // The sheet is cancelled before AddTopicActivity starts, which receives the same unique_id
        // and vid.
        binding.addBtn.setOnClickListener(view -> {
            dialog.cancel();
            Intent intent = new Intent(getActivity(), AddTopicActivity.class);
            intent.putExtra("unique_id", unique_id);
            intent.putExtra("vid", vid);
            getActivity().startActivity(intent);
        });
        return dialog;
    }

    private void initScrollView() {
        binding.swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the success handler clear mList, so a refresh replaces the
                // list instead of appending.
                page = 1;
                requestList(page);
            }
        });
        binding.swipeTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Extent plus offset reaching range means the bottom is visible. This can fire on
                // several scroll events before the response arrives, so loadMore is cleared until
                // the response sets it again.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    // 2.1滑到底，加载更多
                    if (loadMore) {
                        // page is advanced before the request; onError rolls it back if the
                        // request fails.
                        loadMore = false;
                        page++;
                        requestList(page);
                    }
                }
            }
        });
    }

    //请求列表数据
    private void requestList(final int page) {
        // The parameter page shadows the field; the callbacks compare the two to tell whether this
        // request is still the latest.
        HttpParams httpParams = new HttpParams();
        httpParams.put("vid", vid);
        httpParams.put("unique_id", unique_id);
        httpParams.put("pagenum", page + "");

        String url = "https://activity.service.example/hudong/activitiesApi.php/vote/TopicList";

        HttpUtils httpUtils = new HttpUtils(getActivity());
        httpUtils.post(url, httpParams, new SimpleCallBack<TopicListEntity>() {
            @Override
            public void onSuccess(TopicListEntity response) {
                super.onSuccess(response);
                binding.swipeToLoadLayout.setRefreshing(false);
                // Any succeed value other than 1 leaves the list unchanged and, as onError does,
                // moves a load-more page back; refreshing has already been stopped above either way.
                if (response.getSucceed() == 1) {
                    // Only page 1 clears, so a refresh drops old items while load-more appends.
                    if (page == 1) {
                        mList.clear();
                    }
                    mList.addAll(response.getData());
                    // Example: with a total of 25 and 10 items per page, the sizes 10 and 20 set
                    // loadMore true, and 25 sets it false to end paging.
                    if (mList.size() == response.getTotal()) {
                        loadMore = false;
                    } else {
                        loadMore = true;
                    }
                    // The first success attaches a new adapter; later ones hand over the same list
                    // and redraw everything.
                    if (adapter == null) {
                        adapter = new TopicListAdapter(getActivity(), mList, vid, unique_id);
                        binding.swipeTarget.setAdapter(adapter);
                    } else {
                        adapter.setData(mList);
                        adapter.notifyDataSetChanged();
                    }
                } else if (page > 1 && TopicListFragment.this.page == page) {
                    TopicListFragment.this.page = page - 1;
                    loadMore = true;
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                binding.swipeToLoadLayout.setRefreshing(false);
                // Example: a load-more for page 3 fails while page is still 3, so page returns to
                // 2 and loadMore turns true, and the next scroll to the bottom retries page 3.
                if (page > 1 && TopicListFragment.this.page == page) {
                    TopicListFragment.this.page = page - 1;
                    loadMore = true;
                }
            }
        });

    }
}
