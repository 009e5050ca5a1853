/*
 * Builds a tab strip and a non-swiping ViewPager of card-group fragments from a JSON array of
 * cards, plus a popup grid that lists the same groups four to a row. The constructor must run
 * first: it reads the spacing dimensions and creates the popup and its first row, and addTab needs
 * all of these. After that, set() binds the host view's widgets and fills both lists in the same
 * loop. Two paths change the page: tapping a strip tab (onTabListener records curPosition) or
 * tapping a popup item (calls setCurrentItem). curPosition is the shared state that makes the
 * popup highlight the page currently shown.
 */
package com.pelvania.cctv5ultimate.activity.chinasports;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.CardGroupsFragment;
import com.pelvania.cctv5ultimate.adapter.others.TabFragmentAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.TabEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.widget.JazzyViewPager;
import com.pelvania.cctv5ultimate.widget.PagerSlidingTabStripSupport;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片组的公用逻辑
 */

public class CardGroupsSupport implements View.OnClickListener{
    /**
     * Cast to BaseActivity in initViewPage to get the support FragmentManager, so callers must
     * pass an activity of that type.
     */
    private Context context;

    // 卡片组JSON
    private JSONArray cards;

    // 当前id值
    private String curId;
    // 分类列表
    private List<TabEntity> tabList;
    // 分类列表2
    private List<TextView> popupTabViews;
    /**
     * Strip tab that currently has the selected background; onTabListener resets it when another
     * tab is chosen.
     */
    private View curTabView;
    /**
     * Popup item that currently has the blue highlight; both the item click handler and
     * showTabList clear it before highlighting another.
     */
    private TextView curPopupTabView;
    /**
     * Index of the page being shown; it starts at the card whose id matches curId and later
     * follows the strip.
     */
    private int curPosition;


    private PagerSlidingTabStripSupport tabs;// 选项卡列表
    private ImageView openClose;// 展开关闭按钮
    private JazzyViewPager viewPage;// ViewPager


    public CardGroupsSupport(Context context) {
        this.context = context;

        tabList = new ArrayList<TabEntity>();
        popupTabViews = new ArrayList<TextView>();

        initTabListWindow();
    }

    /**
     * Call only once per instance: tabList and popupTabViews are never cleared, so a second call
     * would append a second copy of every card.
     */
    public void set(View view, JSONArray cards, String curId) {
        this.cards = cards;
        this.curId = curId;

        findView(view);
        setListener();
        initClassifyList();
        initViewPage();
    }

    /**
     * 获取控件
     */
    private void findView(View view) {
        tabs = (PagerSlidingTabStripSupport) view.findViewById(R.id.tabs);
        openClose = (ImageView) view.findViewById(R.id.open_close);
        viewPage = (JazzyViewPager) view.findViewById(R.id.viewpager);
    }

    /**
     * 添加监听器
     */
    private void setListener() {
        openClose.setOnClickListener(this);
        tabs.setOnTabListener(onTabListener);
    }

