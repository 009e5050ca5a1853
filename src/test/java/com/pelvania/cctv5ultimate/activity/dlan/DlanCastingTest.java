package com.pelvania.cctv5ultimate.activity.dlan;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.dlan.activity.DlanHelpActivity;
import com.pelvania.cctv5ultimate.activity.dlan.dlanpopup.DlanChangeDialog;
import com.pelvania.cctv5ultimate.activity.dlan.dlanpopup.DlanDeviceDialog;
import com.pelvania.cctv5ultimate.activity.dlan.dlanpopup.DlanIsHDDialog;
import com.pelvania.cctv5ultimate.activity.dlan.util.DlanUtil;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.player.LiveVideoView;
import com.pelvania.cctv5ultimate.player.tips.DlanPlayControTipslView;
import com.pelvania.cctv5ultimate.player.tips.RightTopCustomTipsView;
import com.pelvania.cctvplayer.CCTVVideoMediaController;
import com.selvezo.dlna.SelvezoDlna;
import com.selvezo.dlna.entity.DlnaContentEntity;
import com.selvezo.dlna.listener.OnDlnaSendListener;
import com.selvezo.dlna.moudle.dmp.DeviceItem;
import com.selvezo.dlna.utils.DlnaSendContent;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.android.StandInTv;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.UDN;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.FeedTestSupport.waitFor;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.find;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.mediaLasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Casting from the live player: its cast button opens the device dialog, which searches the
 * network and lists the TV; a tap casts the live's screen stream and the control bar drives the
 * TV. The UPnP service the page binds is the Cling stand-in with its one TV.
 */
@RunWith(RobolectricTestRunner.class)
public class DlanCastingTest {

    private LocalServer server;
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
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
        mediaLasts(600000);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AndroidUpnpServiceImpl.class),
                Robolectric.setupService(AndroidUpnpServiceImpl.class).onBind(null));
        SelvezoDlna.getInstance().bindService(false);
        shadowOf(Looper.getMainLooper()).idle();
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void liveCastButton_listsTheTv_castsTheScreenStream_controlBarDrivesTheTv() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Forward.startActivity("videolive://L1008", "直播", home, null);
        VideoLiveDetailActivity page = Robolectric.buildActivity(VideoLiveDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final LiveVideoView player = (LiveVideoView) ((FrameLayout) page.findViewById(R.id.playerContainer)).getChildAt(0);
        final RightTopCustomTipsView topBar = find(player, RightTopCustomTipsView.class);
        final View castButton = topBar.getChildAt(0);
        waitFor(() -> castButton.getVisibility() == View.VISIBLE);

        castButton.performClick();
        DlanDeviceDialog dialog = (DlanDeviceDialog) ShadowDialog.getLatestDialog();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        final LinearLayout rows = dialog.findViewById(R.id.dlanDeviceListLayout);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("客厅的电视", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        rows.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());

        // the screen stream of the live, as the stream service gives it, plays on the TV
        final StandInTv tv = (StandInTv) SelvezoDlna.getAndroidUpnpService().getRegistry().getRemoteDevices().iterator().next();
        waitFor(() -> "PLAYING".equals(tv.getTransportState()));
        assertEquals("https://live.example/live/L1008/screen.m3u8", tv.getUri());
        assertTrue(tv.getMetaData().contains("足球联赛 第8轮"));
        final DlanPlayControTipslView bar = find(player, DlanPlayControTipslView.class);
        waitFor(() -> "投屏成功".equals(bar.getStatus()));
        assertEquals("客厅的电视", ((TextView) bar.findViewById(R.id.dlanDeviceName)).getText().toString());
        // an HD live cast to a plain TV offers the HD explanation once
        assertTrue(ShadowDialog.getLatestDialog() instanceof DlanIsHDDialog);
        ShadowDialog.getLatestDialog().dismiss();

        CCTVVideoMediaController controller = player.getMediaController();
        controller.onPlayOrPause();
        waitFor(() -> "PAUSED_PLAYBACK".equals(tv.getTransportState()));
        controller.onPlayOrPause();
        waitFor(() -> "PLAYING".equals(tv.getTransportState()));
        bar.findViewById(R.id.addVolume).performClick();
        waitFor(() -> tv.getVolume() == 51);
        bar.findViewById(R.id.addVolume).performClick();
        waitFor(() -> tv.getVolume() == 52);
        bar.findViewById(R.id.subtractVolume).performClick();
        waitFor(() -> tv.getVolume() == 51);
        bar.findViewById(R.id.dlanReplaceDevice).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DlanDeviceDialog);
        ShadowDialog.getLatestDialog().dismiss();

        bar.findViewById(R.id.dlanExit).performClick();
        waitFor(() -> "STOPPED".equals(tv.getTransportState()));
        waitFor(() -> player.getPlayerView().isPlaying());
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
    public void castToASavedTvNoLongerOnTheNetwork_fails() throws Exception {
        SelvezoDlna.getInstance().saveDevice("DLNA_DEVICE_NAME", new DeviceItem(new RemoteDevice(
                new DeviceIdentity(new UDN("bedroom-tv")), new DeviceDetails("卧室的电视"))));
        DeviceItem saved = SelvezoDlna.getDevice("DLNA_DEVICE_NAME");
        assertEquals("卧室的电视", saved.getDevice().getDetails().getFriendlyName());
        DlnaContentEntity entity = new DlnaContentEntity();
        entity.setUrl("http://live.example/cctv5/screen.m3u8");
        DlnaSendContent.sendNetworkUrl(activity, saved, entity, sendListener);
        waitFor(() -> sendResults.size() == 2);
        assertEquals("[loading, failure]", sendResults.toString());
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
