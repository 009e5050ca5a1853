/*
 * Fills a GridView with prize items from a JSON array and runs the exchange flow for one chosen
 * item. getView shows each item's name, logo and cost, and shows either the exchange or the
 * unavailable label from the parsed stock count. Tapping exchange compares the balance text in
 * MyVirGoldActivity with the cost and opens a NormalDialog showing the cost and delivery details.
 * Confirming opens an SMS-code dialog, and then the code check, the exchange post and the balance
 * refresh run as a chain of network listeners held in fields. Fields such as pid, realPosition,
 * the receiver strings, isFirst, the dialogs and the timer carry state between these steps, and
 * each new flow overwrites them.
 */
package com.pelvania.cctv5ultimate.adapter;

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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

public class MyIntegrationMarketAdapter extends BaseAdapter {


    /**
     * Items, each a JSONObject read by the keys prize_name, prize_logo, prize_integral,
     * prize_stock_exchange and id; setData replaces it and updateView writes into it.
     */
    private JSONArray datArr;
    private HttpUtils httpUtils;
    private Context context;
    private GridView gv_inteMarket;
    /**
     * Index of the item whose exchange dialog was last opened; -1 means none, and updateView
     * resets it to -1 after use.
     */
    private int realPosition = -1;
    private LayoutInflater mInflater;
    /**
     * Balance minus cost from the last exchange tap; if either value fails to parse, the previous
     * value stays. weiwuListener.onError also displays it as a fallback balance.
     */
    private long mGapLong;
    /**
     * Balance TextView taken from MyVirGoldActivity on each exchange tap; weiwuListener writes the
     * refreshed balance into it.
     */
    private TextView mTvVirGoldSum;
    /**
     * SMS verification dialog, rebuilt each time the confirmation dialog's OK is pressed.
     */
    private AlertDialog dialog;

    /**
     * Replaced on every getView call, so the resend button in the SMS dialog uses the listener
     * from the most recently bound row; its onSuccess only parses the reply.
     */
    private HttpUtils.NetworkListener netWorkListener;
    private SharedPreferences sharedPreferences;
    private String mUid;
    /**
     * Delivery details set by showPersonInfo or onActivityResult, then URL-encoded into the
     * exchange request.
     */
    private String mTotalAddrStr, mReceiverStr, mPhoneStr;
    private NormalDialog mDialogUtils;
    private String param;
    private String pid;
    /**
     * Set to true only after a successful exchange, so the next OK on the same NormalDialog opens
     * the detail screen instead of the SMS step.
     */
    private boolean isFirst;
    private String code;
    private EditText et;
    private Button btnOK;
    private TextView title;
    private TextView content;
    /**
     * Handles the SMS code check reply, and on success sends the exchange post.
     */
    private HttpUtils.NetworkListener netWorkListeners;
    private View dialogView;
    /**
     * Drives the resend button's countdown text; it is created with the SMS dialog and started on
     * a resend tap or after a passed check.
     */
    private MyCountDownTimer myCountDownTimer;

    /**
     * Locks the resend button while counting and shows the remaining whole seconds; when it
     * finishes, it unlocks the button.
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            btnOK.setClickable(false);
            // Integer division truncates, e.g. 119500 ms left shows "119s".
            btnOK.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the resend label and makes the button tappable again once the 120 s run
            // ends.
            btnOK.setText("重新获取验证码");
            btnOK.setClickable(true);
        }
    }

    /**
     * The grid is kept so updateView can reach the on-screen cell of a changed item.
     */
    public MyIntegrationMarketAdapter(Context context, JSONArray datArr,
                                      GridView gv_inteMarket) {
        httpUtils = new HttpUtils(context);
        this.datArr = datArr;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.gv_inteMarket = gv_inteMarket;
        sharedPreferences = SharedPreferences.getInstance();
    }

