/*
 * Serves a fixed set of prebuilt ProgramListView pages to a ViewPager and supplies the icon for
 * each tab. The page count comes from the tab list, but pages are looked up in the view list, so
 * the two lists must match index for index. The three icon arrays each hold five entries in the
 * same order. Any position above 4 throws ArrayIndexOutOfBoundsException, and a position maps to
 * the same channel in all three methods.
 */
package com.pelvania.cctv5ultimate.activity.program.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.program.ProgramListView;

import java.util.List;

/**
 * Program Page Adapter
 */
public class ProgramAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mTabList;
    private List<ProgramListView> mViewList;

    public ProgramAdapter(Context context, List<String> tabList, List<ProgramListView> viewList) {
        this.mContext = context;
        this.mTabList = tabList;
        this.mViewList = viewList;
    }

    @Override
    public int getCount() {
        // Counted from mTabList, not mViewList; if there are more titles than views,
        // instantiateItem throws IndexOutOfBoundsException.
        return mTabList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No title text is supplied for any page.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are reused, not created. Because destroyItem detaches the view, it can be attached
        // again; a view that still has a parent would make addView throw.
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public View getTabView(int position) {
        // Inflated with no parent, so the root layout params of tab_item only apply once the
        // caller attaches the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_item, null);
        ImageView tab_item_image = view.findViewById(R.id.tab_item_image);
        // Array order sets the position-to-icon mapping, so position 1 gives tab_image_cctv5_plus.
        // It must stay aligned with the arrays in getSelectTabView and getTabImage.
        int[] images = new int[]{
                R.drawable.tab_image_cctv5,
                R.drawable.tab_image_cctv5_plus,
                R.drawable.tab_image_cctv5_app,
                R.drawable.tab_image_cctv5_fengyun,
                R.drawable.tab_image_cctv5_gaowang
        };
        tab_item_image.setImageResource(images[position]);
        return view;
    }

    public int getSelectTabView(int position) {
        // Selected-state icons in the same order. A resource id is returned rather than a view, so
        // the caller can swap the image on an existing tab.
        int[] images = new int[]{
                R.drawable.tab_image_cctv5_select,
                R.drawable.tab_image_cctv5_plus_select,
                R.drawable.tab_image_cctv5_app_select,
                R.drawable.tab_image_cctv5_fengyun_select,
                R.drawable.tab_image_cctv5_gaowang_select
        };
        return images[position];
    }

    public int getTabImage(int position){
        // Same unselected icons as getTabView, returned as an id so a tab can be reset after
        // deselection.
        int[] images = new int[]{
                R.drawable.tab_image_cctv5,
                R.drawable.tab_image_cctv5_plus,
                R.drawable.tab_image_cctv5_app,
                R.drawable.tab_image_cctv5_fengyun,
                R.drawable.tab_image_cctv5_gaowang
        };
        return images[position];
    }
}
