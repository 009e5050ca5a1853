/*
 * Adapter for a ListView-style widget that shows a hotspot group's photo thumbnails. Item views
 * are recycled through a ViewHolder stored in each view's tag. On every bind the cell container is
 * resized to the dimensions from ScaleUtils.countScale. Entries with an empty thumbnail are
 * hidden, and the others show the thumbnail cropped to fill the cell.
 */
package com.pelvania.cctv5ultimate.adapter.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Style4LiveAdapter extends BaseAdapter {

    /**
     * The empty default is overwritten by the constructor, so the caller's list is used directly.
     */
    private List<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean.PhotoListBeanX> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public Style4LiveAdapter(Context context, List<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean.PhotoListBeanX> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated and its holder cached only on first use; recycled views get their
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating without a parent means the root has no usable layout parameters, which is
            // why AbsListView.LayoutParams are set explicitly below.
            convertView = inflater.inflate(R.layout.item_cardgroups_221, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.rl_221 = (RelativeLayout) convertView.findViewById(R.id.rl_221);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The size is recomputed with the same arguments on each bind, so every cell gets
        // identical dimensions.
        int[] widthAndHeight = ScaleUtils.countScale(
                context, 1, 1, 3.0, 60);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(widthAndHeight[0], widthAndHeight[1]);
        holder.rl_221.setLayoutParams(params);

        String thumb = list.get(position).getThumb();
        // A missing thumbnail hides the whole cell. The other branch resets visibility because a
        // recycled view may have been hidden earlier.
        if (TextUtils.isEmpty(thumb)) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(thumb, holder.img);

            // CENTER_CROP fills the fixed cell and crops the image's overflow instead of
            // letterboxing it.
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView img;
        private RelativeLayout rl_221;
    }
}
