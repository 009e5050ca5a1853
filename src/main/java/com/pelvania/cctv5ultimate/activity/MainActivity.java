package com.pelvania.cctv5ultimate.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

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
public class MainActivity extends TabActivity {
    private static MainActivity instance;
    private TabHost tabHost;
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
        tabHost = getTabHost();
        for (int i = 0; i < tabClasses.length; i++) {
            Intent intent = new Intent(this, tabClasses[i]);
            intent.putExtra("main", true);
            tabHost.addTab(tabHost.newTabSpec(tabClasses[i].getSimpleName())
                    .setIndicator(getString(tabTitles[i])).setContent(intent));
        }
        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            final int index = i;
            tabWidget.getChildTabViewAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the tab already shown asks that page to refresh itself.
                    if (tabHost.getCurrentTab() == index) {
                        DoubleClickRefreshEvent event = new DoubleClickRefreshEvent();
                        event.setActivitySimpleName(tabClasses[index].getSimpleName());
                        EventBus.getDefault().post(event);
                    } else {
                        tabHost.setCurrentTab(index);
                    }
                }
            });
        }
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
        tabHost.setCurrentTab(3);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
