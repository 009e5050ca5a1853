package com.pelvania.cctv5ultimate.activity.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.pelvania.cctv5ultimate.base.BaseFragment;

import java.util.List;

/**
 * 我的收藏 视频/文章 两个页签的适配器，记住当前显示的页面
 */
public class NewCollectionTabAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> fragmentList;
    private BaseFragment currentFragment;

    public NewCollectionTabAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragmentList) {
        super(fm);
        this.titles = titles;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (BaseFragment) object;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }
}
