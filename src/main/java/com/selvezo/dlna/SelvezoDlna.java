/*
 * Holds process-wide DLNA state in one lazily created instance: the application context, filter
 * and helper settings, the current DlnaUpnp, the bound UPnP service and the listeners that other
 * code reads back. The expected order is init from the Application, then bindService. The service
 * connection then stores the AndroidUpnpService that getAndroidUpnpService returns and, in
 * receiver mode, registers a local renderer. Setters are instance methods reached through
 * getInstance, while getters are static. Chosen devices are cached on disk as serialized objects,
 * keyed by strings the caller supplies.
 */
package com.selvezo.dlna;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selvezo.SelvezoUtils;
import com.selvezo.dlna.activity.DlnaSearchDeviceActivity;
import com.selvezo.dlna.listener.OnDlnaClientSendDataListener;
import com.selvezo.dlna.listener.OnDlnaDeviceSelectListener;
import com.selvezo.dlna.listener.OnDlnaPauseControlListener;
import com.selvezo.dlna.listener.OnDlnaPlayControlListener;
import com.selvezo.dlna.listener.OnDlnaSeekToControlListener;
import com.selvezo.dlna.listener.OnDlnaStopControlListener;
import com.selvezo.dlna.listener.OnDlnaTvPlayerListener;
import com.selvezo.dlna.listener.OnDlnaUpnpServiceListener;
import com.selvezo.dlna.listener.OnServiceConnectedListener;
import com.selvezo.dlna.moudle.dmp.DeviceItem;
import com.selvezo.dlna.moudle.dmr.ZxtMediaRenderer;
import com.selvezo.dlna.utils.DlnaUpnp;
import com.selvezo.utils.app.SelvezoAppUtils;
import com.selvezo.utils.content.SelvezoLogUtils;
import com.selvezo.utils.device.SelvezoSDCardUtils;
import com.selvezo.utils.file.SelvezoFileObjectUtils;
import com.selvezo.utils.file.SelvezoFileUtils;

import java.io.File;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;

/**
 * describe: Dlna入口
 */
public final class SelvezoDlna {

    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object, which double-checked locking depends on.
     */
    private static volatile SelvezoDlna singleton;
    private String filterName;
    private String filterId;
    private String helperUrl;
    /**
     * Static and set only by init, not by the constructor, so it stays null until init runs even
     * though the singleton already exists.
     */
    private static Context appContext;
    private String uiProcessName;
    /**
     * Replaced on each newDlnaUpnp call; getDlnaUpnp and removeSearchDeviceListener act on the
     * most recent one.
     */
    private DlnaUpnp dlnaUpnp;

    /**
     * The listener fields below are plain holders. Each is set through an instance setter, read
     * back through a static getter, and stays null until set, so readers check for null as the
     * service callbacks do.
     */
    private OnDlnaClientSendDataListener dlnaClientSendDataListener;
    private OnDlnaDeviceSelectListener dlnaDeviceSelectListener;
    private OnDlnaPauseControlListener dlnaPauseControlListener;
    private OnDlnaPlayControlListener dlnaPlayControlListener;
    private OnDlnaStopControlListener dlnaStopControlListener;
    private OnDlnaSeekToControlListener dlnaSeekToControlListener;
    private OnDlnaUpnpServiceListener dlnaUpnpServiceListener;
    private OnDlnaTvPlayerListener dlnaTvPlayerListener;
    private OnServiceConnectedListener serviceConnectedListener;

    /**
     * Set when the service connection reports connected and cleared on disconnect or unbind, so
     * getAndroidUpnpService returns null outside that window.
     */
    private AndroidUpnpService androidUpnpService;
    private ZxtMediaRenderer mediaRenderer;
    private ServiceConnection serviceConnection;

    /**
     * The outer check avoids taking the lock once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static SelvezoDlna getInstance() {
        if (singleton == null) {
            synchronized (SelvezoDlna.class) {
                if (singleton == null) {
                    singleton = new SelvezoDlna();
                }
            }
        }
        return singleton;
    }

    /**
     * describe: 获取Dlan代理地址
     */
    public static String getHelperUrl() {
        return getInstance().helperUrl;
    }

