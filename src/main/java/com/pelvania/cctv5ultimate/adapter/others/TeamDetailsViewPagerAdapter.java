package com.pelvania.cctv5ultimate.adapter.others;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.activity.follow.TeamDetailsFragment;

/**
 * 球队页：每支球队（countrys接口的cards）一页球队详情，标题是球队名
 */
public class TeamDetailsViewPagerAdapter extends FragmentStatePagerAdapter {

    private JSONArray cards = new JSONArray();

    public TeamDetailsViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(JSONArray cards) {
        this.cards = cards;
    }

    @Override
    public Fragment getItem(int position) {
        JSONObject card = cards.getJSONObject(position);
        return TeamDetailsFragment.newInstance(card.getString("team_id"), card.getString("teamname_cn"));
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return cards.getJSONObject(position).getString("teamname_cn");
    }
}
