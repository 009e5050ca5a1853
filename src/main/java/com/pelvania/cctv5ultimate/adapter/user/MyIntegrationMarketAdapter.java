/*
 * Binds a JSON array of prizes to a grid and runs the whole redemption flow for a tapped prize. A
 * tap compares the balance shown by MyVirGoldActivity with the prize cost, then opens a
 * NormalDialog to confirm and, for prizes with prize_attribute 1, to collect a delivery address.
 * Confirming opens an SMS-code dialog. Its send button requests a code and starts
 * MyCountDownTimer, and its OK button verifies the code and then posts the exchange. The exchange
 * callback mListener refreshes the balance and marks a sold-out row. The dialogs, the timer, the
 * callbacks and the isFirst flag are adapter fields shared across these steps, so each step relies
 * on the earlier ones having set them.
 */
package com.pelvania.cctv5ultimate.adapter.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.integration.MyConvertDetailActivity;
import com.pelvania.cctv5ultimate.activity.integration.MyVirGoldActivity;
import com.pelvania.cctv5ultimate.activity.user.ChangeAddressActivity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.NormalDialog;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

/**
 * Needed for Display.getWidth and getHeight, deprecated platform calls used to size the SMS
 * dialog.
 */
@SuppressWarnings("deprecation")
public class MyIntegrationMarketAdapter extends BaseAdapter {
    private Context                context;
    private LayoutInflater         mInflater;
    /**
     * Prize objects read by key: prize_name, prize_logo, prize_integral, prize_stock_exchange,
     * prize_attribute and id. updateView edits these objects in place.
     */
    private JSONArray              datArr;
    private Button                 btnOK;
    private EditText               et;
    private SharedPreferences      sharedPreferences;
    private String                 code;
    private MyCountDownTimer       myCountDownTimer;
    private TextView               title;
    private TextView               content;
    private AlertDialog            dialog;
    private View                   dialogView;
    /**
     * Balance minus prize cost from the last exchange tap, e.g. 500 - 200 = 300. A negative value
     * blocks the exchange, and weiwuListener shows this value as the balance if the refresh fails.
     * If either number fails to parse, it keeps the value from the previous tap, which is 0 at
     * first.
     */
    private long                   mGapLong;
    private TextView               mTvVirGoldSum;
    /**
     * Row of the prize being exchanged. It is set on tap and read by updateView; -1 means no row.
     */
    private int                    realPosition = -1;
    private HttpUtils              httpUtils;
    private GridView               gv_inteMarket;
    /**
     * Confirm dialog for the current exchange, rebuilt by each showAlert. onActivityResult and
     * showPersonInfo write into it, so they need showAlert to have run first.
     */
    private NormalDialog           mDialogUtils;
    /**
     * Delivery details, sent URL-encoded with the exchange when an address is needed. They are
     * filled from saved preferences in showAlert or from the address screen's result.
     */
    private String                 mTotalAddrStr;
    private String                 mReceiverStr;
    private String                 mPhoneStr;
    private boolean                isFirst; // 第一次是正常弹框，第二次是跳详情页
    private String                 pid;
    private String                 param;
    private String                 mUid;
    /**
     * Handles the exchange response. On succeed "1" it reloads the balance for mUid and turns the
     * confirm dialog into a success notice. It also stores the new user token and marks the row
     * sold out when prize_stock is "0". Any other result shows the server message and closes the
     * confirm dialog. Both paths stop the resend countdown and close the SMS dialog.
     */
    SimpleCallBack<String> mListener      = new SimpleCallBack<String>() {

        @Override
        public void onSuccess(String result) {
            JSONObject dataJson = JSON.parseObject(result);
            String succeed = dataJson.getString("succeed");
            String message = dataJson.getString("message");
            String prize_stock = dataJson.getString("prize_stock");
            if ("1".equals(succeed)) {
                HttpParams params1 = new HttpParams();
                params1.put("uid", mUid);
                httpUtils.post(
                        "https://score.example/hudong/api.php/Integral/getUserIntegralCurrent",
                        params1, weiwuListener);
                mDialogUtils.setBtnOK("查看");
                mDialogUtils.setTitle("恭喜你");
                mDialogUtils.setTelephone("兑换奖品成功");
                mDialogUtils.setAddressVisible(false);
                mDialogUtils.setContactVisible(false);
                // The reply carries a fresh token; later requests in this adapter read it back
                // from USERTOKEN_KEY.
                String usertoken = dataJson.getString("usertoken");
                SharedPreferences.getInstance().putString(context,
                        "USERTOKEN_KEY", usertoken);
                ToastUtil.showToast(context, "兑换奖品成功！");
                // A prize_stock of "0" in the reply triggers the sold-out update for realPosition.
                if ("0".equals(prize_stock)) {
                    updateView();
                }
                // Makes the next OK on the success notice open the detail page instead of starting
                // a new SMS check.
                MyIntegrationMarketAdapter.this.isFirst = true;
            } else {
                ToastUtil.showToast(context, message);
                mDialogUtils.setDismiss();
                MyIntegrationMarketAdapter.this.isFirst = false;
            }

            // The SMS dialog created this timer before any code was sent, so it exists here even
            // if it never started.
            myCountDownTimer.cancel();
            dialog.dismiss();
            dialog.cancel();
            // canCloseDialog left mShowing false while the code was checked; this sets it back to
            // true.
            closeDialog(dialog);

        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
        }
    };
    /**
     * Reloads the balance label. It takes list.current and drops any fraction, so "1250.50"
     * becomes "1250". It shows "0" when the value is empty or missing. A parse failure of the
     * whole reply is only logged and leaves the label as it was.
     */
    private SimpleCallBack<String> weiwuListener            = new SimpleCallBack<String>() {

        @Override
        public void onSuccess(String result) {
            try {
            	String nub = "0";
                JSONObject jsonObject = JSON.parseObject(result);
                String succeed = jsonObject.getString("succeed");
                if ("1".equals(succeed)) {
                    JSONObject list = jsonObject.getJSONObject("list");
                    String current = "0";
                    try {
                        current = list.getString("current");
                        if(current.contains(".")){
                            current = current.substring(0, current.indexOf("."));
                        }
                    } catch (Exception e) {
                    }
                    if(!TextUtils.isEmpty(current)){
                    	nub = current;
                    }
                    mTvVirGoldSum.setText(nub);
                }
            } catch (Exception e) {
            	LogUtils.i("获取金豆和微五币异常："+e+"  |  "+result);
            }
        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
            // On a failed request the label falls back to mGapLong, the balance computed locally
            // at tap time.
            mTvVirGoldSum.setText(String.valueOf(mGapLong));
        }
    };

