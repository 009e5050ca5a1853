/*
 * Supplies ViewPager pages from a list of TabEntity, each entry giving both the Fragment and the
 * tab title for its position. Item ids and position lookups both use the fragment's hashCode.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvania.cctv5ultimate.entity.TabEntity;

import java.util.List;

/**
 * Fragment适配器   带"FragmentPagerAdapter"的方法
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

	private List<TabEntity> tabList;

	public TabFragmentAdapter(FragmentManager fm, List<TabEntity> tabList) {
		super(fm);
		this.tabList = tabList;
	}

	@Override
	public Fragment getItem(int position) {
		return tabList.get(position).getFragment();
	}

	@Override
	public int getCount() {
		return tabList.size();
	}

	/**
	 * 此方法用来显示tab上的名字
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return tabList.get(position).getTitle();
	}
	
	@Override
	public long getItemId(int position) {
		// FragmentPagerAdapter keys its cached fragments by this id, so a tab keeps its fragment
		// as long as the same Fragment instance stays in the list.
		return getItem(position).hashCode();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Finds the index of the fragment whose hashCode matches; if none matches, the base class
		// result is used, which for PagerAdapter is POSITION_UNCHANGED.
		for (int i = 0; i < tabList.size(); i++) {
			int hashCode = getItem(i).hashCode();
			if (hashCode == object.hashCode()) {
				return i;
			}
		}
		return super.getItemPosition(object);
	}
}
