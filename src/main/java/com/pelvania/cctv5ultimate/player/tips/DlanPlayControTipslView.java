/*
 * A cast-control panel that shows the target device's name and status and offers exit,
 * change-device, volume and signal buttons. The host injects the player, DLNA client control,
 * current device, device list and signal view through setters, and onClick reads them at click
 * time. Volume changes follow one of two paths: a device whose UDN contains a fixed marker
 * substring receives a custom volume message through DlnaSendContent, while any other device goes
 * through the client control. Exiting restores the player's full-screen controls before shutting
 * down the client control.
 */
package com.pelvania.cctv5ultimate.player.tips;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.dlan.dlanpopup.DlanDeviceDialog;
import com.pelvania.cctv5ultimate.activity.dlan.util.DlanUtil;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.selvezo.dlna.DlnaClientControl;
import com.selvezo.dlna.entity.DlnaContentEntity;
import com.selvezo.dlna.moudle.dmp.DeviceItem;
import com.selvezo.dlna.utils.DlnaSendContent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 投屏播放控制
 *
  */
public class DlanPlayControTipslView extends FrameLayout implements View.OnClickListener {

    private TextView mDlanDeviceNameView;
    private TextView mDlanStatusView;
    private TextView mDlanExitView;
    private TextView mDlanReplaceDeviceView;
    private ImageView mAddVolume;
    private ImageView mSubtractVolume;

    private ImageView mSignalView;
    private ImageView mDlnaSignal; //投屏图标：DMP功能：与mSignalView绑定一起，目的全屏时进行投屏图标的显示

    /**
     * Used only to populate the change-device dialog.
     */
    private List<DeviceItem> deviceList;
    private DlnaClientControl clientControl;
    private DeviceItem deviceItem;
    /**
     * Rewritten from the current device's UDN on every volume click, so it always reflects the
     * last device that received a volume request.
     */
    private String mDeviceID;
    private BaseVideoView mBaseVideoView;

    public DlanPlayControTipslView(Context context) {
        this(context, null);
    }

