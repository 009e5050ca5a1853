package com.pelvania.cctv5ultimate.activity.follow;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.MainActivity;
import com.pelvania.cctv5ultimate.activity.SportsTestSupport;
import com.pelvania.cctv5ultimate.activity.yayunhui.YayunhuiActivity;
import com.pelvania.cctv5ultimate.adapter.follow.SetFollowAdapter;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FollowTest extends SportsTestSupport {

    private JSONArray followed(String uid) {
        return server.getStore().find("follows", Collections.singletonMap("uid", uid)).get(0).getJSONArray("follow_list");
    }

    @Test
    public void followedTeamsShowAsTabs_andDraggingReordersThem() throws Exception {
        final String uid = signIn("fan");
        // the Asian Games page of the main screen, its tab 关注
        Robolectric.buildActivity(MainActivity.class).setup();
        final YayunhuiActivity page = Robolectric.buildActivity(YayunhuiActivity.class,
                new Intent(app, YayunhuiActivity.class).putExtra("main", true)).setup().get();
        final TabLayout tabs = page.findViewById(R.id.index_tab);
        await(() -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).select();

        // nothing followed yet: the team list, its first three teams picked; 关注 follows them
        final FollowFragment follow = (FollowFragment) page.getFragment(1);
        await(() -> follow.getChildFragmentManager().findFragmentByTag("关注") != null
                && follow.getView().findViewById(R.id.recycler_follow_ream) != null
                && ((RecyclerView) follow.getView().findViewById(R.id.recycler_follow_ream)).getAdapter() != null);
        follow.getView().findViewById(R.id.tv_follow).performClick();
        await(() -> followed(uid).size() == 3);

        // the followed teams are the tabs of the team screen
        await(() -> follow.getChildFragmentManager().findFragmentByTag("登陆") != null
                && follow.getChildFragmentManager().findFragmentByTag("登陆").getView() != null);
        final TeamFragment teams = (TeamFragment) follow.getChildFragmentManager().findFragmentByTag("登陆");
        await(() -> teams.getTablayout().getTabCount() == 3);
        assertEquals("T01", teams.getList().get(0));

        // the edit panel: drag the first team after the second (as the drag helper moves it) and save
        teams.getView().findViewById(R.id.cup_option).performClick();
        final RecyclerView edit = teams.getView().findViewById(R.id.recycler);
        await(() -> edit.getAdapter() != null);
        ((SetFollowAdapter) edit.getAdapter()).onItemMove(1, 2);
        teams.getView().findViewById(R.id.tv_save).performClick();
        await(() -> "T02".equals(followed(uid).getJSONObject(0).getString("state_id")));
        await(() -> "T02".equals(teams.getList().get(0)));
    }

    @Test
    public void aTeamPage_andChoosingTheFavouriteTeam() throws Exception {
        final String uid = signIn("fan");
        final TeamDetailsActivity team = open("country://T01", TeamDetailsActivity.class);
        await(() -> shows(team, "China"));
        // the heart of the team page, confirmed, makes it the favourite team
        team.findViewById(R.id.like_state).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.f_quchecbutton_btn_queding).performClick();
        await(() -> "T01".equals(SharedPreferences.getInstance().getString(app, "country_id", "")));

        // the favourite can be changed on the list of teams, which closes with the choice
        LikeTeamActivity like = Robolectric.buildActivity(LikeTeamActivity.class).setup().get();
        final RecyclerView list = like.findViewById(R.id.recycler_all_team);
        await(() -> list.getAdapter() != null);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.relativeLayout).performClick();
        await(like::isFinishing);
        assertEquals("T02", server.getStore().find("follows", Collections.singletonMap("uid", uid)).get(0)
                .getJSONObject("favorite").getString("state_id"));
    }
}
