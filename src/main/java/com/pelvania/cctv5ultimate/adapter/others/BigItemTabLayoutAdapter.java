/*
 * Feeds a tab pager from a list of cards. Each card supplies its own fragment and a title from
 * getCompetitions, and a null title is shown as an empty string.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvania.cctv5ultimate.entity.DahBigItemEntity;

import java.util.List;

/**
 * 大项Tab布局适配器
 */

public class BigItemTabLayoutAdapter extends FragmentPagerAdapter {
    private List<DahBigItemEntity.CardsBean> mList;

    public BigItemTabLayoutAdapter(FragmentManager fm, List<DahBigItemEntity.CardsBean> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // after that the card's fragment is reused.
        return mList.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String competitions = mList.get(position).getCompetitions();
        return competitions == null ? "" : competitions;
    }
}
