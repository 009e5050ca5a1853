/*
 * Shows a sports schedule as a list under a horizontally scrolling row of date columns, with a
 * retry or empty-state image when loading fails. The view is inflated once and reused; findView
 * must run before init, since init and setListener use the views it looks up. requestData posts to
 * the schedule endpoint with a cache-first mode, and on success replaces scheduleList, rebuilds
 * the date header from the first schedule entry and refreshes the adapter. Touches on the header
 * and list are forwarded to the header scroll view, and date clicks open SchedulQueryActivity with
 * the chosen day, today's column index and the date list.
 */
package com.pelvania.cctv5ultimate.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.index.IndexScheduleAdapter;
import com.pelvania.cctv5ultimate.base.BaseFragment;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.widget.MyHScrollView;
import com.selvezo.network.cache.model.CacheMode;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 赛程界面
 */
public class ScheduleFragment extends BaseFragment {
    private final static String TAG = ScheduleFragment.class.getSimpleName();

    private LinearLayout headLayout, dateLayout;
    private TextView leftColumn;
    private ListView listView;
    private MyHScrollView headSrcrollView;
    private ImageView pageStatus;
    private RelativeLayout pageStatusLayout;

    protected List<MyHScrollView> hScrollViewList = new ArrayList<>();//HorizontalScrollView组

