/*
 * Feeds a BaseAdapter-backed list from a fastjson JSONArray, one row per object with a "title" and
 * a "photo" image address. Rows are inflated once and reused through a holder stored in the view's
 * tag. Images are loaded by Universal Image Loader into a picture sized through ScaleUtils.
 */
package com.pelvania.cctv5ultimate.adapter.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TvLiveAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private JSONArray mList;

    public TvLiveAdapter(Context context, JSONArray list){
        mContext = context;
        mList = list;
        // Without a context no inflater is created and the list is emptied, so getCount returns 0.
        if (mContext != null) {
            mInflater = LayoutInflater.from(mContext);
        }else{
            mList.clear();
        }
    }

    /**
     * Replaces the array reference only; no change notification is sent from here.
     */
    public void setData(JSONArray data){
        mList = data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay tied to an item when the data
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if(view == null){
            view = mInflater.inflate(R.layout.item_tv,null,false);

            holder = new ViewHolder();
            holder.photoImg = (ImageView) view.findViewById(R.id.photo_img);
            holder.titleTv = (TextView) view.findViewById(R.id.item_title_tv);

            // Full width, with the height taken from ScaleUtils.countScale given 16 and 9; this is
            // set once, when the row is first created.
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ScaleUtils.countScale(mContext,16,9));
            holder.photoImg.setLayoutParams(params);

            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        JSONObject jsonObject = mList.getJSONObject(i);

        String title = jsonObject.getString("title");
        // Nothing is cleared when the title is empty, so a recycled row keeps its previous title
        // in that case.
        if(!TextUtils.isEmpty(title)){
            holder.titleTv.setText(title);
        }
        String imageUrl = jsonObject.getString("photo");
        // The image is requested on every bind, so a reused row switches to this item's photo.
        ImageLoader.getInstance().displayImage(imageUrl,holder.photoImg);
        holder.photoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return view;
    }

    private class ViewHolder{
        private ImageView photoImg;
        private TextView titleTv;
    }
}
