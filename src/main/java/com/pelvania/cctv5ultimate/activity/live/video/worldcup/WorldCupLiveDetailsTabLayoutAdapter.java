/*
 * Serves the tab entries to a ViewPager: the page count is the list size, each page returns the
 * fragment stored at its position, and each title is the entry's label, or an empty string when
 * the label is null.
 */
package com.pelvania.cctv5ultimate.activity.live.video.worldcup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class WorldCupLiveDetailsTabLayoutAdapter extends FragmentPagerAdapter {

    private List<WorldCupInteractionView.WorldCupInteractionEntity> mList;

    public WorldCupLiveDetailsTabLayoutAdapter(FragmentManager fm, List<WorldCupInteractionView.WorldCupInteractionEntity> list) {
        super(fm);
        mList=list;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tagName = mList.get(position).getTagName();
        if (tagName==null){
            return "";
        }
        return tagName;
    }

}
