/*
 * Binds a fastjson JSONArray of guess records to list rows inflated from item_my_guess, with one
 * JSON object per row looked up by position. The constructor and setdata both replace the backing
 * array, and setdata also calls notifyDataSetChanged so the list asks again for its count and
 * rows. getView reads string fields from the object at the position and uses them to pick the
 * status image, the time text, the title, and whether the team and subtitle views are visible.
 * Each inflated row stores its child views in a ViewHolder kept as the view's tag, so recycled
 * rows skip the findViewById lookups.
 */
package com.pelvania.cctv5ultimate.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

public class MyguessAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Backing array; it must be non-null once the list starts asking for rows, because getCount
     * calls size() on it directly.
     */
    private JSONArray list;

    public MyguessAdapter(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setdata(JSONArray list){
        this.list = list;
        notifyDataSetChanged();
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
        // The row id is just the position, so an id follows the slot rather than the record when
        // the array changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation with a null parent happens only when the list offers no recycled row;
        // otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_guess, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.won = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.sub_title = (TextView) convertView.findViewById(R.id.sub_title);
            holder.tv_ateam = (TextView) convertView.findViewById(R.id.tv_ateam);
            holder.tv_bteam = (TextView) convertView.findViewById(R.id.tv_bteam);
            holder.linear_duizhen = (LinearLayout) convertView.findViewById(R.id.linear_duizhen);
            holder.img_type = (ImageView) convertView.findViewById(R.id.iv_img_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is read as a string, and a missing key gives null, which the "1".equals
        // checks treat as not "1" and TextUtils.isEmpty treats as empty.
        JSONObject json = list.getJSONObject(position);
        String guess_type = json.getString("guess_type");
        String statue = json.getString("statue");
        String ateam = json.getString("ateam");
        String bteam = json.getString("bteam");
        String subtitle = json.getString("subtitle");
        // statue "1": the guess has ended
        if("1".equals(statue)){
            // guess_type "1" gets the same image whether or not the guess has ended; any other
            // type gets a separate ended image here and the plain one in the open branch.
            if("1".equals(guess_type)){
                holder.won.setImageResource(R.mipmap.saishijingcai);
            }else{
                holder.won.setImageResource(R.mipmap.ouzhoubei2xjieshu);
            }
            holder.time.setText("已结束");
        }else{
            if("1".equals(guess_type)){
                holder.won.setImageResource(R.mipmap.saishijingcai);
            }else {
                holder.won.setImageResource(R.mipmap.ouzhoubei2x);
            }
            try {
                // create_time is parsed as a long and formatted to minute precision; a null or
                // non-numeric value throws, is logged, and leaves the time text as it was.
                long creattime =  Long. parseLong(json.getString("create_time"));
                holder.time.setText(TimeUtils.format(creattime,"yyyy-MM-dd HH:mm"));
            } catch (Exception e) {
                LogUtils.e(getClass().getSimpleName(),e);
            }
        }
        String guess_title =json.getString("guess_title");
        String question_title = json.getString("question_title");
        // guess_title wins, and question_title is the fallback when it is null or empty, e.g.
        // guess_title "" with question_title "Q" shows "Q".
        String ti = TextUtils.isEmpty(guess_title)?question_title:guess_title;
        holder.title.setText(ti);
        // The team row hides only when both names are empty; if only one is present the row shows
        // and the other side gets empty text.
        if(TextUtils.isEmpty(ateam) &&TextUtils.isEmpty(bteam) ){
            holder.linear_duizhen.setVisibility(View.GONE);
        }else{
            holder.linear_duizhen.setVisibility(View.VISIBLE);
            holder.tv_ateam.setText(ateam);
            holder.tv_bteam.setText(bteam);
        }
        // The subtitle is hidden when null or empty, and its visibility is set on every bind so a
        // recycled row never keeps the previous item's state.
        if(TextUtils.isEmpty(subtitle)){
            holder.sub_title.setVisibility(View.GONE);
        }else{
            holder.sub_title.setVisibility(View.VISIBLE);
            holder.sub_title.setText(subtitle);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView title,time,tv_vs,tv_ateam,tv_bteam,sub_title;
        private ImageView won,img_type;
        private LinearLayout linear_duizhen;
    }
}
