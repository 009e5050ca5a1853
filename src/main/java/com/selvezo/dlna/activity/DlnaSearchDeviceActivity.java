/*
 * Shows a screen that follows the device's network state and lists DLNA renderers found by the
 * shared UPnP instance from SelvezoDlna. A connectivity broadcast receiver reports Wi-Fi, other
 * network or none, and setNetworkUI switches layouts to match; on Wi-Fi it also starts a search,
 * and whenever a network is up it loads a help page into the web view. The search listener shows a
 * loading state when a search starts and, when it finishes, builds one clickable row per
 * unfiltered device; tapping a row hands that device to SelvezoDlna's select listener and closes
 * the screen. Views must be found before listeners are set and the receiver is registered, because
 * both callbacks write to them. A one-time location permission request lets the Wi-Fi name be
 * shown.
 */
package com.selvezo.dlna.activity;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvezo.dlna.SelvezoDlna;
import com.selvezo.dlna.R;
import com.selvezo.dlna.discreteness.DlnaNetworkReceiver;
import com.selvezo.dlna.discreteness.DlnaNetworkUtils;
import com.selvezo.dlna.discreteness.DlnaWebView;
import com.selvezo.dlna.listener.OnDlnaNetworkListener;
import com.selvezo.dlna.listener.OnDlnaSearchDeviceListener;
import com.selvezo.dlna.moudle.dmp.DeviceItem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 搜索设备、连接wifi 页面
 */
