/*
 * Builds the row views for the World Cup live page's related-video list. onCreateViewHolder maps
 * view types 1 to 4 onto the four style holders, giving each the adapter's context and the parent;
 * any other type is logged and handed to BaseAdapter's own onCreateViewHolder.
 */
package com.pelvania.cctv5ultimate.adapter.live;

import android.content.Context;
import android.view.ViewGroup;

import com.pelvania.cctv5ultimate.activity.live.video.worldcup.viewholder.Style1ViewHolder;
import com.pelvania.cctv5ultimate.activity.live.video.worldcup.viewholder.Style2ViewHolder;
import com.pelvania.cctv5ultimate.activity.live.video.worldcup.viewholder.Style3ViewHolder;
import com.pelvania.cctv5ultimate.activity.live.video.worldcup.viewholder.Style4ViewHolder;
import com.pelvania.cctv5ultimate.base.BaseAdapter;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.utils.LogUtils;

/**
 * 世界杯直播页面相关视频Adapter
 */

public class WorldcupLiveRelevantAdapter extends BaseAdapter {

    /**
     * Passes the context up to BaseAdapter; the context read in onCreateViewHolder is that
     * inherited field.
     */
    public WorldcupLiveRelevantAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new Style1ViewHolder(context, parent);
            case 2:
                return new Style2ViewHolder(context, parent);
            case 3:
                return new Style3ViewHolder(context, parent);
            case 4:
                return new Style4ViewHolder(context, parent);
            default:
                LogUtils.i("未找到的相关样式：" + viewType);
                return super.onCreateViewHolder(parent, viewType);
        }
    }
}
