/*
 * Shows a month calendar that can be picked from 2015-01-01 onward, with a centre label for the
 * shown month and side labels for the months before and after it. Tapping a side label moves the
 * calendar one month and rebuilds all three labels from the year-month text the calendar returns.
 * Tapping a day opens the schedule list for that date, unless the date is two or more days ahead,
 * in which case a toast is shown instead. In multi-select mode a tap shows the selected range
 * instead. The shared yyyy-MM-dd format parses the start date and formats the dates taken from the
 * calendar.
 */
package com.pelvania.cctv5ultimate.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.BaseActivity;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.CalendarView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@NBSInstrumented
public class CalendarActivity extends BaseActivity implements View.OnClickListener{
	private TextView previousTv, calendarCenter, nextTv;
	private CalendarView calendar;
	private SimpleDateFormat format;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_calendar);
		leftButton();
		setCenterTitle(R.string.calendar);
		// The format must exist before findView runs, since findView parses the calendar's start
		// date with it.
		format = new SimpleDateFormat("yyyy-MM-dd");
		findView();
		setListener();
	}

	@Override
	protected void findView() {
		previousTv = (TextView) findViewById(R.id.previous_month);
		calendarCenter = (TextView) findViewById(R.id.calendarCenter);
		nextTv = (TextView) findViewById(R.id.next_month);
		calendar = (CalendarView) findViewById(R.id.calendar);
		calendar.setSelected(false);//是否多选
		try {
			//设置日历可选的起始时间
			Date date = format.parse("2015-01-01");
			// If the parse fails, the stack trace is printed and no start date is set, but the
			// labels are still initialised.
			calendar.setCalendarData(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//初始化当前时间
		initCurDate();
	}
	
	private void initCurDate(){
		//获取当前年份和月份
		String date = calendar.getYearAndmonth();
		// The calendar's text is split on "-", and the first two parts are read as year and month.
		String[] ymd = date.split("-");
		String year_c = ymd[0];
		String month_c = ymd[1];
		int year = Integer.parseInt(year_c);
		int month = Integer.parseInt(month_c);
		calendarCenter.setText(ymd[0] + "." + ymd[1]);
		calendarCenter.setText(year + "." + month);
		// Month 1 and month 12 wrap across the year. For example, 2016-1 gives previous 2015.12
		// and next 2016.2, and 2016-12 gives previous 2016.11 and next 2017.1.
		if(month == 1){
			previousTv.setText((year-1) + "." + "12");
			nextTv.setText(year + "." + "2");
		}else if(month == 12){
			previousTv.setText(year + "." + (month-1));
			nextTv.setText((year+1) + "." + "1");
		}else{
			previousTv.setText(year + "." + (month-1));
			nextTv.setText(year + "." + (month+1));
		}
	}
	
	private void initLastDate(){
		// clickLeftMonth moves the calendar back a month and returns its year-month text. The
		// labels are then rebuilt as in initCurDate, but the centre label shows the year and month
		// text exactly as returned.
		String date = calendar.clickLeftMonth();
		String[] ymd = date.split("-");
		String year_c = ymd[0];
		String month_c = ymd[1];
		int year = Integer.parseInt(year_c);
		int month = Integer.parseInt(month_c);
		calendarCenter.setText(year_c + "." + month_c);
		if("1".equals(month_c)){
			previousTv.setText((year-1) + "." + "12");
			nextTv.setText(year_c + "." + "2");
		}else if("12".equals(month_c)){
			previousTv.setText(year_c + "." + (month-1));
			nextTv.setText((year+1) + "." + "1");
		}else{
			previousTv.setText(year_c + "." + (month-1));
			nextTv.setText(year + "." + (month+1));
		}
	}
	
	private void initNextDate(){
		// This mirrors initLastDate, but clickRightMonth moves the calendar forward a month first.
		String date = calendar.clickRightMonth();
		String[] ymd = date.split("-");
		String year_c = ymd[0];
		String month_c = ymd[1];
		int year = Integer.parseInt(year_c);
		int month = Integer.parseInt(month_c);
		calendarCenter.setText(year_c + "." + month_c);
		if("1".equals(month_c)){
			previousTv.setText((year-1) + "." + "12");
			nextTv.setText(year_c + "." + "2");
		}else if("12".equals(month_c)){
			previousTv.setText(year_c + "." + (month-1));
			nextTv.setText((year+1) + "." + "1");
		}else{
			previousTv.setText(year_c + "." + (month-1));
			nextTv.setText(year + "." + (month+1));
		}
	}

	@Override
	protected void setListener() {
		previousTv.setOnClickListener(this);
		nextTv.setOnClickListener(this);
		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
			@Override
			public void OnItemClick(Date selectedStartDate,
					Date selectedEndDate, Date downDate) {
				if(calendar.isSelectMore()){
					// The toast shows the start and end dates in yyyy-MM-dd form, joined by a
					// connecting character.
					Toast.makeText(CalendarActivity.this.getApplicationContext(), format.format(selectedStartDate)+"到"+format.format(selectedEndDate), Toast.LENGTH_SHORT).show();
				}else{
					if(isAfterDate(downDate)){
						ToastUtil.showToast(context, "暂无直播");
					}else{
						Intent mIntent = new Intent(CalendarActivity.this, CalendarListActivity.class);
						// The tapped day is passed under the key "data" as yyyy-MM-dd text, which
						// CalendarListActivity sends as its request parameter.
						mIntent.putExtra("data", format.format(downDate));
						startActivity(mIntent);
					}
				}
			}
		});
	}
	
	/**
	 * Both instants are reduced to whole days since the epoch by integer division of their
	 * milliseconds. The comparison is against now plus two days.
	 */
	private boolean isAfterDate(Date date){
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 2);
		
		Calendar c2 = Calendar.getInstance();
		c2.setTime(date);
		long time2 =c2.getTimeInMillis();
		long t = time2 / 1000 / 60 / 60 / 24;
		long tt = c.getTimeInMillis() / 1000 / 60 / 60 / 24;
		// If now falls in epoch day N, tt is N+2. Any date in day N+2 or later returns true, while
		// days N and N+1 return false and open the list.
		return t >= tt;
	}

	@Override
	protected void rightListener() {
		
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Only the two month labels are registered with this listener, and each one steps the
		// calendar in its direction.
		switch (v.getId()) {
		case R.id.previous_month:
			initLastDate();
			break;
		case R.id.next_month:
			initNextDate();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
