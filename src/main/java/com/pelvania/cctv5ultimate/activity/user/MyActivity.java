package com.pelvania.cctv5ultimate.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.pelvania.cctv5ultimate.activity.integration.MyHistoryActivity;
import com.pelvania.cctv5ultimate.activity.integration.MyVirGoldActivity;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.ItemRss;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.entity.event.LogoutEvent;
import com.pelvania.cctv5ultimate.sqlite.SportsSQLite;
import com.pelvania.cctv5ultimate.statistics.SelvezoUtils;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.igexin.sdk.PushManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class MyActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * Visibility of the comment badge (mPinglunMsgLayout) is driven by remarkNoReadListener; it is
     * hidden on logout in onResume.
     */
    private RelativeLayout mMsgLayout, mSubscribeLayout, mYuyueLayout, mCollectLayout, mGuessLayout, mPingLunLayout,invite,integralLayout,mPinglunMsgLayout;
    private RelativeLayout userInfoLayout,settingLayout,loginLayout,mMsgNumberLayout,mYuyueNumberLayout;

    private CommonImageView wxLogin,weiboLogin,qqLogin,phoneLogin;
    private CommonTextView mPrivacy;


    private CommonTextView beanNum,v5Num;
    private RelativeLayout virtualLayout,historyLayout;
    private TextView mYuyueNumber,mMsgNumber,my_pinglun_msg_number;

    private String uid,source;
    private SharedPreferences mSharedPreferences;
    private UmengEventUtils mUeUtils;
    private HttpUtils mHttpUtils;
    private CircleImageView mHeadImg;

    private String loginname;
    /**
     * Cleared to false when a third-party login starts and set back to true only on the server
     * reply, its error, or a platform cancel; a platform onError leaves it false.
     */
    private boolean canLogin =true;
    /**
     * Sent as "oauthsource" to userOauth: 1 for Wechat, 2 for QQ, 3 for SinaWeibo, as set in the
     * click handler.
     */
    private int oauthsource;
    private String bindphone;

    private CommonTextView mNickname;

    /**
     * Kept as a whole-number string because it is shown directly and passed to MyVirGoldActivity
     * as "gold_key"; reset to "0" whenever no uid is stored.
     */
    private String points="0";
    /**
     * Passed to MyVirGoldActivity as "vir_gold_key"; until the points request succeeds or onResume
     * runs logged out, it can still be null.
     */
    private String vir;

    /**
     * Requests are chained: mNetworkListener (user info) triggers the points request, whose
     * listener then fires both unread-count requests.
     */
    private SimpleCallBack remarkNoReadListener,msgNetworkListener,mPointsNetworkListener,mNetworkListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        findView();
        initPrivacy();
        setListener();

        // Registered for LogoutEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        source = getIntent().getStringExtra("source");

        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void findView() {
        mMsgLayout = (RelativeLayout) findViewById(R.id.my_msg_layout);
        mSubscribeLayout = (RelativeLayout) findViewById(R.id.my_subscribe_layout);
        mYuyueLayout = (RelativeLayout) findViewById(R.id.my_yuyue_layout);
        mGuessLayout = (RelativeLayout) findViewById(R.id.my_guess_layout);
        mCollectLayout = (RelativeLayout) findViewById(R.id.my_collect_layout);
        mPingLunLayout = (RelativeLayout) findViewById(R.id.my_pinglun);
        mMsgNumberLayout = (RelativeLayout) findViewById(R.id.my_msg_number_layout);
        mYuyueNumberLayout = (RelativeLayout) findViewById(R.id.my_yuyue_number_layout);
        userInfoLayout = (RelativeLayout)findViewById(R.id.user_info);
        settingLayout = (RelativeLayout)findViewById(R.id.rl_setting);
        loginLayout = (RelativeLayout)findViewById(R.id.rl_login);
        mPrivacy = (CommonTextView)findViewById(R.id.text_privacy);

        wxLogin = (CommonImageView)findViewById(R.id.wx_login);
        weiboLogin = (CommonImageView)findViewById(R.id.weibo_login);
        qqLogin = (CommonImageView)findViewById(R.id.qq_login);
        phoneLogin=(CommonImageView)findViewById(R.id.phone_login);
        historyLayout = (RelativeLayout)findViewById(R.id.look_history);

        beanNum = (CommonTextView)findViewById(R.id.bean_num);
        v5Num = (CommonTextView)findViewById(R.id.v5_num);
        virtualLayout = (RelativeLayout)findViewById(R.id.virtual_currency);

        mHeadImg = (CircleImageView) findViewById(R.id.user_avatar);
        mNickname  = (CommonTextView)findViewById(R.id.user_name);
        mSharedPreferences = SharedPreferences.getInstance();
        mHttpUtils = new HttpUtils(MyActivity.this);
        mUeUtils = new UmengEventUtils(MyActivity.this);

        mMsgNumber = (TextView) findViewById(R.id.my_msg_number);
        mYuyueNumber = (TextView) findViewById(R.id.my_yuyue_number);
        invite = (RelativeLayout)findViewById(R.id.my_invite_layout);
        integralLayout = (RelativeLayout)findViewById(R.id.my_integral_layout);
        mPinglunMsgLayout = (RelativeLayout)findViewById(R.id.my_pinglun_msg_number_layout);

        my_pinglun_msg_number = (TextView)findViewById(R.id.my_pinglun_msg_number);

        // Runs after user info succeeds. The unread-count requests are sent before the points
        // response is parsed, so a malformed points reply still refreshes the message badges.
        mPointsNetworkListener = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    //如果当前未登录，直接返回，防止出现异常
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }

                    HttpParams params = new HttpParams();
                    params.put("uid",uid);
                    params.put("TypeId","1");
                    mHttpUtils.post("https://message.example/hudong/api.php/Message/getNoreadMessagenum",params,msgNetworkListener);
                    mHttpUtils.post("https://message.example/hudong/api.php/Message/getNoreadMessagenum",params,remarkNoReadListener);

                    JSONObject object = JSON.parseObject(response);

                    if("1".equals(object.getString("succeed"))){

                        JSONObject balances = object.getJSONObject("list");

                        try {
                            // Drops any fractional part by cutting at the first dot, e.g.
                            // "1234.50" becomes "1234". A missing field leaves points null, and
                            // the length check below then throws into the outer catch.
                            points = balances.getString("integral");//兼容金豆包含小数
                            if (points.contains(".")) {
                                int position = points.indexOf(".");
                                points = points.substring(0, position);
                            }
                        } catch (Exception e) {

                        }

                        // More than seven digits caps the display, e.g. "12345678" shows
                        // "9999999+". The empty check comes after this test, so an empty value
                        // passes the length test and shows as "0".
                        if(points.length() >7){
                            beanNum.setText("9999999+");
                        }else{
                            if(TextUtils.isEmpty(points)){
                                points = "0";
                            }
                            beanNum.setText(points);
                        }

                        try {
                            vir = balances.getString("current");
                            if (vir.contains(".")) {
                                int position = vir.indexOf(".");
                                vir = vir.substring(0, position);
                            }
                        } catch (Exception e) {

                        }
                        if(TextUtils.isEmpty(vir)){
                            vir = "0";
                        }
                        if(vir.length() >7){
                            v5Num.setText("9999999+");
                        }else{
                            v5Num.setText(vir);
                        }
                        // The currency row is hidden only when both balances are exactly "0"; a
                        // value such as "00" still shows it.
                        if("0".equals(points) && "0".equals(vir)){
                            virtualLayout.setVisibility(View.GONE);
                        }else{
                            virtualLayout.setVisibility(View.VISIBLE);
                        }
                    }

                }catch (Exception e){
                    LogUtils.i("获取金豆和微五币异常："+e+"  |  "+response);
                }
            }
        };


        remarkNoReadListener = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = JSON.parseObject(response);
                    if(!"1".equals(object.getString("succeed"))){
                        return;
                    }
                    String result = object.getString("reply_nums");
                    // Only the literal "0" hides the badge. A non-numeric value makes parseInt
                    // throw, and the badge keeps its previous state.
                    if("0".equals(result)){
                        mPinglunMsgLayout.setVisibility(View.GONE);
                    }else {
                        try {
                            // Counts of 100 or more are capped at "99+", e.g. 150 shows "99+".
                            if(Integer.parseInt(result) < 100)
                                my_pinglun_msg_number.setText(result);
                            else
                                my_pinglun_msg_number.setText("99+");
                            mPinglunMsgLayout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        };

        msgNetworkListener = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = JSON.parseObject(response);
                    if(!"1".equals(object.getString("succeed"))){
                        return;
                    }
                    String result = object.getString("system_nums");
                    if("0".equals(result)){
                        mMsgNumberLayout.setVisibility(View.GONE);
                    }else {
                        try {
                            if(Integer.parseInt(result) < 100)
                                mMsgNumber.setText(result);
                            else
                                mMsgNumber.setText("99+");
                            mMsgNumberLayout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            // On a network error the system-message badge is hidden rather than left showing a
            // stale count. The comment badge has no such handler.
            @Override
            public void onError(ApiException exception) {
                super.onError(exception);
                mMsgNumberLayout.setVisibility(View.GONE);
            }
        };

        mNetworkListener = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // An empty body returns before the points request is chained, so the bean and
                // currency figures are not refreshed either.
                if(TextUtils.isEmpty(response))
                    return;
                try {

                    // The points request is sent before this response is parsed, so it goes out
                    // even when "succeed" is not "1".
                    HttpParams params = new HttpParams();
                    params.put("uid",uid);
                    params.put("TypeId","1");

                    mHttpUtils.post("https://guess.example/hudong/api.php/Integral/getUserIntegralCurrent",params, mPointsNetworkListener);

                    JSONObject object = JSON.parseObject(response);
                    if("1".equals(object.getString("succeed"))) {
                        try {
                            JSONObject info = object.getJSONObject("Info");
                            String nickName = info.getString("nickname");
                            String uname;
                            if (TextUtils.isEmpty(nickName)) {
                                uname = info.getString("loginname");
                                mNickname.setText(uname);
                            } else {
                                uname = nickName;
                                // The nickname may contain HTML, so it is rendered. The loginname
                                // fallback is shown as plain text.
                                mNickname.setText(Html.fromHtml(uname));
                            }
                            String sex = info.getString("sex");
                            String birth = info.getString("birthday");
                            String fullname = info.getString("consignee");
                            String mobile = info.getString("consigneephone");
                            String address = info.getString("consigneeaddress");
                            String userImg = info.getString("userlogo");
                            String phone = info.getString("phone");
                            String invite = info.getString("invitcode");
                            String isIscomment = info.getString("iscomment");
                            String isSetPwd = info.getString("issetpwd");
                            String userToken = info.getString("usertoken");

                            String userLogo = mSharedPreferences.getString(MyActivity.this, "USER_LOGO", "");
                            String logoState = (String) mHeadImg.getTag();

                            boolean logoUpadate = false;
                            // The avatar is reloaded when the URL changed or the last load did not
                            // end with the "succeed" tag. A tag cleared by onLogoutEvent forces a
                            // reload after the next login.
                            if (!userLogo.equals(userImg) || !"succeed".equals(logoState))
                                logoUpadate = true;

                            // Must run after the USER_LOGO read above; otherwise the comparison
                            // would always see the new URL and skip a needed reload.
                            mSharedPreferences.putString(MyActivity.this, "USERTOKEN_KEY", userToken);
                            mSharedPreferences.putString(MyActivity.this, "USER_NICKNAME", uname);//昵称
                            mSharedPreferences.putString(MyActivity.this, "USER_SEX", sex);//性别
                            mSharedPreferences.putString(MyActivity.this, "USER_BIRTHDAY", birth);//生日
                            mSharedPreferences.putString(MyActivity.this, "USER_CONSIGNEE", fullname);//姓名
                            mSharedPreferences.putString(MyActivity.this, "USER_CONSIGNEEPHONE", mobile);//电话
                            mSharedPreferences.putString(MyActivity.this, "USER_ADDRESS", address);//地址
                            mSharedPreferences.putString(MyActivity.this, "USER_LOGO", userImg);//头像
                            mSharedPreferences.putString(MyActivity.this, "PHONE_KEY", phone);//绑定手机号
                            mSharedPreferences.putString(MyActivity.this, "INVITE_KEY", invite);//邀请码
                            mSharedPreferences.putString(MyActivity.this, "ISCOMMENT_KEY", isIscomment);//是否评论过
                            mSharedPreferences.putString(MyActivity.this, "ISSETPWD_KEY", isSetPwd);//是否设置过密码

                            loginLayout.setVisibility(View.GONE);
                            userInfoLayout.setVisibility(View.VISIBLE);

                            if (!TextUtils.isEmpty(userImg)) {

                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(R.mipmap.nameless)
                                        .showImageForEmptyUri(R.mipmap.nameless)
                                        .showImageOnFail(R.mipmap.nameless)
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .delayBeforeLoading(100)
                                        .build();

                                // Captured in a final copy because the Runnable below can only
                                // read effectively-final locals.
                                final boolean finalLogoUpadate = logoUpadate;

                                final Runnable imgRuannable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finalLogoUpadate) {
                                            ImageLoader.getInstance().displayImage(userImg, mHeadImg, options, new ImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String imageUri, View view) {

                                                }

                                                @Override
                                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                    // A failed or cancelled load tags the view "fail",
                                                    // so the next successful user-info response retries
                                                    // the load even if the URL is unchanged.
                                                    mHeadImg.setTag("fail");
                                                }

                                                @Override
                                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                    mHeadImg.setTag("succeed");
                                                }

                                                @Override
                                                public void onLoadingCancelled(String imageUri, View view) {
                                                    mHeadImg.setTag("fail");
                                                }
                                            });
                                        }
                                    }
                                };
                                //在主线程中加载头像
                                new Handler(Looper.getMainLooper()).post(imgRuannable);
                            }
                        } catch (Exception e) {
                            LogUtils.e(e);
                            // Any parse error in the Info block falls back to the logged-out
                            // layout even though uid is still stored.
                            loginLayout.setVisibility(View.VISIBLE);
                            userInfoLayout.setVisibility(View.GONE);
                        }
                    } else {
                        loginLayout.setVisibility(View.VISIBLE);
                        userInfoLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    LogUtils.i(response);
                    loginLayout.setVisibility(View.VISIBLE);
                    userInfoLayout.setVisibility(View.GONE);
                }
            }
        };
    }



    //删除已结束预约
    private void deleteOrderEnd(List<OrderEntity> order_SHOW_LIST){
        // The index is stepped back after each removal so the element shifted into slot i is not
        // skipped.
        for(int i=0;i< order_SHOW_LIST.size();i++){
            OrderEntity orderEntity = order_SHOW_LIST.get(i);
            String state = TimeUtils.getStyle(orderEntity.getStarttime(),orderEntity.getEndtime(),null);
            // Any state other than "未开始" counts as ended; such rows are removed from both the
            // database and the passed list.
            if(!"未开始".equals(state)){
                SportsSQLite.delete(orderEntity.getId());
                order_SHOW_LIST.remove(i);
                i--;
            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        if(SportsSQLite.getAllOrder() !=null){
            // getAllOrder is called twice, once for the null check and again for the list passed
            // in.
            deleteOrderEnd(SportsSQLite.getAllOrder());
        }

        uid = mSharedPreferences.getString(MyActivity.this, "LOGIN_UID", "");

        // The count is read after the cleanup above, so ended reservations are not counted. Values
        // of 100 or more show "99+".
        int num = (int) SportsSQLite.getSumNum();
        if(num !=0 ){
            if(num < 100)
                mYuyueNumber.setText("" + num);
            else
                mYuyueNumber.setText("99+");
            mYuyueNumberLayout.setVisibility(View.VISIBLE);
        }else {
            mYuyueNumberLayout.setVisibility(View.GONE);
        }

        // The layout switches immediately from the stored uid. mNetworkListener may switch it back
        // to the login layout if the server rejects or the parse fails.
        if(!TextUtils.isEmpty(uid)){
            userInfoLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            reqGetInfo();
        }else{
            // Reset so that values from a previous session are not passed to MyVirGoldActivity.
            points = "0";
            vir = "0";
            loginLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            mMsgNumberLayout.setVisibility(View.GONE);
            mPinglunMsgLayout.setVisibility(View.GONE);
        }
    }
    /**
     *
     * 隐私协议
     */
    private void initPrivacy(){

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The span offsets below index into this exact string. Characters 7–10 are "隐私政策" and
        // 12–18 are "许可及服务协议", so changing the text means updating all four setSpan ranges.
        builder.append("登录即代表同意隐私政策和许可及服务协议");
        //隐私政策
        ClickableSpan privacy = new ClickableSpan(){

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Forward.startActivity("https://vod.example/h5/ys/index01.html","隐私条款",MyActivity.this,null);
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        //服务协议
        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent(MyActivity.this,ReadActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        builder.setSpan(privacy, 7, 11, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(agreement, 12, 19, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set once before the color spans are added, then set again below with the colors and the
        // movement method.
        mPrivacy.setText(builder);
        //设置字体颜色
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#00aee6"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#00aee6"));

        builder.setSpan(foregroundColorSpan1, 7, 11, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan2, 12, 19, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        //绑定监听事件
        mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        //将带超级文本的字符串赋值给控件
        mPrivacy.setText(builder);

    }
    //获取用户信息
    private void reqGetInfo(){
        HttpParams params = new HttpParams();
        params.put("uid",uid);
        mHttpUtils.post("https://interact.example/hudong/api.php/User/userGetInfo",params, mNetworkListener);
    }

    /**
     * The passed intent is reused with its extras kept; only its target class is set. With no uid
     * a toast is shown instead of opening a login page.
     */
    private void toNextPage(Intent intent,Class nextClass){
        if(TextUtils.isEmpty(uid)) {
            ToastUtil.showCenterToast(MyActivity.this, "请登录后查看");
        } else {
            Intent i = intent;
            i.setClass(MyActivity.this,nextClass);
            startActivity(i);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setListener() {
        mMsgLayout.setOnClickListener(mOnClickListener);
        mYuyueLayout.setOnClickListener(mOnClickListener);
        mGuessLayout.setOnClickListener(mOnClickListener);
        mSubscribeLayout.setOnClickListener(mOnClickListener);
        mCollectLayout.setOnClickListener(mOnClickListener);
        mPingLunLayout.setOnClickListener(mOnClickListener);
        mHeadImg.setOnClickListener(mOnClickListener);
        virtualLayout.setOnClickListener(mOnClickListener);
        invite.setOnClickListener(mOnClickListener);
        integralLayout.setOnClickListener(mOnClickListener);
        settingLayout.setOnClickListener(mOnClickListener);
        findViewById(R.id.go_my_info).setOnClickListener(mOnClickListener);
        findViewById(R.id.back_home).setOnClickListener(mOnClickListener);
        findViewById(R.id.my_points_layout).setOnClickListener(mOnClickListener);
        mNickname.setOnClickListener(mOnClickListener);
        historyLayout.setOnClickListener(mOnClickListener);
        wxLogin.setOnClickListener(mOnClickListener);
        weiboLogin.setOnClickListener(mOnClickListener);
        qqLogin.setOnClickListener(mOnClickListener);
        phoneLogin.setOnClickListener(mOnClickListener);
    }
    @Override
    protected void rightListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event){
        // Clearing the "succeed" tag forces the avatar to reload after the next login, even if the
        // logo URL is the same.
        if(mHeadImg != null){
            if("succeed".equals(mHeadImg.getTag())){
                mHeadImg.setTag(null);
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Intent intent =new Intent();
            switch (v.getId()) {
                case R.id.my_msg_layout:
                    mUeUtils.onUMSheetEvent("我的消息");
                    toNextPage(intent,MyNewsActivity.class);
                    break;
                case R.id.my_collect_layout:
                    mUeUtils.onUMSheetEvent("我的收藏");
                    toNextPage(intent,MyCollectionNewActivity.class);
                    break;
                case R.id.my_invite_layout:
                    //邀请好友
                    if(TextUtils.isEmpty(uid)) {
                        Forward.goLogin(MyActivity.this);
                    } else {
                        toNextPage(intent,ShareInviteActivity.class);
                    }
                    break;
                case R.id.my_guess_layout:
                    mUeUtils.onUMSheetEvent("我的互动");
                    toNextPage(intent,MyInteractActivity.class);
                    break;
                case R.id.my_yuyue_layout:
                    //用户预约操作界面
                    mUeUtils.onUMSheetEvent("我的预约");
                    // Reservations open without a login check because they live in the local
                    // SportsSQLite database.
                    startActivity(new Intent(MyActivity.this, MyOrderActivity.class));
                    break;
                case R.id.my_pinglun:
                    //我的评论
                    toNextPage(intent,MyConmmentActivity.class);
                    break;
                case R.id.my_integral_layout:
                    if(TextUtils.isEmpty(uid)){
                        Forward.goLogin(MyActivity.this);
                    }else{
                        // These are the last values parsed, or the "0" defaults set while logged
                        // out.
                        intent.putExtra("vir_gold_key",vir);
                        intent.putExtra("gold_key",points);
                        toNextPage(intent,MyVirGoldActivity.class);
                    }
                    break;
                case R.id.user_avatar://编辑用户信息
                case R.id.go_my_info:
                case R.id.user_name:
                    //用户信息
                    toNextPage(intent,InformationActivity.class);
                    break;
                case R.id.look_history:
                    mUeUtils.onUMSheetEvent("浏览历史");
                    toNextPage(intent,MyHistoryActivity.class);
                    break;
                case R.id.virtual_currency:
                    ToastUtil.showToast("用户体系完善中，相关内容敬请期待");
                    break;
                case R.id.wx_login:
                    // canLogin is set but never checked before starting authorization, so repeated
                    // taps each begin a new authorize call.
                    canLogin = false;
                    oauthsource = 1;
                    thirdLogin(Wechat.NAME);
                    break;
                case R.id.weibo_login:
                    canLogin = false;
                    oauthsource = 3;
                    thirdLogin(SinaWeibo.NAME);
                    break;
                case R.id.qq_login:
                    canLogin = false;
                    oauthsource = 2;
                    thirdLogin(QQ.NAME);
                    break;
                case R.id.phone_login:
                    intent.setClass(MyActivity.this,PhoneLoginActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_setting:
                    intent.setClass(MyActivity.this,MySetActivity.class);
                    startActivity(intent);
                    break;
                case R.id.back_home:
                    finish();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private void thirdLogin(String sharePlatform) {

        Platform platform = ShareSDK.getPlatform(sharePlatform);
        if (platform != null) {
            // 解决授权出现庸才情况
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            // 授权回调监听，监听oncomplete，onerror，oncancel三种状态
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int action, Throwable throwable) {

                }

                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                    LogUtils.i("第三方登录信息："+platform.getName());

                    // Only present for some platforms; when the lookup throws or returns empty,
                    // the "unionid" parameter is left out.
                    String unionid = "";//微信
                    // oauthid and openid both come from getUserId, so they carry the same value.
                    String oauthid = platform.getDb().getUserId();
                    String username = platform.getDb().getUserName();
                    String userlogo = platform.getDb().getUserIcon();
                    String oauthToken = platform.getDb().getToken();
                    String openid = platform.getDb().getUserId();

                    HttpParams params = new HttpParams();
                    try{
                        unionid = platform.getDb().get("unionid");
                    }catch (Exception e){

                    }
                    if(!TextUtils.isEmpty(unionid))
                        params.put("unionid",unionid);
                    params.put("oauthid",oauthid);
                    params.put("username",username);
                    params.put("userlogo",userlogo);
                    params.put("oauthsource",oauthsource+"");
                    // The push client id ties the login to this device for push delivery; it can
                    // be null before the push SDK has registered.
                    params.put("deviceid", PushManager.getInstance().getClientid(MyActivity.this));
                    params.put("openid",openid);
                    params.put("access_token",oauthToken);
                    params.put("devicetype", "android");

                    mHttpUtils.post("https://interact.example/hudong/api.php/User/userOauth",params,new SimpleCallBack<String>() {

                        @Override
                        public void onSuccess(String response) {
                            canLogin = true;
                            if (TextUtils.isEmpty(response)) {
                                ToastUtil.showToast(MyActivity.this, R.string.login_tips_fail);
                            } else {
                                JSONObject object = JSON.parseObject(response);
                                if ("1".equals(object.getString("succeed"))) {

                                    // Remembers an H5 entry point so a later step can return to
                                    // the page that asked for login.
                                    if ("H5".equals(source)) {
                                        mSharedPreferences.putString(MyActivity.this, Config.FORWARD_SOURCE, source);
                                    }

                                    String oauthId = object.getString("oauthId");

                                    mSharedPreferences.putString(MyActivity.this, "OAUTHID_KEY", oauthId);
                                    mSharedPreferences.putBoolean(MyActivity.this, "THIRD_LOGIN", true);

                                    // When the reply has no "bindphone", the value from an earlier
                                    // login attempt stays in the field.
                                    if (object.getString("bindphone") != null) {
                                        bindphone = object.getString("bindphone");
                                    }

                                    // "2" sends the user to phone binding, and "is_merged" "0"
                                    // sends them to account merging; uid is stored and user info
                                    // reloaded only on the last path.
                                    if ("2".equals(bindphone)) {

                                        // This local uid shadows the field, so the activity stays
                                        // logged out until the bind step finishes elsewhere.
                                        String uid = object.getString("uid");
                                        //绑定手机
                                        Intent i = new Intent(MyActivity.this, AuthActivity.class);
                                        i.putExtra("uid", uid);
                                        startActivity(i);
                                    } else {
                                        if ("0".equals(object.getString("is_merged"))) {
                                            String uid = object.getString("uid");
                                            Intent i = new Intent(MyActivity.this, MergeAccountsActivity.class);
                                            i.putExtra("uid", uid);
                                            startActivity(i);
                                        } else {
                                            uid = object.getString("uid");
                                            // loginname is never assigned in this class, so this
                                            // stores whatever it currently holds, which is null by
                                            // default.
                                            mSharedPreferences.putString(MyActivity.this, "LOGIN_NAME", loginname);
                                            mSharedPreferences.putString(MyActivity.this, "LOGIN_UID", uid);
                                            SelvezoUtils.setUserInfo(uid);
                                            ItemRss itemRss = new ItemRss(MyActivity.this);
                                            itemRss.reqFollowItem();
                                            // Refreshes the profile immediately instead of waiting
                                            // for onResume; it relies on the uid field just
                                            // assigned.
                                            reqGetInfo();
                                        }
                                    }
                                } else {
                                    String msg = object.getString("message");
                                    ToastUtil.showToast(MyActivity.this, msg);
                                }

                            }
                        }

                        @Override
                        public void onError(ApiException exception) {
                            super.onError(exception);
                            canLogin = true;
                        }
                    });

                }

                @Override
                public void onCancel(Platform platform, int action) {
                    canLogin = true;
                }
            });
            // true不使用SSO授权，false使用SSO授权
            platform.SSOSetting(false);
            // 发起授权
            platform.authorize();

        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
