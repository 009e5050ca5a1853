/*
 * Builds a page with a header image above a tab strip and a pager that cannot be swiped, all
 * filled from one POST sent in onCreate. The first card of the reply supplies the header image and
 * its click target. Each of its competitions becomes a SupportChinaFragment page, built from the
 * competition id, and also a cell in a four-column grid held in a popup. The open_close button
 * hides the strip and drops the grid down; picking a cell moves the pager. curPosition, set by the
 * strip's listener, decides which cell is highlighted, and a failed reply shows a status layer.
 */
package com.pelvania.cctv5ultimate.activity.chinasports;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.TabFragmentAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.TabEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.widget.JazzyViewPager;
import com.pelvania.cctv5ultimate.widget.PagerSlidingTabStripSupport;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SupportChinaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tracing handle for the NBS instrumentation agent; it is public and this class never reads or
     * writes it.
     */
    public NBSTraceUnit _nbs_trace;

    private ImageView topImg;

    private PagerSlidingTabStripSupport tabs;
    private ImageView openClose;

    private JazzyViewPager viewPage;

    /**
     * tabList and popupTabViews are filled together in the response loop, so index i in each
     * refers to the same competition, and that matches pager position i.
     */
    private List<TabEntity> tabList = new ArrayList<TabEntity>();
    private List<TextView> popupTabViews = new ArrayList<>();

    private HttpUtils httpUtils;

    //展开的目录列表
    private PopupWindow tabListWindow;

    /**
     * Inflated popup content. topToBottom inside it receives one horizontal row for every four
     * tabs, and rowLayout is the row addTab is currently filling.
     */
    private View tabListView;

    private LinearLayout rowLayout;

    private LinearLayout topToBottom;

    /**
     * curTabView is the strip tab that has the selected background; curPopupTabView is the popup
     * grid cell that is currently painted blue.
     */
    private View curTabView;

    private TextView curPopupTabView;

    private ImageView pageStatus;
    private RelativeLayout pageStatusLayout;

    /**
     * Index of the tab the strip last reported as current. It starts at 0 and sets both the
     * strip's starting position and the popup highlight.
     */
    private int curPosition;

    /**
     * Pixel sizes read in initTabListWindow: left is the gap to the right of a grid cell, top and
     * bottom are a cell's vertical padding, and bottom is also the gap below each full row.
     */
    private int left, top, bottom, right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_china);
        setCenterTitle(R.string.support_string_title);
        httpUtils = new HttpUtils(this);
        findView();
        setListener();
        leftButton();
        // initTabListWindow must run before the request goes out, because addTab, reached from the
        // reply, relies on the dimensions, the first rowLayout and the topToBottom it creates.
        initTabListWindow();
        initClassifyList();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void rightListener() {

    }

    @Override
    protected void findView() {
        topImg = findViewById(R.id.support_img);
        // The header image fills the width, takes a height from ScaleUtils.countScale with 15 and
        // 7, and has a 10dp margin on every side.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScaleUtils.countScale(this, 15, 7));
        layoutParams.leftMargin = DensityUtils.dpToPx(this, 10);
        layoutParams.rightMargin = DensityUtils.dpToPx(this, 10);
        layoutParams.topMargin = DensityUtils.dpToPx(this, 10);
        layoutParams.bottomMargin = DensityUtils.dpToPx(this, 10);
        topImg.setLayoutParams(layoutParams);
        tabs = findViewById(R.id.tabs);
        openClose = findViewById(R.id.open_close);
        viewPage = findViewById(R.id.viewpager);
        pageStatus = findViewById(R.id.page_status);
        pageStatusLayout = findViewById(R.id.page_status_layout);
    }

    /**
     * Shows the status layer over the page. With a connection it shows the no-data image and
     * removes any retry handler; without one it shows the offline image and lets a tap restart the
     * category request.
     */
    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);
        //网络是否可用
        boolean isConnected = DeviceUtils.isNetworkAvailable(this);
        if (isConnected) {
            pageStatus.setImageResource(R.mipmap.not_data);
            pageStatusLayout.setOnClickListener(null);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
            //没有网络时点击刷新
            pageStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Switches to the loading image at once; the next reply either hides the layer
                    // or calls this method again.
                    pageStatus.setImageResource(R.mipmap.loading2);
                    initClassifyList();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Tab展开list 初始化
     */
    private void initTabListWindow() {
        Resources res = getResources();
        left = res.getDimensionPixelSize(R.dimen.zhiao_tab_left);
        top = res.getDimensionPixelSize(R.dimen.zhiao_tab_top);
        bottom = res.getDimensionPixelSize(R.dimen.zhiao_tab_bottom);
        right = res.getDimensionPixelSize(R.dimen.zhiao_tab_right);
        tabListView = View.inflate(this, R.layout.cardgroups_support_tablist, null);
        topToBottom = tabListView.findViewById(R.id.topToBottom);
        rowLayout = new LinearLayout(this);
        // The popup spans the full width and wraps its rows. Making it focusable and
        // outside-touchable, with a background drawable, lets a touch outside close it.
        tabListWindow = new PopupWindow();
        tabListWindow.setContentView(tabListView);
        tabListWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        tabListWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        tabListWindow.setFocusable(true);
        tabListWindow.setOutsideTouchable(true);
        tabListWindow.setBackgroundDrawable(new BitmapDrawable());
        // However the popup is closed, closeClick restores the toggle icon and tag and shows the
        // strip again.
        tabListWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeClick();
            }
        });
    }

    /**
     * 设置合集分类数据
     */
    private void initClassifyList() {
        // This request carries no parameters; the fragments post to the same endpoint with a
        // competition id.
        String url = "https://api.sports-app.example/mobileinf/rest/oly/playerlist";
        httpUtils.post(url, null, allListener);
    }

    /**
     * Handles the category reply. Only the first card is read, and it gives the header image, its
     * click target and the competitions that become tabs.
     */
    private SimpleCallBack allListener = new SimpleCallBack<String>() {
        @Override
        public void onSuccess(String response) {
            // The status layer is hidden before parsing, so showNotDataView below can bring it
            // back when "succeed" is not "1".
            pageStatusLayout.setVisibility(View.GONE);
            JSONObject allObject = JSON.parseObject(response);
            String succeed = allObject.getString("succeed");
            if ("1".equals(succeed)) {
                JSONArray cardsArray = allObject.getJSONArray("cards");
                JSONObject cardsObject = cardsArray.getJSONObject(0);
                JSONArray gridArray = cardsObject.getJSONArray("competitions");
                String imgUrl = cardsObject.getString("img");
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageLoader.getInstance().displayImage(imgUrl, topImg);
                }
                //标题
                final String title = cardsObject.getString("title");
                //跳转页面
                final String imglink = cardsObject.getString("imglink");
                // The card is kept so the header click can pass the whole card object, along with
                // its link and title, to Forward.
                final JSONObject card = cardsObject;
                topImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Forward.startActivity(imglink, title, SupportChinaActivity.this, card);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                JSONArray listStyle = cardsObject.getJSONArray("list");
                // An empty competitions array leaves the page without tabs and returns before
                // initViewPage.
                if (gridArray.isEmpty()) {
                    return;
                }
                //标签数量
                int tabSize = gridArray.size();
                if (tabSize < 1) {
                    showNotDataView();
                }
                // Each competition yields a pager fragment built from its id and a grid cell
                // labelled with its name, both added in the same order. For example, three
                // competitions give tabs 0 to 2 and one grid row of three cells plus one filler.
                for (int i = 0; i < tabSize; i++) {
                    JSONObject dataJson = gridArray.getJSONObject(i);
                    String from = dataJson.getString("name");
                    String url = dataJson.getString("id");
                    TabEntity tabEntity = new TabEntity();
                    tabEntity.setTitle(from);
                    tabEntity.setFragment(new SupportChinaFragment(url));
                    tabList.add(tabEntity);
                    addTab(i, from, tabSize);
                }
            } else {
                showNotDataView();
            }
            // Also runs after the failure branch; with no tabs collected it only turns paging off
            // and returns.
            initViewPage();
        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
            showNotDataView();
        }
    };

    /**
     * Appends one cell for the given tab to the popup grid, with four equal-weight cells per row.
     * Trace with size 6: positions 0 to 3 fill the first row, and at position 3 (next 4, y 0) the
     * row is attached and a new one begun. At position 5, next equals size, so its right margin is
     * dropped, and 6 % 4 = 2 invisible fillers keep the last row's cells as wide as those above.
     */
    private void addTab(final int position, final String from, int size) {
        final TextView view = new TextView(this);
        view.setText(from);
        view.setBackgroundResource(R.drawable.zhiao_tab_item_bg);
        view.setPadding(0, top, 0, bottom);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params.rightMargin = left;
        int next = position + 1;
        int y = next % 4;
        // The last cell of a row and the final tab get no right margin, so each row ends flush.
        if (y == 0 || next == size) {
            params.rightMargin = 0;
        }
        rowLayout.addView(view, params);
        if (y == 0) {
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.bottomMargin = bottom;
            topToBottom.addView(rowLayout, params1);
            rowLayout = new LinearLayout(this);
        } else {
            // When size is a multiple of four, the final row was already attached in the branch
            // above, so no fillers are needed.
            if (next == size) {
                //查看余数 填充空的TextView
                int yu = size % 4;
                for (int i = 0; i < 4 - yu; i++) {
                    TextView textView = new TextView(this);
                    textView.setVisibility(View.INVISIBLE);
                    // Fillers reuse the last cell's params, so they have the same weight and no
                    // right margin.
                    rowLayout.addView(textView, params);
                }
                topToBottom.addView(rowLayout);
            }
        }
        // popupTabViews gets one entry per tab in position order, so curPosition can index into it in
        // showTabList.
        popupTabViews.add(view);
        // A tap restores the previous cell's look, marks this cell blue, closes the popup and
        // moves the pager to this tab's position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (curPopupTabView != null) {
                    curPopupTabView.setBackgroundResource(R.drawable.zhiao_tab_item_bg);
                    curPopupTabView.setTextColor(getResources().getColor(R.color.black2));
                }
                view.setTextColor(getResources().getColor(R.color.white));
                view.setBackgroundColor(getResources().getColor(R.color.olm_main_blue));
                curPopupTabView = view;
                hiddenTabList();
                viewPage.setCurrentItem(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void hiddenTabList() {
        if (tabListWindow.isShowing()) {
            tabListWindow.dismiss();
        }
    }

    private void initViewPage() {
        // Swiping is turned off even when there are no tabs, so pages change only through the
        // strip or the popup.
        viewPage.setPagingEnabled(false);
        if (tabList.size() < 1) {
            return;
        }
        // Each TabEntity gives the adapter its title and fragment; the strip is styled before it
        // is bound to the pager.
        viewPage.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), tabList));
        setTabStyle();
        tabs.setViewPager(viewPage);
    }

    /**
     * 设置顶部tab样式
     */
    private void setTabStyle() {
        tabs.setTextColorResource(R.color.white);
        tabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.olm_font_size_14));
        // With no indicator and no underline, the selected tab is shown only by the background
        // swap done in onTabListener.
        tabs.setIndicatorHeight(0);
        tabs.setUnderlineHeight(0);
        tabs.setScrollOffsetMultiple(3);
        tabs.setTabPaddingLeftRight(DensityUtils.dpToPx(this, 14));
        // Carries the last reported selection into the strip.
        tabs.setCurrentPosition(curPosition);
    }

    @Override
    protected void setListener() {
        openClose.setOnClickListener(this);
        tabs.setOnTabListener(onTabListener);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The button's tag holds the popup state. "open" leads to closeClick; any other value,
        // including the initial null, marks it open, hides the strip and shows the grid.
        if (v.getId() == R.id.open_close) {
            if ("open".equals(v.getTag())) {
                closeClick();
            } else {
                v.setTag("open");
                openClose.setImageResource(R.mipmap.shangla);
                tabs.setVisibility(View.GONE);
                showTabList(tabs);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns the toggle to its closed look and state. It runs both from the button and from the
     * popup's dismiss listener.
     */
    private void closeClick() {
        openClose.setTag("close");
        openClose.setImageResource(R.mipmap.lashen);
        tabs.setVisibility(View.VISIBLE);
    }

    /**
     * 展开列表Tab
     *
     * @param view Tab栏
     */
    private void showTabList(View view) {
        // Does nothing while the popup is already showing or before any tab exists.
        if (!tabListWindow.isShowing()) {
            if (popupTabViews == null || popupTabViews.isEmpty()) {
                return;
            }
            if (curPopupTabView != null) {
                curPopupTabView.setBackgroundResource(R.drawable.zhiao_tab_item_bg);
                curPopupTabView.setTextColor(getResources().getColor(R.color.black2));
            }
            // curPosition must be a valid index into popupTabViews. It stays 0 until the strip reports
            // a selection.
            TextView tab = popupTabViews.get(curPosition);
            tab.setBackgroundColor(getResources().getColor(R.color.olm_main_blue));
            tab.setTextColor(getResources().getColor(R.color.white));
            curPopupTabView = tab;
            tabListWindow.showAsDropDown(view);
        }
    }

    /**
     * The strip calls back with the new position and its tab view. The previous tab gets its
     * normal background back, the new one gets the selected background, and the position is kept
     * for the popup and for restyling.
     */
    private PagerSlidingTabStripSupport.OnTabListener onTabListener = new PagerSlidingTabStripSupport.OnTabListener() {

        @Override
        public void onCurrentItem(int position, View v) {
            viewPage.setVisibility(View.VISIBLE);
            if (curTabView != null) {
                curTabView.setBackgroundResource(R.drawable.index_tab_bg);
            }
            curTabView = v;
            v.setBackgroundResource(R.drawable.zhiao_tab_bg);
            curPosition = position;
        }
    };

    /**
     * Each lifecycle override below only reports its event to the NBS instrumentation around the
     * call to super.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
