/*
 * Shows one points-mall prize passed in as JSON and runs its exchange. On resume, the prize fields
 * fill the views and the stock count sets the submit button. A click compares the virtual-coin
 * balance shown by MyVirGoldActivity with the prize price, then opens a NormalDialog that shows or
 * asks for a shipping address when prize_attribute is "1". Confirming opens an SMS-code
 * AlertDialog: its inner button requests a code and, on success, starts a 120-second countdown,
 * while its positive button verifies the code and, only on success, posts the exchange. The
 * exchange reply reloads the balance and resets the button from the remaining stock, with state
 * such as mPrize_integral, mPid, the receiver fields and the two dialogs shared through fields.
 */
package com.pelvania.cctv5ultimate.activity.integration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.user.ChangeAddressActivity;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.NormalDialog;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.igexin.sdk.PushManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

/**
 * 我的兑换
 * 兑换详情
 */

public class MyConvertDetailActivity extends BaseActivity {

    private TextView mTvTitle;
    private TextView mTvIntegration;
    private TextView mTvContent;
    /**
     * Taken from MyVirGoldActivity on each click; its text is read as the current balance and
     * rewritten after an exchange.
     */
    private TextView mTvVirGoldSum;
    private Button mBtnSubmit;
    private ImageView mIvImg;

    /**
     * Prize price as text from the intent JSON; an empty value is treated as "0" in the click
     * check.
     */
    private String mPrize_integral;
    /**
     * Receiver, phone and combined address, filled by showPersonInfo from saved preferences or by
     * onActivityResult from the address screen; sent only for prizes that need shipping.
     */
    private String mReceiverStr;
    private String mPhoneStr;
    private String mTotalAddrStr;
    private NormalDialog mDialogUtils;
    private HttpUtils httpUtils;
    private SharedPreferences sharedPreferences;
    /**
     * Balance minus price from the last click; a negative value blocks the exchange, and the
     * balance reload's error handler shows this value as the balance.
     */
    private long mGapLong;
    /**
     * Built as a URL-encoded query string once the code is verified; only its null check decides
     * whether the exchange post is sent.
     */
    private String param;
    /**
     * A value of "1" means the prize needs a shipping address.
     */
    private String prize_attribute;
    /**
     * Prize id from the intent JSON, sent as pid in the exchange request.
     */
    private String mPid;
    private String mUid;
    /**
     * Created anew each time the exchange is confirmed; started only when the send-code reply has
     * succeed "1".
     */
    private MyCountDownTimer myCountDownTimer;
    private TextView title;
    /**
     * The SMS-code dialog; the verify and exchange callbacks close it through this field.
     */
    private AlertDialog dialog;
    private View dialogView;
    private EditText et;
    private TextView content;
    private Button btnOK;
    /**
     * Verify-code reply handler, rebuilt each time the positive button is pressed.
     */
    private SimpleCallBack netWorkListeners;
    /**
     * Send-code reply handler, made once in findView.
     */
    private SimpleCallBack netWorkListener;
    /**
     * Only read when building the param string.
     */
    private String pid;
    private String code;
    public NBSTraceUnit _nbs_trace;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing is opened before super.onCreate and exited at the end, so it brackets the whole
        // setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        httpUtils = new HttpUtils(this);

        setContentView(R.layout.activity_my_convert_detail);
        this.setCenterTitle("兑换详情");
        // findView must run before setListener, which attaches to mBtnSubmit, and before the next
        // read, since sharedPreferences is only assigned inside findView.
        this.findView();
        this.setListener();
        this.leftButton();

