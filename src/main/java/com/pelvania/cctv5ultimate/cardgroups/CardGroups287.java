/*
 * Builds a horizontally scrolling row of second-level navigation tabs from a JSON array and swaps
 * a content fragment into the frame_287 container when a tab is tapped. set() stores the array and
 * root view, looks up the scroll view and tab row, then inflates one tab per card. Each tab's
 * click handler recolors the tabs, centers the tapped tab, writes the period into
 * ColumnDetailActivity, and then either builds and caches a CardGroupsFragment for that tab index
 * or refreshes or re-shows the cached one. Nothing is shown until a tab is clicked, so
 * firstPerformClick() is meant to follow set().
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.CardGroupsFragment;
import com.pelvania.cctv5ultimate.activity.column.ColumnDetailActivity;
import com.pelvania.cctv5ultimate.activity.index.IndexActivity;
import com.pelvania.cctv5ultimate.activity.webview.WebViewFragment;
import com.pelvania.cctv5ultimate.activity.wintergames.WintergamesActivity;
import com.pelvania.cctv5ultimate.activity.yayunhui.YayunhuiActivity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardGroups287 {
    private JSONArray cards;
    private HorizontalScrollView tabs;
    private LinearLayout linearLayout;
    private TextView firstNavText;
    private View v;

    /**
     * Tabs whose color is reset on each click. It starts with only the first tab, and every
     * clicked tab is appended, so the same TextView can appear more than once.
     */
    private List<TextView> tabTextView = new ArrayList<>();

    /**
     * Fragment cache keyed by Integer tab index, parsed from the tab's String tag, so revisiting a
     * tab reuses its fragment instead of building a new one.
     */
    private Map<Object, Fragment> mFragmentIndexMap = new HashMap<>();
    private Context context;

    public CardGroups287(Context context) {
        this.context = context;
    }

    public void set(View v, JSONArray jsonArray) {
        cards = jsonArray;
        this.v = v;
        // Lets code that holds only the card's root view reach this instance through getTag().
        v.setTag(this);
        findView(v);
        initClassifyList();
    }

    private void findView(View view) {
        tabs = (HorizontalScrollView) view.findViewById(R.id.tabs);
        linearLayout = (LinearLayout) view.findViewById(R.id.linear);
    }

    // 点击导航滚动居中
    private void scrollviewToCenter(View view) {
        int scrollX = tabs.getScrollX(); // 获取对应的滚动条的值
        int itemOffset = view.getLeft() - scrollX; // 获取textview与最左侧的距离
        // Scrolls by the tab's offset from the visible left edge minus the screen width. For
        // example, scrollX 100 and left 500 give an offset of 400, and on a 1080-pixel-wide screen
        // the view scrolls by -680.
        tabs.smoothScrollBy(
                itemOffset - DeviceUtils.getScreenWH(context)[0].intValue(), 0);
    }

    /**
     * 动态添加TextView二级导航
     */
    private void initClassifyList() {
        // With an empty array no tabs are added and firstNavText stays null, so
        // firstPerformClick() does nothing.
        if (cards.isEmpty()) {
            return;
        }
        int columnSize = cards.size();// 该栏目有多个二级导航条目

        for (int i = 0; i < columnSize; i++) {
            JSONObject jsonObject = cards.getJSONObject(i);
            final String title = jsonObject.getString("title");
            String link = jsonObject.getString("link");
            // The fragment id and request URL are both derived from the card's link, and the click
            // handler captures them.
            final String id = CardGroups.linkToId(link);
            final String interfaceURL = CardGroups.getInterfaceURL(link);
            // The inflated item, not the inner TextView, is added to the row, and its position
            // drives the centering below.
            final View viwe = View.inflate(context, R.layout.cardgroups_222_itme, null);
            TextView view1 = (TextView) viwe.findViewById(R.id.tv_222);
            view1.setText(title);

            if (i == 0) {
                // 默认第一个为选中颜色
                view1.setTextColor(context.getResources().getColor(R.color.pinglun_username_color));
                // Only the first tab is seeded here, so its highlight is cleared on the first
                // click of any tab.
                tabTextView.add(view1);
            }

            // The index is stored as a String tag, and the click handler parses it back into the
            // Integer cache key.
            view1.setTag("" + i);

            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // 选中设置之前记录
                    Config.UmEvent.SECNAV = title;
                    // Every recorded tab is reset to grey before the tapped one is highlighted.
                    if (tabTextView.size() > 0) {
                        for (int i = 0; i < tabTextView.size(); i++) {
                            tabTextView.get(i).setTextColor(context.getResources().getColor(R.color.olm_text_999));
                        }
                    }
                    TextView tv = (TextView) v;
                    tabTextView.add(tv);
                    int totalWidth = tabs.getWidth(); // 控件在手机屏幕上显示的宽度

                    // Center of the tapped item in the row's coordinates: its x position plus half
                    // its width.
                    int remainder = (int) viwe.getX() + viwe.getWidth() / 2;

                    // Puts that center in the middle of the scroll view. For example, an item at
                    // x=600 with width 200 has its center at 700, and in a 1000-pixel-wide view it
                    // scrolls to 200.
                    tabs.smoothScrollTo(remainder - totalWidth / 2, 0);
                    tv.setTextColor(context.getResources().getColor(R.color.pinglun_username_color));

                    // 给期数赋值
                    ColumnDetailActivity.period = "\u5168\u90e8".equals(title) ?
                            "" : title;

                    // The period has already been assigned above, and a fixed title maps to an
                    // empty period, so the request built on first load carries the tapped tab's
                    // value.
                    try {
                        String index = (String) v.getTag();
                        // The first visit to a tab builds a fragment, and later visits use the
                        // cached one.
                        if (!mFragmentIndexMap.containsKey(Integer.parseInt(v.getTag() + ""))) {// 未加载

                            Fragment fragment = CardGroupsFragment.newInstance(id, interfaceURL, true, false);

                            HttpParams params = new HttpParams();
                            // The search body from createColumnSearchData() is serialized to a
                            // JSON string under the key "json".
                            params.put("json", JSON.toJSONString(createColumnSearchData()));
                            ((CardGroupsFragment) fragment).setColumnParams(params);
                            showFragment(fragment);

                            // The fragment is cached even if showFragment returned early. A later
                            // click then finds it not added and tries showFragment again.
                            mFragmentIndexMap.put(Integer.parseInt(v.getTag() + ""), fragment);
                        } else {// 已加载
                            // 获取身上携带的
                            Fragment fragment = mFragmentIndexMap.get(Integer
                                    .parseInt(v.getTag() + ""));
                            // A cached fragment is refreshed only while it is added and visible to
                            // the user. A cached fragment that is not added is shown again.
                            if (fragment != null && fragment.getUserVisibleHint()
                                    && fragment.isAdded()) {
                                // The refresh call depends on the cached fragment's type, and
                                // CardGroupsFragment is reloaded with argument 1.
                                if (fragment instanceof CardGroupsFragment) {
                                    ((CardGroupsFragment) fragment).reqData(1);
                                } else if (fragment instanceof WebViewFragment) {
                                    ((WebViewFragment) fragment).reqData();
                                }
                            } else if (fragment != null && !fragment.isAdded()) {
                                // Because replace() keeps only one tab's fragment attached, the
                                // cached fragment of a tab that is switched back to is usually not
                                // added, and it is put back in the frame.
                                showFragment(fragment);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, such as a failed parse of the tag or a cast failure, is
                        // logged and swallowed so the click does not crash.
                        LogUtils.e(e);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            linearLayout.addView(viwe);
            if (i == 0) {
                // The first tab is remembered so firstPerformClick() can trigger it.
                firstNavText = view1;
            }
        }
    }

    // 首次进入先执行二级导航第一个条目的动作
    public void firstPerformClick() {
        if (firstNavText != null) {
            // performClick runs the same listener, so the first tab's fragment is created and
            // shown as if the user tapped it.
            firstNavText.performClick();
        }
    }

    // 初始化请求数据Json格式
    private JSONObject createColumnSearchData() {
        // Reads static fields of ColumnDetailActivity, so they must be set before a tab is
        // clicked. The result looks like {"tag":…, "from":"all", "period_number":"",
        // "paging":{"page_no":1,"page_size":10}}.
        JSONObject column = new JSONObject();
        column.put("tag", ColumnDetailActivity.tag);
        column.put("from", "all");
        column.put("period_number", ColumnDetailActivity.period);
        // The year key is added only when curYear is non-empty.
        if (!TextUtils.isEmpty(ColumnDetailActivity.curYear)) {
            column.put("year", ColumnDetailActivity.curYear);
        }

        column.put("paging", createPageObj(1, 10));
        return column;
    }

    // 分页条件
    private JSONObject createPageObj(int pageNo, int pageSize) {
        JSONObject paging = new JSONObject();
        paging.put("page_no", pageNo);
        paging.put("page_size", pageSize);
        return paging;
    }

    private void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        FragmentTransaction transaction = null;
        // The named host activities supply the child fragment manager of their getFragment()
        // result. Any other FragmentActivity uses its own support manager, and any other context
        // gets no transaction.
        if (context instanceof IndexActivity) {
            transaction = ((IndexActivity) context).getFragment().getChildFragmentManager().beginTransaction();
        } else if (context instanceof YayunhuiActivity) {
            transaction = ((YayunhuiActivity) context).getFragment().getChildFragmentManager().beginTransaction();
        } else if (context instanceof WintergamesActivity) {
            transaction = ((WintergamesActivity) context).getFragment().getChildFragmentManager().beginTransaction();
        } else if (context instanceof ColumnDetailActivity) {
            transaction = ((ColumnDetailActivity) context).getFragment().getChildFragmentManager().beginTransaction();
        }else if (context instanceof FragmentActivity) {
            transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        }

        if (transaction == null) {
            return;
        }

        // The container must exist inside this card's own root view, or the transaction is dropped
        // without committing.
        if (v.findViewById(R.id.frame_287) == null) {
            return;
        }
        // replace() removes whatever fragment is in the frame, so only one tab's content is
        // attached at a time.
        transaction.replace(R.id.frame_287, fragment, "带二级导航");
        // Committing with state loss avoids an exception when the host has already saved its
        // state, but the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }


}
