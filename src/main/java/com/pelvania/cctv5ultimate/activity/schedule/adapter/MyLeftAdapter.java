/*
 * Supplies one list row per entry in the ScheduleEntity's schedule, showing the entry's item name
 * and, when its iflive field is "1", an icon and a click action. The click action posts a sticky
 * ChangeBottomNavEvent and then finishes the current ScheduleDetailsActivity instance. Rows are
 * recycled through a ViewHold kept as the row view's tag, so each recycled row must have its icon
 * visibility and click listener reset on every bind.
 */
package com.pelvania.cctv5ultimate.activity.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.schedule.ScheduleDetailsActivity;
import com.pelvania.cctv5ultimate.activity.schedule.model.ScheduleEntity;
import com.pelvania.cctv5ultimate.entity.event.ChangeBottomNavEvent;

import org.greenrobot.eventbus.EventBus;

public class MyLeftAdapter extends BaseAdapter {
    private Context context;
    private ScheduleEntity list;
    public MyLeftAdapter(Context context, ScheduleEntity list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // A null entity yields zero rows, so getView is only called when list is non-null.
        if(list!=null)
            return list.getSchedule().size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(list!=null)
            return list.getSchedule().get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // New rows are inflated once and their views cached in ViewHold; recycled rows read the
        // holder back from the tag instead of searching the layout again.
        if(convertView==null){
            viewHold=new ViewHold();
            convertView=LayoutInflater.from(context).inflate(R.layout.schedule_left_item,null);

            viewHold.textView= (TextView) convertView.findViewById(R.id.left_container_textview0);
            viewHold.img= (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(viewHold);
        }else {
            viewHold= (ViewHold) convertView.getTag();
        }
        String itemid=list.getSchedule().get(position).getItemid();
        String item=list.getSchedule().get(position).getItem();
        setTvStyle(list.getSchedule().get(position).getItem(), viewHold.textView);
        if("1".equals(list.getSchedule().get(position).getIflive())){
            viewHold.img.setVisibility(View.VISIBLE);
            // A recycled row's previous listener is replaced here, or cleared in the else branch.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is posted as sticky before the activity finishes, so a subscriber
                    // that registers after this screen closes still receives it.
                    EventBus.getDefault().postSticky(new ChangeBottomNavEvent());
                    ScheduleDetailsActivity.getInstance().finish();
                }
            });
        }else {
            viewHold.img.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Breaks the name before its first "(" so the bracketed part sits on a second line, e.g.
     * "Swimming(Men)" splits into "Swimming" and "Men)" and shows "Swimming\n(Men)"; text after
     * any second "(" is not shown.
     */
    public void setTvStyle(String item ,TextView textView){
        if(item.contains("(")){
        String itemNames []=item.split("\\(");
            textView.setText(itemNames[0]+"\n"+"("+itemNames[1]);
        }else {
            textView.setText(item);
        }

    }


    /**
     * Cached views of one row, stored as that row's tag.
     */
    static class  ViewHold{
        TextView textView;
        ImageView img;
    }
}
