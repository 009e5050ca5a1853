package com.pelvania.cctv5ultimate.activity.allplayer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.follow.LineUpAdapter;
import com.pelvania.cctv5ultimate.presenter.allplayer.AllPlayerPresenter;
import com.pelvania.cctv5ultimate.presenter.allplayer.IAllPlayerPresenter;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.view.allplayer.IAllPlayerView;

/**
 * 全部球员：上面按球队分标签，下面是所选球队的球员，点开球员页
 */
public class AllTeamPlayerFragment extends Fragment implements IAllPlayerView, View.OnClickListener {

    private View contentView;
    private TabLayout mTeamTab;
    private RecyclerView mRecyclerView;
    private TextView mTeamName;
    private RelativeLayout mPageStatusLayout;
    private ImageView mPageStatusView;
    private TextView mPlayerEmpty;
    private IAllPlayerPresenter mPresenter;
    private JSONArray mTeams;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_all_team_player, container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            return;
        }
        mTeamTab = contentView.findViewById(R.id.team_tab);
        mRecyclerView = contentView.findViewById(R.id.rv);
        mTeamName = contentView.findViewById(R.id.team_name);
        mPageStatusLayout = contentView.findViewById(R.id.page_status_layout);
        mPageStatusView = contentView.findViewById(R.id.page_status);
        mPlayerEmpty = contentView.findViewById(R.id.player_empty);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mTeamTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadPlayers(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mPresenter = new AllPlayerPresenter(this);
        reqData();
    }

    private void reqData() {
        mPageStatusLayout.setVisibility(View.VISIBLE);
        mPageStatusLayout.setOnClickListener(null);
        mPageStatusView.setImageResource(R.mipmap.loading2);
        mPresenter.loadAllTeamData();
    }

    private void loadPlayers(int position) {
        JSONObject team = mTeams.getJSONObject(position);
        mPresenter.loadAllPlayerData(team.getString("team_id"));
    }

    @Override
    public void showAllTeamData(JSONArray teamList) {
        mTeams = teamList;
        mTeamTab.removeAllTabs();
        // 添加第一个标签时即选中它，并加载该队球员
        for (int i = 0; i < teamList.size(); i++) {
            mTeamTab.addTab(mTeamTab.newTab().setText(teamList.getJSONObject(i).getString("teamname_cn")));
        }
    }

    @Override
    public void showAllPlayerData(JSONArray playerList, String teamName) {
        mTeamName.setText(teamName);
        LineUpAdapter adapter = new LineUpAdapter(getContext(), playerList);
        adapter.setUpdateData(playerList == null ? 0 : playerList.size());
        mRecyclerView.setAdapter(adapter);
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
        mRecyclerView.setVisibility(View.GONE);
        mPlayerEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNotDataViewByPlayer() {
        mPlayerEmpty.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.page_status_layout) {
            reqData();
        }
    }
}
