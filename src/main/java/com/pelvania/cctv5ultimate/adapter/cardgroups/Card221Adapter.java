/*
 * Shows a grid-style list of image tiles, one for each JSON item, each using the image URL that
 * CardGroups.getImgUrl picks from the item. getView recycles rows through a ViewHolder, resizes
 * the tile container from ScaleUtils on every bind and loads the image asynchronously with the
 * shared ImageLoader.
 */
package com.pelvania.cctv5ultimate.adapter.cardgroups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Card221Adapter extends BaseAdapter{
    private Context context;
    private JSONArray list;
    private LayoutInflater inflater;
    public Card221Adapter(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(contentView==null){
            holder = new ViewHolder();
            contentView = inflater.inflate(R.layout.item_cardgroups_221,null);
            holder.img = ((ImageView)contentView.findViewById(R.id.img));
            holder.rl_221 = ((RelativeLayout)contentView.findViewById(R.id.rl_221));
            contentView.setTag(holder);
        }else{
            holder = (ViewHolder) contentView.getTag();
        }
        // The tile size comes from ScaleUtils.countScale with a 1:1 ratio and the other fixed
        // arguments. size[0] is used as the width and size[1] as the height.
        int[] size = ScaleUtils.countScale(context,1, 1, 3.0, 30);
        // AbsListView.LayoutParams is used because the row is placed inside an AbsListView-based
        // parent.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(size[0],size[1]);
        holder.rl_221.setLayoutParams(layoutParams);
        String img = CardGroups.getImgUrl(list.getJSONObject(i));
        // Because the ImageView is reused, displayImage is called on every bind so the loader
        // replaces the image left from the previous item.
        ImageLoader.getInstance().displayImage(img, holder.img);
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return contentView;
    }

    private class ViewHolder{
        private RelativeLayout rl_221;
        private ImageView img;
    }

}