    public DlanPlayControTipslView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DlanPlayControTipslView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is picked once, at construction, from the orientation current at that time;
        // this view never re-inflates on rotation.
        final int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutInflater.from(context).inflate(R.layout.view_dlan_play_control_land, this);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            LayoutInflater.from(context).inflate(R.layout.view_dlan_play_control_port, this);
        }
        findViews();
        setListeners();
    }

    private void findViews() {
        mDlanDeviceNameView = (TextView) findViewById(R.id.dlanDeviceName);
        mDlanStatusView = (TextView) findViewById(R.id.dlanStatus);
        mDlanExitView = (TextView) findViewById(R.id.dlanExit);
        mDlanReplaceDeviceView = (TextView) findViewById(R.id.dlanReplaceDevice);
        mAddVolume = (ImageView) findViewById(R.id.addVolume);
        mSubtractVolume = (ImageView) findViewById(R.id.subtractVolume);
        mDlnaSignal = (ImageView) findViewById(R.id.dlnaSignal);
    }

    private void setListeners() {
        mDlanExitView.setOnClickListener(this);
        mDlanReplaceDeviceView.setOnClickListener(this);
        mAddVolume.setOnClickListener(this);
        mSubtractVolume.setOnClickListener(this);
        mDlnaSignal.setOnClickListener(this);
    }

    /**
     * Volume commands from a TV remote simulate a button click, so they share onClick's routing
     * between the marker-device path and the client-control path.
     */
    public void onTvAddVolume() {
        mAddVolume.performClick();
    }

    public void onTvSubtractVolume() {
        mSubtractVolume.performClick();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.dlanExit) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mBaseVideoView != null) {
                mBaseVideoView.setIsAllForbiddenGesture(false);
                //全屏后重新显示所有控件
                mBaseVideoView.getMediaController().showOrHiddenLockView(View.VISIBLE);
                mBaseVideoView.getMediaController().cancelForceTopController();
                mBaseVideoView.getMediaController().cancelForceBottomController();
                mBaseVideoView.getMediaController().showOrHiddenFixedBackView(View.GONE);
                mBaseVideoView.getMediaController().onShow();
                mBaseVideoView.getMediaController().onUpdatePlayOrPause(true);
                mBaseVideoView.addVideoFloatingLayerCustomView(null);
                mBaseVideoView.exitDlanTv();
            }
            // The client control is shut down last, after the player has been returned to local
            // playback.
            if (clientControl != null) {
                clientControl.exit();
            }
        } else if (id == R.id.dlanReplaceDevice) {
            // A new dialog is built on every click from whatever list was last passed to
            // setDeviceList.
            DlanDeviceDialog deviceDialog = new DlanDeviceDialog(getContext(), R.style.DialogTheme, deviceList);
            deviceDialog.show();
        } else if (id == R.id.addVolume) {
            // With no device set, volume clicks do nothing at all.
            if (deviceItem != null) {
                mDeviceID = deviceItem.getDevice().getIdentity().getUdn().toString();
                // For example, a UDN that contains the marker sends the "raise" message through
                // volumeAddSubtract; any other UDN calls the client control's addVolume instead.
                if (mDeviceID.indexOf("cctv") != -1) {
                    volumeAddSubtract("raise");
                } else {
                    if (clientControl != null) {
                        clientControl.addVolume();
                    }
                }
            }
        } else if (id == R.id.subtractVolume) {
            if (deviceItem != null) {
                mDeviceID = deviceItem.getDevice().getIdentity().getUdn().toString();
                // Same routing as the raise branch, sending "lower" or calling cutVolume.
                if (mDeviceID.indexOf("cctv") != -1) {
                    volumeAddSubtract("lower");
                } else {
                    if (clientControl != null) {
                        clientControl.cutVolume();
                    }
                }
            }
        } else if (id == R.id.dlnaSignal) {
            // The panel's own signal icon only forwards the click to the host's signal view, so
            // the cast behaviour stays in one place.
            if (mSignalView != null) {
                mSignalView.performClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 获取当前全局播放器实例对象
     *
     * @param baseVideoView
     */
    public void setParams(BaseVideoView baseVideoView) {
        this.mBaseVideoView = baseVideoView;
    }


    public String getStatus() {
        // Concatenating with an empty string turns the TextView's CharSequence into a String.
        return "" + mDlanStatusView.getText();
    }

    public void setDeviceItem(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
        // Needs a non-null device with details, because the device's friendly name is read right
        // away for display.
        mDlanDeviceNameView.setText(deviceItem.getDevice().getDetails().getFriendlyName());
    }

    public void setClientControl(DlnaClientControl clientControl) {
        this.clientControl = clientControl;
    }

    public void setStatus(String status) {
        mDlanStatusView.setText(status);
    }

    public void setSignalView(ImageView signalView) {
        this.mSignalView = signalView;
        // The panel's signal icon is hidden when the host has no visible signal view; nothing in
        // this class makes it visible again.
        if (mSignalView == null || mSignalView.getVisibility() != VISIBLE) {
            mDlnaSignal.setVisibility(GONE);
        }
    }

    public void setDeviceList(List<DeviceItem> deviceList) {
        this.deviceList = deviceList;
    }

    public TextView getDlanExitView() {
        return mDlanExitView;
    }

    /**
     * @param vloueStr 音量加，音量减
     */
    public void volumeAddSubtract(String vloueStr) {
        DlnaContentEntity dlnaContentEntity = new DlnaContentEntity();
        // Builds the content entity from DlanUtil's string for action "volume" and the given
        // direction, then sends it to the current device; this reads deviceItem, so a device must
        // be set first.
        dlnaContentEntity.setCctv(DlanUtil.cctvEntityVolumeString(getContext(), deviceItem, "volume", vloueStr));
        DlnaSendContent.sendNetworkUrl((Activity) this.getContext(), deviceItem, dlnaContentEntity, null);
    }
}
