/*
 * Pager adapter that serves one page per entry of the entity list given at construction. Each
 * page's fragment and tab title come from the entry at the same position, so list order sets page
 * order and list size sets the page count.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailActivity;

import java.util.List;

public class NewLiveDetailsTabLayoutAdapter extends FragmentPagerAdapter {
    public static final String TAG = NewLiveDetailsTabLayoutAdapter.class.getSimpleName();
    private List<VideoLiveDetailActivity.NewLiveInteractionEntity> mList;

    public NewLiveDetailsTabLayoutAdapter(FragmentManager fm, List<VideoLiveDetailActivity.NewLiveInteractionEntity> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        Log.i(TAG, "getItem:" + position);
        return mList.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tagName = mList.get(position).getTagName();
        // A null tag name becomes an empty title, so the tab strip never receives null.
        return tagName == null ? "" : tagName;
    }
}
