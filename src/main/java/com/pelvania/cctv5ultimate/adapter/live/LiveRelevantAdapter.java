/*
 * Creates the view holder for each item type in a live video's related-content list, while
 * BaseAdapter supplies the data and the item types. Types 1 to 8 each map to their own Style
 * holder. The video id given to the constructor is passed on to styles 6, 7 and 8 only. Any other
 * type is logged and handed back to BaseAdapter, so an unexpected type still gets a holder instead
 * of crashing the list.
 */
package com.pelvania.cctv5ultimate.adapter.live;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.pelvania.cctv5ultimate.activity.live.video.normal.viewHolder.Style1LiveViewHodler;
import com.pelvania.cctv5ultimate.activity.live.video.normal.viewHolder.Style2LiveViewHodler;
import com.pelvania.cctv5ultimate.activity.live.video.normal.viewHolder.Style3LiveViewHodler;
import com.pelvania.cctv5ultimate.activity.live.video.normal.viewHolder.Style4LiveViewHodler;
import com.pelvania.cctv5ultimate.activity.live.video.normal.viewHolder.Style5LiveViewHodler;
import com.pelvania.cctv5ultimate.activity.live.video.normal.viewHolder.Style6LiveViewHodler;
import com.pelvania.cctv5ultimate.activity.live.video.normal.viewHolder.Style7LiveViewHodler;
import com.pelvania.cctv5ultimate.activity.live.video.normal.viewHolder.Style8LiveViewHodler;
import com.pelvania.cctv5ultimate.base.BaseAdapter;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.utils.LogUtils;

public class LiveRelevantAdapter extends BaseAdapter {

    public static final String TAG = LiveRelevantAdapter.class.getSimpleName();

    /**
     * The video id. It is kept for the holders that need it and is never changed after
     * construction.
     */
    private String vid;

    public LiveRelevantAdapter(Context context, String vid) {
        super(context);
        this.vid = vid;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i(TAG, "onCreateViewHolder:" + viewType);
        switch (viewType) {
            case 1:
                return new Style1LiveViewHodler(context, parent);
            case 2:
                return new Style2LiveViewHodler(context, parent);
            case 3:
                return new Style3LiveViewHodler(context, parent);
            case 4:
                return new Style4LiveViewHodler(context, parent);
            case 5:
                return new Style5LiveViewHodler(context, parent);
            case 6:
                // Styles 6 and 7 receive the video id through their constructors.
                return new Style6LiveViewHodler(context, parent, vid);
            case 7:
                return new Style7LiveViewHodler(context, parent, vid);
            case 8:
                // Style 8 is built first and then given the video id through a setter before it is
                // returned.
                Style8LiveViewHodler style8LiveViewHodler = new Style8LiveViewHodler(context, parent);
                style8LiveViewHodler.setVid(vid);
                return style8LiveViewHodler;
            default:
                LogUtils.i("未找到的相关样式：" + viewType);
                // Falling back to the base holder keeps onCreateViewHolder from returning null for
                // types it does not know.
                return super.onCreateViewHolder(parent, viewType);
        }
    }
}
