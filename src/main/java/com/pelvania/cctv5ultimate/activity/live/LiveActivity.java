/*
 * Hosts a two-page JazzyViewPager whose pages are the video and TV fragments, and keeps the tab
 * triangles, DEFAULT_TAB and the global Config.IS_VIDEO flag in step with the page shown, whether
 * it changes by title click or by swiping. It can also build a horizontal strip of date cells;
 * clicking a cell asks the video fragment to load that day. The index of the selected cell lives
 * in the strip's own tag. A filter grid is filled from a match-item request, and choosing an item
 * fetches the live list, keeps entries whose bigitemid matches, and puts them into the video
 * fragment's list view. The back key needs two presses within two seconds to exit.
 */
package com.pelvania.cctv5ultimate.activity.live;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.MyApplication;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.BaseActivity;
import com.pelvania.cctv5ultimate.adapter.LiveListAdapter;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.JazzyViewPager;
import com.pelvania.cctv5ultimate.widget.ViewPagerScroller;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播界面，视频与电视两个 Fragment 切换
 */
@NBSInstrumented
public class LiveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the most recently created instance, assigned in onCreate and handed out by getInstance
     * so other classes can reach the activity.
     */
    private static LiveActivity activity = null;

    private GridView gridView;
    private RelativeLayout rl_xiala;
    private RelativeLayout calendar_img;
    private LinearLayout ll_shai;

    private HorizontalScrollView hs;
    private LinearLayout rg_date;

    private JazzyViewPager viewPage;
    private TextView left_tv;
    private TextView right_tv;
    private ImageView leftTriangle; // 下划线
    private ImageView rightTriangle; // 下划线
    /**
     * Index of the page currently shown (0 video, 1 TV); rewritten by title clicks and by
     * onPageSelected.
     */
    private int DEFAULT_TAB = 0; // 默认0，视频

    private final int VIDEO_TAB = 0;
    private final int TV_TAB = 1;
    private final String TAG_VIDEO = "video";
    private final String TAG_TV = "tv";
    /**
     * Mirrors whether the filter panel ll_shai is visible; flipped by the calendar click, set
     * false after a filter pick and flipped again when the TV page is selected.
     */
    private boolean isGridViewShow = true;
    private boolean isllShow = false;


    /**
     * The date cell most recently clicked in either date strip.
     */
    private RelativeLayout curData;//记录点击当前日历的布局

    private HttpUtils httpUtils;//post请求数据


    /**
     * Serves the fragments in fragList by position, so the pager has exactly as many pages as
     * fragList holds.
     */
    private class FragAdapter extends FragmentPagerAdapter {

        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragList.get(position);
        }

        @Override
        public int getCount() {
            return fragList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Registers each created page object with the JazzyViewPager so its transition effect
            // can find the page at a given position.
            Object obj = super.instantiateItem(container, position);
            viewPage.setObjectForPosition(obj, position);
            return obj;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page belongs to the view when the fragment's root view is that same view; a null
            // object never matches.
            if (object != null && ((Fragment) object).getView() == view) {
                return true;
            }
            return false;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        activity = this;
        // fragList must be filled before findView, because setAdapter there makes the pager read
        // fragList's size; clickTab comes last because it touches views that findView looks up.
        initFragment();
        findView();
        setListener();
        clickTab(DEFAULT_TAB);
    }


    /**
     * Overridden with an empty body and no call to super, so nothing is written into the
     * saved-state bundle by this activity or its base class.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    /**
     * The ternary yields activity in both branches, so the result is null until onCreate has run.
     */
    public static LiveActivity getInstance() {
        return activity != null ? activity : null;
    }

    /**
     * 选择数据界面显示今天的日期
     */
    public void reSetDate() {
        // Walks the date cells and clicks every one whose content description is "today", which
        // runs that cell's click listener. If the today cell is already the selected index the
        // listener does nothing. rg_date is assigned only in initDate or initDate2, so one of them
        // must have run first.
        for (int i = 0; i < rg_date.getChildCount(); i++) {
            RelativeLayout rl = (RelativeLayout) rg_date.getChildAt(i); //日历单位布局,除了加载状态下
            CharSequence string = rl.getContentDescription();
            if (!TextUtils.isEmpty(string)) {
                String todayTag = "today";
                if (todayTag.equals(string)) {
                    rl.performClick();
                }
            }
        }
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // exitTime starts at 0, so the first press always shows the toast. Example: toast at t
            // = 10000 ms, second press at 11500 ms gives 1500, which is not above 2000, so the app
            // exits; a second press at 12500 ms only shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showToast(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // Tells the application object to exit, finishes this activity, then ends the
                // process outright.
                MyApplication.getInstance().exit();
                finish();
                System.exit(0);
            }
            // Returning true consumes Back, so the default behaviour of finishing the activity
            // does not run.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void findView() {

        gridView = (GridView) findViewById(R.id.right_drawer);
        calendar_img = (RelativeLayout) findViewById(R.id.calendar_img);
        calendar_img.setOnClickListener(this);
        ll_shai = (LinearLayout) findViewById(R.id.ll_shai); //筛选

        left_tv = (TextView) findViewById(R.id.left_tv);
        right_tv = (TextView) findViewById(R.id.right_tv);
        viewPage = (JazzyViewPager) findViewById(R.id.viewpager);
        // Accordion is the animation used between the two pages; the custom scroller below
        // stretches each page change to 1000 ms.
        viewPage.setTransitionEffect(JazzyViewPager.TransitionEffect.Accordion);
        viewPage.setAdapter(new FragAdapter(getSupportFragmentManager()));

        viewPage.addOnPageChangeListener(onPageChangeListener);
        ViewPagerScroller viewPagerScroller = new ViewPagerScroller(this);
        viewPagerScroller.setScrollDuration(1000);
        viewPagerScroller.initViewPagerScroll(viewPage);

        leftTriangle = (ImageView) findViewById(R.id.left_triangle);
        rightTriangle = (ImageView) findViewById(R.id.right_triangle);
    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void rightListener() {
        // Shows a fixed toast text and does nothing else.
        ToastUtil.showToast(activity, "shaixuan");
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.calendar_img:
                // Each click flips the filter panel between VISIBLE and GONE.
                isllShow = !isllShow;
                if (isllShow) {
                    ll_shai.setVisibility(View.VISIBLE);
                } else {
                    ll_shai.setVisibility(View.GONE);
                }
                break;
            case R.id.left_title:
                // Config.IS_VIDEO is set here and again inside changeTab; reqData branches on this
                // global flag.
                Config.IS_VIDEO = true;
                DEFAULT_TAB = VIDEO_TAB;
                clickTab(DEFAULT_TAB);
                break;
            case R.id.right_title:
                Config.IS_VIDEO = false;
                DEFAULT_TAB = TV_TAB;
                clickTab(DEFAULT_TAB);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Updates the indicators first, then moves the pager. When the page actually changes,
     * onPageSelected runs changeTab a second time with the same index, which leaves the same
     * result.
     */
    private void clickTab(int current) {
        changeTab(current);
        viewPage.setCurrentItem(current);
    }

    private void changeTab(int current) {

        // Both known tabs hide calendar_img; any index other than 0 or 1 changes nothing.
        switch (current) {
            case VIDEO_TAB:
                Config.IS_VIDEO = true;
                leftTriangle.setVisibility(View.VISIBLE);
                rightTriangle.setVisibility(View.INVISIBLE);
                calendar_img.setVisibility(View.GONE);
                break;

            case TV_TAB:
                Config.IS_VIDEO = false;
                leftTriangle.setVisibility(View.INVISIBLE);
                rightTriangle.setVisibility(View.VISIBLE);
                calendar_img.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Position 0 must stay the VideoFragment and position 1 the TvFragment, because reqData, the
     * date-cell listeners and the adapter cast by these positions.
     */
    private List<Fragment> fragList = new ArrayList<Fragment>(2);

    private void initFragment() {
        // Adds the fragments' shared getInstance objects in page order.
        fragList.add(VideoFragment.getInstance());
        fragList.add(TvFragment.getInstance());
    }

    /**
     * 视频请求数据
     */
    public void reqData() {
        // Chooses the fragment from the global Config.IS_VIDEO flag, not from the pager's current
        // item.
        if (Config.IS_VIDEO) {
            if (null != fragList && fragList.size() != 0) {
                VideoFragment vf = (VideoFragment) fragList.get(0);
                String todayDate = TimeUtils.getTodayDate();
                String[] split2 = todayDate.split("-");
                // The video fragment reloads only when its todayPosition equals 28, the index
                // initDate gives to the today cell.
                if (VideoFragment.todayPosition == 28) {
                    vf.reqData();
                }
            }
        } else {
            // Size above 1 guards the get(1) below.
            if (null != fragList && fragList.size() > 1) {
                TvFragment tf = (TvFragment) fragList.get(1);
                tf.reqData();
            }
        }
    }


    private FragmentManager fm;

    /**
     * 切换显示的 Fragment
     */
    private void switchTag(String clickTag) {
        // Looks up both fragments in the fragment manager by their tags, shows the chosen one and
        // hides the other. When the chosen one is not found, getInstance is called but nothing is
        // added to the transaction.
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragmentHome = fm.findFragmentByTag(TAG_VIDEO);
        Fragment fragmentLive = fm.findFragmentByTag(TAG_TV);
        //show hide
        if (clickTag.equals(TAG_VIDEO)) {
            if (null != fragmentHome) {
                ft.show(fragmentHome);
            } else {
                VideoFragment.getInstance();
            }
            if (null != fragmentLive) {
                ft.hide(fragmentLive);
            }
        } else {
            if (null != fragmentLive) {
                ft.show(fragmentLive);
            } else {
                TvFragment.getInstance();
            }
            if (null != fragmentHome) {
                ft.hide(fragmentHome);
            }
        }
        // Committing while allowing state loss means the commit does not throw when it runs after
        // the activity's state has been saved.
        ft.commitAllowingStateLoss();
    }

    private void requestMatchItems() {
        httpUtils = new HttpUtils(this);
        // Posts with no parameters. On success, a "succeed" value of "1" appends each
        // competition's name and id to the two lists at the same time, then sets a new adapter on
        // the filter grid.
        httpUtils.post("http://api.sports.example/mobileinf/rest/oly/matchitem", null, new HttpUtils.NetworkListener() {
            @Override
            public void onSuccess(String json) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                if (jsonObject.getString("succeed").equals("1")) {
                    JSONArray array = jsonObject.getJSONArray("competitions");
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = (JSONObject) array.get(i);
                        String name = obj.getString("name");
                        nameList.add(name);
                        idList.add(obj.getString("id"));
                    }
                    gridView.setAdapter(new ShaiXuanAdapter());
                }
            }

            @Override
            public void onError(int code) {
                // Failures are only printed with their code; the grid keeps whatever adapter it
                // had.
                System.out.println("error:" + code);
            }
        });
    }

    /**
     * Parallel lists: the name and the id at one index describe the same competition, because the
     * adapter shows names by position and filters with the id at that position.
     */
    private List<String> nameList = new ArrayList<String>();
    private List<String> idList = new ArrayList<String>();

    /**
     * Grid adapter over nameList; tapping an item closes the filter panel and filters the live
     * list by the matching id.
     */
    class ShaiXuanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return nameList.size();
        }

        @Override
        public Object getItem(int position) {
            return nameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and caches the label views only for a new row; a recycled row reuses the
            // ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = View.inflate(LiveActivity.this, R.layout.shuaixuan_item, null);
                holder = new ViewHolder();
                holder.rl_shuaixuan = (RelativeLayout) convertView.findViewById(R.id.rl_shuaixuan);
                holder.tv_pro = (TextView) convertView.findViewById(R.id.tv_pro);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_pro.setText(nameList.get(position));
            // The listener is set again on every call because a recycled row may now stand for a
            // different position.
            convertView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    ll_shai.setVisibility(View.GONE);
                    isllShow = false;
                    shaiXuan(idList.get(position));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return convertView;
        }

    }

    /**
     * 根据选择进行筛选
     */
    private JSONArray videolivelist = new JSONArray();
    /**
     * Every entry of the latest response, parsed into OrderEntity objects.
     */
    private List<OrderEntity> mList;
    /**
     * Entries from mList whose bigitemid equals the chosen id; cleared before each refill.
     */
    private List<OrderEntity> mList2 = new ArrayList<OrderEntity>();
    /**
     * The non-empty "relate" arrays collected from the response, passed to LiveListAdapter
     * alongside mList2.
     */
    private List<JSONArray> list2 = new ArrayList<JSONArray>();

    private void shaiXuan(final String id) {
        // Cleared before the request so relate arrays from an earlier filter do not pile up.
        list2.clear();
        httpUtils = new HttpUtils(this);
        httpUtils.post("http://api.sports.example/mobileinf/rest/oly/videolivelist", null, new HttpUtils.NetworkListener() {

            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jobj = JSONObject.parseObject(json);
                    // getIntValue gives 0 when "succeed" is absent, so only a value of 1 goes on.
                    if (jobj.getIntValue("succeed") == 1) {
                        videolivelist = jobj.getJSONArray("videolivelist");

                        // Collects relate arrays from every entry in the response, not only from
                        // entries that later match the id, so list2 can be longer than mList2.
                        for (int i = 0; i < videolivelist.size(); i++) {
                            JSONObject jobject = (JSONObject) videolivelist.get(i);
                            JSONArray jsonArray = jobject.getJSONArray("relate");
                            if (jsonArray.size() != 0) {
                                list2.add(jsonArray);
                            }
                        }

                        // Serializes the array back to text and lets fastjson map each object onto
                        // OrderEntity.
                        mList = JSONArray.parseArray(videolivelist.toJSONString(), OrderEntity.class);

                        if (!mList.isEmpty()) {
                            mList2.clear();
                            for (int i = 0; i < mList.size(); i++) {
                                OrderEntity orderEntity = mList.get(i);
                                String bigitemid = orderEntity.getBigitemid();
                                // An exact string match on bigitemid decides which entries are
                                // kept.
                                if (bigitemid.equals(id)) {
                                    mList2.add(orderEntity);
                                }
                            }
                            WindowManager wm = LiveActivity.this.getWindowManager();
                            Display display = wm.getDefaultDisplay();
                            // The screen width in pixels is passed to LiveListAdapter.
                            int width = display.getWidth();
                            LiveListAdapter liveListAdapter = new LiveListAdapter(LiveActivity.this, mList2, list2, width);
                            VideoFragment videoInstance = VideoFragment.getInstance();
                            // Sets the adapter directly on the listView of the video fragment's
                            // shared instance, replacing whatever list it showed.
                            videoInstance.listView.setAdapter(liveListAdapter);
                            liveListAdapter.notifyDataSetChanged();
                        } else {
                            // The server's error text is shown only when the parsed list is empty
                            // and the text is non-empty.
                            String error_desc = jobj.getString("error_desc");
                            if (!TextUtils.isEmpty(error_desc)) {
                                ToastUtil.showToast(LiveActivity.this, error_desc);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int code) {
            }
        });
    }

    /**
     * 初始化显示日期
     */
    private void initDate() {
        // Returning true from the touch listener stops the scroll view's own touch handling, so
        // dragging does not scroll the strip; it is placed by the delayed scrollTo at the end.
        hs = (HorizontalScrollView) findViewById(R.id.hs);
        hs.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The loop finds the position of the label returned by dayForWeeks and swaps in an array
        // rotated to start at that label. If no label matches, the original order stays.
        String[] arr = {"一", "二", "三", "四", "五", "六", "日"};
        String today = TimeUtils.getTodayDate();
        String whichDay = TimeUtils.dayForWeeks(System.currentTimeMillis()); //当前星期几
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(whichDay)) {
                switch (i) {
                    case 0:
                        arr = new String[]{"一", "二", "三", "四", "五", "六", "日"};
                        break;
                    case 1:
                        arr = new String[]{"二", "三", "四", "五", "六", "日", "一"};
                        break;
                    case 2:
                        arr = new String[]{"三", "四", "五", "六", "日", "一", "二"};
                        break;
                    case 3:
                        arr = new String[]{"四", "五", "六", "日", "一", "二", "三"};
                        break;
                    case 4:
                        arr = new String[]{"五", "六", "日", "一", "二", "三", "四"};
                        break;
                    case 5:
                        arr = new String[]{"六", "日", "一", "二", "三", "四", "五"};
                        break;
                    case 6:
                        arr = new String[]{"日", "一", "二", "三", "四", "五", "六"};
                        break;
                }
            }
        }

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        final int screenWidth = display.getWidth();
        final int screenHeight = display.getHeight();
        rg_date = (LinearLayout) findViewById(R.id.rg_date);
        // Builds 44 cells: index 28 is today, indexes 0 to 27 are the 28 days before it, and 29 to
        // 43 are the 15 days after.
        for (int i = 0; i < 44; i++) {
            int position = i;
            RelativeLayout row = new RelativeLayout(this);//以下这个LayoutParams基本要写 否则可能不显示
            row.setBackgroundColor(getResources().getColor(R.color.theblue));
            // Today's cell starts in the selected color, matching the selected index 28 stored in
            // rg_date's tag below.
            if (position == 28) {
                row.setBackgroundColor(getResources().getColor(R.color.theblue2));
            }
            // Each cell is a fifth of the screen width, so five cells fit on screen.
            RelativeLayout.LayoutParams rowParasms = new RelativeLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT);
            row.setLayoutParams(rowParasms);

            TextView dayText = new TextView(this);
            // Because 28 % 7 is 0, cell i takes arr[i % 7], and cell 28 gets arr[0], today's own
            // label. Example: with arr starting at today's label, cell 29 gets arr[1] and cell 27
            // gets arr[6].
            dayText.setText(arr[(i + 28) % 7]);
            String[] split = today.split("-");

            if (i == 28) { //currToday数据下标
                dayText.setText("今天");
                // This marker is what reSetDate looks for.
                row.setContentDescription("today"); //日期单位布局添加
            }
            // getTodayDate's text splits on "-" into year, month and day at indexes 0, 1 and 2.
            int day = Integer.parseInt(split[2]);
            int mouth = Integer.parseInt(split[1]);
            int year = Integer.parseInt(split[0]);
            int dayCount = TimeUtils.getDayCount(mouth, year);
            dayText.setTextColor(getResources().getColor(R.color.white));
            RelativeLayout.LayoutParams dayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            dayParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            dayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            dayParams.topMargin = dip2px(this, 3);

            dayText.setLayoutParams(dayParams);

            TextView dateText = new TextView(this);
            // For past cells, when i > 28 - day the date is still in this month: day i - (28 -
            // day). Example: day = 10 gives 28 - day = 18, so cell 27 is the 9th and cell 19 the
            // 1st. Cells 0 to 18 fall in the previous month.
            if (position < 28) {
                int tempi = 28 - day + 1;
                int preDayCount = 0;
                if (mouth != 1) {
                    preDayCount = TimeUtils.getDayCount(mouth - 1, year);
                } else {
                    preDayCount = TimeUtils.getDayCount(12, year - 1);
                }
                if (i > 28 - day) {
                    // Displayed text is month.day with no zero padding, while the tag holds the
                    // zero-padded year-month-day sent in requests.
                    String m = String.valueOf(Integer.parseInt(split[1]));
                    String d = String.valueOf((i - (28 - day)));
                    dateText.setText(m + "." + d);

                    String month = String.valueOf(mouth);
                    String days = String.valueOf(i - (28 - day));
                    if (mouth < 10) {
                        month = "0" + mouth;
                    }
                    if ((i - (28 - day)) < 10) {
                        days = "0" + (i - (28 - day));
                    }
                    // A new RelativeLayout has no tag and TextUtils.isEmpty(null) is true, so the
                    // tag is always written here.
                    if (TextUtils.isEmpty((String) row.getTag())) {
                        row.setTag(year + "-" + month + "-" + days);
                    }
                } else {
                    // Previous-month day is preDayCount - tempi + 1 + i with tempi = 29 - day.
                    // Example: day = 10 and a 31-day previous month give tempi = 19, so cell 18 is
                    // the 31st and cell 0 the 13th.
                    if (tempi <= preDayCount) {

                        int preMonth = mouth != 1 ? mouth - 1 : 12;
                        String month = String.valueOf(preMonth);
                        String day2 = String.valueOf(preDayCount - tempi + 1 + i);
                        if (preMonth < 10) {
                            month = "0" + preMonth;
                        }

                        if ((preDayCount - tempi + 1 + i) < 10) {
                            day2 = "0" + (preDayCount - tempi + 1 + i);
                        }

                        String m = String.valueOf(Integer.parseInt(month));
                        String d = String.valueOf((preDayCount - tempi + 1 + i));
                        dateText.setText(m + "." + d);

                        if (TextUtils.isEmpty((String) row.getTag())) {
                            // When the current month is January the previous month is December of
                            // the year before, so the year is reduced by one.
                            row.setTag((mouth != 1 ? year : year - 1) + "-" + month + "-" + day2);
                        }
                    }
                }

            } else if (position >= 28) {
                // Future cells stay in this month while i - 28 + day is within dayCount. Otherwise
                // they roll into the next month. Example: day = 25 and dayCount = 30 make cell 33
                // the 30th and cell 34 the 1st of next month.
                if (i - 28 + day <= dayCount) {
                    String month = String.valueOf(mouth);
                    String day2 = String.valueOf(i - 28 + day);
                    if (mouth < 10) {
                        month = "0" + mouth;
                    }
                    if ((i - 28 + day) < 10) {
                        day2 = "0" + (i - 28 + day);
                    }

                    String m = String.valueOf(Integer.parseInt(month));
                    String d = String.valueOf(i - 28 + day);
                    dateText.setText(m + "." + d);

                    if (TextUtils.isEmpty((String) row.getTag())) {

                        row.setTag(year + "-" + month + "-" + day2);
                    }
                } else {

                    int nextMonth = mouth != 12 ? mouth + 1 : 1;
                    String month = String.valueOf(nextMonth);
                    String day2 = String.valueOf((i - 28 + day - dayCount));
                    if (nextMonth < 10) {
                        month = "0" + nextMonth;
                    }

                    if ((i - 28 + day - dayCount) < 10) {
                        day2 = "0" + (i - 28 + day - dayCount);
                    }

                    String m = String.valueOf(Integer.parseInt(month));
                    String d = String.valueOf(i - 28 + day - dayCount);
                    dateText.setText(m + "." + d);

                    if (TextUtils.isEmpty((String) row.getTag())) {
                        // Rolling past December moves to January of the next year.
                        row.setTag((mouth != 12 ? year : year + 1) + "-" + month + "-" + day2);
                    }
                }
            }

            dateText.setTextColor(getResources().getColor(R.color.white));
            RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            dateParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            dateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            dateParams.bottomMargin = dip2px(this, 3);
            dateText.setLayoutParams(dateParams);
            // Resetting the tag to 28 on every pass leaves the selected index at today's cell once
            // the loop ends.
            rg_date.setTag(28);
            row.addView(dayText);
            row.addView(dateText);

            final int index = i;
            row.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    curData = row;

                    // The strip's tag holds the selected index; clicking the already selected cell
                    // does nothing.
                    int selectedIndex = (int) rg_date.getTag(); //28点击今天默认
                    if (index != selectedIndex) {
                        row.setBackgroundColor(getResources().getColor(R.color.theblue2));
                        // Restores the normal color on the previously selected cell, then records
                        // this cell as selected.
                        RelativeLayout rl = (RelativeLayout) rg_date.getChildAt(selectedIndex);
                        rl.setBackgroundColor(getResources().getColor(R.color.theblue));
                        rg_date.setTag(index); //重置点击布局
                        String tag = (String) row.getTag();

                        VideoFragment vfs = (VideoFragment) fragList.get(0);
                        vfs.setLoading(true);
                        // Shows loading in the video fragment and requests the day named by this
                        // cell's tag.
                        vfs.reqDataDay("day=" + tag);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // When the month part equals a fixed month string, the cell at index day - 5 is also
            // painted in the selected color, while the stored selected index stays 28.
            if (split[1].equals("08")) {
                if (Integer.parseInt(split[2]) == i + 5) {
                    row.setBackgroundColor(getResources().getColor(R.color.theblue2));
                }
            }
            rg_date.addView(row);
        }

        String today2 = TimeUtils.getTodayDate();
        String[] split2 = today2.split("-");


        Handler handler = new Handler();
        // Scrolling is delayed 100 ms, giving the strip time to lay out its new children.
        // Scrolling to cell 26 shows cells 26 to 30, with today (28) in the middle. Example: a
        // 1080 px screen gives 216 px cells and scrollX 5616.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hs.scrollTo((screenWidth / 5) * 26, 0);
            }
        }, 100);


    }


    /**
     * 初始化日期
     */
    public void initDate2() {
        // Builds 16 cells whose date text runs from 6 to 21, each being its index plus 6, under
        // weekday labels cycling from a fixed start. Today's cell is index todays - 6, so a day
        // number outside 6 to 21 highlights no cell.
        hs = (HorizontalScrollView) findViewById(R.id.hs);
        String[] arr = {"六", "日", "一", "二", "三", "四", "五"};
        String today = TimeUtils.getTodayDate();

        String dayString = today.split("-")[2];
        final int todays = Integer.parseInt(dayString);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        final int screenWidth = display.getWidth();
        final int screenHeight = display.getHeight();
        rg_date = (LinearLayout) findViewById(R.id.rg_date);
        for (int i = 0; i < 16; i++) {
            final int index = i;
            RelativeLayout row = new RelativeLayout(this);//以下这个LayoutParams基本要写 否则可能不显示
            row.setBackgroundColor(getResources().getColor(R.color.theblue));
            if (i == (todays - 6)) {
                row.setBackgroundColor(getResources().getColor(R.color.theblue2));
            }
            RelativeLayout.LayoutParams rowParasms = new RelativeLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT);
            row.setLayoutParams(rowParasms);


            TextView dayText = new TextView(this);
            dayText.setText(arr[i % 7]);

            if (i == (todays - 6)) {
                dayText.setText("今天");
                row.setContentDescription("today"); //日期单位布局添加
            }

            dayText.setTextColor(getResources().getColor(R.color.white));
            RelativeLayout.LayoutParams dayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            dayParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            dayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            dayParams.topMargin = dip2px(this, 3);
            dayText.setLayoutParams(dayParams);


            TextView dateText = new TextView(this);
            dateText.setText((i + 6) + "");
            dateText.setTextColor(getResources().getColor(R.color.white));
            RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            dateParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            dateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            dateParams.bottomMargin = dip2px(this, 3);
            dateText.setLayoutParams(dateParams);

            if ((todays - 6) > 9) {
                // Every row's tag gets today's zero-padded day after a fixed year-month prefix,
                // not the row's own day; the click handler builds its request date from index
                // instead.
                row.setTag("2016" + "-" + "08" + "-" + (todays - 6));
            } else {
                row.setTag("2016" + "-" + "08" + "-" + 0 + (todays - 6));
            }
            // The selected index starts at todays - 6, which can lie outside 0 to 15.
            rg_date.setTag((todays - 6));
            row.addView(dayText);
            row.addView(dateText);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);

                    curData = row;

                    int selectedIndex = (int) rg_date.getTag();

                    String tag;
                    if (index != selectedIndex) {
                        row.setBackgroundColor(getResources().getColor(R.color.theblue2));
                        RelativeLayout rl = (RelativeLayout) rg_date.getChildAt(selectedIndex);
                        // getChildAt returns null for an index outside the children, such as a
                        // negative starting index, so the recoloring is skipped then.
                        if (rl != null) {
                            rl.setBackgroundColor(getResources().getColor(R.color.theblue));
                        }
                        rg_date.setTag(index);
                        // Pads single-digit days with a 0. Example: index 3 gives day 9 and "09";
                        // index 4 gives "10".
                        if ((index + 6) > 9) {
                            tag = "2016" + "-" + "08" + "-" + (index + 6);
                        } else {
                            tag = "2016" + "-" + "08" + "-" + 0 + (index + 6);
                        }

                        VideoFragment vfs = (VideoFragment) fragList.get(0);
                        vfs.setLoading(true);
                        vfs.reqDataDay("day=" + tag);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            rg_date.addView(row);
        }

        String today2 = TimeUtils.getTodayDate();
        String[] split2 = today2.split("-");
        final int day = Integer.parseInt(split2[2]);


        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scrolls so today's cell is the middle of five. Example: todays = 12 puts today
                // at index 6, and scrolling by 4 cell widths shows cells 4 to 8.
                hs.scrollTo((screenWidth / 5) * (day - 8), 0);
            }
        }, 100);

    }

    /**
     * Multiplies by the display density and adds 0.5 so the cast rounds to the nearest pixel.
     * Example: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Caches a filter row's views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        RelativeLayout rl_shuaixuan;
        TextView tv_pro;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            NBSEventTraceEngine.onPageSelectedEnter(position, this);

            DEFAULT_TAB = position;
            changeTab(DEFAULT_TAB);
            // On the TV page the filter panel is hidden and isllShow is flipped rather than set to
            // false. The date strip is hidden too, and shown again on the video page.
            if (position == 1) {
                if (null != ll_shai) {
                    ll_shai.setVisibility(View.GONE);
                    isllShow = !isllShow;
                }
                // hs is assigned only by initDate or initDate2, so it may still be null here.
                if (null != hs) {
                    hs.setVisibility(View.GONE);
                }
            } else {
                if (null != hs) {
                    hs.setVisibility(View.VISIBLE);
                }
            }
            NBSEventTraceEngine.onPageSelectedExit();
        }
    };
}
