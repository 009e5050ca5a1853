package com.pelvania.cctv5ultimate.activity.section;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the section screen ("推荐", "全部"), one NewFindFragment per tab title.
 */
public class SectionTabAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<NewFindFragment> fragments;

    public SectionTabAdapter(FragmentManager fm, List<String> titles, List<NewFindFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
