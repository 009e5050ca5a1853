/*
 * Builds a two-tab filter bar for a match list. One tab opens a drop-down grid of countries, and
 * the other opens a calendar grid of two fixed months of 2019. The country list and the dates that
 * have matches both come from one network request, made while the view is being built; each
 * calendar cell whose date is listed is marked as a match day. Public setters and the popup
 * handlers update competitions_id, date_time and the labels, clear the cached body in data, and
 * call reqYayunData. reqYayunData rebuilds the body as JSON and hands it to the onChangeListener,
 * which must be set before any choice is made.
 */
package com.pelvania.cctv5ultimate.activity.live.list;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.list.viewholder.AllDateListAdapter;
import com.pelvania.cctv5ultimate.activity.v5.manager.GridLinearManager;
import com.pelvania.cctv5ultimate.entity.DateEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.selvezo.network.cache.model.CacheMode;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 赛程精彩tag 筛选布局
 */
public class TagView extends RelativeLayout {

    private Context mContext;
    private View rootView;
    private RelativeLayout country, date;
    private View countryListView;
    private ImageView country_state, date_state;
    private EasyPopup countryListWindow;
    private RecyclerView windowList, dateRecylerView;
    private TextView country_name, date_view;

    /**
     * Cached JSON request body. reqYayunData sends it unchanged while it is non-empty, so every
     * handler that changes a filter first sets it to null to force a rebuild.
     */
    private String data = "";
    private String competitions_id = "";
    /**
     * The chosen day as a date string, or empty for all dates.
     */
    private String date_time = "";

    /**
     * The first row of the country list, built by initAll.
     */
    private JSONObject competitions;


    public TagView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    private void init() {
        // The popup contents are inflated without a parent because they are attached to popups
        // later. Only view_live_list_tag is inflated into this layout, so findViewById on this
        // view finds only its ids.
        countryListView = LayoutInflater.from(getContext()).inflate(R.layout.view_worldcup_country_list, null);
        dateView = LayoutInflater.from(getContext()).inflate(R.layout.view_calendar_window, null);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_live_list_tag, this);

        country = (RelativeLayout) findViewById(R.id.country_layout);
        date = (RelativeLayout) findViewById(R.id.date_layout);
        january = (TextView) dateView.findViewById(R.id.january);
        febuary = (TextView) dateView.findViewById(R.id.february);
        allDate = (TextView) dateView.findViewById(R.id.all_date);

        today = (TextView) dateView.findViewById(R.id.today);
        country_state = (ImageView) findViewById(R.id.country_state);
        date_state = (ImageView) findViewById(R.id.date_state);
        dateRecylerView = (RecyclerView) dateView.findViewById(R.id.date_list);

        country_name = (TextView) rootView.findViewById(R.id.country);
        date_view = (TextView) rootView.findViewById(R.id.date);

