/*
 * Renders a schedule-query list from a fastjson JSONArray given through setList. Each object
 * becomes one row with channel logos, a start time, competition, schedule name, an optional result
 * and a final marker. Each bind clears the row's logo column and rebuilds it from the
 * comma-separated pindao codes via createChannelImg, which maps codes to logo resources through
 * getChannelLogo. setList must be called before the list is shown, since getCount reads the
 * array's size.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

import java.util.Date;

public class SchedulQueryAdapter extends BaseAdapter {

    private Context context;
    private JSONArray list;

    public SchedulQueryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference; no notify call is made here.
     */
    public void setList(JSONArray list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return list.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_schedule_query, null);
            // The holder's constructor stores itself as the tag, so the new object need not be
            // kept here. The tag read below then works for new and recycled rows alike.
            new ViewHolder(convertView);
        }
        ViewHolder hold = (ViewHolder) convertView.getTag();
        JSONObject item = getItem(position);
        String pindao = item.getString("pindao");
        // Dashes become slashes so the legacy Date(String) constructor can parse the value for the
        // HH:mm label.
        String time = item.getString("time").replace("-","/");
        String competitions = item.getString("competitions");
        String schedulename = item.getString("schedulename");
        String scheduleresult = item.getString("scheduleresult");
        String iffinal = item.getString("iffinal");

        // Cleared first because a recycled row still holds the logos of its previous item.
        hold.leftImgLayout.removeAllViews();
        createChannelImg(hold.leftImgLayout,pindao);
        hold.timeView.setText(TimeUtils.formatTime("HH:mm",new Date(time).getTime()));
        hold.competitionsView.setText(competitions);
        hold.schedulenameView.setText(schedulename);
        // The result view and the final marker are set visible or gone on every bind, so a
        // recycled row never keeps the previous item's state.
        if (!TextUtils.isEmpty(scheduleresult)){
            hold.scheduleresultView.setText(scheduleresult);
            hold.scheduleresultView.setVisibility(View.VISIBLE);
        } else {
            hold.scheduleresultView.setVisibility(View.GONE);
        }
        if ("1".equals(iffinal)){
            hold.iffinalView.setVisibility(View.VISIBLE);
        } else {
            hold.iffinalView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void createChannelImg(LinearLayout leftImgLayout, String pindao) {
        // With no channel codes, an invisible cctv1 image is added, so the column keeps the space
        // of one logo while showing nothing.
        if (TextUtils.isEmpty(pindao)){
            ImageView tempImg = new ImageView(context);
            tempImg.setImageResource(R.mipmap.cctv1);
            tempImg.setVisibility(View.INVISIBLE);
            leftImgLayout.addView(tempImg);
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every logo except the one at the last split index gets a 1dp bottom gap. For "0,2",
        // cctv1 gets the gap and cctv5_plus does not. For "0,9", the unknown 9 adds no image while
        // cctv1 still gets the gap.
        params.setMargins(0, 0, 0, DensityUtils.dpToPx(context, 1));
        String[] split = pindao.split(",");
        for ( int i=0,num=split.length;i<num;i++ ){
            String string = split[i];
            int resImg = getChannelLogo(string);
            if(resImg != -1){
                ImageView tempImg = new ImageView(context);
                tempImg.setImageResource(resImg);
                if (i == num-1){
                    leftImgLayout.addView(tempImg);
                }else {
                    leftImgLayout.addView(tempImg, params);
                }
            }
        }
    }
    /**
     * Maps codes "0" through "3" to logo resources and returns -1 for anything else, which the
     * caller skips.
     */
    private int getChannelLogo(String pdId){
        if ("0".equals(pdId)){
            return R.mipmap.cctv1;
        }else if ("1".equals(pdId)){
            return R.mipmap.cctv5_2;
        }else if ("2".equals(pdId)){
            return R.mipmap.cctv5_plus;
        }else if ("3".equals(pdId)){
            return R.mipmap.kehuduan;
        }
        return -1;
    }
    private class ViewHolder{
        private LinearLayout leftImgLayout;
        private TextView timeView;
        private TextView competitionsView;
        private TextView schedulenameView;
        private ImageView iffinalView;
        private TextView scheduleresultView;

        /**
         * Looks up the row's views and registers itself as the view's tag.
         */
        public ViewHolder(View convertView) {
            leftImgLayout = (LinearLayout) convertView.findViewById(R.id.leftImgLayout);
            timeView = (TextView) convertView.findViewById(R.id.time);
            competitionsView = (TextView) convertView.findViewById(R.id.competitions);
            iffinalView = (ImageView) convertView.findViewById(R.id.iffinal);
            schedulenameView = (TextView) convertView.findViewById(R.id.schedulename);
            scheduleresultView = (TextView) convertView.findViewById(R.id.scheduleresult);
            convertView.setTag(this);
        }
    }
}
