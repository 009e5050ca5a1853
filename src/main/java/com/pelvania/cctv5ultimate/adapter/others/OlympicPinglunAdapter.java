/*
 * Backs a list widget with a fastjson JSONArray: the count and each item come straight from the
 * array, and the item id is the position. getView inflates item_olympic_pinglun for new rows. It
 * looks up the avatar, the two nickname fields and the response count, time and title views into a
 * ViewHolder kept as the view's tag. That holder is reused whenever a view is recycled.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.widget.CircleImageView;

public class OlympicPinglunAdapter extends BaseAdapter {
    private Context context;
    private JSONArray list;

    private LayoutInflater inflater;


    public OlympicPinglunAdapter(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
        // Built once here, so every new row inflates from the same inflater.
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a null convertView is inflated. A recycled one already carries its holder in the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_olympic_pinglun, null);
            holder.img = (CircleImageView) convertView.findViewById(R.id.pinglun_img);
            holder.nickname=(TextView) convertView.findViewById(R.id.pinglun_nickname);
            holder.nickname2=(TextView) convertView.findViewById(R.id.pinglun_nickname2);
            holder.num=(TextView) convertView.findViewById(R.id.pinglun_response_num);
            holder.time=(TextView) convertView.findViewById(R.id.pinglun_time);
            holder.title=(TextView) convertView.findViewById(R.id.pinglun_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    private class ViewHolder {
        private CircleImageView img;
        private TextView nickname,num,title,nickname2,time;

    }
}
