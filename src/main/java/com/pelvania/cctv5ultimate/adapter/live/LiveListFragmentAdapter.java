/*
 * Supplies a ViewPager with one page per LiveListPageEntity, taking both the fragment and its tab
 * title from that entity.
 */
package com.pelvania.cctv5ultimate.adapter.live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvania.cctv5ultimate.entity.LiveListPageEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;

import java.util.List;

public class LiveListFragmentAdapter extends FragmentStatePagerAdapter {
    private List<LiveListPageEntity> list;

    public LiveListFragmentAdapter(FragmentManager fm, List<LiveListPageEntity> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        if(CommonUtils.isListNull(list)){
            // An empty or null list yields no fragment for the requested page.
            return null;
        }
        return  list.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getTitle();
    }
    /**
     * Reporting POSITION_NONE for every page lets a replaced list take effect after
     * notifyDataSetChanged, at the cost of recreating each page fragment.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE; // returning POSITION_NONE means the current data does not matches the data this activity is providing now. So do refresh
    }
}
