/*
 * Shows a shipping-details form with name, phone and address fields and posts them to the activity
 * server. The submit button starts gray and unclickable and becomes active once each of the three
 * fields has fired at least one text change. On submit the trimmed fields are checked in order,
 * the phone is validated with DeviceUtils.isMobile, and the user token and G_ID are read from
 * SharedPreferences. G_ID is the prize id that AwardDetailsAdapter stores just before opening this
 * dialog. A reply whose succeed is "1" closes the dialog and shows the server message; any other
 * reply shows the message and keeps the form open.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseDialogFragment;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

public class AddressFragment extends BaseDialogFragment {
    private ImageView close; //关闭按钮
    private EditText userName;
    private EditText userPhone;
    private EditText userAddress;
    private Button submit;

    /**
     * The matching watcher sets each flag to true and nothing resets it, so a flag records that
     * its field was edited, not that it holds text; submitMessage does the real emptiness checks.
     */
    private Boolean isName = false;
    private Boolean isPhone = false;
    private Boolean isAddress = false;
    /**
     * Kept so the keyboard can be hidden with this view's window token when the dialog closes.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_address, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setLayoutWH(292, 282);
    }

    private void initView(View view) {
        userName = view.findViewById(R.id.edit_name);
        userName.addTextChangedListener(userNameWatcher);

        userPhone = view.findViewById(R.id.edit_phone);
        userPhone.addTextChangedListener(userPhoneWatch);

        userAddress = view.findViewById(R.id.edit_address);
        userAddress.addTextChangedListener(userAddressWatch);

        submit = view.findViewById(R.id.btn_confirm);
        // setOnClickListener makes a view clickable, so setClickable(false) must come after it to
        // keep the button disabled until all three flags are set.
        submit.setBackgroundResource(R.drawable.bg_input_gray);
        submit.setOnClickListener(this);
        submit.setClickable(false);
        close = view.findViewById(R.id.close_dialog);
        close.setOnClickListener(this);

    }

    TextWatcher userNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit counts, even deleting all text; the button turns active on the first call
            // after the other two flags are already true.
            isName = true;
            if (isName && isPhone && isAddress) {
                submit.setClickable(true);
                submit.setBackgroundResource(R.drawable.bg_address_button);
            }
        }
    };

   TextWatcher userPhoneWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            isPhone = true;
            if (isName && isPhone && isAddress) {
                submit.setClickable(true);
                submit.setBackgroundResource(R.drawable.bg_address_button);
            }
        }
    };

   TextWatcher userAddressWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            isAddress = true;
            if (isName && isPhone && isAddress) {
                submit.setClickable(true);
                submit.setBackgroundResource(R.drawable.bg_address_button);
            }
        }
    };
    @Override
    public void onClick(View v) {
        // Confirm clicks arrive only after the button has been made clickable; the close button
        // dismisses without submitting anything.
        switch (v.getId()) {
            case R.id.btn_confirm:
                submitMessage();
                break;
            case R.id.close_dialog:
                dismissDialog();//关闭弹窗
                break;
            default:
                break;
        }
    }

    private void submitMessage() {
        //收件人
        String name = userName.getText().toString().trim();

        // Checks stop at the first failure and show a single toast, so with name and phone both
        // empty only the name message appears; the phone format is checked only after all three
        // fields are non-empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("收货人不能为空");
            return;
        }

        //手机号
        String phone = userPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)){
            ToastUtil.showToast("手机号不能为空");
            return;
        }

        //地址
        String address = userAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)){
            ToastUtil.showToast("地址不能为空");
            return;
        }

        if (!DeviceUtils.isMobile(phone)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }
        // Missing preferences become empty strings and are sent as they are.
        String userToken = SharedPreferences.getInstance().getString(getContext(), "USERTOKEN_KEY", "");
        String gId = SharedPreferences.getInstance().getString(getContext(), "G_ID", "");

        HttpParams params = new HttpParams();
        params.put("usertoken", userToken);
        params.put("g_id", gId);
        params.put("phone", phone);
        params.put("name", name);
        params.put("address", address);

        new HttpUtils(getContext()).post("https://activity.example/hudong/liveApi.php/user/submitAddress", params, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.showToast(R.string.network_no_tips);
            }

            @Override
            public void onSuccess(String response) {
                // An empty body is ignored with no toast, and the dialog stays open.
                if (TextUtils.isEmpty(response)) return;
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    String message = jsonObject.getString("message");
                    String succeed = jsonObject.getString("succeed");
                    // Only the exact string "1" counts as success; a missing succeed field reads
                    // as null and falls to the else branch.
                    if ("1".equals(succeed)) {
                        dismisDialog(message);
                    } else {
                        ToastUtil.showToast(message);
                    }
                } catch (Exception e) {
                    // A malformed response is only printed to the log; the user sees nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    private void dismisDialog(String message) {
        // Dismisses first, then shows the server message and hides the keyboard from the form's
        // window.
        dismissDialog();//关闭弹窗
        ToastUtil.showToast(message);
        //隐藏软键盘
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including the close button, so the keyboard is also hidden when
        // the user cancels.
        super.onDismiss(dialog);
        //隐藏软键盘
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void setSelfData(Object data) {
        // Adds nothing to the base behaviour; the form uses no passed-in data.
        super.setSelfData(data);
    }

    /**
     * Left empty because the form's content comes only from user input.
     */
    @Override
    public void refreshView(Object object) {

    }
}
