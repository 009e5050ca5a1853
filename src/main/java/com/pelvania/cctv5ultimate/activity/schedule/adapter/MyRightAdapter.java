/*
 * Draws a medal grid with one row per schedule entry and one cell (icon plus text) per date in the
 * first entry's datelist. Row 0 carries day markers: setBegin finds the cells whose daygoldmedals
 * equal "开" or "闭", and getView gives them the open and close icons. Other rows go through
 * setScheduleStyle, which parses each day's count and marks match days green or medal days blue
 * with the count. The imgList and tvList fields are shared state: getView points them at the
 * current row's cell lists before either helper runs, because both helpers read the fields rather
 * than the holder.
 */
package com.pelvania.cctv5ultimate.activity.schedule.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.schedule.model.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;

public class MyRightAdapter extends BaseAdapter {
    private Context context;
    ScheduleEntity scheduleEntity;

    public  MyRightAdapter(Context context, ScheduleEntity scheduleEntity) {
        this.context=context;
        this.scheduleEntity=scheduleEntity;

    }

    @Override
    public int getCount() {
        if(scheduleEntity!=null)
            return scheduleEntity.getSchedule().size();
        return 0;
    }

    /**
     * These lists hold the cells of the row currently being bound; each row keeps its own lists in
     * its ViewHold.
     */
    private List<ImageView> imgList=new ArrayList<>();
    private List<TextView> tvList=new ArrayList<>();
    @Override
    public Object getItem(int position) {
        if(scheduleEntity!=null)
            return scheduleEntity.getSchedule().get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    static class  ViewHold{
        /**存放图片控件*/
        LinearLayout layout;
        List<ImageView> imgList;
        List<TextView> tvList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold viewHold;
        if(convertView==null){
            viewHold=new ViewHold();
            convertView=LayoutInflater.from(context).inflate(R.layout.schedule_right_item,null);
            viewHold.layout= (LinearLayout) convertView.findViewById(R.id.layout);

            //动态添加代码
            viewHold.layout.removeAllViews();
            // Each inflated row gets its own cell lists, stored in its ViewHold.
            imgList=new ArrayList<>();
            tvList=new ArrayList<>();
            viewHold.imgList=imgList;
            viewHold.tvList=tvList;
         // Every row is built with as many cells as the first entry's datelist has, so each row's
         // helpers index into lists of that length.
         for(int i=0;i<scheduleEntity.getSchedule().get(0).getDatelist().size();i++){
             View mView=View.inflate(context,R.layout.imageview,null);
             ImageView img= (ImageView) mView.findViewById(R.id.img);
             TextView tv= (TextView) mView.findViewById(R.id.tv);
             imgList.add(img);
             tvList.add(tv);
             viewHold.layout.addView(mView);
         }
            convertView.setTag(viewHold);
        }else {
            viewHold= (ViewHold) convertView.getTag();
            // Repoints the shared fields at this recycled row's own cells before the helpers below
            // write to them.
            imgList=viewHold.imgList;
            tvList=viewHold.tvList;
        }

        if(position==0){
            setBegin(scheduleEntity);//参数为第一条数据
             // begin and end are the indexes setBegin just stored; if no "开" or "闭" marker is
             // found, the value from an earlier call (initially 0) is used.
             imgList.get(begin).setImageResource(R.mipmap.schedule_icon_open);
             imgList.get(end).setImageResource(R.mipmap.schedule_icon_close);
        }else {
            setScheduleStyle(scheduleEntity,position);
        }


        //处理背景颜色赛事
        if(position%2==0){
            // Even positions get gray10 and odd ones list_line_bg, so neighbouring rows alternate
            // shading.
            convertView.setBackgroundResource(R.color.gray10);
        }else {
            convertView.setBackgroundResource(R.color.list_line_bg);
        }

        //处理金牌最右下角
        if(position==scheduleEntity.getSchedule().size()-1){

            // The last row's own goldmedals value goes into its final cell; an empty value hides
            // that cell.
            String sunGoldmadels=scheduleEntity.getSchedule().get(position).getGoldmedals();
             setTextColor(tvList.get(tvList.size()-1),sunGoldmadels);

        }

        return convertView;
    }

    /**
     * Cell indexes of the opening and closing day, written only by setBegin and read right after
     * it in getView.
     */
    private int begin,end;
    /**
     * Scans the first entry's days; a later match overwrites an earlier one, e.g. markers "开", "",
     * "", "闭" give begin 0 and end 3. At the final day it writes the first entry's goldmedals into
     * the last cell.
     */
    private void setBegin(ScheduleEntity scheduleEntity){
        //循环从开始到结束
        for(int i=0;i<scheduleEntity.getSchedule().get(0).getDatelist().size()-0;i++){

            String dayGoldMadels=scheduleEntity.getSchedule().get(0).getDatelist().get(i).getDaygoldmedals();
            String sunGoldmadels=scheduleEntity.getSchedule().get(0).getGoldmedals();

            if("开".equals(dayGoldMadels)){
                begin=i;
            }else if("闭".equals(dayGoldMadels)){
                end=i;
            }
            if(i==scheduleEntity.getSchedule().get(0).getDatelist().size()-1){
                setTextColor(tvList.get(scheduleEntity.getSchedule().get(0).getDatelist().size() -1),sunGoldmadels);
            }
        }
    }
    /**
     * Shows str in blue_5 when it is non-empty; a null or empty string hides the view instead.
     */
    private void setTextColor(TextView tv ,String str){

        if(!TextUtils.isEmpty(str)){
            tv.setVisibility(View.VISIBLE);
            tv.setTextColor(ContextCompat.getColor(context,R.color.blue_5));
            tv.setText(str);
        }else {
            tv.setVisibility(View.GONE);
        }
    }

    //处理赛程数据
    private void setScheduleStyle(ScheduleEntity scheduleEntity, int position) {

      ScheduleEntity.ScheduleBean scheduleBean= scheduleEntity.getSchedule().get(position);

    String sunGoldmadels=scheduleEntity.getSchedule().get(position).getGoldmedals();

        for(int i=0;i<scheduleBean.getDatelist().size();i++){
            // These rows must hold a numeric daygoldmedals, since a non-numeric value throws
            // NumberFormatException; row 0's "开"/"闭" markers are why it is handled by setBegin
            // instead.
            int dayNum=Integer.parseInt(scheduleBean.getDatelist().get(i).getDaygoldmedals());
            // A match day with no medals gets a green icon and no text; a count such as 3 gets a
            // blue icon and the text "3". A day matching neither branch is left as the cell last
            // showed it.
            if("1".equals(scheduleBean.getDatelist().get(i).getMatchday())&&dayNum==0){
                imgList.get(i).setImageResource(R.mipmap.schedule_icon_green);
                tvList.get(i).setVisibility(View.GONE);
                //EXclude
                if(position==scheduleEntity.getSchedule().size()-1){
                    // INVISIBLE rather than GONE keeps the cell's space, so the last row's cells
                    // stay aligned with the rows above.
                    imgList.get(i).setVisibility(View.INVISIBLE);
                }

            }else if(dayNum>0){
                imgList.get(i).setImageResource(R.mipmap.schedule_icon_blue);
                tvList.get(i).setVisibility(View.VISIBLE);
                tvList.get(i).setText(dayNum+"");
                //EXclude
                if(position==scheduleEntity.getSchedule().size()-1){
                    setTextColor(tvList.get(i),dayNum+"");
                    imgList.get(i).setVisibility(View.INVISIBLE);
                }
            }

            if(i==scheduleBean.getDatelist().size()-1){
                setTextColor(tvList.get(scheduleBean.getDatelist().size() -0),sunGoldmadels);
            }


        }
    }
}
