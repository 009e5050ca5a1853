/*
 * One page of the program guide: a vertical layout that inflates a pull-to-refresh list, whose
 * RecyclerView shows ProgramListEntity rows, plus a status overlay for an empty list. Every
 * constructor ends in init, which inflates the layout, finds the views and configures the list, so
 * the views exist before any public method is called. Refresh gestures and overlay taps call back
 * into the owning fragment set through setFragment. That fragment then calls showData and
 * stopRefresh on the page when the response arrives.
 */
package com.pelvania.cctv5ultimate.activity.program;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.program.adapter.ProgramListAdapter;
import com.pelvania.cctv5ultimate.activity.program.entity.ProgramListEntity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class ProgramListView extends LinearLayout {
    //中间内容区域
    private RelativeLayout mPageStatusLayout;
    private ImageView mPageStatusIcon;

    private RecyclerView mListView;
    private SwipeToLoadLayout swipeToLoadLayout;


    public ProgramListView(Context context) {
        this(context, null);
    }

    public ProgramListView(Context context, AttributeSet attrs) {
        // Calls the three-argument LinearLayout constructor with style 0, so this path does not
        // depend on the four-argument constructor, which exists only from API level 21.
        super(context, attrs, 0);
        init();
    }

    public ProgramListView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ProgramListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Owner used for refresh callbacks. It is cast to ProgramFragment, so it must be one; while it
     * is null, refreshes and overlay taps reach no fragment.
     */
    private Fragment fragment;

    private void init() {
        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.setOrientation(LinearLayout.VERTICAL);
        // Inflates with this view as the parent, so the layout's root views become children of
        // this LinearLayout.
        inflate(getContext(), R.layout.view_program_list, this);
        findView();
        setListView();
    }

    private void findView() {
        // swipe_target is the id SwipeToLoadLayout uses to find its scrolling content.
        mListView = (RecyclerView) findViewById(R.id.swipe_target);
        mPageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
        mPageStatusIcon = (ImageView) findViewById(R.id.page_status);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    private void setListView() {
        mListView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mListView.setLayoutManager(layoutManager);
        // Only pull-down refresh is enabled. It reloads all five pages through the fragment with
        // true, so the current tab selection is kept.
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        //设置刷新
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (fragment != null)
                    ((ProgramFragment)fragment).reqData(true);
            }
        });

    }

    /**
     * Clears refresh only when it is running, so a page that never refreshed is left untouched.
     * The fragment calls this on every page after a success.
     */
    public void stopRefresh() {
        if (swipeToLoadLayout.isRefreshing())
            swipeToLoadLayout.setRefreshing(false);
    }

    public void setRefreshing() {
        swipeToLoadLayout.setRefreshing(true);
    }


    /**
     * A null or empty list shows the overlay and leaves the previous adapter under it. Otherwise
     * each call installs a new adapter in place of the old one.
     */
    public void showData(List<ProgramListEntity> listEntityList) {
        if (listEntityList == null || listEntityList.size() < 1) {
            showNotDataView();
            return;
        }
        mPageStatusLayout.setVisibility(View.GONE);
        ProgramListAdapter adapter = new ProgramListAdapter(this.getContext(), listEntityList);
        mListView.setAdapter(adapter);
    }


    /**
     * @Description: 显示无数据
     */
    private void showNotDataView() {
        mPageStatusLayout.setVisibility(View.VISIBLE);
        // The network check chooses between the no-network and no-data images. A tap reloads
        // through the fragment with true, so the current tab selection stays.
        if (DeviceUtils.isNetworkAvailable(getContext())) {
            mPageStatusIcon.setImageResource(R.mipmap.not_data);
        } else {
            mPageStatusIcon.setImageResource(R.mipmap.not_network);
        }
        mPageStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mPageStatusIcon.setImageResource(R.mipmap.loading2);
                if (fragment!=null)
                ((ProgramFragment)fragment).reqData(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