        handleCountryLogic(countryListView);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.country_layout:
                        showCountryList();
                        break;
                    case R.id.date_layout:
                        showDateWindow();
                        break;
                }
            }
        };

        country.setOnClickListener(clickListener);
        date.setOnClickListener(clickListener);
        // putAllDate must follow the dateView lookups because it recolours febuary and creates
        // dateAdapter. reqData comes last because its callback uses windowList, dateAdapter and
        // allDateList.
        putAllDate();

        reqData();
    }

    private Fragment fragment;

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }


    private List<DateEntity> januaryList;
    private List<DateEntity> februaryList;
    private AllDateListAdapter dateAdapter;
    /**
     * Month numbers as stored in DateEntity and written into the date string. putAllDate subtracts
     * one for Calendar.MONTH, which counts from zero, so 6 selects the sixth month.
     */
    private final int MONTH_JANUARY = 6;
    private final int MONTH_FEBUARY = 7;


    private TextView febuary, january, allDate;

    private TextView today;
    /**
     * The month list dateAdapter is showing. The tab handlers check it so that a selection is
     * cleared only when the month really changes.
     */
    private int currentSelectedMonth;
    /**
     * Runs the 400 ms delays that let a highlight show before a popup closes.
     */
    private Handler handler = new Handler();
    private View dateView;

    /**
     * Builds both month grids from one Calendar set to day 1 of month MONTH_JANUARY in year 2019.
     * putJuney must run before putJune because each advances the shared calendar by one day per
     * entry, so the second list starts where the first one stopped. allDateList gets both lists in
     * order, including their header and padding entries.
     */
    private void putAllDate() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, 2019);
        calendar.set(Calendar.MONTH, MONTH_JANUARY - 1);
        putJuney(calendar);
        putJune(calendar);
        allDateList.addAll(januaryList);
        allDateList.addAll(februaryList);

        currentSelectedMonth = MONTH_JANUARY;
        febuary.setTextColor(getResources().getColor(R.color.very_light_black));


        dateAdapter = new AllDateListAdapter(this, januaryList);
    }

    /**
     * Fills januaryList with 7 weekday header cells, 6 blank cells and 30 day cells. In the
     * 7-column grid, day 1 sits at index 13, and 13 % 7 = 6 puts it in the seventh column. Each
     * day cell records the weekday the calendar reports before the calendar moves on by one day.
     */
    private void putJuney(Calendar calendar) {

        januaryList = new ArrayList<>();
        putWeekDate(januaryList);
        int firstDay = calendar.get(Calendar.DAY_OF_WEEK);
        int dateCount = 0;

        for (int i = 0; i < 6; i++) {
            DateEntity dateEntity = new DateEntity();
            januaryList.add(dateEntity);
        }
        while (dateCount < 30) {
            DateEntity dateEntity = new DateEntity();
            dateEntity.setWeek(firstDay);
            dateEntity.setMonth(MONTH_JANUARY);
            dateCount += 1;
            dateEntity.setDay(dateCount);
            januaryList.add(dateEntity);
            calendar.add(Calendar.DATE, 1);
            firstDay = calendar.get(Calendar.DAY_OF_WEEK);

        }
    }

    /**
     * Uses the same layout as putJuney, but with 1 blank cell and 31 days, so day 1 lands at index
     * 8, in the second column. The first weekday read here is that of the day after the last
     * January cell, because putJuney has already advanced the calendar.
     */
    private void putJune(Calendar calendar) {
        februaryList = new ArrayList<>();
        putWeekDate(februaryList);
        int firstDay = calendar.get(Calendar.DAY_OF_WEEK);
        int dateCount = 0;
        for (int i = 0; i < 1; i++) {
            DateEntity dateEntity = new DateEntity();
            februaryList.add(dateEntity);
        }
        while (dateCount < 31) {
            DateEntity dateEntity = new DateEntity();
            dateEntity.setWeek(firstDay);
            dateEntity.setMonth(MONTH_FEBUARY);
            dateCount += 1;
            dateEntity.setDay(dateCount);
            februaryList.add(dateEntity);
            calendar.add(Calendar.DATE, 1);
            firstDay = calendar.get(Calendar.DAY_OF_WEEK);
        }


    }

    /**
     * Adds seven header cells that carry only the week values 1 to 7, the Calendar.SUNDAY to
     * Calendar.SATURDAY range, with no month or day.
     */
    private void putWeekDate(List<DateEntity> dateList) {
        for (int i = 1; i < 8; i++) {
            DateEntity dateEntity = new DateEntity();
            dateEntity.setWeek(i);
            dateList.add(dateEntity);
        }
    }

    private void handleCountryLogic(View contentView) {
        windowList = (RecyclerView) contentView.findViewById(R.id.country_list);
        // The country grid has three columns.
        windowList.setLayoutManager(new GridLinearManager(getContext(), 3));

    }


    private void showCountryList() {
        // The country popup is built once and reused, so its list and selected row persist between
        // openings.
        if (countryListWindow == null) {
            countryListWindow = new EasyPopup(getContext()).setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentView(countryListView)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.2f)
                    .setFocusAndOutsideEnable(true).createPopup();
        }
        countryListWindow.showAsDropDown(country, 0, 0, 5);
        country_state.setImageResource(R.mipmap.top_black);
        // Restores the down arrow whenever the popup closes, including a dismissal by tapping
        // outside it.
        countryListWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                country_state.setImageResource(R.mipmap.down_black);
            }
        });
    }


    private void showDateWindow() {
        int width = DeviceUtils.getScreenWH(getContext())[0];

        // A new popup is built around the same dateView on every opening, and setDateWindowView
        // rebinds the adapter and the listeners each time. allDatePopWindow points at the latest
        // popup, which the delayed dismiss calls close.
        setDateWindowView();


        allDatePopWindow = new EasyPopup(getContext()).setWidth(width)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.2f)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentView(dateView)
                .createPopup();

        date_state.setImageResource(R.mipmap.top_black);
        allDatePopWindow.showAsDropDown(date, 0, 0, 7);

        allDatePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                date_state.setImageResource(R.mipmap.down_black);
            }
        });
    }


    private void setDateWindowView() {
        dateRecylerView.setLayoutManager(new GridLinearManager(getContext(), 7));
        dateRecylerView.setAdapter(dateAdapter);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.all_date:
                        today.setTextColor(getResources().getColor(R.color.light_black));
                        allDate.setTextColor(getResources().getColor(R.color.red));
                        // Only the date filter is reset here. competitions_id is kept, so the next
                        // request still carries the chosen country.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                date_view.setText("所有日期");
                                allDatePopWindow.dismiss();
                                data = null;
                                date_time = "";
                                dateAdapter.clearAllSelected();
                                reqYayunData(false, false);
                            }
                        }, 400);

                        break;
                    case R.id.february:
                        // The selection is cleared only when coming from the other month, so
                        // tapping the tab already shown keeps the picked day.
                        if (currentSelectedMonth == MONTH_JANUARY) {
                            dateAdapter.clearAllSelected();
                        }
                        febuary.setTextColor(getResources().getColor(R.color.black));
                        january.setTextColor(getResources().getColor(R.color.very_light_black));
                        january.setBackgroundResource(0);
                        dateAdapter.setCurrentDateList(februaryList);
                        currentSelectedMonth = MONTH_FEBUARY;
                        break;
                    case R.id.january:
                        if (currentSelectedMonth == MONTH_FEBUARY) {
                            dateAdapter.clearAllSelected();
                        }
                        january.setTextColor(getResources().getColor(R.color.black));
                        febuary.setTextColor(getResources().getColor(R.color.very_light_black));
                        febuary.setBackgroundResource(0);
                        dateAdapter.setCurrentDateList(januaryList);
                        currentSelectedMonth = MONTH_JANUARY;
                        break;

                    case R.id.today:
                        // Clears any picked day first, because today may not lie in the month
                        // being shown.
                        dateAdapter.clearAllSelected();

                        today.setTextColor(getResources().getColor(R.color.red));
                        allDate.setTextColor(getResources().getColor(R.color.light_black));
                        onTodaySelected();
                        break;
                }
            }
        };
        allDate.setOnClickListener(clickListener);
        febuary.setOnClickListener(clickListener);
        january.setOnClickListener(clickListener);
        today.setOnClickListener(clickListener);

    }

    /**
     * Reaches the request only once data has been cleared, since reqYayunData sends a non-empty
     * data unchanged.
     */
    public void setCompetitionsId(String competitions_id) {
        this.competitions_id = competitions_id;
    }

    /**
     * The search uses indexes in the month list the adapter shows now, including its header and
     * padding cells. That index is passed to the adapter as the selected position. If no entry
     * matches today, nothing is selected, but the request is still sent for today.
     */
    private void onTodaySelected() {
        String todayDate = TimeUtils.getTodayDate();
        date_view.setText(todayDate);
        date_time = todayDate;
        data = null;
        List<DateEntity> shownList = currentSelectedMonth == MONTH_JANUARY ? januaryList : februaryList;
        for (int i = 0; i < shownList.size(); i++) {
            String yearMontDay = shownList.get(i).getYearMonthDay();
            if (todayDate.equals(yearMontDay)) {
                dateAdapter.clearAllSelected();
                dateAdapter.updateSelectedPosition(i);
                break;
            }
        }
        reqYayunData(false, false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                allDatePopWindow.dismiss();
            }
        }, 400);
    }

    /**
     * This entry has an empty team_id and the "所有国家" label, and reqData puts it at index 0 of the
     * country list.
     */
    private void initAll() {
        competitions = new JSONObject();
        competitions.put("team_id", "");
        competitions.put("teamname_cn", "所有国家");
    }

    /**
     * Called after a country is picked. After 400 ms it closes the popup if one was ever built and
     * sends a rebuilt request. It leaves the label alone; setItemName changes the label.
     */
    public void closeCountryListDialog() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countryListWindow != null) {
                    countryListWindow.dismiss();
                }
                data = null;
                reqYayunData(false, false);
            }
        }, 400);

    }

    public void setItemName(String name) {
        country_name.setText(name);
    }

    private void reqData() {

        HttpUtils httpUtils = new HttpUtils(mContext);
        String url = "https://api.sportsclub.example/mobileinf/rest/womencup/countrys";

        httpUtils.post(url, null, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject json = JSON.parseObject(data);
                boolean isSucceed = CardGroups.isSucceed(json);
                if (isSucceed) {
                    JSONArray cards = json.getJSONArray("cards");
                    // The listdate array is read only inside this branch, so a reply that is
                    // unsuccessful or has no cards leaves the calendar unmarked.
                    if (cards != null && cards.size() > 0) {
                        initAll();
                        // The entry is inserted into the array received from the response, so the
                        // adapter sees it as row 0.
                        cards.add(0, competitions);
                        AllCountryListAdapter adapter = new AllCountryListAdapter(getContext(), cards, TagView.this);
                        windowList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Selects the row whose name equals the current label, so a label set
                        // through setItemName before the reply arrives shows as selected.
                        int position = adapter.searchItemFromList(country_name.getText().toString());
                        adapter.updateSelectedPosition(position);

                        JSONArray listData = json.getJSONArray("listdate");

                        putMatchDateList(listData);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        }, CacheMode.FIRSTCACHE);
    }

    /**
     * Dates taken from the listdate array, compared as strings with DateEntity.getYearMonthDay.
     */
    private List<String> matchListDate = new ArrayList<>();
    /**
     * Holds both month lists in order. It contains the same entity objects, so marking a cell here
     * also marks it in whichever list the adapter shows.
     */
    List<DateEntity> allDateList = new ArrayList<>();

    private void putMatchDateList(JSONArray listData) {
        // An empty array leaves matchListDate as it was and marks no calendar cells.
        if (CommonUtils.isListNull(listData)) {
            return;
        }
        for (int i = 0; i < listData.size(); i++) {
            String date = listData.getString(i);
            matchListDate.add(date);
        }
        setDefaultSelectDateOnCalendar();

    }

    /**
     * Compares every listed date with every cell, header and padding cells included. Each match
     * sets matchDay, and a date outside the two months matches nothing. The adapter is redrawn
     * once, after all comparisons.
     */
    private void setDefaultSelectDateOnCalendar() {
        for (int i = 0; i < matchListDate.size(); i++) {
            String date = matchListDate.get(i);
            for (int j = 0; j < allDateList.size(); j++) {
                DateEntity entity = allDateList.get(j);
                String yearMonthDay = entity.getYearMonthDay();
                if (date.equals(yearMonthDay)) {
                    entity.setMatchDay(true);
                }
            }
        }

        dateAdapter.notifyDataSetChanged();
    }

    /**
     * Called with the tapped cell. Both quick-choice labels are greyed at once; the rest waits 400
     * ms.
     */
    public void onDateSelected(DateEntity entity) {
        allDate.setTextColor(getResources().getColor(R.color.light_black));
        today.setTextColor(getResources().getColor(R.color.light_black));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                allDatePopWindow.dismiss();
                data = null;
                // Pads single digits, so month 6 and day 5 give 2019-06-05. That string becomes
                // both the label and date_time. The year is fixed to match the calendar that
                // putAllDate builds.
                String month = entity.getMonth() + "";
                String day = entity.getDay() + "";
                if (day.length() == 1) {
                    day = "0" + day;
                }

                if (month.length() == 1) {
                    month = "0" + month;
                }
                date_time = "2019-" + month + "-" + day;
                date_view.setText(date_time);

                reqYayunData(false, false);
            }

        }, 400);
    }

    /**
     * With isAutoRefresh true, every filter is reset first, so the body sent has an empty team_id
     * and an empty date_time. Otherwise a non-empty data is sent as it is. With data null,
     * competitions_id 12 and date_time 2019-06-05, the body is built with team_id 12 and date_time
     * 2019-06-05.
     */
    public void reqYayunData(boolean isEmpty, boolean isAutoRefresh) {

        if (isAutoRefresh) {
            clearFillterData();
        }

        if (TextUtils.isEmpty(data)) {
            JSONObject json = new JSONObject();
            json.put("team_id", competitions_id);
            json.put("date_time", date_time);
            data = JSON.toJSONString(json);
        }


        // Calls the listener with no null check, so setOnChangeListener must have been called
        // before this runs.
        mOnChangeListener.onChangeListener(data);

    }

    private onChangeListener mOnChangeListener;

    public void setOnChangeListener(onChangeListener onChangeListener) {
        mOnChangeListener = onChangeListener;

    }

    /**
     * Sets data to an empty string rather than null; reqYayunData treats both as empty and
     * rebuilds the body. The labels are reset only when their views were found.
     */
    private void clearFillterData() {
        data = "";
        competitions_id = "";
        date_time = "";

        if (country_name != null) {
            country_name.setText("所有国家");
        }

        if (date_view != null) {
            date_view.setText("所有日期");
        }
    }

    private EasyPopup allDatePopWindow;

    /**
     * Receives the JSON request body each time the filters change.
     */
    public interface onChangeListener {
        void onChangeListener(String data);
    }

}
