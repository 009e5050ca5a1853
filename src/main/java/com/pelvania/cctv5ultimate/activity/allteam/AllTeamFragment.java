package com.pelvania.cctv5ultimate.activity.allteam;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.AllTeamAdapter;
import com.pelvania.cctv5ultimate.presenter.allplayer.AllPlayerPresenter;
import com.pelvania.cctv5ultimate.presenter.allplayer.IAllPlayerPresenter;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.view.allplayer.IAllPlayerView;

/**
 * 全部球队：参赛球队的队旗和队名，点开球队页
 */
public class AllTeamFragment extends Fragment implements IAllPlayerView, View.OnClickListener {

    private View contentView;
    private RecyclerView mRecyclerView;
    private RelativeLayout mPageStatusLayout;
    private ImageView mPageStatusView;
    private AllTeamAdapter mAdapter;
    private IAllPlayerPresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_all_team, container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            return;
        }
        mRecyclerView = contentView.findViewById(R.id.rv);
        mPageStatusLayout = contentView.findViewById(R.id.page_status_layout);
        mPageStatusView = contentView.findViewById(R.id.page_status);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new AllTeamAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        mPresenter = new AllPlayerPresenter(this);
        reqData();
    }

    private void reqData() {
        mPageStatusLayout.setVisibility(View.VISIBLE);
        mPageStatusLayout.setOnClickListener(null);
        mPageStatusView.setImageResource(R.mipmap.loading2);
        mPresenter.loadAllTeamData();
    }

    @Override
    public void showAllTeamData(JSONArray teamList) {
        mAdapter.setData(teamList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAllPlayerData(JSONArray playerList, String teamName) {
    }

    @Override
    public void showNotDataView() {
        mPageStatusLayout.setVisibility(View.VISIBLE);
        mPageStatusLayout.setOnClickListener(this);
        if (DeviceUtils.isNetworkAvailable(getContext())) {
            mPageStatusView.setImageResource(R.mipmap.not_data);
        } else {
            mPageStatusView.setImageResource(R.mipmap.not_network);
        }
    }

    @Override
    public void hideNotDataView() {
        mPageStatusLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNotDataViewByPlayer() {
    }

    @Override
    public void hideNotDataViewByPlayer() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.page_status_layout) {
            reqData();
        }
    }
}
