/*
 * Sets a ListView's height to fit all its rows by building each adapter view, measuring it with
 * unspecified specs, and adding the gaps for dividers between rows.
 */
package com.pelvania.cctv5ultimate.activity.schedule.tool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class UtilTools {
    public static void  setListViewHeightBasedOnChildren(ListView lv) {
        ListAdapter lt=lv.getAdapter();
        if(lt==null){
            return;
        }
        int totalHeight=0;
        for(int i=0;i<lt.getCount();i++){
            View view=lt.getView(i, null, lv);
            view.measure(0,0);
            totalHeight=totalHeight+view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params=lv.getLayoutParams();
        // Dividers sit only between rows: three 40px rows with 2px dividers give 120 + 2*2 = 124,
        // and an empty adapter gives 0.
        params.height=totalHeight+(lv.getDividerHeight()*Math.max(0,lt.getCount()-1));
        lv.setLayoutParams(params);
    }
}