    /**
     * 初始化分类列表
     */
    private void initClassifyList() {
        // An empty array adds no tabs, and initViewPage then returns before it sets any adapter.
        if (cards.isEmpty())
            return;

        int size = cards.size();
        for (int i = 0; i < size; i++) {
            JSONObject json = cards.getJSONObject(i);

            String title = json.getString("title");
            String link = json.getString("link");
            String id = CardGroups.linkToId(link);
            String url = CardGroups.getInterfaceURL(link);

            // 把各个卡片组数据添加到控制项中
            TabEntity tab = new TabEntity();
            tab.setTitle(title);
            // The first card always gets curId instead of the id taken from its link, so
            // curPosition is set to 0 here unless a later card also matches curId, in which case
            // the later index wins.
            if (i == 0) {
                id = curId;
            }
            // The fourth argument is true and the third false for every group this class builds.
            tab.setFragment(CardGroupsFragment.newInstance(id, url, false, true));
            tabList.add(tab);

            if (id.equals(curId)) {
                curPosition = i;
            }

            // tabList and popupTabViews grow in the same loop, so index i refers to the same card in
            // both lists. showTabList() and the item click handlers rely on this.
            addTab(i, title, size);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPage() {
        // Swiping is off, so pages change only through setCurrentItem from a strip tab or a popup
        // item.
        viewPage.setPagingEnabled(false);// 设置不可以滑动，只能点击切换

        if (tabList.size() < 1)
            return;

        TabFragmentAdapter adapter = new TabFragmentAdapter(((BaseActivity) context).getSupportFragmentManager(), tabList);
        viewPage.setAdapter(adapter);

        // Styling, including setCurrentPosition(curPosition), runs before setViewPager, so the
        // strip is set up before it is bound to the pager.
        setTabStyle();

        tabs.setViewPager(viewPage);
    }

    /**
     * 给tab设置样式
     */
    private void setTabStyle() {
        tabs.setTextColorResource(R.color.white);
        tabs.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.olm_font_size_14));
        // With no indicator and no underline, the selected tab is shown only by the background
        // swap in onTabListener.
        tabs.setIndicatorHeight(0);
        tabs.setUnderlineHeight(0);
        tabs.setScrollOffsetMultiple(3);
        tabs.setTabPaddingLeftRight(DensityUtils.dpToPx(context, 14));
        tabs.setCurrentPosition(curPosition);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.open_close:
                // The button's tag starts unset, so the first click takes the open branch. The tag
                // then holds "open" until closeClick sets it to "close".
                if ("open".equals(v.getTag())) {
                    closeClick();
                } else {
                    v.setTag("open");
                    openClose.setImageResource(R.mipmap.shangla);
                    // The strip is hidden while the popup grid stands in for it; closeClick shows
                    // it again.
                    tabs.setVisibility(View.GONE);
                    showTabList(tabs);
                }

                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    ////////////////////////////////////////////////////////////////////////////////////////////
    // 卡片组分类列表初始化并显示
    private int left, top, bottom, right;
    private View tabListView;
    private LinearLayout topToBottom, rowLayout;
    private PopupWindow tabListWindow;

    /**
     * Places popup items into rows of four. Each item has width 0 and weight 1, so the four
     * columns are equal. With size 6, items 0–3 fill row one, which is attached when j reaches 4.
     * Items 4 and 5 go into a new row, and at j == 6 the code pads it with 4 − 6 % 4 = 2 invisible
     * views and attaches it.
     */
    private void addTab(int position, String title, int size) {
        final TextView itemView = new TextView(context);
        itemView.setText(title);
        itemView.setBackgroundResource(R.drawable.zhiao_tab_item_bg);
        itemView.setPadding(0, top, 0, bottom);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        itemView.setGravity(Gravity.CENTER);

        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.rightMargin = left;

        int j = position + 1;
        int ys = j % 4; // 余数
        // The last item in a row, and the last item overall, gets no right margin, so the row ends
        // flush with the edge.
        if (ys == 0 || j == size) {
            params.rightMargin = 0;
        }
        rowLayout.addView(itemView, params);

        // When size is a multiple of four, the last item takes this branch and no padding is
        // added, because the row is already full.
        if (ys == 0) {// 整除表示数量够了
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = bottom;
            topToBottom.addView(rowLayout, layoutParams);
            rowLayout = new LinearLayout(context);

        } else if (j == size) {// 剩余的位置用不可见的控件补齐
            int remainder = 4 - (size % 4);
            for (int k = 0; k < remainder; k++) {
                TextView item = new TextView(context);
                item.setVisibility(View.INVISIBLE);
                // The padding views reuse params, whose rightMargin is already 0 because j ==
                // size.
                rowLayout.addView(item, params);
            }
            topToBottom.addView(rowLayout);
        }

        popupTabViews.add(itemView);

        // 给卡片组子控件添加监听器（点击切换选项卡）
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // 重置当前选择控件
                if (curPopupTabView != null) {
                    curPopupTabView.setBackgroundResource(R.drawable.zhiao_tab_item_bg);
                    curPopupTabView.setTextColor(context.getResources().getColor(R.color.black2));
                }

                itemView.setTextColor(context.getResources().getColor(R.color.white));
                itemView.setBackgroundColor(context.getResources().getColor(R.color.olm_main_blue));

                // 记录当前点击的项
                curPopupTabView = itemView;

                // 关闭卡片组分类列表
                hiddenTabList();

                // 焦点选中当前项
                viewPage.setCurrentItem(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 卡片组分类列表初始化
     */
    private void initTabListWindow() {
        Resources res = context.getResources();
        left = res.getDimensionPixelSize(R.dimen.zhiao_tab_left);
        top = res.getDimensionPixelSize(R.dimen.zhiao_tab_top);
        bottom = res.getDimensionPixelSize(R.dimen.zhiao_tab_bottom);
        right = res.getDimensionPixelSize(R.dimen.zhiao_tab_right);
        tabListView = View.inflate(context, R.layout.cardgroups_222_tablist, null);
        topToBottom = (LinearLayout) tabListView.findViewById(R.id.topToBottom);
        rowLayout = new LinearLayout(context);

        // 卡片组分类列表
        tabListWindow = new PopupWindow();
        tabListWindow.setContentView(tabListView);
        tabListWindow.setWidth(LayoutParams.MATCH_PARENT);
        tabListWindow.setHeight(LayoutParams.WRAP_CONTENT);
        tabListWindow.setFocusable(true);
        tabListWindow.setOutsideTouchable(true);
        // Together with setFocusable and setOutsideTouchable, this gives the popup a background so
        // that touches outside it can close it.
        tabListWindow.setBackgroundDrawable(new BitmapDrawable());
        tabListWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whether by an item click through hiddenTabList or by a touch
                // outside, goes through this, so the button and the strip are always restored.
                closeClick();
            }
        });
    }

