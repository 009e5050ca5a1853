package com.pelvania.cctv5ultimate.adapter.others;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.medal.GSBInfo;

import java.util.List;

/**
 * 国家奖牌详情里金/银/铜牌的列表：时间、项目、获奖者，有视频链接的显示视频图标
 */
public class ProjectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<GSBInfo> list;

    public ProjectAdapter(Context context, List<GSBInfo> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_gold, parent, false);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.project = (TextView) convertView.findViewById(R.id.project);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.video = (ImageView) convertView.findViewById(R.id.video);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GSBInfo info = list.get(position);
        holder.date.setText(info.getTime());
        holder.project.setText(info.getItem());
        holder.name.setText(info.getObjectname());
        holder.video.setVisibility(TextUtils.isEmpty(info.getLink()) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private class ViewHolder {
        private TextView date;
        private TextView project;
        private TextView name;
        private ImageView video;
    }
}
