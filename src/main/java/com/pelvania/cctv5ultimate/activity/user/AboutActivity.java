/*
 * Shows the app version and hides a diagnostic panel behind a quick three-tap gesture on the root
 * layout. Each tap stores a timestamp. When three taps fall within the interval window, the fixed
 * stream URL is posted to the server. A reply with succeed equal to 1 opens a dialog listing the
 * device ID, the push SDK client ID, the stored login UID and the URL the server returned. A push
 * log read from preferences in onCreate decides whether that dialog offers a copy-to-clipboard
 * button. Each lifecycle override reports to the monitoring agent before its super call.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;
import com.igexin.sdk.PushManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private VideoLiveDetailsEntity.VideoliveBean mVideoLiveBean;
    private TextView vcode;
    private RelativeLayout root;
    /**
     * Push log text loaded once by initGetuiLog; when it is null or empty, the dialog hides its
     * copy button.
     */
    private String getuiLog;

    //准备一个集合,用来存放点击事件的时间;
    private final long DOUBLE_CLICK_INTERVAL_TIME = 700;
    /**
     * Timestamps of recent taps on the root layout. The handler trims the list back to at most two
     * entries between taps, and the 700 ms constant above bounds the span from the first to the
     * third tap, not the gap between two taps.
     */
    private List<Long> mAboutClick = new ArrayList<>(1);

    //region 加密直播流信息地址
    private String liveUrl = "http://live.sportsapp.example/hls/TESTXXXXX/playlist.m3u8";
    //endregion

    @Override
    protected void rightListener() {
    }

    /**
     * Tracing starts before super.onCreate and ends after the last step. findView must run before
     * setListener, because the listener is attached to the root view that findView looks up. The
     * push log is read here, before any tap can reach showDialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setCenterTitle(R.string.about_title);
        leftButton();
        findView();
        setListener();

        //显示个推信息初始化
        initGetuiLog();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void findView() {
        vcode = (TextView) findViewById(R.id.vcode);
        root = (RelativeLayout) findViewById(R.id.root);
        vcode.setText("版本号：" + CommonUtils.getAppVersionName());
    }

    @Override
    protected void setListener() {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Append this tap, then once three are stored, decide: if the third came at most
                // 700 ms after the first, the list is cleared and the request fires; otherwise the
                // oldest entry is dropped so the window slides. Example: taps at 0, 300 and 650 ms
                // give 650 ≤ 700 and fire. Taps at 0, 400 and 900 give 900 > 700 and leave [400,
                // 900], so a tap at 1000 gives 600 and fires.
                mAboutClick.add(System.currentTimeMillis());
                if (mAboutClick.size() == 3) {
                    if (mAboutClick.get(mAboutClick.size() - 1) - mAboutClick.get(0) <= DOUBLE_CLICK_INTERVAL_TIME) {
                        mAboutClick.clear();
                    } else
                        mAboutClick.remove(0);
                }
                // The list can be empty here only right after the clear above, because every tap
                // adds an entry first.
                if (mAboutClick.size() == 0) {
                    setEncrypting(liveUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Posts the URL as the url form field, and only a reply whose integer succeed is 1 opens the
     * dialog. Any other succeed value does nothing. A reply that is not JSON, or that lacks
     * succeed or url, throws JSONException, which is only printed.
     */
    private void setEncrypting(String url) {
        HttpUtils httpUtils = new HttpUtils(this);
        HttpParams httpParams = new HttpParams();
        httpParams.put("url", url);
        httpUtils.post("https://vdn.sportsapp.example/mobileinf/rest/videoliveUrl/getstream", httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                    if (1 == jsonObject.getInt("succeed")) {
                        String jsonUrl = jsonObject.getString("url");
                        showDialog(jsonUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showDialog(String jsonUrl) {
        // The dialog lines are appended to whatever text the title view already holds in the
        // inflated layout, one per line, with the server URL last and no trailing newline.
        View contentView = LayoutInflater.from(this).inflate(R.layout.about_dialog, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(contentView)
                .create();
        TextView textView = (TextView) contentView.findViewById(R.id.title);
        textView.append("设备ID:" + DeviceUtils.getDeviceId(this) + "\n");
        textView.append("个推ID:" + PushManager.getInstance().getClientid(this) + "\n");
        textView.append("用户ID:" + SharedPreferences.getInstance().getStringWithoutDefault(this, "LOGIN_UID") + "\n");
        textView.append("CDN域名信息:" + jsonUrl);
        Button btnGetuiLog = (Button) contentView.findViewById(R.id.copy_getui);
        // TextUtils.isEmpty covers both the null default from initGetuiLog and an empty stored
        // string, so the copy button appears only when there is log text to copy.
        if (TextUtils.isEmpty(getuiLog)) {
            btnGetuiLog.setVisibility(View.GONE);
        } else {
            btnGetuiLog.setVisibility(View.VISIBLE);
            btnGetuiLog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The label only describes the clip; the log text is what gets pasted.
                    ClipData clip = ClipData.newPlainText("GetuiLog", getuiLog);
                    clipboard.setPrimaryClip(clip);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        dialog.show();
    }

    private void initGetuiLog() {
        // Null is the default when the key is absent.
        getuiLog = SharedPreferences.getInstance().getString(this, "GT_LOG_KEY", null);
    }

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

    /**
     * The agent's restart begin and end calls bracket super.onRestart, unlike the other overrides,
     * which only report before super.
     */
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
