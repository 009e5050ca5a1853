/*
 * Pages a fixed list of fragments in a ViewPager, taking each tab's title from a parallel list at
 * the same index.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class DataCenterTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> tabList;
    private List<String> titleList;

    public DataCenterTabAdapter(FragmentManager fm, List<Fragment> tabList, List<String> titleList) {
        super(fm);
        this.tabList = tabList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position){
        return tabList.get(position);
    }

    @Override
    public int getCount(){
        return tabList.size();
    }

    /**
     * titleList is indexed with the same position as tabList, so it must hold at least as many
     * entries as getCount reports from tabList.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
