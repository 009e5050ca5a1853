/*
 * Supplies one DongAoHuiScheduleFragment per date string for a ViewPager. Each fragment is built
 * from the shared competition id and its date, then cached in a map keyed by date, so repeated
 * lookups reuse the same instance; duplicate dates share one fragment.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvania.cctv5ultimate.activity.live.dongaohuischedule.DongAoHuiScheduleFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DahScheduleDayTabAdapter extends FragmentPagerAdapter {
    private Map<String,DongAoHuiScheduleFragment> mFragmentMap;
    private List<String> mList;
    private String mCompetitionsId;

    public DahScheduleDayTabAdapter(FragmentManager fm,List<String> list,String competitionsId) {
        super(fm);
        mFragmentMap=new HashMap<>(list.size());
        mList=list;
        mCompetitionsId=competitionsId;
    }

    @Override
    public DongAoHuiScheduleFragment getItem(int position) {
        String dateKey=mList.get(position);
        if(mFragmentMap.containsKey(dateKey))
            return mFragmentMap.get(dateKey);
        DongAoHuiScheduleFragment fragment=DongAoHuiScheduleFragment.newInstance(mCompetitionsId,dateKey);
        mFragmentMap.put(dateKey,fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * FragmentPagerAdapter tags stored fragments by this id, so the id follows the fragment cached
     * for the date.
     */
    @Override
    public long getItemId(int position) {
        DongAoHuiScheduleFragment fragment=getItem(position);
        return fragment.hashCode();
    }

    /**
     * Calls getItem for every date, which creates and caches fragments for dates not yet seen. An
     * object matching none of them falls back to the PagerAdapter default.
     */
    @Override
    public int getItemPosition(Object object) {
        for(int i=0;i<mList.size();i++){
            DongAoHuiScheduleFragment fragment=getItem(i);
            if(fragment.hashCode()==object.hashCode()){
                return i;
            }
        }
        return super.getItemPosition(object);
    }
}