    /**
     * 关闭点击
     */
    private void closeClick() {
        openClose.setTag("close");
        openClose.setImageResource(R.mipmap.lashen);
        tabs.setVisibility(View.VISIBLE);
    }

    private PagerSlidingTabStripSupport.OnTabListener onTabListener = new PagerSlidingTabStripSupport.OnTabListener() {// 切换选项卡
        @Override
        public void onCurrentItem(int position, View childTabView) {

            // Makes sure the pager is visible whenever a tab is chosen from the strip.
            viewPage.setVisibility(View.VISIBLE);

            // 重置当前选择控件
            if (curTabView != null) {
                curTabView.setBackgroundResource(R.drawable.index_tab_bg);
            }
            // 记录当前选择控件
            curTabView = childTabView;
            // 选中
            childTabView.setBackgroundResource(R.drawable.zhiao_tab_bg);

            // Saved so that the next showTabList highlights the popup item for the page the user
            // reached through the strip.
            curPosition = position;
        }
    };

    /**
     * 关闭卡片组分类列表
     */
    private void hiddenTabList() {
        if (tabListWindow.isShowing()) {
            tabListWindow.dismiss();
        }
    }

    /**
     * 显示卡片组分类列表
     */
    private void showTabList(View anchor) {
        // Does nothing if the popup is already open or there are no items. Otherwise it moves the
        // highlight to popupTabViews.get(curPosition), which is valid because both lists were
        // built with matching indices.
        if (!tabListWindow.isShowing()) {// 显示
            if (popupTabViews != null && !popupTabViews.isEmpty()) {
                if (curPopupTabView != null) {
                    curPopupTabView.setBackgroundResource(R.drawable.zhiao_tab_item_bg);
                    curPopupTabView.setTextColor(context.getResources().getColor(R.color.black2));
                }

                // 记录当前点击的项
                curPopupTabView = popupTabViews.get(curPosition);

                curPopupTabView.setBackgroundColor(context.getResources().getColor(R.color.olm_main_blue));
                curPopupTabView.setTextColor(context.getResources().getColor(R.color.white));

                tabListWindow.showAsDropDown(anchor);
            }
        }
    }
}
