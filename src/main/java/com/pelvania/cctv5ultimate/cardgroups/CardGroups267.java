/*
 * Builds a horizontal strip of secondary-navigation tabs from a JSON array of cards and shows the
 * page for the selected tab in the frame_267 container. set finds the views, attaches the collapse
 * toggle, then inflates one tab per card, and it clicks the first tab in code so its page appears
 * at once. Each tab click restyles the tab row and scrolls the strip so the tab is centred. It
 * then either builds a fragment or reuses the one cached in mFragmentIndexMap under the tab's
 * index: a web fragment for links starting with "http", otherwise a card-group fragment. Fragment
 * transactions go through a manager chosen by the type of the host context.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.CardGroupsFragment;
import com.pelvania.cctv5ultimate.activity.index.IndexActivity;
import com.pelvania.cctv5ultimate.activity.webview.WebViewFragment;
import com.pelvania.cctv5ultimate.activity.wintergames.WintergamesActivity;
import com.pelvania.cctv5ultimate.activity.yayunhui.YayunhuiActivity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the click listener for the open_close toggle, which hides and shows the tab
 * strip.
 */
public class CardGroups267 implements View.OnClickListener {

    private Context context;
    private View rootView;
    private HorizontalScrollView tabs;
    private ImageView openClose;
    private LinearLayout linearLayout;
    private String curId;
    private int curPosition;
    /**
     * Card array passed to set; each entry is read for "title" and "link".
     */
    private JSONArray cards;
    /**
     * 左右滚动NavText列表
     */
    private List<TextView> tabTextView = new ArrayList<>();
    private Button firstNavText;
    //fragment的集合
    private Map<Object, Fragment> mFragmentIndexMap = new HashMap<Object, Fragment>();
    private FrameLayout frameLayout;

    /**
     * The context must be one of the activity types checked in showFragment, or no page is ever
     * shown.
     */
    public CardGroups267(Context context) {
        this.context = context;
    }

    /**
     * The view is tagged with this instance so callers can get it back from the view. findView
     * must run before the other two steps because they use the views it finds.
     */
    public void set(View v, JSONArray array, String id) {
        cards = array;
        curId = id;
        this.rootView = v;
        v.setTag(this);
        findView(v);
        setListener();
        initClassifyList();
    }

    private void findView(View view) {
        tabs = view.findViewById(R.id.tabs);
        linearLayout = view.findViewById(R.id.linear);
        openClose = view.findViewById(R.id.open_close);
    }

    private void setListener() {
        openClose.setOnClickListener(this);
    }

    private void scrollviewToCenter(View item) {
        int curLeft = tabs.getScrollX();
        int itemLeft = item.getLeft();
        int moveX = itemLeft - curLeft;
        Integer[] screenWH = DeviceUtils.getScreenWH(context);
        int screenWidth = screenWH[0];//获取屏幕的宽度
        int moveX1 = moveX - screenWidth;
        tabs.smoothScrollBy(moveX1, 0);
    }