    private HttpUtils network;
    private IndexScheduleAdapter adapter;
    /**
     * Starts empty so the adapter has a non-null list before any response arrives.
     */
    private JSONArray scheduleList = new JSONArray();
    private JSONArray dateList;
    private String curDate;
    /**
     * Index of today's column in the date header; -1 means today was not found, which stops
     * setCurDateToFirstPos from scrolling.
     */
    private int curDateIndex = -1;

    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only the first time and then returns the same view, so the header columns and
        // list built earlier survive when the fragment's view is recreated; setContentView runs
        // only on that first inflate.
        if (contentView == null) {
            LogUtils.i("onCreateView Null");
            contentView = inflater.inflate(R.layout.fragment_schedule, container, false);
            super.setContentView(contentView);
        } else {
            LogUtils.i("onCreateView not Null");
        }
        return contentView;
    }

    @Override
    public void init() {
        network = new HttpUtils(getActivity());

        headLayout.setBackgroundColor(getResources().getColor(R.color.olm_main_blue));
        headLayout.setFocusable(true);
        headLayout.setClickable(true);

        // The listener is given headSrcrollView and scrolls it to the reported offset.
        OnScrollChangedListenerImpl scrollLis = new OnScrollChangedListenerImpl(headSrcrollView);
        headSrcrollView.AddOnScrollChangedListener(scrollLis);
        setListView();
    }

    private void setListView() {
        // The adapter receives this fragment as well as the shared scheduleList.
        adapter = new IndexScheduleAdapter(getActivity(), this);
        adapter.setList(scheduleList);
        listView.setAdapter(adapter);
    }

    @Override
    public void findView() {
        headLayout = (LinearLayout) contentView.findViewById(R.id.head);
        dateLayout = (LinearLayout) headLayout.findViewById(R.id.columnLayout);
        leftColumn = (TextView) headLayout.findViewById(R.id.left_column);
        listView = (ListView) contentView.findViewById(R.id.listView);
        headSrcrollView = (MyHScrollView) headLayout.findViewById(R.id.myHScrollView);

        pageStatus = (ImageView) contentView.findViewById(R.id.page_status);
        pageStatusLayout = (RelativeLayout) contentView.findViewById(R.id.page_status_layout);
    }

    @Override
    public void setListener() {
        headLayout.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        listView.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
    }

    @Override
    public void reqData() {
        // Skips the request while the fragment is not visible; the retry click on the status
        // layout calls this method, so the same check applies there.
        if (!getUserVisibleHint())  //fragment没有显示时停止请求数据
            return;
        requestData();
    }

    private void showNotDataView(){
        // With no network the image becomes a tap-to-retry that swaps in a loading image and
        // requests again; otherwise a no-data image is shown and any earlier retry listener is
        // removed.
        pageStatusLayout.setVisibility(View.VISIBLE);

        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            pageStatus.setImageResource(R.mipmap.not_network);
            pageStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    pageStatus.setImageResource(R.mipmap.loading2);
                    reqData();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else{
            pageStatus.setImageResource(R.mipmap.not_data);
            pageStatusLayout.setOnClickListener(null);
        }
    }

    private void requestData() {
        SimpleCallBack<String> callBack = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    // Hides the status layout first; each failure path below shows it again
                    // through showNotDataView.
                    pageStatusLayout.setVisibility(View.GONE);

                    JSONObject jObject = JSON.parseObject(t);
                    if (!CardGroups.isSucceed(jObject)) {
                        showNotDataView();
                        return;
                    }

                    // Replaces the field with the parsed array; the adapter gets the new reference
                    // through setList below.
                    scheduleList = jObject.getJSONArray("schedule");
                    if (scheduleList == null || scheduleList.isEmpty()) {
                        showNotDataView();
                        return;
                    }

                    // Runs before the adapter refresh and reads the newly assigned scheduleList.
                    createHeadDateView();

                    adapter.setList(scheduleList);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    showNotDataView();
                    LogUtils.e(TAG, e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showNotDataView();
            }
        };
        try {
            // The cache-first mode can deliver data before a network response; the call is wrapped
            // so a thrown exception is only logged.
            network.post("https://api.schedule-service.example/mobileinf/rest/oly/indexschedule", null, callBack, CacheMode.FIRSTCACHE);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * 为滑动的HScrollView绑定左右滑动事件
     */
    public class OnScrollChangedListenerImpl implements MyHScrollView.OnScrollChangedListener {
        MyHScrollView scrollViewArg;

        public OnScrollChangedListenerImpl(MyHScrollView scrollViewar) {
            this.scrollViewArg = scrollViewar;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Scrolls the view held by this listener to the reported left and top offsets.
            scrollViewArg.scrollTo(l, t);
        }
    }

    public MyHScrollView getHeadMyHScrollView() {
        return headSrcrollView;
    }

    /**
     * 头部和ListView同步touch事件
     */
    public class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            headSrcrollView.onTouchEvent(event);
            // Returns false so the touched view still handles the event itself, while the header
            // scroll view receives the same gesture.
            return false;
        }
    }

    private void createHeadDateView() {
        // Guards the getJSONObject(0) call below.
        if (scheduleList.isEmpty())
            return;

        // Clears columns from an earlier response so a refresh does not append duplicates.
        dateLayout.removeAllViews();

        dateList = scheduleList.getJSONObject(0).getJSONArray("datelist");

        curDate = TimeUtils.formatTime("yyyy/MM/dd", System.currentTimeMillis());
        String stateDay = dateList.getJSONObject(0).getString("day").replace("-", ".");
        // The first day has its dashes turned into dots and its last part cut off, so "2016-08-05"
        // becomes "2016.08.05" and the left column shows "2016.08".
        String leftTxt = stateDay.substring(0, stateDay.lastIndexOf("."));
        leftColumn.setText(leftTxt);
        leftColumn.getPaint().setFakeBoldText(true);

        String day;
        String week;
        String dayOfMonth;
        for (int i = 0, j = dateList.size(); i < j; i++) {
            // Uses slashes so the day matches curDate's "yyyy/MM/dd" form and can be parsed below;
            // "2016-08-05" becomes "2016/08/05" and dayOfMonth becomes "5".
            day = dateList.getJSONObject(i).getString("day").replace("-", "/");
            Date date = new Date(day);
            week = TimeUtils.getWeek(date);
            dayOfMonth = date.getDate() + "";

            View view = View.inflate(getActivity(), R.layout.column_index_schedule_head, null);
            TextView text1 = (TextView) view.findViewById(R.id.text1);
            TextView text2 = (TextView) view.findViewById(R.id.text2);

            RelativeLayout layout = (RelativeLayout) text1.getParent();
            // Each column opens the query screen for its own day with no item id or name.
            layout.setOnClickListener(new QueryScheduleClick(null, day, null));

            text1.getPaint().setFakeBoldText(true);
            text2.getPaint().setFakeBoldText(true);

            // A plain string match, so today is only found when the server's day uses the same
            // zero padding as curDate.
            if (curDate.equals(day)) {
                curDateIndex = i;
                text1.setText("今天");
            } else
                text1.setText(week.substring(2));

            text2.setText(dayOfMonth);
            dateLayout.addView(view);
        }

        // Called after every column has been added, so the child at curDateIndex exists.
        setCurDateToFirstPos();
    }

    /**
     * 设置当天日期到第一个
     */
    public void setCurDateToFirstPos() {
        if (curDateIndex < 0)
            return;

        // Posted so the scroll runs after layout, when the column's getLeft value is set; it
        // places today's column at the left edge of the header.
        headSrcrollView.post(new Runnable() {
            @Override
            public void run() {
                headSrcrollView.scrollTo(dateLayout.getChildAt(curDateIndex).getLeft(), 0);
            }
        });
    }

    public class QueryScheduleClick implements View.OnClickListener {
        private String itemId;
        private String itemName;
        private String day;

        public QueryScheduleClick(String itemId, String day, String itemName) {
            this.itemName = itemName;
            this.itemId = itemId;
            this.day = day;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Looks up the first match day for this item in the adapter; the column clicks pass a
            // null itemId.
            String firstDay = adapter.getFirstMatchDayMap().get(itemId);

            // The day passed to the constructor wins; otherwise the item's first match day is
            // used, and curDate is the last fallback. With no day and a first day of "2016-08-07",
            // the extra becomes "2016/08/07".
            if (TextUtils.isEmpty(day) && !TextUtils.isEmpty(firstDay))
                day = firstDay;

            if (TextUtils.isEmpty(day))
                day = curDate;

            // Assigns the field, so after the first click the resolved day is kept and later
            // clicks on the same listener skip the fallbacks.
            day = day.replace("-", "/");

            Intent intent = new Intent(getActivity(), SchedulQueryActivity.class);
            intent.putExtra("queryIndex", curDateIndex);
            intent.putExtra("queryDate", day);
            intent.putExtra("itemId", itemId);
            intent.putExtra("itemName", itemName);
            intent.putExtra("dateList", dateList);
            startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
