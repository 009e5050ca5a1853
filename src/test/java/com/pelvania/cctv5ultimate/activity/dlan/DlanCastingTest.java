package com.pelvania.cctv5ultimate.activity.dlan;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.dlan.activity.DlanHelpActivity;
import com.pelvania.cctv5ultimate.activity.dlan.dlanpopup.DlanChangeDialog;
import com.pelvania.cctv5ultimate.activity.dlan.dlanpopup.DlanDeviceDialog;
import com.pelvania.cctv5ultimate.activity.dlan.util.DlanUtil;
import com.selvezo.dlna.DlnaClientControl;
import com.selvezo.dlna.SelvezoDlna;
import com.selvezo.dlna.entity.DlnaContentEntity;
import com.selvezo.dlna.listener.OnDlnaDeviceSelectListener;
import com.selvezo.dlna.listener.OnDlnaSendListener;
import com.selvezo.dlna.moudle.dmp.DeviceItem;
import com.selvezo.dlna.utils.DlnaSendContent;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.android.StandInTv;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.UDN;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Casting as the players do it: the device dialog of the cast button searches the network, lists
 * the TV, a tap picks it, the stream is sent and the control bar drives the TV.
 */
@RunWith(RobolectricTestRunner.class)
public class DlanCastingTest {

    private Application app;
    private AppCompatActivity activity;
    private final List<String> sendResults = new ArrayList<>();
    private final OnDlnaSendListener sendListener = new OnDlnaSendListener() {
        @Override
        public void onLoading() {
            sendResults.add("loading");
        }

        @Override
        public void onSuccess(String url, String description) {
            sendResults.add("success " + url);
        }

        @Override
        public void onFailure() {
            sendResults.add("failure");
        }
    };

