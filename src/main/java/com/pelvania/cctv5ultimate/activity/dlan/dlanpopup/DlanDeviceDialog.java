/*
 * Runs the main casting dialog: it tracks the network state, searches the local network for DLNA
 * renderers and lists them as tappable rows, with a rotating line of tips at the top. A
 * connectivity broadcast receiver drives setNetworkUI, which starts a search when on Wi-Fi. The
 * search listener merges the found renderers into the caller's device list and rebuilds the rows.
 * Tapping a row forwards the device to the library's select listener, dismisses the dialog, then
 * calls the static callback set by setCallBack. The context must be an Activity, since it is cast
 * for the upnp instance and for the permission request.
 */
package com.pelvania.cctv5ultimate.activity.dlan.dlanpopup;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.dlan.DlanOnClickListener;
import com.pelvania.cctv5ultimate.activity.dlan.activity.DlanHelpActivity;
import com.pelvania.cctv5ultimate.activity.dlan.widget.VerticalTextview;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.widget.common.ViewDoubleClickListener;
import com.selvezo.dlna.SelvezoDlna;
import com.selvezo.dlna.activity.DlnaSearchDeviceActivity;
import com.selvezo.dlna.discreteness.DlnaNetworkReceiver;
import com.selvezo.dlna.discreteness.DlnaNetworkUtils;
import com.selvezo.dlna.listener.OnDlnaNetworkListener;
import com.selvezo.dlna.listener.OnDlnaSearchDeviceListener;
import com.selvezo.dlna.moudle.dmp.DeviceItem;
import com.selvezo.dlna.utils.DlnaUpnp;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 投屏设备总弹框
 */