    /**
     * An empty array adds no tabs, so no page is shown.
     */
    private void initClassifyList() {
        if (cards.isEmpty()) return;
        int size = cards.size();
        for (int i = 0; i < size; i++) {
            JSONObject obj = cards.getJSONObject(i);
            final String title = obj.getString("title");
            final String link = obj.getString("link");

            // id and path are derived from the link and are only used for links that do not start
            // with "http".
            final String id = CardGroups.linkToId(link);
            final String path = CardGroups.getInterfaceURL(link);

            // 0 加载item
            final View viwe = View.inflate(context, R.layout.cardgroups_267_itme, null);
            TextView view1 = viwe.findViewById(R.id.btn_267);
            view1.setText(title);
            // Only the first tab starts styled as selected and is put in tabTextView before any
            // click; other tabs join that list when they are clicked, so the reset loop restyles
            // only tabs selected at least once.
            if (i == 0) {
                view1.setTextColor(context.getResources().getColor(R.color.red6));
                view1.setBackgroundResource(R.drawable.bt_shape_red);
                view1.getPaint().setFakeBoldText(true); //加粗
                tabTextView.add(view1);
            }
            // The tag holds the index as a string, and the click handler parses it back into the
            // map key; for example, the third tab has tag "2" and key 2.
            view1.setTag("" + i);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Stores the clicked tab's title in a shared static field.
                    Config.UmEvent.SECNAV = title;
                    //1-0 设置点击样式
                    //点击前先恢复所有textview的样式
                    if (tabTextView.size() > 0) {
                        // Every tracked tab goes back to grey text, the plain background and
                        // normal weight before the clicked one is highlighted.
                        for (int i = 0; i < tabTextView.size(); i++) {
                            tabTextView.get(i).setTextColor(context.getResources().getColor(R.color.olm_text_999));
                            tabTextView.get(i).setBackgroundResource(R.drawable.bt_shape);
                            tabTextView.get(i).getPaint().setFakeBoldText(false); //取消加粗
                        }
                    }
                    //再变化当前点击的textview
                    final TextView textView = (TextView) view;
                    // The clicked tab is added once per click, so the next click resets its style
                    // as well.
                    tabTextView.add((TextView) view);
                    int stripWidth = tabs.getWidth();

                    // Target scroll is the item's centre minus half the strip width. For example,
                    // a 1080 px strip with an item at x 900 and width 200 has its centre at 1000,
                    // so the strip scrolls to 460.
                    int itemWidth = viwe.getWidth();
                    int left = (int) viwe.getX();
                    int itemCenterX = left + (itemWidth / 2);
                    tabs.smoothScrollTo(itemCenterX - stripWidth / 2, 0);
                    textView.setTextColor(context.getResources().getColor(R.color.red6));
                    textView.setBackgroundResource(R.drawable.bt_shape_red);
                    textView.getPaint().setFakeBoldText(true); //加粗
                    //2-0 显示其导航页
                    try {
                        // The first click on a tab builds its fragment and caches it; the else
                        // branch handles repeat clicks.
                        if (!mFragmentIndexMap.containsKey(Integer.parseInt("" + view.getTag()))) {
                            if (link.startsWith("http")) {//h5
                                // The text after the last '?' is passed as args; a link ending in
                                // "?a=1&b=2" gives "a=1&b=2", and a link without '?' gives null.
                                int queryStart = link.lastIndexOf("?");
                                String args = null;
                                if (queryStart > -1) {
                                    args = link.substring(queryStart + 1);
                                }
                                WebViewFragment newsFragment = new WebViewFragment(title, link, args, true);
                                showFragment(newsFragment);
                                mFragmentIndexMap.put(Integer.parseInt("" + view.getTag()), newsFragment);
                            } else {
                                CardGroupsFragment newsFragment = CardGroupsFragment.newInstance(id, path, true, false);
                                showFragment(newsFragment);
                                mFragmentIndexMap.put(Integer.parseInt("" + view.getTag()), newsFragment);
                            }
                        } else {
                            Fragment mFragment = mFragmentIndexMap.get(Integer.parseInt("" + view.getTag()));
                            // If the cached fragment is added and has its visible hint set,
                            // clicking its tab again reloads its data in place. Otherwise the
                            // fragment is put back into the container.
                            if (mFragment != null && mFragment.getUserVisibleHint() && mFragment.isAdded()) {
                                if (mFragment instanceof CardGroupsFragment) {
                                    ((CardGroupsFragment) mFragment).reqData(1);
                                } else if (mFragment instanceof WebViewFragment) {
                                    ((WebViewFragment) mFragment).reqData();
                                }
                            } else {
                                showFragment(mFragment);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, such as a tag that is not a number, is logged, and the
                        // click handler still reaches its exit call.
                        LogUtils.e(e);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The tab is attached before the first tab's click runs, so that click can add the
            // first page right away.
            linearLayout.addView(viwe);
            if (i == 0) {
                view1.performClick();
            }
        }
    }

    public void firstPerformClick() {
        if (firstNavText != null)
            firstNavText.performClick();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The tag on open_close toggles the state. On the first tap the tag is null, so the strip
        // is hidden and the tag becomes "open"; the next tap shows it again through closeClick.
        switch (v.getId()) {
            case R.id.open_close:
                if ("open".equals((String) v.getTag())) {
                    //收起状态
                    closeClick();
                } else {
                    v.setTag("open");
                    openClose.setImageResource(R.mipmap.shangla);
                    tabs.setVisibility(View.GONE);
                }
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void closeClick() {
        openClose.setTag("close");
        openClose.setImageResource(R.mipmap.lashen);
        tabs.setVisibility(View.VISIBLE);
    }

    /**
     * A null fragment, a null transaction or a missing frame_267 container each makes this return
     * without a change.
     */
    private void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        FragmentTransaction fragmentTransaction = null;
        // IndexActivity uses its fragment's own manager, while YayunhuiActivity and
        // WintergamesActivity use the child manager of their fragment. Any other FragmentActivity
        // uses its support manager, and any other context leaves the transaction null.
        if (context instanceof IndexActivity) {
            fragmentTransaction = ((IndexActivity) context).getFragment().getFragmentManager().beginTransaction();
        } else if (context instanceof YayunhuiActivity) {
            fragmentTransaction = ((YayunhuiActivity) context).getFragment().getChildFragmentManager().beginTransaction();
        } else if (context instanceof WintergamesActivity) {
            fragmentTransaction = ((WintergamesActivity) context).getFragment().getChildFragmentManager().beginTransaction();
        } else if (context instanceof FragmentActivity) {
            fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        }

        if (fragmentTransaction == null) {
            return;
        }
        if (rootView.findViewById(R.id.frame_267) == null) {
            return;
        }
        // replace swaps out whatever fragment the container holds. commitAllowingStateLoss still
        // commits after the activity has saved its state, and that change may be lost if the state
        // is restored.
        fragmentTransaction.replace(R.id.frame_267, fragment, "带二级导航");
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void initTabListWindow() {
        View inflate = View.inflate(context, R.layout.cardgroups_267_itme, null);
    }

}
