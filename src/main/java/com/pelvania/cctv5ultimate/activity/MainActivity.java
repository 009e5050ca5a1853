package com.pelvania.cctv5ultimate.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.index.IndexActivity;
import com.pelvania.cctv5ultimate.activity.live.list.LiveListActivity;
import com.pelvania.cctv5ultimate.activity.section.SectionActivity;
import com.pelvania.cctv5ultimate.activity.wintergames.WintergamesActivity;
import com.pelvania.cctv5ultimate.activity.yayunhui.YayunhuiActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.event.ChangeBottomNavEvent;
import com.pelvania.cctv5ultimate.entity.event.DoubleClickRefreshEvent;
import com.pelvania.cctv5ultimate.entity.event.ReqConfigEvent;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：底部导航，每个标签页是一个子页面（首页、直播、发现、亚运会、冬奥会）
 */
public class MainActivity extends ActivityGroup {
    private static MainActivity instance;
    private FrameLayout content;
    private LinearLayout tabLayout;
    private View currentView;
    private int currentTab = -1;
    /**
     * The tab pages, in the order of the bottom navigation.
     */
    private Class<?>[] tabClasses = new Class<?>[]{IndexActivity.class, LiveListActivity.class,
            SectionActivity.class, YayunhuiActivity.class, WintergamesActivity.class};
    private int[] tabTitles = new int[]{R.string.main_tab_index, R.string.main_tab_live,
            R.string.main_tab_section, R.string.main_tab_yayunhui, R.string.main_tab_wintergames};

    public static Activity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        initTabs();
        EventBus.getDefault().register(this);
        reqConfig();
        // A deep link handed on by the splash opens its page above the tabs.
        String link = getIntent().getStringExtra("link");
        if (!TextUtils.isEmpty(link)) {
            Forward.startActivity(link, getIntent().getStringExtra("title"), this, null);
        }
    }

    private void initTabs() {
        content = (FrameLayout) findViewById(R.id.main_content);
        tabLayout = (LinearLayout) findViewById(R.id.main_tabs);
        for (int i = 0; i < tabClasses.length; i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(tabTitles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(0);
    }

    /**
     * 切换标签页；点击当前标签页时通知该页面刷新
     */
    private void setCurrentTab(int index) {
        if (index == currentTab) {
            DoubleClickRefreshEvent event = new DoubleClickRefreshEvent();
            event.setActivitySimpleName(tabClasses[index].getSimpleName());
            EventBus.getDefault().post(event);
            return;
        }
        currentTab = index;
        Intent intent = new Intent(this, tabClasses[index]);
        intent.putExtra("main", true);
        currentView = getLocalActivityManager().startActivity(tabClasses[index].getSimpleName(), intent).getDecorView();
        content.removeAllViews();
        content.addView(currentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentView.requestFocus();
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ((TextView) tabLayout.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.main_color : R.color.olm_text_666));
        }
    }

    /**
     * 按键交给当前标签页处理（返回键的"再按一次退出"在各页面中）
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (currentView != null && currentView.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 请求接口配置，保存各页面的导航参数后通知各页面
     */
    private void reqConfig() {
        new HttpUtils(this).post(Interface.CONFIG, null, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    ReqConfigEvent event = JSON.parseObject(response, ReqConfigEvent.class);
                    SharedPreferences sp = SharedPreferences.getInstance();
                    sp.putString(MainActivity.this, "INDEX_NAV", event.getIndex_nav());
                    sp.putString(MainActivity.this, "OLY_NAV", event.getOly_nav());
                    sp.putString(MainActivity.this, "FAXIAN", event.getFaxian());
                    sp.putString(MainActivity.this, "NEWFAXIAN", event.getNew_faxian());
                    EventBus.getDefault().postSticky(event);
                } catch (Exception e) {
                    LogUtils.e(e);
                    EventBus.getDefault().postSticky(new ReqConfigEvent());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // The pages still load with the parameters saved by an earlier start.
                EventBus.getDefault().postSticky(new ReqConfigEvent());
            }
        });
    }

    /**
     * 切换到亚运会页面
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangeBottomNavEvent(ChangeBottomNavEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        setCurrentTab(3);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The next main screen (the app opened again in this process) delivers its own config once.
        EventBus.getDefault().removeStickyEvent(ReqConfigEvent.class);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