        // Empty string when no login uid is saved; reread later when the exchange is posted.
        mUid = sharedPreferences.getString(MyConvertDetailActivity.this, "LOGIN_UID", "");
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The views are refilled from the intent on every resume, including the return from the
        // address screen.
        initData();

    }

    private void initData() {
        // A missing extra, bad JSON or non-numeric stock is caught here and only logged, leaving
        // the views as they were.
        try {
            Intent dataIt = getIntent();
            String dataStr = dataIt.getStringExtra("dataStr");
            JSONObject jsonObject = JSON.parseObject(dataStr);
            String prize_name = jsonObject.getString("prize_name");
            mTvTitle.setText(prize_name);
            mPrize_integral = jsonObject.getString("prize_integral");
            mTvIntegration.setText(mPrize_integral);
            String prize_brief = jsonObject.getString("prize_brief");
            mTvContent.setText(prize_brief);
            prize_attribute = jsonObject.getString("prize_attribute");
            String prize_stock_exchange = jsonObject.getString("prize_stock_exchange");
            // Stock is applied before mPid and the logo are read, so a stock that fails to parse
            // skips those steps.
            isExchangeState(prize_stock_exchange);
            mPid = jsonObject.getString("id");

            String prize_logo = jsonObject.getString("prize_logo");
            // The image is loaded only for a non-empty logo URL; otherwise the view keeps its
            // layout default.
            if (!TextUtils.isEmpty(prize_logo)) {
                ImageLoader.getInstance().displayImage(prize_logo, mIvImg);
            }
        } catch (Exception e) {
            LogUtils.i("MyConvertDetailActivity异常：" + e);
        }
    }

    private void isExchangeState(String prize_stock_exchange) {
        // Long.parseLong throws NumberFormatException on null or non-numeric text; this method
        // does not catch it. Example: "3" enables the blue button, while "0" or "-1" disables it
        // and turns it grey.
        long stockLong = Long.parseLong(prize_stock_exchange);
        if (stockLong > 0) {
            mBtnSubmit.setText(getResources().getString(R.string.integration_ins_exchange));
            mBtnSubmit.setEnabled(true);
            mBtnSubmit.setBackgroundResource(R.drawable.fillet_blue);
        } else if (stockLong <= 0) {
            mBtnSubmit.setText(getResources().getString(R.string.integration_unexchange));
            mBtnSubmit.setEnabled(false);
            mBtnSubmit.setBackgroundResource(R.drawable.fillet_gray);
        }

    }

    @Override
    protected void findView() {
        mTvTitle = (TextView) findViewById(R.id.tv_convert_titile);
        mTvIntegration = (TextView) findViewById(R.id.tv_convert_detail_sum);
        mTvContent = (TextView) findViewById(R.id.tv_convert_intro_detail);
        mBtnSubmit = (Button) findViewById(R.id.login_btn);
        mIvImg = (ImageView) findViewById(R.id.iv_convert_detail);
        // Singleton fetched here, so any use of sharedPreferences must come after findView.
        sharedPreferences = SharedPreferences.getInstance();
        // Send-code reply: succeed "1" starts the countdown on the code button, and any other
        // value toasts the server message.
        netWorkListener = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {

                JSONObject object = JSON.parseObject(response);
                String succeed = object.getString("succeed");
                if ("1".equals(succeed)) {
                    myCountDownTimer.start();
                } else {
                    ToastUtil.showToast(MyConvertDetailActivity.this, object.getString("message"));
                }

            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        };
    }

    @Override
    protected void setListener() {

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 点击兑换商品，先获取虚拟金币 和积分比较大小，当虚拟金币多余积分的时候，才可以兑换
                // 否则提示用户，虚拟金币不足
                mTvVirGoldSum = MyVirGoldActivity.getTvVirGoldSum();
                // The balance view is read as a String, and an empty balance counts as zero.
                String fuStr = (String) mTvVirGoldSum.getText();
                if (TextUtils.isEmpty(fuStr)) {
                    fuStr = "0";
                }
                if (TextUtils.isEmpty(mPrize_integral)) {
                    mPrize_integral = "0";
                }
                // Example: balance "500" and price "300" give 200, so the flow continues; a price
                // of "600" gives -100 and the shortage toast.
                mGapLong = Long.parseLong(fuStr) - Long.parseLong(mPrize_integral);
                if (mGapLong < 0) {
                    ToastUtil.showToast(MyConvertDetailActivity.this, getString(R.string.integration_vir_gold) + "数量不足");
                    // The exit hook runs before the early return so that it pairs with the enter
                    // hook.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Only "1" asks for a shipping address; any other value, including null, goes
                // without one.
                if ("1".equals(prize_attribute)) {
                    showAlert(true);
                } else {
                    showAlert(false);
                }
                NBSActionInstrumentation.onClickEventExit();

            }
        });
    }

    private void showAlert(final boolean isNeedAddress) {
        // A new confirm dialog is built on each click; its title states the price in virtual
        // coins.
        mDialogUtils = new NormalDialog(this);
        mDialogUtils.setTitle("此次兑换需要使用" + mPrize_integral + getString(R.string.integration_vir_gold));
        //取出联系人和详细地址
        final String contact = sharedPreferences.getString(MyConvertDetailActivity.this, "INTE_CONTACT", "");
        final String telephone = sharedPreferences.getString(MyConvertDetailActivity.this, "INTE_TETEPHONE", "");
        String detailAddress = sharedPreferences.getString(MyConvertDetailActivity.this, "INTE_DETAILADDR", "");
        // With no saved contact, a shipping prize shows the address-input entry with OK disabled
        // until onActivityResult enables it, and any other prize shows neither entry and allows
        // OK.
        if (TextUtils.isEmpty(contact)) {
            if (isNeedAddress) {
                mDialogUtils.setCheckAddressVisible(false);
                mDialogUtils.setInputAddressVisible(true);
                mDialogUtils.setBtnOKEnable(false);
            } else {
                mDialogUtils.setCheckAddressVisible(false);
                mDialogUtils.setInputAddressVisible(false);
                mDialogUtils.setBtnOKEnable(true);

            }
        } else {
            // A saved contact is shown for every prize, with OK enabled, and fills the receiver
            // fields through showPersonInfo using an empty province.
            mDialogUtils.setCheckAddressVisible(true);
            mDialogUtils.setInputAddressVisible(false);
            mDialogUtils.setBtnOKEnable(true);
            //显示信息
            showPersonInfo(contact, telephone, "", detailAddress);
        }



        // 输入收货信息
        mDialogUtils.setOnInputAddressListener(new NormalDialog.OnInputAddressListener() {
            @Override
            public void OnInputAddress() {
                Intent intent = new Intent();
                intent.setClass(MyConvertDetailActivity.this, ChangeAddressActivity.class);
                // Request code 5; onActivityResult does not check it, only that returned data is
                // non-null.
                startActivityForResult(intent, 5);
            }
        });


        // 兑换
        mDialogUtils.setOnButtonListener(new NormalDialog.OnButtonListener() {
            @Override
            public void onButton(boolean isOK) {
                if (isOK) {
                    // The confirm dialog is dismissed before the phone check, so a missing bound
                    // phone ends the flow with just a toast.
                    mDialogUtils.setDismiss();

                    SharedPreferences sp = SharedPreferences.getInstance();
                    String mobile = sp.get(MyConvertDetailActivity.this, "PHONE_KEY");
                    if (TextUtils.isEmpty(mobile)){
                        ToastUtil.showToast(MyConvertDetailActivity.this, "您还没有绑定过手机号，请先绑定手机号");
                        return;
                    }

                    // The last four digits of the bound phone go into the prompt, for example a
                    // number ending in 1234 shows 1234; substring throws if the text is shorter
                    // than four characters.
                    String phone = mobile.substring(mobile.length() - 4);
                    // 120000 ms in 1000 ms ticks: the code button counts down from about 120s and
                    // then re-enables. The timer is created here but started only by
                    // netWorkListener.
                    myCountDownTimer = new MyCountDownTimer(120000, 1000);
                    AlertDialog.Builder builders = new AlertDialog.Builder(MyConvertDetailActivity.this);
                    builders.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty code only shows a toast; execution continues to the verify
                            // request below.
                            code = et.getText().toString().trim();
                            if (TextUtils.isEmpty(code)) {
                                ToastUtil.showCenterToast(MyConvertDetailActivity.this, "输入验证码");

                            }
                            // Verification uses the saved interaction phone and session token, not
                            // the bound PHONE_KEY number.
                            String interact_phone = SharedPreferences.getInstance().get(MyConvertDetailActivity.this, "INTE_TETEPHONE");
                            String login_usertoken = SharedPreferences.getInstance().get(MyConvertDetailActivity.this, "USERTOKEN_KEY");
                            String object2 = "phone=" + interact_phone + "&smscode=" + code + "&usertoken=" + login_usertoken;
                            HttpParams params = new HttpParams();
                            params.put("phone", interact_phone);
                            params.put("smscode", code);
                            params.put("usertoken", login_usertoken);

                            // The confirm dialog is dismissed again here, while the SMS dialog
                            // stays open.
                            mDialogUtils.setDismiss();

                            // Verify reply: succeed "0" toasts and leaves the SMS dialog open for
                            // another try, and any other value closes it and moves on to the
                            // exchange.
                            netWorkListeners = new SimpleCallBack<String>() {

                                @Override
                                public void onSuccess(String response) {
                                    JSONObject dataJson = JSON.parseObject(response);
                                    String succeed1 = dataJson.getString("succeed");
                                    String message1 = dataJson.getString("message");
                                    if ("0".equals(succeed1)) {
                                        ToastUtil.showCenterToast(MyConvertDetailActivity.this, message1);

                                    } else {
                                        MyConvertDetailActivity.this.dialog.dismiss();
                                        MyConvertDetailActivity.this.dialog.cancel();
                                        // closeDialog sets mShowing back to true, undoing the
                                        // canCloseDialog call made by the positive button.
                                        closeDialog(MyConvertDetailActivity.this.dialog);
                                        ToastUtil.showCenterToast(MyConvertDetailActivity.this, message1);
                                        mUid = sharedPreferences.getString(MyConvertDetailActivity.this, "LOGIN_UID", "");
                                        String token = sharedPreferences.getString(MyConvertDetailActivity.this, "USERTOKEN_KEY", "");
                                        try {
                                            // Shipping fields are URL-encoded with UTF-8; the
                                            // encoding exception is caught and only printed.
                                            if (isNeedAddress) {
                                                param = "pid=" + pid
                                                        + "&phone=" + URLEncoder.encode(mPhoneStr, "utf-8")
                                                        + "&address=" + URLEncoder.encode(mTotalAddrStr, "utf-8")
                                                        + "&username=" + URLEncoder.encode(mReceiverStr, "utf-8")
                                                        + "&usertoken=" + token
                                                        + "&source=5&registrationid=";
                                            } else {
                                                String token1 = SharedPreferences.getInstance().getString(MyConvertDetailActivity.this, "USERTOKEN_KEY", "");
                                                param = "pid=" + pid + "&usertoken=" + token1 + "&registrationid=" + PushManager.getInstance().getClientid(MyConvertDetailActivity.this) + "&source=5";
                                            }

                                        } catch (UnsupportedEncodingException e1) {
                                            e1.printStackTrace();
                                        }
                                        if (param == null) { // 地址没有取到，则不进行提交
                                            return;
                                        }
                                        HttpParams h = new HttpParams();
                                        // The body of the exchange request is built from mPid, the
                                        // "id" read in initData(), plus the receiver, phone and
                                        // address when the prize needs shipping. It does not use
                                        // param, the field pid, or the session token read just
                                        // above.
                                        h.put("pid", mPid);
                                        // login_usertoken is the value the positive button
                                        // captured before verification.
                                        h.put("usertoken", login_usertoken);
                                        // Push client id from the push SDK, sent as
                                        // registrationid.
                                        h.put("registrationid", PushManager.getInstance().getClientid(MyConvertDetailActivity.this));
                                        h.put("source", "5");
                                        if (isNeedAddress) {
                                            h.put("phone", mPhoneStr);
                                            h.put("address", mTotalAddrStr);
                                            h.put("username", mReceiverStr);
                                        }
                                        // The reply goes to mListener, which reloads the balance
                                        // and the stock state.
                                        httpUtils.post("https://interact.pointsmall.example/hudong/api.php/Mall/exchangMall", h, mListener);

                                    }

                                }

                                @Override
                                public void onError(ApiException e) {
                                    super.onError(e);
                                }
                            };
                            // Verification request; the exchange is posted only from its success
                            // branch.
                            httpUtils.post("https://interact.pointsmall.example/hudong/api.php/Mall/userCheckSmscode", params, netWorkListeners);

                            // Sets mShowing to false on the SMS dialog so the automatic dismissal
                            // after a button press skips it, keeping the dialog open while
                            // verification runs.
                            canCloseDialog(dialog, false);
                        }
                    });
                    builders.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // myCountDownTimer is always set by the time this runs, since it is
                            // created before this dialog is built.
                            closeDialog(MyConvertDetailActivity.this.dialog);
                            myCountDownTimer.cancel();
                            mDialogUtils.setDismiss();


                        }
                    });
                    // The dialog field is assigned before any of its button callbacks can fire.
                    dialog = builders.create();
                    dialogView = View.inflate(MyConvertDetailActivity.this, R.layout.dialog_item, null);
                    // Zero spacing lets the custom layout fill the dialog.
                    dialog.setView(dialogView, 0, 0, 0, 0);
                    et = (EditText) dialogView.findViewById(R.id.ets);
                    content = (TextView) dialogView.findViewById(R.id.content);
                    content.setText("为确保安全，请输入手机尾号:  " + phone + "  收到的短信验证码");
                    btnOK = (Button) dialogView.findViewById(R.id.bts);
                    // Send-code button: posts the phone and token, and netWorkListener then starts
                    // the countdown, whose ticks make this button unclickable.
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            et.setHint("6位验证码");
                            String login_usertoken = SharedPreferences.getInstance().get(MyConvertDetailActivity.this, "USERTOKEN_KEY");
                            String interact_phone = SharedPreferences.getInstance().get(MyConvertDetailActivity.this, "INTE_TETEPHONE");
                            HttpParams params = new HttpParams();
                            params.put("phone", interact_phone);
                            params.put("usertoken", login_usertoken);
                            httpUtils.post("https://interact.pointsmall.example/hudong/api.php/Mall/sendUserPhoneCode", params, netWorkListener);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // Size is set after show(), once the window exists: 85% of display width and
                    // 50% of height, so a 1080x1920 display gives 918x960.
                    dialog.show();
                    Display d = getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams lps = dialog.getWindow().getAttributes();
                    lps.width = (int) (d.getWidth() * 0.85);
                    lps.height = (int) (d.getHeight() * 0.5);
                    dialog.getWindow().setAttributes(lps);


                }


            }
        });


    }

    SimpleCallBack mListener = new SimpleCallBack<String>() {
        // Exchange reply: succeed "1" reloads the balance for mUid through weiwuListener and
        // resets the button from prize_stock, and any other value toasts the message.
        @Override
        public void onSuccess(String response) {
            JSONObject dataJson = JSON.parseObject(response);
            String succeed = dataJson.getString("succeed");
            String message = dataJson.getString("message");
            // 剩余库存
            String prize_stock = dataJson.getString("prize_stock");
            if ("1".equals(succeed)) {
                ToastUtil.showToast(MyConvertDetailActivity.this, "兑换奖品成功！");


                // 再次请求获取纬五币
                String url3 = "https://guess.pointsmall.example/hudong/api.php/Integral/getUserIntegralCurrent";
                HttpParams params1 = new HttpParams();
                params1.put("uid", mUid);
                httpUtils.post(url3, params1, weiwuListener);

                // 根据剩余库存刷新按钮状态
                isExchangeState(prize_stock);
            } else {
                ToastUtil.showToast(MyConvertDetailActivity.this, message);
            }
            // Both dialogs are closed whether or not the exchange succeeded, so another try starts
            // again from the submit button.
            mDialogUtils.setDismiss();
            dialog.cancel();
            dialog.dismiss();
            closeDialog(dialog);

        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
        }
    };


    @Override
    protected void rightListener() {

    }

    /**
     * 通过反射修改mShowing，控制点击按钮后dialog是否关闭
     * @param dialogInterface
     * @param isClose
     */
    private void canCloseDialog(DialogInterface dialogInterface, boolean isClose) {
        try {
            // Reads mShowing from the superclass of the dialog's runtime class, which is Dialog
            // for an AlertDialog; any reflection failure is printed and ignored.
            Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialogInterface, isClose);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeDialog(AlertDialog dialog2) {
        try {
            // Same reflection as canCloseDialog, with the flag fixed at true.
            Field field = dialog2.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog2, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 网络监听
    private SimpleCallBack weiwuListener = new SimpleCallBack<String>() {
        @Override
        public void onSuccess(String response) {
            // Balance reply: on succeed "1", takes list.current and cuts any decimal part, so
            // "1250.50" becomes "1250"; a missing list or value leaves "0" in the borrowed balance
            // view.
            try {
                JSONObject weiwuJson = JSON.parseObject(response);
                String uid = "0";
                String success = weiwuJson.getString("succeed");
                if ("1".equals(success)) {
                    JSONObject list = weiwuJson.getJSONObject("list");
                    String sumVirGold = "0";
                    try {
                        sumVirGold = list.getString("current");
                        if (sumVirGold.contains(".")) {
                            sumVirGold = sumVirGold.substring(0, sumVirGold.indexOf("."));
                        }
                    } catch (Exception e) {

                    }
                    uid = TextUtils.isEmpty(sumVirGold) ? "0" : sumVirGold;
                    mTvVirGoldSum.setText(uid);

                }

            } catch (Exception e) {
                LogUtils.i("获取金豆和微五币异常：" + e + "  |  " + response);
            }


        }

        @Override
        public void onError(ApiException e) {
            // Example: a balance of 500 against a price of 300 at the last click shows 200.
            super.onError(e);
            // 异常的时候，设置为差值为获取虚拟币的数量
            mTvVirGoldSum.setText(String.valueOf(mGapLong));
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled address screen returns no data and leaves the dialog unchanged; requestCode
        // and resultCode are not checked.
        if (data == null) {
            return;
        }
        // Enables the OK button that showAlert disabled for shipping prizes with no saved contact.
        mDialogUtils.setCheckAddressVisible(true);
        mDialogUtils.setInputAddressVisible(false);
        mDialogUtils.setBtnOKEnable(true);
        mReceiverStr = data.getStringExtra("RECEIVER");
        mPhoneStr = data.getStringExtra("PHONE");
        // LOCATION and ADDRESS are joined without a separator; a null part becomes the text
        // "null".
        mTotalAddrStr = data.getStringExtra("LOCATION") + data.getStringExtra("ADDRESS");
        mDialogUtils.setContact("收件人：" + mReceiverStr);
        mDialogUtils.setTelephone("手机：" + mPhoneStr);
        mDialogUtils.setAddress("地址：" + mTotalAddrStr);
    }


    /**
     * 显示个人信息：
     */
    public void showPersonInfo(String contact, String telephone, String province, String detailAddress) {
        // Overwrites receiver fields that onActivityResult may have set; showAlert passes an empty
        // province, so the address is just the detail text.
        mReceiverStr = contact;
        mPhoneStr = telephone;
        mTotalAddrStr = province + detailAddress;
        mDialogUtils.setContact("收件人：" + mReceiverStr);
        mDialogUtils.setTelephone("手机：" + mPhoneStr);
        mDialogUtils.setAddress("地址：" + mTotalAddrStr);
    }

    /**
     * Drives the send-code button label during the wait after a code is requested.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick so the send-code button stays unclickable; for example 119500 ms
            // left shows "119s".
            btnOK.setClickable(false);
            btnOK.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Lets the user request a new code once the 120 seconds run out.
            btnOK.setText("重新获取验证码");
            btnOK.setClickable(true);
        }
    }

    // ---------------------------------   性能监控埋点需要的生命周期方法-------------------------------------------

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each performance hook here runs before the matching platform lifecycle method.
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
        // Restart is bracketed by begin and end hooks around super.onRestart.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Reports the start and stop of this activity to the instrumentation's app state monitor.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
