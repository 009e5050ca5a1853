/*
 * Backs a list widget with a fastjson JSONArray of result records, one row per object showing its
 * formatted matchtime, event and result. Rows reuse their views through a ViewHolder stored as the
 * view's tag. Each bind reads the object at the row's position and formats its time before filling
 * the three text views.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

import java.util.Date;

public class PlayersDetailAdapter extends BaseAdapter {
    private Context context;
    private JSONArray list;
    private LayoutInflater inflater;


    public PlayersDetailAdapter(Context context, JSONArray list) {
        this.context=context;
        this.list=list;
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
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_players_detail,null);
            holder.time=(TextView)convertView.findViewById(R.id.time);
            holder.event=(TextView)convertView.findViewById(R.id.event);
            holder.result=(TextView)convertView.findViewById(R.id.result);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Each row reads its JSONObject directly by position, and a missing key gives null text.
        JSONObject obj=list.getJSONObject(position);
        String time=obj.getString("matchtime");
        // An empty or null time is shown as is. A value that fails to parse falls through the
        // empty catch and is shown raw.
        if(!TextUtils.isEmpty(time)){
            // strip the fractional seconds, if any
            int dot = time.lastIndexOf(".");
            // The dot index comes from the original string but is used to cut the replaced one.
            // This works because swapping each "-" for "/" keeps the length. A value shaped like
            // yyyy-MM-dd HH:mm:ss.S has its dot at index 19 in both forms and is cut to its first
            // 19 characters.
            String parsable = time.replace("-","/");
            if (dot >= 0) {
                parsable = parsable.substring(0, dot);
            }
            try {
                // The legacy Date(String) constructor parses the slash form. The resulting
                // milliseconds are formatted as month, day, hour and minute with Chinese unit
                // characters.
                time = TimeUtils.formatTime("MM月dd日 HH时mm分", new Date(parsable).getTime());
            }catch (Exception e){
            }
        }
        holder.time.setText(time);
        String event=obj.getString("event");
        holder.event.setText(event);
        String result=obj.getString("result");
        holder.result.setText(result);
        return convertView;
    }


    private class ViewHolder{
        private TextView time,event,result;
    }
}