    // 发送验证码接口
    private SimpleCallBack<String> netWorkListener;

    // 校验验证码接口
    private SimpleCallBack<String> netWorkListeners;

    /**
     * The grid is kept so updateView can reach the on-screen cell of the exchanged row. The
     * context must be a MyVirGoldActivity, since the dialogs cast it to Activity and to
     * MyVirGoldActivity.
     */
    public MyIntegrationMarketAdapter(Context mContext, JSONArray datArr,
            GridView gv_inteMarket) {
        this.httpUtils = new HttpUtils(mContext);
        this.datArr = datArr;
        mInflater = LayoutInflater.from(mContext);
        this.context = mContext;
        this.gv_inteMarket = gv_inteMarket;
        sharedPreferences = SharedPreferences.getInstance();

    }

    /**
     * Replaces the list and redraws all rows.
     */
    public void setData(JSONArray datArr) {
        this.datArr = datArr;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // datArr must not be null; both the constructor and setData store it without a check.
        return datArr.size();
    }

    @Override
    public Object getItem(int position) {
        return datArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one prize cell: title, logo scaled to fill, cost, and either the exchange or the
     * sold-out label based on prize_stock_exchange. It also rebuilds the shared netWorkListener
     * and attaches the click handler that starts an exchange for this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_integration_market,
                    parent, false);
            // The holder stores itself as the view's tag, so the new object need not be kept here.
            new ViewHolder(convertView);
        }
        // Recycled cells already carry the holder from their first inflate.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final JSONObject object = datArr.getJSONObject(position);
        String title_str = object.getString("prize_name");
        holder.mTitle.setText(title_str);
        String img_url = object.getString("prize_logo");
        ImageLoader.getInstance().displayImage(img_url, holder.mImg);
        holder.mImg.setScaleType(ImageView.ScaleType.FIT_XY);
        final String sum = object.getString("prize_integral");
        holder.mSum.setText(sum);
        final String prizeStockExchange = object
                .getString("prize_stock_exchange");

        // Every bind replaces this shared field with an identical callback, and the send-code
        // button uses whichever was built last. On succeed "1" it starts the resend countdown;
        // otherwise it shows the server message.
        netWorkListener = new SimpleCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                String succeed = jsonObject.getString("succeed");
                if ("1".equals(succeed)) {
                    myCountDownTimer.start();
                    ToastUtil.showToast("发送成功");
                } else {
                    ToastUtil.showToast(context,
                            jsonObject.getString("message"));

                }
            }

            @Override
            public void onError(ApiException e) {

                super.onError(e);
            }
        };

        // Missing or non-numeric stock leaves 0, so the prize shows as not exchangeable. For
        // example, "3" shows the exchange label, while "0" or "" shows the sold-out one.
        long stock = 0;
        try {
            stock = Long.parseLong(prizeStockExchange);
        } catch (Exception e) {
        }
        if (stock > 0) {
            holder.mExchange.setVisibility(View.VISIBLE);
            holder.mUnexchange.setVisibility(View.GONE);
        } else if (stock <= 0) {
            holder.mExchange.setVisibility(View.GONE);
            holder.mUnexchange.setVisibility(View.VISIBLE);
        }
        // Checks the balance, opens the confirm dialog and remembers the row.
        holder.mExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance comes from the label in MyVirGoldActivity, not from this adapter's
                // data.
                mTvVirGoldSum = MyVirGoldActivity.getTvVirGoldSum();
                String sum1 = "";
                try {
                    // If the label is missing or its text is not a String, sum1 stays empty and
                    // the parse below fails.
                    sum1 = (String) mTvVirGoldSum.getText();
                } catch (Exception e) {
                }
                String prize_integral = datArr.getJSONObject(position)
                        .getString("prize_integral");
                try {
                    mGapLong = Long.parseLong(sum1)
                            - Long.parseLong(prize_integral);
                } catch (Exception e) {
                }
                // Only a shortfall stops here; a balance equal to the cost gives 0 and continues.
                if (mGapLong < 0) {
                    ToastUtil.showToast(context, "微五币数量不足");
                    return;
                }
                String isDistribution = object.getString("prize_attribute");
                // prize_attribute "1" marks a prize that needs a delivery address.
                if("1".equals(isDistribution)){
                    showAlert(position, true);
                }else{
                    showAlert(position, false);
                }
                // Set before any network reply arrives, so the updateView called from mListener
                // knows which row to mark.
                realPosition = position;
            }
        });
        return convertView;
    }

    /**
     * Takes the result of the address screen started with request code 5. Neither the request nor
     * the result code is checked, only that data is present. It shows the chosen address and
     * enables the OK button that showAlert disabled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        mDialogUtils.setCheckAddressVisible(true);
        mDialogUtils.setInputAddressVisible(false);
        mDialogUtils.setBtnOKEnable(true);
        mReceiverStr = data.getStringExtra("RECEIVER");
        mPhoneStr = data.getStringExtra("PHONE");
        mTotalAddrStr = data.getStringExtra("ADDRESS");
        mDialogUtils.setContact("收件人：" + mReceiverStr);
        mDialogUtils.setTelephone("手机：" + mPhoneStr);
        mDialogUtils.setAddress("地址：" + mTotalAddrStr);
    }

    /**
     * Fills the confirm dialog's contact lines. addrHead and addrBody are joined with no
     * separator, so "" + "Room 5" gives "Room 5". When no address is needed, the lines are blanked
     * and the stored fields are left unchanged.
     */
    public void showPersonInfo(String receiver, String phone, String addrHead,
            String addrBody, boolean isNeedAddress) {
        if (isNeedAddress) {
            mReceiverStr = receiver;
            mPhoneStr = phone;
            mTotalAddrStr = addrHead + addrBody;
            mDialogUtils.setContact("收件人：" + mReceiverStr);
            mDialogUtils.setTelephone("手机：" + mPhoneStr);
            mDialogUtils.setAddress("地址：" + mTotalAddrStr);
        } else {
            mDialogUtils.setContact("");
            mDialogUtils.setTelephone("");
            mDialogUtils.setAddress("");
        }
    }

    /**
     * Builds a new confirm dialog for the prize at position and records its id in pid for the
     * exchange request. Saved contact data decides the layout. With none saved and an address
     * required, address entry is shown and OK stays disabled until onActivityResult fills it. With
     * none saved and no address needed, OK is enabled at once. With saved data, it is shown
     * through showPersonInfo.
     */
    private void showAlert(int position, final boolean isNeedAddress) {
        mDialogUtils = new NormalDialog(context);
        final JSONObject object = datArr.getJSONObject(position);
        final String prizeIntegral = object.getString("prize_integral");
        pid = object.getString("id");
        mDialogUtils.setTitle("此次兑换需要使用" + prizeIntegral + "微五币");
        String contact = sharedPreferences.getString(context,
                "INTE_CONTACT", "");
        String telephone = sharedPreferences.getString(context,
                "INTE_TETEPHONE", "");
        String detailaddr = sharedPreferences.getString(context,
                "INTE_DETAILADDR", "");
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
            mDialogUtils.setCheckAddressVisible(true);
            mDialogUtils.setInputAddressVisible(false);
            mDialogUtils.setBtnOKEnable(true);
            showPersonInfo(contact, telephone, "", detailaddr, isNeedAddress);
        }
        // Opens the address screen with request code 5; its result comes back through
        // onActivityResult.
        mDialogUtils
                .setOnInputAddressListener(new NormalDialog.OnInputAddressListener() {

                    @Override
                    public void OnInputAddress() {
                        Intent intent = new Intent();
                        intent.setClass(context, ChangeAddressActivity.class);
                        ((MyVirGoldActivity) context).startActivityForResult(
                                intent, 5);
                    }
                });
        // When isFirst is false, OK starts the SMS check. After a successful exchange has turned
        // this dialog into a success notice, OK opens the detail page instead. Cancel only resets
        // isFirst.
        mDialogUtils
                .setOnButtonListener(new NormalDialog.OnButtonListener() {
                    @Override
                    public void onButton(boolean isBtnOK) {
                        if (isBtnOK) {
                            if (!isFirst) {
                                mDialogUtils.setDismiss();
                                MyIntegrationMarketAdapter.this.isFirst = false;

                                String phoneNum = SharedPreferences
                                        .getInstance().get(context,
                                                "PHONE_KEY");
                                // Without a bound phone the flow stops here, with the confirm
                                // dialog already dismissed.
                                if (TextUtils.isEmpty(phoneNum)) {
                                    ToastUtil
                                            .showToast(context, "您还没有绑定过手机号，请先绑定手机号");
                                    return;
                                }
                                // Takes the last four digits for the prompt, e.g. "5551234567"
                                // gives "4567". The stored number needs at least four characters.
                                String tv_string = phoneNum.substring(phoneNum
                                        .length() - 4);

                                // Each SMS dialog gets a new 120-second timer with one-second
                                // ticks. The send-code callback starts it, and the exchange and
                                // cancel paths stop it.
                                myCountDownTimer = new MyCountDownTimer(
                                        120000, 1000);
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setPositiveButton(
                                        "确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialogInterface,
                                                    int which) {
                                                code = et.getText().toString()
                                                        .trim();
                                                if (TextUtils.isEmpty(code)) {
                                                    ToastUtil.showCenterToast(
                                                            context, "输入验证码");
                                                }
                                                String phoneNum = SharedPreferences
                                                        .getInstance().get(
                                                                context,
                                                                "PHONE_KEY");
                                                if (TextUtils.isEmpty(phoneNum)) {
                                                    ToastUtil
                                                            .showToast(
                                                                    context,
                                                                    "您还没有绑定过手机号，请先绑定手机号");
                                                    return;
                                                }

                                                // Verification sends the phone, the typed smscode
                                                // and the stored user token.
                                                String usertoken = SharedPreferences
                                                        .getInstance()
                                                        .get(context,
                                                                "USERTOKEN_KEY");
                                                HttpParams params = new HttpParams();
                                                params.put("phone", phoneNum);
                                                params.put("smscode", code);
                                                params.put("usertoken",
                                                        usertoken);
                                                // The confirm dialog closes as soon as verification
                                                // is sent; only the SMS dialog stays open for a
                                                // retry.
                                                mDialogUtils.setDismiss();
                                                MyIntegrationMarketAdapter.this.isFirst = false;
                                                // Only succeed "0" counts as a failed verification
                                                // and keeps the SMS dialog open for another code.
                                                // Any other value, even a missing one, goes on to
                                                // the exchange.
                                                netWorkListeners = new SimpleCallBack<String>() {
                                                    @Override
                                                    public void onSuccess(
                                                            String result) {
                                                        JSONObject dataJson = JSON
                                                                .parseObject(result);
                                                        String succeed = dataJson
                                                                .getString("succeed");
                                                        String message = dataJson
                                                                .getString("message");
                                                        if ("0".equals(succeed)) {
                                                            ToastUtil
                                                                    .showCenterToast(
                                                                            context,
                                                                            message);
                                                        } else {
                                                            dialog.dismiss();
                                                            closeDialog(dialog);
                                                            ToastUtil
                                                                    .showCenterToast(
                                                                            context,
                                                                            message);
                                                            // The uid is stored in a field so mListener can use
                                                            // it to reload the balance after the exchange.
                                                            mUid = sharedPreferences.getString(context, "LOGIN_UID", "");
                                                            String usertoken = sharedPreferences.getString(context, "USERTOKEN_KEY", "");
                                                            HttpParams params = new HttpParams();
                                                            try {
                                                                // Address fields are URL-encoded as UTF-8 and sent
                                                                // only for prizes that need delivery. UTF-8 is
                                                                // always supported by Java, so the catch is not
                                                                // expected to run.
                                                                if(isNeedAddress){
                                                                    params.put("phone", URLEncoder.encode(mPhoneStr, "utf-8"));
                                                                    params.put("address", URLEncoder.encode(mTotalAddrStr, "utf-8"));
                                                                    params.put("username", URLEncoder.encode(mReceiverStr, "utf-8"));
                                                                }
                                                                params.put("pid", pid);
                                                                params.put("usertoken", usertoken);
                                                                params.put("source", "5");
                                                                // registrationid carries the push SDK's client id
                                                                // for this device.
                                                                params.put("registrationid", PushManager.getInstance().getClientid(context));
                                                                httpUtils.post(
                                                                        "https://shop.example/hudong/api.php/Mall/exchangMall",
                                                                        params, mListener);
                                                            } catch (UnsupportedEncodingException e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    }

                                                    @Override
                                                    public void onError(
                                                            ApiException e) {
                                                        super.onError(e);
                                                    }
                                                };
                                                httpUtils.post(
                                                        "https://shop.example/hudong/api.php/Mall/userCheckSmscode",
                                                        params, netWorkListeners);

                                                // Sets mShowing to false so the dialog ignores the
                                                // dismiss that the button click triggers. The dialog
                                                // stays up while the code is checked.
                                                canCloseDialog(dialogInterface, false);
                                            }
                                        });
                                builder.setNegativeButton(
                                        "取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialogInterface,
                                                    int which) {
                                                // Restores mShowing so the dialog can close, stops
                                                // the countdown and closes the confirm dialog.
                                                closeDialog(dialog);

                                                myCountDownTimer.cancel();
                                                mDialogUtils.setDismiss();
                                                MyIntegrationMarketAdapter.this.isFirst = false;
                                            }
                                        });

                                // The dialog_item layout supplies the message text, the code field
                                // and the send-code button. Zero spacing lets it fill the dialog.
                                dialog = builder.create();
                                dialogView = View.inflate(context,
                                        R.layout.dialog_item, null);
                                dialog.setView(dialogView, 0, 0, 0, 0);
                                content = (TextView) dialogView
                                        .findViewById(R.id.content);
                                content.setText("为确保安全，请输入手机尾号:  "
                                        + tv_string + "  收到的短信验证码");
                                btnOK = (Button) dialogView
                                        .findViewById(R.id.bts);
                                et = (EditText) dialogView
                                        .findViewById(R.id.ets);

                                // Posts the phone and token to request a code. netWorkListener
                                // starts the countdown on success, and the timer keeps this button
                                // unclickable until it finishes.
                                btnOK.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        et.setHint("6位验证码");
                                        String phoneNum = SharedPreferences
                                                .getInstance().get(context,
                                                        "PHONE_KEY");
                                        if (TextUtils.isEmpty(phoneNum)) {
                                            ToastUtil
                                                    .showToast(context, "您还没有绑定过手机号，请先绑定手机号");
                                            return;
                                        }
                                        String usertoken = SharedPreferences
                                                .getInstance()
                                                .get(context,
                                                        "USERTOKEN_KEY");
                                        HttpParams params = new HttpParams();
                                        params.put("phone", phoneNum);
                                        params.put("usertoken", usertoken);
                                        httpUtils
                                                .post("https://shop.example/hudong/api.php/Mall/sendUserPhoneCode",
                                                        params,
                                                        netWorkListener);

                                    }
                                });
                                // The dialog is shown first; its window is then forced to a fixed
                                // share of the screen.
                                dialog.show();
                                Display display = ((Activity) context)
                                        .getWindowManager()
                                        .getDefaultDisplay(); // 获取屏幕宽、高用
                                WindowManager.LayoutParams layoutParams = dialog
                                        .getWindow().getAttributes(); // 获取对话框当前的参数值
                                layoutParams.width = (int) (display.getWidth() * 0.85); // 宽度为屏幕宽度的85%
                                layoutParams.height = (int) (display.getHeight() * 0.5); // 高度为屏幕高度的50%
                                dialog.getWindow().setAttributes(layoutParams);
                            } else {
                                // 奖品详情页
                                String dataStr = object.toJSONString();
                                // Opens the prize detail with the whole prize object passed as a
                                // JSON string extra, then resets the flag for the next exchange.
                                Intent intent = new Intent(context,
                                        MyConvertDetailActivity.class);
                                intent.putExtra("dataStr", dataStr);
                                context.startActivity(intent);
                                mDialogUtils.setDismiss();
                                MyIntegrationMarketAdapter.this.isFirst = false;
                            }
                        } else {
                            // Cancel on the confirm dialog resets the flag so the next confirm
                            // starts the SMS check.
                            MyIntegrationMarketAdapter.this.isFirst = false;
                        }
                    }
                });
    }

    /**
     * Marks the exchanged row sold out after its stock reaches 0, then clears realPosition.
     */
    public void updateView() {
        int visiblePosition = gv_inteMarket.getFirstVisiblePosition();
        // A row scrolled above the first visible one is skipped. Its data then keeps the old stock
        // value, so the row shows the old state when it is rebound. A row below the visible range
        // has no cell from getChildAt, so only its data is updated and getView shows it later.
        if (realPosition - visiblePosition >= 0) {
            // getChildAt indexes only the visible children, so the offset from the first visible
            // position is used. For example, row 7 with row 4 at the top is child 3.
            View view = gv_inteMarket.getChildAt(realPosition - visiblePosition);
            if (view != null) {
                TextView mUnexchange = (TextView) view
                        .findViewById(R.id.tv_integration_unexchange);
                TextView mExchange = (TextView) view
                        .findViewById(R.id.tv_integration_exchange);
                mUnexchange.setVisibility(View.VISIBLE);
                mExchange.setVisibility(View.INVISIBLE);
            }
            // Updating the data keeps the sold-out state when the cell is recycled and rebound,
            // since getView reads 0 as no stock.
            datArr.getJSONObject(realPosition).put("prize_stock_exchange", 0);
        }

        // Reset in every case, so no row stays selected after this call.
        realPosition = -1;
    }

    // 通过反射修改 mShowing，控制点击按钮后对话框是否关闭
    private void canCloseDialog(DialogInterface dialog, boolean mmm) {
        // mShowing is a private field of the platform Dialog class. This lookup works only when
        // the dialog's class directly extends Dialog, as AlertDialog does. While the field is
        // false, Dialog's dismiss returns early, so the dialog stays open after a button press.
        // Any reflection failure is printed, and the dialog then closes as usual.
        try {
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, mmm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets mShowing back to true so that a later dismiss closes the dialog again.
     */
    private void closeDialog(AlertDialog dialog) {
        try {
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the five views of one grid cell and attaches itself as the cell's tag.
     */
    private class ViewHolder {
        private ImageView mImg;
        private TextView  mTitle;
        private TextView  mSum;
        private TextView  mUnexchange;
        private TextView  mExchange;

        public ViewHolder(View view) {
            this.mImg = (ImageView) view
                    .findViewById(R.id.iv_interation_img_market);
            this.mTitle = (TextView) view
                    .findViewById(R.id.tv_integration_detail_title);
            this.mSum = (TextView) view
                    .findViewById(R.id.tv_integration_detail_sum);
            this.mUnexchange = (TextView) view
                    .findViewById(R.id.tv_integration_unexchange);
            this.mExchange = (TextView) view
                    .findViewById(R.id.tv_integration_exchange);
            view.setTag(this);
        }
    }

    /**
     * Drives the send-code button: it is unclickable and counts down in whole seconds while
     * running, then re-enabled with a retry label on finish. The first tick only clears isFirstIn,
     * so the label starts changing on the second tick. Integer division truncates, so 118999 ms
     * shows "118s".
     */
    private class MyCountDownTimer extends CountDownTimer {
        long     millisInFuture;
        /**
         * True before the first tick of each run; onFinish sets it back for the next run.
         */
        private boolean isFirstIn  = true;

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickable is cleared on every tick, so the button stays disabled for the whole
            // countdown.
            btnOK.setClickable(false);
            if (isFirstIn) {
                millisInFuture = 120000;
                isFirstIn = false;
            } else {
                btnOK.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            btnOK.setText("重新获取验证码");
            btnOK.setClickable(true);
            millisInFuture = 120000;
            isFirstIn = true;
        }
    }

}
