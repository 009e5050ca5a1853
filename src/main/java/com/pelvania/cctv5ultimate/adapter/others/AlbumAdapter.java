/*
 * Pages through an album in a ViewPager where each page is one of the given LargeImageView
 * instances itself, so isViewFromObject compares identity. setData swaps the list, and because
 * getItemPosition always returns POSITION_NONE, every page is removed and rebuilt on the next
 * update.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.largeimage.LargeImageView;

import java.util.List;

/**
 * 图集适配器
 */

public class AlbumAdapter extends PagerAdapter {
    private List<LargeImageView> list;

    public AlbumAdapter(List<LargeImageView> data) {
        list = data;
    }

    public void setData(List<LargeImageView> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page object that was added, so it does not depend on the current list.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = list.get(position);
        // A view can have only one parent, so a view still attached elsewhere is detached first;
        // the cast assumes that parent is a ViewPager.
        if (inflate.getParent() != null) {
            ((ViewPager) inflate.getParent()).removeView(inflate);
        }

        container.addView(inflate, 0);
        return inflate;
    }
}
