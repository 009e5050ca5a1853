/*
 * Supplies one TeamDetailsFragment per tab name to a ViewPager and caches each one by name in a
 * map, so later getItem calls return the same instance. Item ids and positions are derived from
 * the cached fragments' hash codes.
 */
package com.pelvania.cctv5ultimate.adapter.follow;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvania.cctv5ultimate.activity.follow.TeamDetailsFragment;
import com.pelvania.cctv5ultimate.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赛事TAB切换适配器
 */

public class CupTeamTabAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private List<String> list;
    private Map<String, TeamDetailsFragment> mFragmentMap;

    public CupTeamTabAdapter(FragmentManager fm, List<String> list, Context mContext) {
        super(fm);
        this.mContext = mContext;
        this.list = list;
        mFragmentMap = new HashMap<>(list.size());
    }

    /**
     * Two tabs with the same name share one fragment. An exception, such as an out-of-range
     * position, is logged and yields null.
     */
    @Override
    public TeamDetailsFragment getItem(int position) {
        try {
            String tabName = list.get(position);
            if (mFragmentMap.containsKey(tabName)) {
                return mFragmentMap.get(tabName);
            } else {
                TeamDetailsFragment fragment = TeamDetailsFragment.newInstance(tabName, null);
                mFragmentMap.put(tabName, fragment);
                return fragment;
            }
        }catch (Exception e){
            LogUtils.d(e.toString());
        }
        return null;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the cached fragment's hashCode, so it stays the same across calls for one tab
        // name.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // Calling getItem for each index creates and caches a fragment for every tab not yet
        // built. An object that matches no tab falls back to the superclass result.
        for (int i = 0; i < list.size(); i++) {
            if (getItem(i).hashCode() == object.hashCode()) {
                return i;
            }
        }
        return super.getItemPosition(object);
    }

    /**
     * Returns the live map, so changes made by callers affect later getItem results.
     */
    public Map<String, TeamDetailsFragment> getmFragmentMap() {
        return mFragmentMap;
    }

    public List<String> getList() {
        return list;
    }
}
