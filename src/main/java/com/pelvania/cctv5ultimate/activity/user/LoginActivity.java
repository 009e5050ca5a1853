/*
 * Drives the sign-in screen: a phone-number-and-password form plus three third-party OAuth
 * buttons, each ending in a server call that returns a uid. Both paths store the uid in
 * SharedPreferences and then post to the shared handler, which fetches the full profile, caches
 * its fields and closes the screen, sometimes forwarding to an auth screen or a deep link first.
 * The fields loginname, uid, bindphone, oauthsource and source carry state from click handlers
 * into later network callbacks. onPause warns when another app's task comes to the top, unless a
 * third-party login has just suppressed that check.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.V5RecommendActivity;
import com.pelvania.cctv5ultimate.activity.v5.event.MessageEvent;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.ItemRss;
import com.pelvania.cctv5ultimate.statistics.SelvezoUtils;
import com.pelvania.cctv5ultimate.utils.HiddenSoftInputUtil;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.Md5Utils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.utils.Validate;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.igexin.sdk.PushManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    /**
     * Log tag used when parsing a password-login response fails.
     */
    private final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Set in onCreate to the most recently created instance; it stays null until the first
     * onCreate runs.
     */
    private static LoginActivity activity;

    //用户名
    private EditText mUsernameInput;
    //密码
    private EditText mPasswordInput;
    //登录
    private Button mLoginBtn;
    //微信登录
    private Button mWechatBtn;
    //微博登录
    private Button mWeiboBtn;
    //腾讯QQ登录
    private Button mQQbtn;
    //注册
    private TextView mRegistBtn;
    //忘记密码
    private TextView mForgetBtn;
    //密码隐藏
    private ImageView mShowBtn;
    //网络请求回调
    private SimpleCallBack mNetworkListener;
    //按钮监听
    private View.OnClickListener mOnclickClickListener;

    //网络请求
    private HttpUtils mHttpUtils;

    private SharedPreferences preferences = SharedPreferences.getInstance();
    /**
     * True while the password is shown as plain text; onClickShow flips it.
     */
    private boolean isShow = false;
    /**
     * Filled from the input box by onClickLogin and saved as LOGIN_NAME once the server accepts
     * the login.
     */
    private String loginname;
    private String password;
    /**
     * Written by both login success callbacks and read later by the handler when it requests the
     * profile.
     */
    private String uid;
    /**
     * Set only by the third-party path; the value "2" sends the user to AuthActivity after the
     * profile loads.
     */
    private String bindphone;
    /**
     * Set by each third-party button before thirdLogin (1, 3 or 2) and sent as a string in the
     * OAuth request.
     */
    private int oauthsource;
    private String userlogo = "";

    /**
     * Intent extras: source "H5" causes the FORWARD_SOURCE preference to be written, and a
     * non-empty link is opened after login.
     */
    private String source,link, title;

    /**
     * Returns the static instance, or null when no LoginActivity has been created yet.
     */
    public static LoginActivity getInstance() {
        if (activity != null) {
            return activity;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts here and exitMethod closes it at the end of onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
        // Runs before super.onCreate so the package whitelist is filled before any pause can
        // consult it.
        initWhiteList();
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window contents out of screenshots and the recent-apps preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_login);

        activity = LoginActivity.this;
        // findView must run before setListener, because setListener attaches the click listener
        // that findView creates; reversed, the buttons would get a null listener.
        findView();
        setListener();
        leftButton();
        showLoginTextView();
        // Each extra is null when the caller did not supply it; later checks use "H5".equals and
        // TextUtils.isEmpty, which accept null.
        source = getIntent().getStringExtra("source");
        link = getIntent().getStringExtra("link");
        title = getIntent().getStringExtra("title");
        NBSTraceEngine.exitMethod();
    }

    /**
     * Static, so it is shared by all instances; being a HashSet, repeated onCreate calls keep the
     * own package name only once.
     */
    private static Set whiteList = new HashSet();

    private void initWhiteList() {
        //白名单列表
        whiteList.size();
        whiteList.add(getPackageName());
    }

    /**
     * Cleared just before a third-party login leaves the app for authorization, so that pause does
     * not raise the warning.
     */
    private boolean backgroundCheckEnabled = true;//登录页面是否进行切换后台的检测和提醒作用标识

    @Override
    protected void onPause() {
        if (backgroundCheckEnabled) {
            // getRunningTasks(1) returns the single top task, and its top activity's package
            // decides whether the app has lost the foreground.
            RunningTaskInfo info = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
            String currentPackageName = info.topActivity.getPackageName();
            // Only the app's own package is whitelisted, so any other app on top raises the toast.
            if (!whiteList.contains(currentPackageName)) {
                ToastUtil.showToast("登录页面已处于后台，请注意使用安全");
                backgroundCheckEnabled = false;
            }
        }
        // Reset after every pause, so clearing the flag suppresses only the next pause: tap the QQ
        // button, the flag goes false, the auth screen pauses this activity without a toast, and
        // the flag is true again.
        backgroundCheckEnabled = true;
        super.onPause();
    }

    @Override
    protected void findView() {
        // Shared client for the password login and the third-party OAuth request; the handler
        // creates its own.
        mHttpUtils = new HttpUtils(LoginActivity.this);

        mUsernameInput = findViewById(R.id.login_username_input);
        mPasswordInput = findViewById(R.id.login_password_input);
        mLoginBtn = findViewById(R.id.login_btn);
        mWechatBtn = findViewById(R.id.login_wechat_btn);
        mWeiboBtn = findViewById(R.id.login_weibo_btn);
        mQQbtn = findViewById(R.id.login_qq_btn);
        mRegistBtn = findViewById(R.id.login_regist_now);
        mForgetBtn = findViewById(R.id.login_forget_password);
        mShowBtn = findViewById(R.id.login_show_password);

        // Handles the password-login response; thirdLogin uses its own callback for the OAuth
        // response.
        mNetworkListener = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty body is treated as a failed login and shows the generic failure text.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToast(LoginActivity.this, R.string.login_tips_fail);
                } else {
                    try{
                        JSONObject json = JSON.parseObject(s);
                        // Success is the string "1" in "succeed"; any other value shows the
                        // server's "message" instead.
                        if ("1".equals(json.getString("succeed"))) {
                            uid = json.getString("uid");

                            // The uid must reach preferences before signDaily runs, because
                            // signDaily reads LOGIN_UID from preferences, not from the field.
                            preferences.putString(LoginActivity.this, "LOGIN_NAME", loginname);
                            preferences.putString(LoginActivity.this, "LOGIN_UID", uid);
                            SelvezoUtils.setUserInfo(uid);
                            new ItemRss(LoginActivity.this).reqFollowItem();
                            // obtainMessage leaves what at 0, so the handler takes the
                            // profile-fetch branch; the attached JSON is not read there.
                            Message msg = handler.obtainMessage();
                            msg.obj = json;
                            handler.sendMessage(msg);

                            // Sends event 3 only while V5RecommendActivity reports itself open.
                            if (V5RecommendActivity.isOpen)EventBus.getDefault().post(new MessageEvent(3));

                            signDaily();//登录成功后调用签到接口。

                        } else {
                            String info = json.getString("message");
                            ToastUtil.showToast(LoginActivity.this, info);

                        }
                    }catch (Exception e){
                        LogUtils.e(TAG,e);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        };

        // One listener serves all seven clickable views and branches on the view id.
        mOnclickClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // A fresh Intent is built on every click but only the register and forgot-password
                // branches give it a target.
                Intent intent = new Intent();
                switch (v.getId()) {

                    case R.id.login_btn:
                        onClickLogin(intent);
                        break;

                    case R.id.login_wechat_btn:
                        // The flag and oauthsource must be set before thirdLogin, which leaves the
                        // app and whose callback reads oauthsource later.
                        backgroundCheckEnabled = false;
                        oauthsource = 1;
                        thirdLogin(Wechat.NAME);
                        break;

                    case R.id.login_weibo_btn:
                        backgroundCheckEnabled = false;
                        oauthsource = 3;
                        thirdLogin(SinaWeibo.NAME);
                        break;

                    case R.id.login_qq_btn:
                        backgroundCheckEnabled = false;
                        oauthsource = 2;
                        thirdLogin(QQ.NAME);
                        break;

                    case R.id.login_regist_now:
                        onClickRegist(intent);
                        break;

                    case R.id.login_forget_password:
                        onClickForget(intent);
                        break;

                    case R.id.login_show_password:
                        onClickShow();
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

    }

    /**
     * Looks up the ShareSDK platform by name; if it is null nothing happens and no callback fires.
     */
    private void thirdLogin(String plat) {
        Platform platform = ShareSDK.getPlatform(plat);
        if (platform != null) {
            if (platform.isAuthValid()) {
                // Drops any cached authorization so authorize() always asks again and onComplete
                // reads fresh account data.
                platform.removeAccount(true);
            }
            platform.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onComplete(Platform platform, int type, HashMap<String, Object> map) {

                    LogUtils.i("第三方登录信息：" + platform.getName());

                    // oauthid and openid both come from getUserId, so the server receives the same
                    // value twice.
                    String oauthid = platform.getDb().getUserId();
                    String username = platform.getDb().getUserName();
                    String userlogo = platform.getDb().getUserIcon();
                    String access_token = platform.getDb().getToken();
                    String openid = platform.getDb().getUserId();
                    String unionid = "";
                    HttpParams params = new HttpParams();
                    // The unionid lookup may throw; the exception is swallowed, unionid stays ""
                    // and the parameter is left out.
                    try {
                        unionid = platform.getDb().get("unionid");
                    } catch (Exception e) {
                    }
                    if (!TextUtils.isEmpty(unionid))
                        params.put("unionid", unionid);
                    params.put("oauthid", oauthid);
                    params.put("username", username);
                    params.put("userlogo", userlogo);
                    params.put("oauthsource", "" + oauthsource);
                    // The push client id is sent as deviceid so the server can tie the account to
                    // this device.
                    params.put("deviceid", PushManager.getInstance().getClientid(LoginActivity.this));
                    params.put("openid", openid);
                    params.put("access_token", access_token);
                    params.put("devicetype", "android");
                    mHttpUtils.post("https://api.example/hudong/api.php/User/userOauth", params, new SimpleCallBack<String>() {

                        @Override
                        public void onSuccess(String s) {
                            // Restored on both success and error so a later pause is checked
                            // again.
                            backgroundCheckEnabled = true;
                            if (TextUtils.isEmpty(s)) {
                                ToastUtil.showToast(LoginActivity.this, R.string.login_tips_fail);
                            } else {
                                JSONObject json = JSON.parseObject(s);
                                if ("1".equals(json.getString("succeed"))) {
                                    uid = json.getString("uid");
                                    preferences.putString(LoginActivity.this, "LOGIN_UID", uid);
                                    // Only overwritten when the response has bindphone; otherwise
                                    // a value from an earlier attempt in this instance is kept.
                                    if(json.getString("bindphone") != null) {
                                        bindphone = json.getString("bindphone");
                                    }

                                    //记住第三方id
                                    String oauthId = json.getString("oauthId");
                                    preferences.putString(LoginActivity.this, "OAUTHID_KEY", oauthId);
                                    // THIRD_LOGIN and OAUTHID_KEY record in preferences that this
                                    // session came from an OAuth provider.
                                    preferences.putBoolean(LoginActivity.this, "THIRD_LOGIN", true);

                                    SelvezoUtils.setUserInfo(uid);
                                    new ItemRss(LoginActivity.this).reqFollowItem();
                                    // An empty message has what 0, so it triggers the same profile
                                    // fetch as the password path.
                                    handler.sendEmptyMessage(0);
                                    if("H5".equals(source)){
                                        preferences.putString(LoginActivity.this,Config.FORWARD_SOURCE,source);
                                    }
                                } else {
                                    String info = json.getString("message");
                                    ToastUtil.showToast(LoginActivity.this, info);
                                }

                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            backgroundCheckEnabled = true;
                        }
                    });
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    // Errors are routed through the handler with what 10, which shows the text as
                    // a centered toast.
                    backgroundCheckEnabled = true;
                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj = "登录失败";
                    handler.sendMessage(msg);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    // Cancelling only restores the background check; no message or toast is shown.
                    backgroundCheckEnabled = true;
                }
            });
            platform.SSOSetting(false);
            platform.authorize();
        }
    }

    /**
     * Branches on msg.what: 10 shows msg.obj as a toast, while any other value fetches the profile
     * for the current uid and then closes the screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                ToastUtil.showCenterToast(activity, (String) msg.obj);
            } else {
                HttpParams params = new HttpParams();
                params.put("uid", uid);
                // This local HttpUtils shadows the field of the same name.
                HttpUtils mHttpUtils = new HttpUtils(LoginActivity.this);
                mHttpUtils.post("https://api.example/hudong/api.php/User/userGetInfo", params, new SimpleCallBack<String>() {

                    @Override
                    public void onSuccess(String s) {
                        JSONObject json = JSON.parseObject(s);
                        if ("1".equals(json.getString("succeed"))) {
                            try {
                                JSONObject jsonObject = json.getJSONObject("Info");
                                String nickname = jsonObject.getString("nickname");
                                String username = jsonObject.getString("loginname");
                                // The nickname replaces the login name when present, so
                                // USER_NICKNAME holds whichever is shown to the user.
                                if (!TextUtils.isEmpty(nickname))
                                    username = nickname;
                                String usersex = jsonObject.getString("sex");
                                String userbirthday = jsonObject.getString("birthday");
                                String userconsignee = jsonObject.getString("consignee");
                                String consigneephone = jsonObject.getString("consigneephone");
                                String consigneeaddress = jsonObject.getString("consigneeaddress");
                                String userlogo = jsonObject.getString("userlogo");
                                String phonekey = jsonObject.getString("phone");
                                String inviteKey = jsonObject.getString("invitcode");
                                String userToken = jsonObject.getString("usertoken");

                                preferences.putString(LoginActivity.this, "USER_NICKNAME", username);
                                preferences.putString(LoginActivity.this, "USER_SEX", usersex);
                                preferences.putString(LoginActivity.this, "USER_BIRTHDAY", userbirthday);
                                preferences.putString(LoginActivity.this, "USER_CONSIGNEE", userconsignee);
                                preferences.putString(LoginActivity.this, "USER_CONSIGNEEPHONE", consigneephone);
                                preferences.putString(LoginActivity.this, "USER_ADDRESS", consigneeaddress);
                                preferences.putString(LoginActivity.this, "USER_LOGO", userlogo);
                                preferences.putString(LoginActivity.this, "PHONE_KEY", phonekey);
                                preferences.putString(LoginActivity.this, "INVITE_KEY", inviteKey);
                                // A missing Info object or field throws here; the catch skips the
                                // remaining writes, but forwarding and finish still run.
                                preferences.putString(LoginActivity.this, "USERTOKEN_KEY", userToken);
                            } catch (Exception e) {
                            }
                            if("H5".equals(source)){
                                preferences.putString(LoginActivity.this,Config.FORWARD_SOURCE,source);
                            }
                            // Routing order: bindphone "2" opens AuthActivity; otherwise a
                            // non-empty link is forwarded; otherwise the screen just closes.
                            if (!TextUtils.isEmpty(bindphone) && bindphone.equals("2")){
                                    LoginActivity.this.startActivity(new Intent(LoginActivity.this,AuthActivity.class));
                            }else if(!TextUtils.isEmpty(link)) {
                                Forward.startActivity(link, title, LoginActivity.this, null);
                            }
                            finish();
                        } else {
                            // A non-"1" succeed leaves the screen open and shows the server
                            // message, though the uid is already stored.
                            String info = json.getString("message");
                            ToastUtil.showToast(activity, info);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // A network failure still records the H5 source and closes the screen,
                        // leaving the stored uid in place.
                        if("H5".equals(source)){
                            preferences.putString(LoginActivity.this,Config.FORWARD_SOURCE,source);
                        }
                        finish();
                    }
                });
            }
        }
    };

    //点击登录
    private void onClickLogin(final Intent intent) {
        // Checks run in order: both fields non-empty, then phone format, then length; "abc123"
        // fails the phone check before length is looked at.
        loginname = mUsernameInput.getText().toString();
        password = mPasswordInput.getText().toString();
        if (!TextUtils.isEmpty(loginname) && !TextUtils.isEmpty(password)) {
            if (!Validate.isPhoneNumber(loginname)) {
                ToastUtil.showToast(LoginActivity.this, R.string.phone_validate_tips);
            } else if (password.length() < 6) {
                ToastUtil.showToast(LoginActivity.this, R.string.regist_tips_short_pwd);
            } else {
                // Only the MD5 hash of the password is sent, never the typed text.
                String string = Md5Utils.md5(password);
                HttpParams params = new HttpParams();
                params.put("loginname", loginname);
                params.put("password", string);
                params.put("deviceid", PushManager.getInstance().getClientid(this));
                params.put("source", "5");
                // The response is handled by mNetworkListener, built in findView.
                mHttpUtils.post("https://api.example/hudong/api.php/User/userLogin", params, mNetworkListener);
            }
        } else {
            ToastUtil.showToast(LoginActivity.this, R.string.login_tips_null);
        }
    }

    //显示密码
    private void onClickShow() {
        // Switching the transformation method flips between masked dots and plain text; the icon
        // is updated to match.
        if (isShow) {
            mShowBtn.setImageResource(R.mipmap.regist_close);
            isShow = false;
            mPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            mShowBtn.setImageResource(R.mipmap.regist_show);
            isShow = true;
            mPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Puts the caret back at the end of the text after the transformation change, so typing
        // continues after existing characters.
        mPasswordInput.setSelection(mPasswordInput.getText().length());
    }

    /**
     * 请求积分接口
     */
    private void signDaily() {
        // Reads the uid just saved by the password-login callback; with no stored uid no request
        // is made.
        String uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        if (TextUtils.isEmpty(uid))
            return;
        HttpUtils httpUtils = new HttpUtils(this);
        String keyTemp = "uid" + "=" + uid;
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        httpUtils.post("https://api.example/hudong/api.php/user/firstLoginEveryday", params, new SimpleCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                if (TextUtils.isEmpty(t)) {
                    return;
                }
                try {
                    JSONObject json = JSON.parseObject(t);
                    // A toast appears only when both "succeed" and "status" are "1"; other replies
                    // are silent.
                    if ("1".equals(json.getString("succeed"))) {
                        String status = json.getString("status");
                        if ("1".equals(status)) {
                            String message = json.getString("message");
                            if (message.contains("积分")) {
                                // Replaces every occurrence of 积分 with 金豆 in the server message
                                // before showing it.
                                message = message.replaceAll("积分", "金豆");
                            }
                            ToastUtil.showToast(message);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Failures of this request are only logged and do not affect the login result.
                LogUtils.e("请求积分接口报错");
            }
        });

    }

    //立即注册
    private void onClickRegist(Intent intent) {
        // Reuses the Intent created in onClick and just sets its target class.
        intent.setClass(LoginActivity.this, RegistActivity.class);
        startActivity(intent);
    }

    //找回密码
    private void onClickForget(Intent intent) {
        intent.setClass(LoginActivity.this, FindActivity.class);
        startActivity(intent);
    }

    @Override
    protected void rightListener() {

    }

    @Override
    protected void setListener() {
        // All seven views share one listener, which dispatches by view id.
        mLoginBtn.setOnClickListener(mOnclickClickListener);
        mWechatBtn.setOnClickListener(mOnclickClickListener);
        mWeiboBtn.setOnClickListener(mOnclickClickListener);
        mQQbtn.setOnClickListener(mOnclickClickListener);
        mRegistBtn.setOnClickListener(mOnclickClickListener);
        mForgetBtn.setOnClickListener(mOnclickClickListener);
        mShowBtn.setOnClickListener(mOnclickClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key hides the keyboard and closes the screen itself; returning false skips
            // the default handling.
            HiddenSoftInputUtil.hideSoftInput(LoginActivity.this);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override below reports the event to the instrumentation library around
        // the usual super call.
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
        // The restart is wrapped by begin and end calls so the time spent in super.onRestart is
        // measured.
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

    public NBSTraceUnit _nbs_trace;
}