public class DlnaSearchDeviceActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    public NBSTraceUnit _nbs_trace;
    private DlnaWebView mDlnaWebView;
    private LinearLayout mDlanNoWifiLayout; //没有wifi
    private LinearLayout mDlanDeviceListLayout; //设备列表
    private TextView mNetworkStatusTipsView; //标题提示文字
    private TextView mNetworkStatusTipsView2; //副标题提示文字
    private ImageView mDlanSearchDeviceView;
    private ProgressBar mDlanSearchDeviceLoadingView;
    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy; it only
     * forwards to whichever listener setListeners attached.
     */
    private DlnaNetworkReceiver mNetworkReceiver = new DlnaNetworkReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dlan_search_device);
        initParams();
        findViews();
        setListeners();
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering normally delivers the current
        // state at once and runs the first setNetworkUI, which is where the first search on Wi-Fi
        // is started.
        onNetworkChangeListener();
        requestPermissions();
        NBSTraceEngine.exitMethod();
    }

    private void findViews() {
        mDlnaWebView = findViewById(R.id.dlanWebView);
        mDlanNoWifiLayout =  findViewById(R.id.dlanNoWifiLayout);
        mDlanDeviceListLayout = findViewById(R.id.dlanDeviceListLayout);
        mNetworkStatusTipsView =  findViewById(R.id.networkStatusTips);
        mNetworkStatusTipsView2 =  findViewById(R.id.networkStatusTips2);
        mDlanSearchDeviceView =  findViewById(R.id.dlanSearchDevice);
        mDlanSearchDeviceLoadingView = findViewById(R.id.dlanSearchDeviceLoading);
    }

    private void setListeners() {
        // With no UPnP instance the method returns before either listener is set, so broadcasts
        // still arrive but reach no listener and the layout stays as inflated.
        if (SelvezoDlna.getDlnaUpnp() == null) {
            return;
        }
        SelvezoDlna.getDlnaUpnp().setDlanSearchDeviceListener(mDlanSearchDeviceListener);
        mNetworkReceiver.setDlanNetworkListener(mDlanNetworkListener);//监听网络变化
    }

    private void onLoaderH5() {
        // Goes through DlnaWebView.loadUrl, which rewrites the URL before loading it.
        mDlnaWebView.loadUrl(SelvezoDlna.getHelperUrl());
    }


    /**
     * 监听网络变化
     */
    private void onNetworkChangeListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkReceiver, intentFilter);
    }

    public void onClickBack(View view) {
        finish();
    }

    /**
     * Results do not come back here; they arrive through mDlanSearchDeviceListener's onStart and
     * onFind.
     */
    public void onClickSearchDevice(View view) {
        if (SelvezoDlna.getDlnaUpnp() == null) {
            return;
        }
        SelvezoDlna.getDlnaUpnp().searchDevice();
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered unconditionally in onCreate, so this unregister always has a
        // matching registration.
        mDlnaWebView.destroy();
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
        }
        super.onDestroy();
    }

    /**
     * Shows the localized prefix followed by the SSID with quotes removed; it runs again after the
     * permission is granted, since the rationale ties that permission to reading the Wi-Fi name.
     */
    private void setWifiName() {
        String name = getString(R.string.dlan_network_is_wifi);
        mNetworkStatusTipsView2.setText(name + DlnaNetworkUtils.getConnectWifiSSID(this));
    }

    /**
     * @param networkType 1 为 wifi，2 为其他网络，其余为无网络
     */
    private void setNetworkUI(int networkType) {
        // The codes match DlnaNetworkUtils.getNetworkType: 1 shows the device list and searches, 2
        // shows the no-Wi-Fi layout but still loads the page, and any other value shows the
        // no-network text without loading it.
        if (networkType == 1) {
            setWifiName(); //连接了wifi
            mDlanNoWifiLayout.setVisibility(View.GONE); //隐藏没有wifi的 提示文字 布局
            mDlanDeviceListLayout.setVisibility(View.VISIBLE);
            mDlanSearchDeviceView.setVisibility(View.VISIBLE);
            //去搜寻一次设备
            if (SelvezoDlna.getDlnaUpnp() != null) SelvezoDlna.getDlnaUpnp().searchDevice();
            onLoaderH5();
        } else if (networkType == 2) {
            mNetworkStatusTipsView.setText(R.string.dlan_network_not_is_wifi2);
            mNetworkStatusTipsView2.setText(R.string.dlan_network_not_is_wifi);
            mDlanNoWifiLayout.setVisibility(View.VISIBLE);
            mDlanDeviceListLayout.setVisibility(View.GONE);
            mDlanSearchDeviceLoadingView.setVisibility(View.GONE);
            mDlanSearchDeviceView.setVisibility(View.GONE);
            onLoaderH5();
        } else {
            mNetworkStatusTipsView.setText(R.string.dlan_network_no2);
            mNetworkStatusTipsView2.setText(R.string.dlan_network_no);
            mDlanNoWifiLayout.setVisibility(View.VISIBLE);
            mDlanDeviceListLayout.setVisibility(View.GONE);
            mDlanSearchDeviceLoadingView.setVisibility(View.GONE);
            mDlanSearchDeviceView.setVisibility(View.GONE);
        }
    }


    /**
     * The list is rebuilt from scratch on every call; it is cleared first so an empty result
     * leaves no stale rows behind.
     */
    private void showDeviceList(List<DeviceItem> deviceList) {
        mDlanDeviceListLayout.removeAllViews();
        int size = deviceList.size();
        if (deviceList == null || size < 1) return;
        mDlanDeviceListLayout.setVisibility(View.VISIBLE);
        mDlanNoWifiLayout.setVisibility(View.GONE);
        for (int i = 0; i < size; i++) {
            DeviceItem deviceItem = deviceList.get(i);
            String udn = deviceItem.getDevice().getIdentity().getUdn().toString();
            String deviceName = deviceItem.getDevice().getDetails().getFriendlyName();
            // Devices whose UDN or friendly name is in SelvezoDlna's filter lists are skipped and
            // get no row.
            if (SelvezoDlna.getFilterId().contains(udn) || SelvezoDlna.getFilterName().contains(deviceName)) continue;
            View view = View.inflate(this, R.layout.item_dlan_device, null);
            TextView name = view.findViewById(R.id.name);
            View line = view.findViewById(R.id.line);
            name.setText(deviceName);
            // The divider is hidden only on the row whose index is last in the full list, so with
            // three devices rows 0 and 1 show a line and row 2 does not.
            if (i == size - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            mDlanDeviceListLayout.addView(view);
            setItemClick(view, deviceItem);
        }
    }

    /**
     * The select listener is called only when both the UPnP instance and the listener exist, but
     * the screen closes after any tap.
     */
    private void setItemClick(final View view, final DeviceItem deviceItem) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (SelvezoDlna.getDlnaUpnp() != null && SelvezoDlna.getDeviceSelectListener() != null)
                    SelvezoDlna.getDeviceSelectListener().onResult(deviceItem); //选择了设备
                onClickBack(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The flag is stored before the request is made, so the prompt appears at most once for this
     * app's data, whether the user grants or denies; commit writes synchronously.
     */
    private void requestPermissions() {
        SharedPreferences preferences = getSharedPreferences(DlnaSearchDeviceActivity.class.getName(), Context.MODE_PRIVATE);
        if (preferences.getBoolean("requestPermissions", false)) {
            return;
        } else {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("requestPermissions", true);
            edit.commit();
        }
        String[] permissions = new String[1];
        permissions[0] = Manifest.permission.ACCESS_FINE_LOCATION;
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(this,
                100, permissions)
                .setRationale(R.string.request_permissions_wifi_name)
                .setPositiveButtonText(R.string.request_permissions_ok)
                .setNegativeButtonText(R.string.request_permissions_cancel)
                .build()
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions turns the raw result into the onPermissionsGranted and
        // onPermissionsDenied callbacks below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 100, the one used by requestPermissions, refreshes the Wi-Fi name.
        switch (requestCode) {
            case 100: {
                setWifiName();
                break;
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Maps each receiver callback to the networkType code setNetworkUI expects: 1, 2 or -1.
     */
    private OnDlnaNetworkListener mDlanNetworkListener = new OnDlnaNetworkListener() {
        @Override
        public void onWifi() {
            setNetworkUI(1);
        }

        @Override
        public void onOther() {
            setNetworkUI(2);
        }

        @Override
        public void onUnunited() {
            setNetworkUI(-1);
        }
    };

    //搜寻设备监听
    private OnDlnaSearchDeviceListener mDlanSearchDeviceListener = new OnDlnaSearchDeviceListener() {
        // Hides the list and search button, shows the spinner, and reuses the no-Wi-Fi layout as a
        // status area showing the searching text.
        @Override
        public void onStart() {
            mDlanDeviceListLayout.removeAllViews(); //先移除所有设备列表
            mDlanDeviceListLayout.setVisibility(View.GONE);
            mDlanSearchDeviceView.setVisibility(View.GONE);
            mDlanSearchDeviceLoadingView.setVisibility(View.VISIBLE);
            mDlanNoWifiLayout.setVisibility(View.VISIBLE);
            mNetworkStatusTipsView.setText(R.string.dlan_device_searching);
        }

        @Override
        public void onFind() {
            mDlanSearchDeviceView.setVisibility(View.VISIBLE);
            mDlanSearchDeviceLoadingView.setVisibility(View.GONE);
            if (SelvezoDlna.getDlnaUpnp() == null) return;
            // An empty renderer list keeps the status area up with a not-detected message;
            // otherwise showDeviceList hides it and shows the rows.
            if (SelvezoDlna.getDlnaUpnp().getDmrDeviceList().size() < 1) {
                mDlanNoWifiLayout.setVisibility(View.VISIBLE);
                mNetworkStatusTipsView.setText(R.string.dlan_device_not_detected);
            } else {
                showDeviceList(SelvezoDlna.getDlnaUpnp().getDmrDeviceList());
            }
        }
    };

    private void initParams() {

    }

    /**
     * The lifecycle overrides below only report each stage to the tracing agent around the call to
     * super; they change no screen state.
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