public class DlanDeviceDialog extends Dialog implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private Context mContext;
    private VerticalTextview mContentText;
    private TextView chakanDevice;
    private TextView mNetworkStatusTipsView2;//wifi名字
    private LinearLayout mDlanDeviceListLayout;
    private LinearLayout mDlanNoWifiLayout;
    private TextView mHelpTextView;
    private ScrollView scrollView;
    private ImageView mDlanSearchDeviceView;
    private ProgressBar mDlanSearchDeviceLoadingView;
    /**
     * Registered in onCreate or onStart and unregistered in onStop; mReceiverRegistered stops it
     * from being registered twice.
     */
    private DlnaNetworkReceiver mNetworkReceiver = new DlnaNetworkReceiver();
    private DlnaUpnp upnpCustom;
    private ImageView mDlanCloseImg;
    private ArrayList<String> listString;
    /**
     * This is the caller's list, shared by reference: searches add to it and a double tap clears
     * it, so the caller sees both changes.
     */
    private List<DeviceItem> deviceList;
    /**
     * Static and shared by all instances; row taps call it without a null check, so setCallBack
     * must run first.
     */
    private static DlanOnClickListener dlanOnClickListener;
    private boolean mReceiverRegistered;

    public DlanDeviceDialog(Context mContext, int style, List<DeviceItem> deviceList) {
        super(mContext, style);
        this.mContext = mContext;
        this.deviceList = deviceList;
        String desc = SharedPreferences.getInstance().getString(mContext, "screen_desc", "");
        // The stored tips are one comma-separated string; "a,b" yields two lines, and an empty
        // string yields one empty line.
        String[] data = desc.split(",");
        listString = new ArrayList<>(Arrays.asList(data));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindow_dlan_device);
        // Views must be bound before setListeners attaches to them, and the receiver is registered
        // after both so network callbacks find the views ready.
        initView();
        setListeners();
        onNetworkChangeListener();
        requestPermissions();
    }

    private void initView() {
        mContentText = (VerticalTextview) findViewById(R.id.content_text);
        chakanDevice = (TextView) findViewById(R.id.chakan_device);
        mNetworkStatusTipsView2 = (TextView) findViewById(R.id.wifi_name_text);
        mDlanDeviceListLayout = (LinearLayout) findViewById(R.id.dlanDeviceListLayout);
        mDlanNoWifiLayout = (LinearLayout) findViewById(R.id.dlanNoWifiLayout);
        mDlanSearchDeviceView = (ImageView) findViewById(R.id.dlanSearchDevice);
        mDlanSearchDeviceLoadingView = (ProgressBar) findViewById(R.id.dlanSearchDeviceLoading);
        mHelpTextView = (TextView) findViewById(R.id.dlan_help);
        mDlanCloseImg = (ImageView) findViewById(R.id.dlan_close_img);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        mContentText.setTextList(listString);
        mContentText.setText(15, 0, R.color.dlan_ad_color);
        mContentText.setTextStillTime(3000);//停留3秒
        mContentText.setAnimTime(1000);//动画时间/毫秒
        mContentText.startAutoScroll();
    }

    private void setListeners() {
        // The cast requires an Activity context; the three text and icon click listeners below are
        // set even if no upnp instance is returned.
        upnpCustom = SelvezoDlna.getInstance().newDlnaUpnp((Activity) mContext);
        chakanDevice.setOnClickListener(this);
        mHelpTextView.setOnClickListener(this);
        mDlanCloseImg.setOnClickListener(this);
        // Without an upnp instance, the receiver gets no network listener and the search icon gets
        // no touch handler, so network changes leave the layout as inflated.
        if (upnpCustom == null) return;
        upnpCustom.setDlanSearchDeviceListener(mDlanSearchDeviceListener);
        mNetworkReceiver.setDlanNetworkListener(mDlanNetworkListener);
        mDlanSearchDeviceView.setOnTouchListener(new ViewDoubleClickListener(new ViewDoubleClickListener.ViewDoubleClickCallback() {
            @Override
            public void oneClick() {
                clickOnce();
            }
            @Override
            public void doubleClick() {
                clickDouble();
            }
        }, 0));
    }

    private void clickOnce() {
        // A single tap swaps the icon for the spinner and starts a search that keeps the existing
        // rows.
        mDlanSearchDeviceView.setVisibility(View.GONE);
        mDlanSearchDeviceLoadingView.setVisibility(View.VISIBLE);
        if (upnpCustom == null) return;
        upnpCustom.searchDevice();
        // Posted so the jump to the top runs after the current layout pass.
        scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_UP));
    }

    private void clickDouble() {
        mDlanSearchDeviceView.setVisibility(View.GONE);
        mDlanSearchDeviceLoadingView.setVisibility(View.VISIBLE);
        if (upnpCustom == null) return;
        // A double tap clears the accumulated devices first, so the next onFind rebuilds the rows
        // only from freshly found renderers.
        deviceList.clear();
        upnpCustom.searchDevice();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Re-registers after an onStop; right after onCreate the flag makes this call do nothing.
        onNetworkChangeListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters only when registered, since unregistering a receiver that is not registered
        // throws.
        if (mReceiverRegistered) {
            getContext().unregisterReceiver(mNetworkReceiver);
            mReceiverRegistered = false;
        }
        if (mContentText != null)
            mContentText.stopAutoScroll();
    }

    private void onNetworkChangeListener() {
        if (mReceiverRegistered) return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered while the dialog is shown and unregistered in onStop.
        getContext().registerReceiver(mNetworkReceiver, intentFilter);
        mReceiverRegistered = true;
    }

    /**
     * Maps the receiver's three states to setNetworkUI codes: Wi-Fi is 1, another network is 2,
     * disconnected is -1.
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

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.chakan_device:
            // Both the device-info link and the help link open the same help activity, and the
            // dialog stays open behind it.
            case R.id.dlan_help:
                Intent intent = new Intent(mContext, DlanHelpActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.dlan_close_img:
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private OnDlnaSearchDeviceListener mDlanSearchDeviceListener = new OnDlnaSearchDeviceListener() {
        @Override
        public void onStart() {
            mDlanSearchDeviceLoadingView.setVisibility(View.VISIBLE);
            mDlanSearchDeviceView.setVisibility(View.GONE);
        }

        @Override
        public void onFind() {
            // The search has finished, so the search icon comes back before the results are
            // examined.
            mDlanSearchDeviceView.setVisibility(View.VISIBLE);
            mDlanSearchDeviceLoadingView.setVisibility(View.GONE);
            if (upnpCustom == null) return;
            // An empty result shows the no-Wi-Fi layout and leaves the previous rows untouched.
            if (upnpCustom.getDmrDeviceList().size() < 1) {
                mDlanNoWifiLayout.setVisibility(View.VISIBLE);
                return;
            }
            for (DeviceItem dmrDevice : upnpCustom.getDmrDeviceList()) {
                // contains relies on DeviceItem equality, so a renderer already in the list is not
                // added again by a later search; entries with an empty identifier are skipped.
                if (!deviceList.contains(dmrDevice)) {
                    String name = dmrDevice.getUdn().getIdentifierString();
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    // Devices with "cctv" in their identifier go to the front and the others to
                    // the end; a list [A] plus found B (cctv) and C gives [B, A, C], and each
                    // later cctv match lands ahead of the earlier ones.
                    if (name.contains("cctv")) {
                        deviceList.add(0, dmrDevice);
                    } else {
                        deviceList.add(dmrDevice);
                    }
                }
            }
            showDeviceList(deviceList);
        }
    };

    private void setWifiName() {
        mNetworkStatusTipsView2.setText(DlnaNetworkUtils.getConnectWifiSSID(getContext()));
    }


    /**
     * 1 为连接wifi
     * 2 为连接其他网络
     * -1 均未连接
     *
     * @param netType
     */
    private void setNetworkUI(int netType) {
        // Only the Wi-Fi branch starts a search; the other two branches hide both the search icon
        // and the spinner.
        if (netType == 1) {
            //wifi
            setWifiName();
            mDlanNoWifiLayout.setVisibility(View.GONE);
            mDlanDeviceListLayout.setVisibility(View.VISIBLE);
            mDlanSearchDeviceView.setVisibility(View.VISIBLE);
            if (upnpCustom != null) {
                upnpCustom.searchDevice();
            }
        } else if (netType == 2) {
            //非wifi网络
            mNetworkStatusTipsView2.setText(R.string.dlan_network_not_is_wifi);
            mDlanNoWifiLayout.setVisibility(View.VISIBLE);
            mDlanDeviceListLayout.setVisibility(View.GONE);
            mDlanSearchDeviceLoadingView.setVisibility(View.GONE);
            mDlanSearchDeviceView.setVisibility(View.GONE);
        } else {
            //无网络
            mNetworkStatusTipsView2.setText(R.string.dlan_network_no);
            mDlanNoWifiLayout.setVisibility(View.VISIBLE);
            mDlanDeviceListLayout.setVisibility(View.GONE);
            mDlanSearchDeviceLoadingView.setVisibility(View.GONE);
            mDlanSearchDeviceView.setVisibility(View.GONE);
        }
    }

    private void showDeviceList(List<DeviceItem> deviceList) {
        // Rows are rebuilt from scratch on every call, so repeated finds never duplicate views.
        mDlanDeviceListLayout.removeAllViews();
        int size = deviceList.size();
        if (deviceList != null && size >= 1) {
            mDlanDeviceListLayout.setVisibility(View.VISIBLE);
            mDlanNoWifiLayout.setVisibility(View.GONE);
            for (int i = 0; i < size; i++) {
                final DeviceItem item = deviceList.get(i);
                String uuid = item.getDevice().getIdentity().getUdn().toString();
                String name = item.getDevice().getDetails().getFriendlyName();
                // A device in the library's filter sets, matched by UDN string or friendly name,
                // gets no row.
                if (SelvezoDlna.getFilterId().contains(uuid) || SelvezoDlna.getFilterName().contains(name)) {
                    continue;
                }
                View itemView = View.inflate(getContext(), R.layout.item_dlan_device_new, null);
                TextView nameView = itemView.findViewById(R.id.name);
                View line = itemView.findViewById(R.id.line);
                nameView.setText(name);
                // The divider is hidden for the last index of the full list; with four devices,
                // index 3 gets none.
                if (i == size - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                mDlanDeviceListLayout.addView(itemView);
                setItemClick(itemView, item);
            }
        }
    }

    private void setItemClick(View itemView, final DeviceItem item) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The device goes to the library's select listener only when both that listener
                // and the upnp instance exist; the dismissal and the static callback follow either
                // way.
                if (upnpCustom != null && SelvezoDlna.getDeviceSelectListener() != null) {
                    SelvezoDlna.getDeviceSelectListener().onResult(item);
                }
                onClickBack(itemView);
                dlanOnClickListener.dlaOnClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void requestPermissions() {
        android.content.SharedPreferences sharedPreferences = getContext().getSharedPreferences(DlnaSearchDeviceActivity.class.getName(), Context.MODE_PRIVATE);
        boolean isRequest = sharedPreferences.getBoolean("requestPermissions", false);
        // The prompt is asked for once only: after the flag is stored, later dialogs return here
        // without asking.
        if (isRequest) return;
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("requestPermissions", true);
        // commit writes synchronously, so the flag is stored before the prompt appears, whether
        // the user grants or denies.
        editor.commit();

        String[] per = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Request code 100 must match the check in onPermissionsGranted.
        EasyPermissions.requestPermissions(new PermissionRequest.Builder((Activity) mContext, 100, per)
                .setRationale(R.string.request_permissions_wifi_name)
                .setPositiveButtonText(R.string.request_permissions_ok)
                .setNegativeButtonText(R.string.request_permissions_cancel).build());
    }

    public void onClickBack(View view) {
        dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the results to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // On a grant for request 100, the Wi-Fi name label is read again.
        if (requestCode == 100) {
            setWifiName();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    public static void setCallBack(DlanOnClickListener listener) {
        dlanOnClickListener = listener;
    }
}
