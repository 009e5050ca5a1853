/*
 * Builds a horizontal strip of secondary navigation tabs from a JSON card array and shows one
 * content fragment per tab in the frame_222 container. set() must run first: it binds the views,
 * wires the open_close toggle and inflates one tab per card. Tapping a tab highlights it, centres
 * it in the strip, and creates or reuses that tab's fragment through an index-keyed cache.
 * firstPerformClick() simulates a tap on the first tab to load the initial content, and the
 * open_close image shows or hides the strip, tracking its state in a string tag.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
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
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardGroups222 implements View.OnClickListener {
    private Context context;
    private View v;
    private JSONArray cards;
    private String curId;
    private int curPosition;

    private HorizontalScrollView tabs;
    private LinearLayout linearLayout;
    private ImageView openClose;
    private FrameLayout frameLayout;
    private TextView firstNavText;

    /**
     * Tabs to grey on the next tap: it starts with the first tab, and every tap appends the tapped
     * tab, so the same TextView can appear more than once; greying each entry clears the old
     * highlight either way.
     */
    private List<TextView> tabTextView = new ArrayList<>();

    private UmengEventUtils umengEventUtils;
    /**
     * Fragment cache keyed by the tab index, an Integer parsed from the tab's tag; nothing is ever
     * removed, so each tab's fragment is built at most once.
     */
    private Map<Object, android.support.v4.app.Fragment> mFragmentIndexMap = new HashMap<>();
    public CardGroups222(Context context) {
        this.context = context;
        umengEventUtils = new UmengEventUtils(context);
    }

    /**
     * Must run before firstPerformClick or any tab tap, since showFragment reads v and the tab
     * listeners use tabs and linearLayout.
     */
    public void set(View view, JSONArray cards, String curId) {
        this.cards = cards;
        this.curId = curId;
        this.v = view;
        view.setTag(this);
        findView(view);
        setListener();
        initClassifyList();
    }

    private void findView(View v) {
        tabs = (HorizontalScrollView) v.findViewById(R.id.tabs);
        linearLayout = (LinearLayout) v.findViewById(R.id.linear);
        openClose = (ImageView) v.findViewById(R.id.open_close);
    }

    private void setListener() {
        openClose.setOnClickListener(this);
    }

    private void scrollviewToCenter(View v) {
        int scrollX = tabs.getScrollX();
        int viewLeft = v.getLeft();
        int x = viewLeft - scrollX;
        int screenWidth = DeviceUtils.getScreenWH(context)[0];
        x = x - screenWidth;
        tabs.smoothScrollBy(x ,0);
    }

    private void initClassifyList() {
        // With no cards no tab is built, firstNavText stays null and firstPerformClick does
        // nothing.
        if (cards.isEmpty()) return;
        int size = cards.size();
        JSONObject jsonObject;
        for (int i = 0; i < size; i++) {
            jsonObject = cards.getJSONObject(i);
            final String title = jsonObject.getString("title");
            final String link = jsonObject.getString("link");
            final String id = CardGroups.linkToId(link);
            final String interfaceURL = CardGroups.getInterfaceURL(link);
            final View viwe = View.inflate(context, R.layout.cardgroups_222_itme, null);
            TextView textView = (TextView) viwe.findViewById(R.id.tv_222);
            textView.setText(title);

            // Only the first tab starts highlighted and tracked; the others keep the layout's
            // colour until tapped.
            if (i == 0) {
                textView.setTextColor(context.getResources().getColor(R.color.pinglun_username_color));
                tabTextView.add(textView);
            }
            textView.setTag("" + i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Config.UmEvent.SECNAV = title;
                    if (tabTextView.size() > 0) {
                        for (int i = 0; i < tabTextView.size(); i++) {
                            tabTextView.get(i).setTextColor(context.getResources().getColor(R.color.olm_text_999));
                        }
                    }
                    TextView tv = (TextView) v;
                    tabTextView.add(tv);
                    int width = tabs.getWidth();
                    float x1 = viwe.getX();
                    int cardWidth = viwe.getWidth();
                    // Lines the tab's centre up with the strip's centre: a tab at x 600 that is
                    // 120 wide, in a 720-wide strip, has its centre at 660, so the strip scrolls
                    // to 660 - 360 = 300.
                    int tabCenterX = (int) x1 + cardWidth/2;
                    tabs.smoothScrollTo(tabCenterX-width/2,0);//控制tab居中
                    tv.setTextColor(context.getResources().getColor(R.color.pinglun_username_color));
                    try {
                        // A cache hit reloads data when the fragment is still added and marked
                        // visible, and swaps it back into the frame when it is no longer added.
                        // A miss creates a fragment and swaps it into the frame.
                        if (!mFragmentIndexMap.containsKey(Integer.parseInt("" + v.getTag()))) {
                            // A link starting with http opens in a WebViewFragment, with the text
                            // after the last '?' as its parameters (x=1 for a link ending in ?x=1,
                            // null if there is no '?'); any other link loads a CardGroupsFragment
                            // from the id and interface URL derived from the link.
                            if (link.startsWith("http") ) {
                                int i = link.lastIndexOf("?");
                                String paramer = null;
                                if (i > -1) {
                                    paramer = link.substring(i+1);
                                }
                                WebViewFragment webViewFragment = new WebViewFragment(title, link, paramer, true);
                                showFragment(webViewFragment);
                                // The fragment is cached even when showFragment returned without a
                                // transaction, so the next tap on this tab takes the not-added
                                // path and tries again.
                                mFragmentIndexMap.put(Integer.parseInt("" + v.getTag()), webViewFragment);
                            } else {
                                CardGroupsFragment newInstance = CardGroupsFragment.newInstance(id, interfaceURL, true, false);
                                showFragment(newInstance);
                                mFragmentIndexMap.put(Integer.parseInt("" + v.getTag()), newInstance);
                            }
                        } else {
                            android.support.v4.app.Fragment fragment = mFragmentIndexMap.get(Integer.parseInt("" + v.getTag()));
                            // A hit whose fragment is added but not marked visible to the user
                            // matches neither branch and changes nothing.
                            if (fragment !=null && fragment.getUserVisibleHint() && fragment.isAdded()) {
                                if (fragment instanceof CardGroupsFragment) {
                                    ((CardGroupsFragment)fragment).reqData(1);
                                } else if (fragment instanceof WebViewFragment) {
                                    ((WebViewFragment)fragment).reqData();
                                }
                            } else if (fragment != null && !fragment.isAdded()) {
                                showFragment(fragment);
                            }
                        }
                    } catch (Exception e) {
                        // Failures while parsing the tag or building the fragment are only logged,
                        // and the tab stays highlighted.
                        LogUtils.e(e);
                    }
                    // Sent even when the fragment step threw, because it sits outside the try.
                    umengEventUtils.onNavEvent("上导航", title, CardGroups.linkToId(link));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            linearLayout.addView(viwe);
            if (i == 0) {
                firstNavText = textView;
            }
        }
    }

    public void firstPerformClick() {
        if (firstNavText !=null) {
            // performClick runs the same listener as a tap, so the first tab's fragment is
            // created, shown and cached.
            firstNavText.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.open_close) {
            // The tag starts unset, so the first tap hides the strip; after that the tag
            // alternates between open and close.
            if ("open".equals((String)v.getTag())) {
                closeClick();
            } else {
                v.setTag("open");
                openClose.setImageResource(R.mipmap.shangla);
                tabs.setVisibility(View.GONE);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void closeClick() {
        openClose.setTag("close");
        openClose.setImageResource(R.mipmap.lashen);
        tabs.setVisibility(View.VISIBLE);
    }

    private void showFragment(android.support.v4.app.Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = null;
            // These three hosts are tested before the generic FragmentActivity branch, so for them
            // the transaction goes through their hosted fragment's child manager; any other
            // context gets no transaction.
            if (context instanceof IndexActivity) {
                fragmentTransaction = ((IndexActivity)context).getFragment().getChildFragmentManager().beginTransaction();
            } else if (context instanceof YayunhuiActivity) {
                fragmentTransaction = ((YayunhuiActivity)context).getFragment().getChildFragmentManager().beginTransaction();
            } else if (context instanceof WintergamesActivity) {
                fragmentTransaction = ((WintergamesActivity)context).getFragment().getChildFragmentManager().beginTransaction();
            } else if (context instanceof FragmentActivity) {
                fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
            }
            if (fragmentTransaction == null) {
                return;
            } else {
                // v is the root passed to set(); without a frame_222 inside it nothing is
                // replaced.
                if (v.findViewById(R.id.frame_222) == null) {
                    return;
                }
                // replace removes the fragment the frame held, which then reports not added, so
                // returning to its tab re-shows it from the cache.
                fragmentTransaction.replace(R.id.frame_222, fragment, "带二级导航");
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    private void initTabListWindow() {
         View v = View.inflate(context, R.layout.cardgroups_222_itme, null);
    }
}
