package com.pelvania.cctv5ultimate;

import android.app.Application;

import com.pelvania.analysis.sdk.CCTVAgent;
import com.igexin.sdk.PushManager;
import com.pelvania.cctv5ultimate.common.LifecycleHandler;
import com.pelvania.cctv5ultimate.push.MyIntentService;
import com.pelvania.cctv5ultimate.push.MyPushService;
import com.pelvania.cctv5ultimate.sqlite.SportsSQLite;
import com.pelvania.cctv5ultimate.utils.CacheUtils;
import com.selvezo.dlna.SelvezoDlna;

/**
 * 应用入口：初始化图片缓存、统计、推送，记录页面的前后台状态
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new LifecycleHandler());
        CacheUtils.init(this);
        SportsSQLite.initSQLManager(this);
        CCTVAgent.init(this);
        PushManager.getInstance().initialize(this, MyPushService.class);
        PushManager.getInstance().registerPushIntentService(this, MyIntentService.class);
        SelvezoDlna.init(this);
    }

    /**
     * 退出应用前提交统计数据
     */
    public void exit() {
        CCTVAgent.onKillProcess(this);
    }
}
