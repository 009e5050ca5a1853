/*
 * Renders a schedule grid where each row is one event: a left cell with the event name and its
 * gold medal text, then a strip of day cells inside a horizontal scroll view. setList must be
 * called before the first getView, because it caches the row count and the ViewHolder sizes every
 * strip from the datelist of row 0. getView styles each day cell by row position: setFirst for row
 * 0, setEnd for the last row and setEvent for the rows between. Each clickable day cell also
 * records in firstMatchDayMap the first day bound for its itemId, which getFirstMatchDayMap hands
 * to callers.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.index.ScheduleFragment;
import com.pelvania.cctv5ultimate.utils.StringUtils;
import com.pelvania.cctv5ultimate.widget.MyHScrollView;

import java.util.HashMap;
import java.util.Map;

public class IndexScheduleAdapter extends BaseAdapter {
    private Context context;
    private JSONArray list;
    private ScheduleFragment fragment;
    /**
     * Maps itemId to the first clickable day bound for it. Only the first put per itemId counts,
     * and entries survive later setList calls, so a new list cannot replace a stored day.
     */
    private Map<String, String> firstMatchDayMap=new HashMap<String, String>(40);
    /**
     * Cached by setList and 0 until then, so nothing is shown before data arrives.
     */
    private int count=0;
    private Resources res;
    public IndexScheduleAdapter(Context context, ScheduleFragment fragment) {
        super();
        this.context = context;
        this.fragment = fragment;
        this.res = context.getResources();
    }

    public void setList(JSONArray list) {
        this.list = list;
        count=list.size();
    }

    @Override
    public int getCount() {
        return count;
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
    public View getView(int position, View convertView, ViewGroup parentView) {
        // Only new views build a holder, so the strip of day cells is created once and reused.
        // Every row later bound to this view must have at least as many datelist entries as row 0.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_index_schedule_head,
                    null);
            // ViewHolder stores itself as the view's tag
            new ViewHolder(convertView);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        
        JSONObject event = getItem(position);
        JSONArray dateList = event.getJSONArray("datelist");
        String item = event.getString("item");
        String itemId = event.getString("itemid");
        String goldmedals = event.getString("goldmedals");
        holder.leftColumn.setText(Html
				.fromHtml("<font color=" + "#666666" + ">" + item
						+ "</font>" +StringUtils.getSpace()+ "<font color=" + "#999999" + ">"
						+ goldmedals + "</font>"));
		holder.leftColumn.setTextColor(getColor(R.color.black2));
        holder.leftLine.setBackgroundColor(getColor(R.color.olm_div_gray));
        // The last row gets no click listener. Clearing it matters because a recycled view may
        // still carry the listener of a row bound earlier.
        if (position < count-1) {
            holder.leftColumn
                    .setOnClickListener(fragment.new QueryScheduleClick(itemId,
                            null,item));
        } else {
        	  holder.leftColumn.setOnClickListener(null);
        }
        LinearLayout columnLayout = holder.columnLayout;
        int columnCount = columnLayout.getChildCount();
        for (int i = 0; i < columnCount; i++) {
            View columnView = columnLayout.getChildAt(i);
            TextView text1 = (TextView) columnView.findViewById(R.id.text1);
            View rightLine = columnView.findViewById(R.id.rightLine);
            // Cell i reads entry i of this row's datelist, so a shorter datelist ends in an index
            // error.
            JSONObject dateObj = dateList.getJSONObject(i);
            String daygoldmedals = dateObj.getString("daygoldmedals");
            String matchday = dateObj.getString("matchday");
            String day =dateObj.getString("day");
            if (position==0) {//首行
            	setFirst(rightLine,text1,daygoldmedals,itemId,item,day);
            }else if(position==count-1){//尾行
            	setEnd(rightLine,text1,daygoldmedals);
            }else{
            	setEvent(itemId,item,day,rightLine,text1,daygoldmedals,daygoldmedals,matchday);
            }
          
        }
        return convertView;
    }
  
    private void setFirst(View rightLine,TextView text,String daygoldmedals,String itemId,String itemName,String day) {
    	rightLine.setVisibility(View.INVISIBLE);
        RelativeLayout bg=(RelativeLayout)text.getParent();
    	bg.setBackgroundColor(getColor(R.color.white)) ;
    	bg.setOnClickListener(null);
    	// Only cells whose text is exactly "开" or "闭" get the badge and a click for that day. All
    	// other row-0 cells are blanked, since a reused cell may still hold an earlier row's text.
    	if ("开".equals(daygoldmedals)||"闭".equals(daygoldmedals)) {
    		 text.setText(daygoldmedals);
    		 text.setBackgroundResource(R.mipmap.lanquan);
    		 bg.setOnClickListener(fragment.new QueryScheduleClick(itemId,
                            day,itemName));    		
    		 if (firstMatchDayMap.get(itemId)==null) {
    			 firstMatchDayMap.put(itemId, day);
    		 }
    	}else{
    		text.setText("");
	    	text.setBackgroundColor(getColor(R.color.white)) ;
    	}
    
    }
    

    /**
     * getView passes daygoldmedals as both the text and the goldmedals count. An empty value
     * counts as 0 and an unparsable one leaves gm at 0, so neither shows a badge.
     */
    private void setEvent(String itemId,String itemName,String day,View rightLine,TextView text,String daygoldmedals,String goldmedals,String matchday) {
    	int gm=0;
    	if (TextUtils.isEmpty(goldmedals)) {
    		goldmedals="0";
    	}
    	try{
    		gm=Integer.parseInt(goldmedals);
    	}catch (Exception e) {

		}
    	RelativeLayout bg=(RelativeLayout)text.getParent();
    	// With matchday "1" and daygoldmedals "3", gm is 3 and the cell shows "3" on the badge
    	// over the match-day background. With matchday "1" and "0" or "abc", the cell is shaded,
    	// blank and still clickable. Any other matchday gives a white cell that ignores clicks.
    	if ("1".equals(matchday)&&gm>0) {
    		rightLine.setVisibility(View.VISIBLE);
			text.setText(daygoldmedals);
			text.setBackgroundResource(R.mipmap.bianhao6);
			bg.setBackgroundColor(getColor(R.color.index_schedule_matchday_bg)) ;	
			bg.setOnClickListener(fragment.new QueryScheduleClick(itemId,
                    day,itemName));				
   		 if (firstMatchDayMap.get(itemId)==null) {
			 firstMatchDayMap.put(itemId, day);
		 }
		}else if("1".equals(matchday)){
			rightLine.setVisibility(View.VISIBLE);
			text.setText("");
			text.setBackgroundColor(getColor(R.color.white)) ;
			bg.setBackgroundColor(getColor(R.color.index_schedule_matchday_bg)) ;	
			bg.setOnClickListener(fragment.new QueryScheduleClick(itemId,
                    day,itemName));				
		    if (firstMatchDayMap.get(itemId)==null) {
			 firstMatchDayMap.put(itemId, day);
		   }
		}else{
			rightLine.setVisibility(View.INVISIBLE);
			text.setText("");
			text.setBackgroundColor(getColor(R.color.white)) ;
			bg.setBackgroundColor(getColor(R.color.white)) ;
        	bg.setOnClickListener(null);
		}
		
    }
    
    /**
     * Last-row cells always show their daygoldmedals value on the badge and never react to clicks.
     */
    private void setEnd(View rightLine,TextView text,String daygoldmedals) {
    	rightLine.setVisibility(View.VISIBLE);
		text.setText(daygoldmedals);
		text.setBackgroundResource(R.mipmap.bianhao6);
        RelativeLayout bg=(RelativeLayout)text.getParent();
    	bg.setBackgroundColor(getColor(R.color.white)) ;
    	bg.setOnClickListener(null);
    }
    
    private int getColor(int id) {
    	return res.getColor(id);
    }
    
    /**
     * Its constructor calls getItem(0), so the list must already hold at least one row when the
     * first view is built.
     */
    private class ViewHolder {
        private TextView leftColumn;
        private View leftLine;
        private LinearLayout columnLayout;

        public ViewHolder(View v) {
        	
        	MyHScrollView	rowScrollView = (MyHScrollView) v.findViewById(R.id.myHScrollView);
            // Each new row view adds one more listener, built around this row's scroll view, to
            // the fragment's header scroll view.
            fragment.getHeadMyHScrollView().AddOnScrollChangedListener(fragment.new OnScrollChangedListenerImpl(
                    rowScrollView));
            leftColumn = (TextView) v.findViewById(R.id.left_column);
            leftLine = v.findViewById(R.id.left_line);
            columnLayout = (LinearLayout) v.findViewById(R.id.columnLayout);
            // 设置天数
            JSONArray event = getItem(0).getJSONArray("datelist");
            int count = event.size();
            for (int i = 0; i < count; i++) {
                View column = View
                        .inflate(context, R.layout.column_index_schedule_head, null);
                column.findViewById(R.id.text2).setVisibility(View.GONE);
                columnLayout.addView(column);
            }
            v.setTag(this);
        }




    }

	public Map<String, String> getFirstMatchDayMap() {
		return firstMatchDayMap;
	}



}