    /**
     * Returns this so the call can be chained off getInstance().
     */
    public SelvezoDlna setHelperUrl(String helperUrl) {
        this.helperUrl = helperUrl;
        return this;
    }

    public static AndroidUpnpService getAndroidUpnpService() {
        return getInstance().androidUpnpService;
    }

    public static DlnaUpnp getDlnaUpnp() {
        return getInstance().dlnaUpnp;
    }

    public static String getVersionName() {
        return "1.0.0";
    }

    /**
     * Calls getInstance only to create the singleton; the context returned is the static one from
     * init, which is null before init.
     */
    public static Context getAppContext() {
        getInstance();
        return appContext;
    }

    /**
     * describe: 打开搜索设备页面
     */
    public void open(Context context) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // before the search page starts; every open creates a fresh DlnaUpnp.
        newDlnaUpnp((Activity) context);
        context.startActivity(new Intent(context, DlnaSearchDeviceActivity.class));
    }

    /**
     * describe: 新建DlnaUpnp对象
     */
    public DlnaUpnp newDlnaUpnp(Activity activity) {
        if (dlnaUpnp != null) {
            dlnaUpnp = null;
        }
        // Each call creates a new DlnaUpnp bound to the given activity and makes it the one that
        // getDlnaUpnp returns.
        dlnaUpnp = new DlnaUpnp();
        dlnaUpnp.setActivity(activity);
        return dlnaUpnp;
    }

    public static void removeSearchDeviceListener() {
        if (getDlnaUpnp() != null) {
            getDlnaUpnp().removeSearchDeviceListener();
        }
    }

    /**
     * describe: 设置过滤规则
     */
    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    /**
     * describe: 获取过滤的Id
     */
    public static String getFilterId() {
        // A null filter id is replaced by an empty string and stored, so callers get "" instead of
        // null; getFilterName does the same for the name.
        if (getInstance().filterId == null) {
            getInstance().filterId = "";
        }
        return getInstance().filterId;
    }

    /**
     * describe: 获取过滤的名称
     */
    public static String getFilterName() {
        if (getInstance().filterName == null) {
            getInstance().filterName = "";
        }
        return getInstance().filterName;
    }

    /**
     * describe: 设置当前设备投屏显示名称
     */
    public void setPlayerName(String name) {
        // Writes through SelvezoUtils.getContext(), while getPlayerName reads through
        // getAppContext(); both have to point at the same application for the name to be read
        // back.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SelvezoUtils.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("dlan_player_name", name);
        editor.commit();
    }

    /**
     * describe: 获取当前设备投屏显示名称
     */
    public static String getPlayerName() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        // Falls back to the dlan_player_name string resource when nothing is stored under that
        // key; getAppContext must be non-null here, so init has to run first.
        return prefs.getString("dlan_player_name", getAppContext().getString(R.string.dlan_player_name));
    }

    /**
     * describe: 设置选择设备监听
     */
    public void setOnDlnaDeviceSelectListener(OnDlnaDeviceSelectListener listener) {
        dlnaDeviceSelectListener = listener;
    }

    /**
     * describe: 获取选择设备监听
     */
    public static OnDlnaDeviceSelectListener getDeviceSelectListener() {
        return getInstance().dlnaDeviceSelectListener;
    }

    /**
     * describe: 设置客户端数据发送处理监听
     */
    public void setOnDlnaClientSendDataListener(OnDlnaClientSendDataListener listener) {
        dlnaClientSendDataListener = listener;
    }

    /**
     * describe: 获取客户端数据发送处理监听
     */
    public static OnDlnaClientSendDataListener getDlnaClientSendDataListener() {
        return getInstance().dlnaClientSendDataListener;
    }

    /**
     * describe: 删除设备缓存
     */
    public void deleteDevice(String key) {
        // deleteDevice, saveDevice and getDevice all build the path as disk cache directory,
        // slash, key, so a key passed to saveDevice reaches the same file in the other two; for
        // key "tv" the file is cacheDir/tv.
        SelvezoFileUtils.delFile(SelvezoSDCardUtils.getDiskCacheDir() + "/" + key);
    }

    /**
     * describe: 保存设备到磁盘
     */
    public void saveDevice(String key, DeviceItem deviceItem) {
        // Writes the DeviceItem as a serialized object, which getDevice later reads back and
        // type-checks.
        SelvezoFileObjectUtils.object2File(deviceItem, SelvezoSDCardUtils.getDiskCacheDir() + "/" + key);
    }

    /**
     * describe: 获取磁盘缓存的设备
     */
    public static DeviceItem getDevice(String key) {
        try {
            String itemUrl = SelvezoSDCardUtils.getDiskCacheDir() + "/" + key;
            File file = new File(itemUrl);
            long fileSize = SelvezoFileUtils.getDirSize(file);
            SelvezoLogUtils.i("投屏设备对象 -> 序列化后的size：" + fileSize);
            // A size below 1 returns null before any deserialization is attempted.
            if(fileSize < 1){
                return null;
            }
            Object dev = SelvezoFileObjectUtils.file2Object(itemUrl);
            // Content that deserializes to anything other than a DeviceItem yields null. So does
            // any exception thrown while reading or logging, because the catch below swallows it
            // and falls through to return null.
            if(dev instanceof DeviceItem) {
                DeviceItem deviceItem = (DeviceItem) dev;
                SelvezoLogUtils.i(deviceItem.getDevice().getDetails().getFriendlyName());
                SelvezoLogUtils.i(deviceItem.getUdn().toString());
                return deviceItem;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * describe: 初始化，在Application里初始化
     */
    public static void init(Application context){
        // Must run before anything that reads getAppContext, such as getPlayerName, bindService,
        // or getUiProcessName when no name is set, since those dereference the context.
        appContext = context;
    }

    /**
     * describe: 解绑Dlna服务
     */
    public void unbindService() {
        // Unbinding is skipped when the UPnP service is not running. Otherwise it unbinds only if
        // bindService created a connection, and any exception from unbindService is caught and
        // dropped.
        if(!SelvezoAppUtils.isServiceExisted(AndroidUpnpServiceImpl.class.getName())) {
            SelvezoLogUtils.i("投屏服务不存在，不执行解绑服务逻辑");
            return;
        }
        try{
            if (getAppContext() != null && serviceConnection != null) {
                SelvezoLogUtils.i("解绑Upnp服务");
                getAppContext().unbindService(serviceConnection);
                // Cleared here because unbinding does not trigger onServiceDisconnected, which is
                // the only other place that clears this field.
                androidUpnpService = null;
            }
        }catch (Exception e){

        }
    }

    /**
     * describe: 绑定Dlna服务
     */
    public void bindService(final boolean server) {
        // When the UPnP service is already running, no new connection is made, so
        // serviceConnection and androidUpnpService keep whatever an earlier bind left.
        if(SelvezoAppUtils.isServiceExisted(AndroidUpnpServiceImpl.class.getName())) {
            SelvezoLogUtils.i("投屏服务存在，不执行绑定服务逻辑");
            return;
        }
        serviceConnection = null;
        try{
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    SelvezoLogUtils.i("onServiceConnected");
                    // The binder from AndroidUpnpServiceImpl is cast directly to
                    // AndroidUpnpService.
                    androidUpnpService = (AndroidUpnpService) service;
                    //作为接收端时，向注册表添加本机渲染器设备
                    if (server) {
                        // The renderer is kept in mediaRenderer. It must be created after
                        // androidUpnpService is assigned, because the next line reaches the
                        // registry through that field.
                        mediaRenderer = new ZxtMediaRenderer(1, getAppContext());
                        androidUpnpService.getRegistry().addDevice(mediaRenderer.getDevice());
                    }
                    // The connected listener is notified last, after any renderer registration, so
                    // its callback can already use getAndroidUpnpService.
                    if(getServiceConnectedListener() != null) {
                        getServiceConnectedListener().onServiceConnected();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    SelvezoLogUtils.i("onServiceDisconnected");
                    androidUpnpService = null;
                    if(getServiceConnectedListener() != null) {
                        getServiceConnectedListener().onServiceDisconnected();
                    }
                }
            };
            // BIND_AUTO_CREATE starts the service if needed. The callbacks above arrive later on
            // the main thread, so androidUpnpService may still be null when bindService returns.
            getAppContext().bindService(new Intent(getAppContext(), AndroidUpnpServiceImpl.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }catch (Exception e){
        }
    }

    /**
     * describe: 获取播放暂停监听
     */
    public static OnDlnaPauseControlListener getDlnaPauseControlListener() {
        return getInstance().dlnaPauseControlListener;
    }

    public void setOnDlnaPauseControlListener(OnDlnaPauseControlListener dlnaPauseControlListener) {
        this.dlnaPauseControlListener = dlnaPauseControlListener;
    }

    /**
     * describe: 获取播放开始监听
     */
    public static OnDlnaPlayControlListener getDlnaPlayControlListener() {
        return getInstance().dlnaPlayControlListener;
    }

    public void setOnDlnaPlayControlListener(OnDlnaPlayControlListener dlnaPlayControlListener) {
        this.dlnaPlayControlListener = dlnaPlayControlListener;
    }

    /**
     * describe: 获取停止播放监听
     */
    public static OnDlnaStopControlListener getDlnaStopControlListener() {
        return getInstance().dlnaStopControlListener;
    }

    public void setOnDlnaStopControlListener(OnDlnaStopControlListener dlnaStopControlListener) {
        this.dlnaStopControlListener = dlnaStopControlListener;
    }

    /**
     * describe: 获取拖动播放位置监听
     */
    public static OnDlnaSeekToControlListener getDlnaSeekToControlListener() {
        return getInstance().dlnaSeekToControlListener;
    }

    public void setOnDlnaSeekToControlListener(OnDlnaSeekToControlListener dlnaSeekToControlListener) {
        this.dlnaSeekToControlListener = dlnaSeekToControlListener;
    }

    /**
     * describe: 获取Dlna服务监听
     */
    public static OnDlnaUpnpServiceListener getDlnaUpnpServiceListener() {
        return getInstance().dlnaUpnpServiceListener;
    }

    public void setDlnaUpnpServiceListener(OnDlnaUpnpServiceListener dlnaUpnpServiceListener) {
        this.dlnaUpnpServiceListener = dlnaUpnpServiceListener;
    }

    /**
     * describe: 获取Dlna服务连接监听
     */
    public static OnServiceConnectedListener getServiceConnectedListener() {
        return getInstance().serviceConnectedListener;
    }

    public void setOnServiceConnectedListener(OnServiceConnectedListener serviceConnectedListener) {
        this.serviceConnectedListener = serviceConnectedListener;
    }

    /**
     * describe: 获取TV播放器播放相关监听
     */
    public static OnDlnaTvPlayerListener getDlnaTvPlayerListener() {
        return getInstance().dlnaTvPlayerListener;
    }

    public void setDlnaTvPlayerListener(OnDlnaTvPlayerListener dlnaTvPlayerListener) {
        this.dlnaTvPlayerListener = dlnaTvPlayerListener;
    }

    /**
     * describe: 获取ui进程名，未设置时返回包名
     */
    public static String getUiProcessName() {
        // An unset or empty name falls back to the application's package name, which needs init to
        // have run.
        if(TextUtils.isEmpty(getInstance().uiProcessName)) {
            return getAppContext().getPackageName();
        }
        return getInstance().uiProcessName;
    }

    /**
     * describe: 设置全局存储的ui进程名
     */
    public void setUiProcessName(String uiProcessName) {
        this.uiProcessName = uiProcessName;
    }

}