    @Before
    public void bindUpnpService() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AndroidUpnpServiceImpl.class),
                Robolectric.setupService(AndroidUpnpServiceImpl.class).onBind(null));
        SelvezoDlna.getInstance().bindService(false);
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void deviceDialogListsTheTv_pickCastsTheStream_controlBarDrivesTheTv() {
        final DeviceItem[] picked = new DeviceItem[1];
        final boolean[] castClicked = new boolean[1];
        SelvezoDlna.getInstance().setOnDlnaDeviceSelectListener(new OnDlnaDeviceSelectListener() {
            @Override
            public void onResult(DeviceItem deviceItem) {
                picked[0] = deviceItem;
            }
        });
        DlanDeviceDialog.setCallBack(new DlanOnClickListener() {
            @Override
            public void dlanCCTVOnClick(DeviceItem item) {
            }

            @Override
            public void dlaOnClick() {
                castClicked[0] = true;
            }
        });
        DlanDeviceDialog dialog = new DlanDeviceDialog(activity, R.style.DialogTheme, new ArrayList<DeviceItem>());
        dialog.show();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout rows = dialog.findViewById(R.id.dlanDeviceListLayout);
        assertEquals(1, rows.getChildCount());
        assertEquals("客厅的电视", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        rows.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(castClicked[0]);

        DlnaContentEntity entity = new DlnaContentEntity();
        entity.setUrl("http://live.example/cctv5/screen.m3u8");
        entity.setName("CCTV5");
        DlnaClientControl control = DlnaSendContent.sendNetworkUrl(activity, picked[0], entity, sendListener);
        shadowOf(Looper.getMainLooper()).idle();
        StandInTv tv = (StandInTv) picked[0].getDevice();
        assertEquals("[loading, success http://live.example/cctv5/screen.m3u8]", sendResults.toString());
        assertEquals("http://live.example/cctv5/screen.m3u8", tv.getUri());
        assertTrue(tv.getMetaData().contains("<dc:title><![CDATA[CCTV5]]></dc:title>"));
        assertEquals("PLAYING", tv.getTransportState());

        control.pause();
        assertEquals("PAUSED_PLAYBACK", tv.getTransportState());
        control.play();
        assertEquals("PLAYING", tv.getTransportState());
        control.addVolume();
        control.addVolume();
        control.cutVolume();
        assertEquals(51, tv.getVolume());
        control.exit();
        assertEquals("STOPPED", tv.getTransportState());
    }

    @Test
    public void helpLinkOpensTheHelpPage_noWifiShowsTheNotice() {
        DlanDeviceDialog dialog = new DlanDeviceDialog(activity, R.style.DialogTheme, new ArrayList<DeviceItem>());
        dialog.show();
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dlanNoWifiLayout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dlanDeviceListLayout).getVisibility());
        assertEquals(app.getString(R.string.dlan_network_not_is_wifi),
                ((TextView) dialog.findViewById(R.id.wifi_name_text)).getText().toString());

        dialog.findViewById(R.id.dlan_help).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DlanHelpActivity.class.getName(), started.getComponent().getClassName());
        DlanHelpActivity help = Robolectric.buildActivity(DlanHelpActivity.class, started).setup().get();
        assertEquals(System.getProperty("selvezo.server", "http://127.0.0.1:8090") + "/h5/share/touping.html",
                shadowOf((android.webkit.WebView) help.findViewById(R.id.dlanWebView)).getLastLoadedUrl());
    }

    @Test
    public void castToASavedTvThatIsGone_failsAndLeavesNothingToControl() {
        DeviceItem tv = new DeviceItem(new StandInTv());
        DlnaContentEntity entity = new DlnaContentEntity();
        entity.setUrl("http://live.example/cctv5/screen.m3u8");
        // The service has not searched yet: the registry does not know the TV.
        DlnaSendContent.sendNetworkUrl(activity, tv, entity, sendListener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loading, failure]", sendResults.toString());
        assertNull(((StandInTv) tv.getDevice()).getUri());
    }

    @Test
    public void hdChoice_cctvTvsGetTheCctvPayloadAndArePreferredByTheChangeDialog() {
        DeviceItem plainTv = new DeviceItem(new StandInTv());
        DeviceItem cctvTv = new DeviceItem(new RemoteDevice(new DeviceIdentity(new UDN("box_cctv")),
                new DeviceDetails("CCTV box")));
        List<DeviceItem> devices = new ArrayList<>();
        devices.add(plainTv);
        assertEquals("", DlanUtil.cctvEntityString(app, "live", "", false, "", "", plainTv));
        assertEquals("0", DlanUtil.isShowDeviceDialog(devices, plainTv));
        devices.add(cctvTv);
        assertEquals("1", DlanUtil.isShowDeviceDialog(devices, plainTv));
        assertEquals("2", DlanUtil.isShowDeviceDialog(devices, cctvTv));
        JSONObject payload = JSON.parseObject(DlanUtil.cctvEntityString(app, "vod", "42", true, "1", "1500", cctvTv));
        assertEquals("cctv5", payload.getJSONObject("client").getString("app_key"));
        assertEquals("vod", payload.getJSONObject("player").getString("type"));
        assertEquals("1500", payload.getJSONObject("player").getString("seek_to"));
        assertTrue(payload.getJSONObject("player").getBooleanValue("keep_on"));
        assertEquals("raise", JSON.parseObject(DlanUtil.cctvEntityVolumeString(app, cctvTv, "volume", "raise"))
                .getJSONObject("event").getString("value"));

        final List<DeviceItem> chosen = new ArrayList<>();
        DlanChangeDialog.setCallBack(new DlanOnClickListener() {
            @Override
            public void dlanCCTVOnClick(DeviceItem item) {
                chosen.add(item);
            }

            @Override
            public void dlaOnClick() {
            }
        });
        DlanChangeDialog change = new DlanChangeDialog(activity, R.style.DialogTheme, devices);
        change.show();
        change.findViewById(R.id.change_details).performClick();
        assertEquals(cctvTv, chosen.get(0));
        assertFalse(change.isShowing());
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }
}