    /**
     * Stores the given array reference and redraws, so later updateView writes go into this array.
     */
    public void setData(JSONArray jsonArray) {
        datArr = jsonArray;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Requires datArr to be non-null; an empty array gives an empty grid.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_integration_market, parent, false);
            holder = new ViewHolder(convertView);
        }

        // The holder always comes from the view tag, which the ViewHolder constructor sets on
        // newly inflated views, so recycled views reuse their holder.
        holder = (ViewHolder) convertView.getTag();
        JSONObject jsonObject = datArr.getJSONObject(position);
        String prize_name = jsonObject.getString("prize_name");
        holder.mTitle.setText(prize_name);
        String prize_logo = jsonObject.getString("prize_logo");
        ImageLoader.getInstance().displayImage(prize_logo, holder.mImg);
        String prize_integral = jsonObject.getString("prize_integral");
        holder.mSum.setText(prize_integral);
        String prize_stock_exchange = jsonObject
                .getString("prize_stock_exchange");
        // A new listener is created on each bind and stored in the shared field; it is not used by
        // this row.
        netWorkListener = new HttpUtils.NetworkListener() {

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                String succeed = jsonObject.getString("succeed");
                boolean succeeds = "1".equals(succeed);
            }

            @Override
            public void onError(int codeServer) {
                ToastUtil.showCenterToast(context, "连接异常" + codeServer);
            }
        };

        // A missing or non-numeric stock leaves 0, which falls into the unavailable branch, e.g.
        // "3" shows exchange, while "abc" or null shows unavailable.
        long prize_stock_exchange_long = 0;
        try {
            prize_stock_exchange_long = Long.parseLong(prize_stock_exchange);
        } catch (Exception e) {
        }

        if (prize_stock_exchange_long > 0) { // 可兑换
            holder.mExchange.setVisibility(View.VISIBLE);
            holder.mUnexchange.setVisibility(View.GONE);
        } else if (prize_stock_exchange_long <= 0) { // 不可兑换
            holder.mExchange.setVisibility(View.GONE);
            holder.mUnexchange.setVisibility(View.VISIBLE);
        }

        // The listener is installed again on every bind so that a recycled cell's position matches
        // the item it now shows.
        holder.mExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // 检查微五币数量是否足够兑换
                mTvVirGoldSum = MyVirGoldActivity.getTvVirGoldSum();

                // Stays empty if the TextView is null or its text is not a String; the parse below
                // then throws and mGapLong keeps its old value.
                String virGoldSumStr = "";
                try {
                    virGoldSumStr = (String) mTvVirGoldSum.getText();
                } catch (Exception e) {
                }
                JSONObject jsonObject = datArr.getJSONObject(position);
                String prize_integral = jsonObject.getString("prize_integral");

                try {
                    // E.g. balance "500" and cost "300" give 200, so the dialog opens; cost "800"
                    // gives -300, so the insufficient toast is shown.
                    mGapLong = Long.parseLong(virGoldSumStr)
                            - Long.parseLong(prize_integral);
                } catch (Exception e) {
                }
                if (mGapLong < 0) {
                    ToastUtil.showToast(context, "微五币数量不足");
                } else {
                    showAlert(position);
                    // Recorded so updateView knows which item to mark as sold out after the
                    // exchange.
                    realPosition = position;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;

    }

    // 拿到回执传递过来的个人信息
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The host activity must forward its result here; showAlert must have run first, since
        // mDialogUtils is used. Any non-null data is accepted whatever the codes, and it enables
        // OK and fills the three detail lines.
        if (data != null) {
            // 更新设置默认地址后的个人信息
            mDialogUtils.setCheckAddressVisible(true);
            mDialogUtils.setInputAddressVisible(false);
            mDialogUtils.setBtnOKEnable(true);
            mReceiverStr = data.getStringExtra("RECEIVER");
            mPhoneStr = data.getStringExtra("PHONE");
            String addrDetailStr = data.getStringExtra("ADDRESS");
            mTotalAddrStr = addrDetailStr;
            mDialogUtils.setContact("收件人：" + mReceiverStr);
            mDialogUtils.setTelephone("手机：" + mPhoneStr);
            mDialogUtils.setAddress("地址：" + mTotalAddrStr);
        }
    }

    /**
     * The two address parts are joined with no separator, e.g. "A" + "B" becomes "AB"; the fields
     * set here are the ones posted with the exchange.
     */
    public void showPersonInfo(String contactStr, String phoneStr,
                               String normalAddr, String detailAddr) {
        mReceiverStr = contactStr;
        mPhoneStr = phoneStr;
        mTotalAddrStr = normalAddr + detailAddr;
        mDialogUtils.setContact("收件人：" + mReceiverStr);
        mDialogUtils.setTelephone("手机：" + mPhoneStr);
        mDialogUtils.setAddress("地址：" + mTotalAddrStr);

    }

    /**
     * Builds a new NormalDialog for the item at position, saves its id in pid, and wires the
     * address and OK/cancel callbacks.
     */
    private void showAlert(final int position) {

        mDialogUtils = new NormalDialog(context);
        JSONObject jsonObject = datArr.getJSONObject(position);
        String prize_integral = jsonObject.getString("prize_integral");
        pid = jsonObject.getString("id"); // 某一个奖品id 进行兑换
        mDialogUtils.setTitle("此次兑换需要使用" + prize_integral + "微五币");

        String contactStr = sharedPreferences.getString(context,
                "INTE_CONTACT", "");
        String phoneStr = sharedPreferences.getString(context,
                "INTE_TETEPHONE", "");
        // Always empty, so the total address is just the stored detail address.
        String provinceAddr = "";
        String detailAddr = sharedPreferences.getString(context, "INTE_DETAILADDR", "");
        // With no stored contact, the dialog offers address entry and keeps OK disabled until
        // onActivityResult supplies the details.
        if (TextUtils.isEmpty(contactStr)) { // 如果为空，默认地址为空
            mDialogUtils.setCheckAddressVisible(false);
            mDialogUtils.setInputAddressVisible(true);
            mDialogUtils.setBtnOKEnable(false);
        } else { // 如果不为空
            mDialogUtils.setCheckAddressVisible(true);
            mDialogUtils.setInputAddressVisible(false);
            mDialogUtils.setBtnOKEnable(true);
            showPersonInfo(contactStr, phoneStr, provinceAddr, detailAddr);
        }

        mDialogUtils.setOnInputAddressListener(new NormalDialog.OnInputAddressListener() {

            @Override
            public void OnInputAddress() { // 进入填写地址界面
                Intent intent = new Intent();
                intent.setClass(context, ChangeAddressActivity.class);
                ((MyVirGoldActivity) context).startActivityForResult(intent, 5);
            }
        });

        mDialogUtils.setOnButtonListener(new NormalDialog.OnButtonListener() {

            @Override
            public void onButton(boolean isOK) {
                if (isOK) {
                    if (!isFirst) {  //短信验证
                        mDialogUtils.setDismiss();
                        isFirst = false;
                        String str = SharedPreferences.getInstance().get(context, "INTE_TETEPHONE");
                        // Keeps the last four digits, e.g. "5551234" gives "1234"; the stored
                        // phone must have at least four characters or substring throws.
                        String strsub = str.substring(str.length() - 4);
                        // 120 s with 1 s ticks; it only starts on a resend tap or after a passed
                        // code check.
                        myCountDownTimer = new MyCountDownTimer(120 * 1000L, 1000L);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // Reads the typed code and posts it with the stored phone for checking;
                        // the reply goes to netWorkListeners.
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                code = et.getText().toString().trim();
                                // An empty code only shows a toast; the flow continues and the
                                // check request below is still sent.
                                if (TextUtils.isEmpty(code)) {
                                    ToastUtil.showCenterToast(context, "输入验证码");
                                }
                                String phone = SharedPreferences.getInstance().get(context, "INTE_TETEPHONE");
                                mDialogUtils.setDismiss();
                                isFirst = false;
                                netWorkListeners = new HttpUtils.NetworkListener() {

                                    @Override
                                    public void onSuccess(String result) {
                                        JSONObject jsonObject = JSON.parseObject(result);
                                        String succeed = jsonObject.getString("succeed");
                                        String message = jsonObject.getString("message");
                                        // A "0" succeed means the check failed: the message is
                                        // shown and the SMS dialog stays open.
                                        if ("0".equals(succeed)) {
                                            ToastUtil.showCenterToast(context, message);
                                        } else {
                                            // The check passed, so the SMS dialog is closed and
                                            // mShowing is set back to true, since canCloseDialog
                                            // had set it to false.
                                            dialog.dismiss();
                                            closeDialog(dialog);
                                            ToastUtil.showCenterToast(context, message);
                                            mUid = sharedPreferences.getString(context, "LOGIN_UID", "");
                                            // 获取兑换详情Id 确定兑换的某一个奖品
                                            try {
                                                // Phone, address and name are URL-encoded as UTF-8;
                                                // uid and pid are sent as they are.
                                                param = "uid=" + mUid + "&pid=" + pid + "&phone=" + URLEncoder.encode(mPhoneStr, "utf-8") + "&address=" + URLEncoder.encode(mTotalAddrStr, "utf-8") + "&username=" + URLEncoder.encode(mReceiverStr, "utf-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            // If encoding throws, param keeps any earlier value;
                                            // UTF-8 is always supported on Java, so in practice
                                            // the catch is not reached.
                                            if (param != null) {
                                                httpUtils.post("https://api.example/appserver/api.php/Integral/UserCurrentToMall", param, mListener);
                                                myCountDownTimer.start();
                                            }

                                        }
                                    }

                                    @Override
                                    public void onError(int codeServer) {
                                        ToastUtil.showCenterToast(context, "连接异常 " + codeServer);
                                    }
                                };
                                // The code check sends the stored phone and the code without
                                // URL-encoding.
                                httpUtils.post("https://api.example/appserver/api.php/Mall/userCheckSmscode", "phone=" + phone + "&smscode=" + code, netWorkListeners);
                                // Setting Dialog's mShowing to false makes the automatic dismiss
                                // that follows a button click do nothing, so the dialog stays up
                                // while the check runs.
                                canCloseDialog(dialogInterface, false);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sets mShowing back to true so the dismiss after this cancel
                                // click actually closes the dialog.
                                closeDialog(MyIntegrationMarketAdapter.this.dialog);
                                myCountDownTimer.cancel();
                                mDialogUtils.setDismiss();
                                isFirst = false;
                            }
                        });
                        dialog = builder.create();
                        // The custom layout supplies the prompt text (content), the resend button
                        // (bts) and the code field (ets).
                        dialogView = View.inflate(context, R.layout.dialog_item, null);
                        dialog.setView(dialogView, 0, 0, 0, 0);
                        content = (TextView) dialogView.findViewById(R.id.content);
                        content.setText("为确保安全，请输入手机尾号:  " + strsub + "  收到的短信验证码");
                        btnOK = (Button) dialogView.findViewById(R.id.bts);
                        et = (EditText) dialogView.findViewById(R.id.ets);
                        btnOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                et.setHint("6位验证码");
                                String phone = SharedPreferences.getInstance().get(context, "INTE_TETEPHONE");
                                // Requests a new SMS code for the stored phone and starts the 120
                                // s lock on the button.
                                httpUtils.post("https://api.example/appserver/api.php/user/userSmscode", "phone=" + phone, netWorkListener);
                                myCountDownTimer.start();
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                        dialog.show();
                        // Sized after show, at 85% of the display's width and 50% of its height,
                        // e.g. 1080x1920 gives 918x960; the context must be an Activity.
                        WindowManager m = ((Activity) context).getWindowManager();
                        Display d = m.getDefaultDisplay();
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        params.width = (int) (d.getWidth() * 0.85);
                        params.height = (int) (d.getHeight() * 0.5);
                        dialog.getWindow().setAttributes(params);

                    } else {
                        // jsonObject here is the item captured in showAlert, passed as a JSON
                        // string to the detail screen.
                        String jsonString = jsonObject.toJSONString();
                        Intent intent = new Intent(context, MyConvertDetailActivity.class);
                        intent.putExtra("dataStr", jsonString);
                        context.startActivity(intent);
                        mDialogUtils.setDismiss();
                        isFirst = false;
                    }
                } else {
                    isFirst = false;
                }
            }
        });
    }

    /**
     * Handles the exchange post: on success it refreshes the balance, turns the NormalDialog into
     * a success view and may mark the item sold out; on failure it shows the message and closes
     * the dialog.
     */
    HttpUtils.NetworkListener mListener = new HttpUtils.NetworkListener() {

        @Override
        public void onSuccess(String result) {
            JSONObject jsonObject = JSON.parseObject(result);
            String succeed = jsonObject.getString("succeed");
            String message = jsonObject.getString("message");
            String prize_stock = jsonObject.getString("prize_stock");
            if ("1".equals(succeed)) { // 兑换成功
                // mUid was set just before the exchange post, so the refresh asks for the same
                // user's balance.
                httpUtils.post("https://api.example/appserver/api.php/Integral/getUserIntegralCurrent", "uid=" + mUid, weiwuListener);
                mDialogUtils.setBtnOK("查看");
                mDialogUtils.setTitle("恭喜你");
                mDialogUtils.setTelephone("兑换奖品成功");
                mDialogUtils.setAddressVisible(false);
                mDialogUtils.setContactVisible(false);
                ToastUtil.showToast(context, "兑换奖品成功！");
                // A stock of "0" after the exchange means nothing is left, so the cell and the
                // data switch to unavailable.
                if ("0".equals(prize_stock)) { //兑换完后更新数据
                    updateView();
                }
                isFirst = true;
            } else {
                ToastUtil.showToast(context, message);
                mDialogUtils.setDismiss();
                isFirst = false;
            }
            // The SMS dialog is closed in both outcomes, and mShowing is set back to true
            // afterwards.
            dialog.dismiss();
            dialog.cancel();
            closeDialog(dialog);
        }


        @Override
        public void onError(int codeServer) {
            ToastUtil.showToast(context, codeServer);
        }
    };


    //当兑换次数为0时，更新view中的数据
    public void updateView() {
        int visiblePosition = gv_inteMarket.getFirstVisiblePosition();
        // Only checks that the item is not above the visible range; a position below it has no
        // cell, so only the data is updated and getView shows it later.
        if (realPosition - visiblePosition >= 0) {
            // getChildAt returns null when the index is past the last visible child, and then only
            // the data is changed.
            View view = gv_inteMarket.getChildAt(realPosition - visiblePosition);
            if (view != null) {
                TextView unexchange = (TextView) view.findViewById(R.id.tv_integration_unexchange);
                TextView exchange = (TextView) view.findViewById(R.id.tv_integration_exchange);

                unexchange.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the label's space, unlike the GONE that getView uses.
                exchange.setVisibility(View.INVISIBLE);
            }

            JSONObject jsonObject = datArr.getJSONObject(realPosition);
            // With stock at 0, a later getView for this position shows the unavailable label.
            jsonObject.put("prize_stock_exchange", 0);

        }
        realPosition = -1;

    }

    /**
     * Parses the balance refresh and writes the whole-number part into mTvVirGoldSum.
     */
    private HttpUtils.NetworkListener weiwuListener = new HttpUtils.NetworkListener() {

        @Override
        public void onSuccess(String result) {
            try {
                JSONObject resultJson = JSON.parseObject(result);
                String succeed = resultJson.getString("succeed");
                boolean succeeds = "1".equals(succeed);
                if (succeeds) {
                    JSONObject jsonObject = resultJson.getJSONObject("list");
                    String current = "0";
                    try {
                        current = jsonObject.getString("current");
                        // Drops the fraction, e.g. "123.50" becomes "123".
                        if (current.contains(".")) {
                            int position = current.indexOf(".");
                            current = current.substring(0, position);
                        }
                    } catch (Exception e) {
                    }
                    // A null or empty value shows as "0".
                    if (TextUtils.isEmpty(current)) {
                        current = "0";
                    }
                    mTvVirGoldSum.setText(current);
                }
            } catch (Exception e) {
                // Any parse failure, such as a reply that is not JSON, is only logged together
                // with the raw reply.
                LogUtils.println("获取金豆和微五币异常：" + e + "  |  " + result);
            }
        }

        @Override
        public void onError(int codeServer) {
            // If the refresh fails, the locally computed balance minus cost is shown instead, e.g.
            // 500 - 300 shows "200".
            mTvVirGoldSum.setText(String.valueOf(mGapLong));
        }
    };

    /**
     * Caches the five views of one grid cell and stores itself as the cell's tag for reuse.
     */
    private class ViewHolder {

        private ImageView mImg; // 奖品图片
        private TextView mTitle; // 奖品标题
        private TextView mSum; // 奖品所需金币个数
        private TextView mUnexchange; // 不可兑换
        private TextView mExchange; // 可兑换

        public ViewHolder(View convertView) {
            mImg = (ImageView) convertView
                    .findViewById(R.id.iv_interation_img_market);
            mTitle = (TextView) convertView
                    .findViewById(R.id.tv_integration_detail_title);
            mSum = (TextView) convertView
                    .findViewById(R.id.tv_integration_detail_sum);
            mUnexchange = (TextView) convertView
                    .findViewById(R.id.tv_integration_unexchange);
            mExchange = (TextView) convertView
                    .findViewById(R.id.tv_integration_exchange);
            convertView.setTag(this);
        }

    }

    // 通过反射修改 mShowing，控制点击按钮后对话框是否关闭
    private void canCloseDialog(DialogInterface dialog, boolean turn) {
        // Looks up mShowing on the superclass of the dialog's runtime class; for a plain
        // AlertDialog that is Dialog. Any reflection failure is only printed.
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, turn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the dialog's mShowing back to true so that a later dismiss is not skipped; any failure
     * is only printed.
     */
    private void closeDialog(AlertDialog dialog) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
