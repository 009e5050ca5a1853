/*
 * Lets the user type an invitation code and claim a revival card with it, shown as a bottom
 * dialog. Tapping the confirm button runs getCard, which posts the code together with the saved
 * user token and live id. A successful reply stores the card limit and continue flag; on status 1
 * it also stores the new card count and notifies the listener set through setOnCodeInputLinstener.
 * While this dialog is open, the soft keyboard appearing closes any MyInfoFragment through the
 * shared dialog manager.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.answer.AnswerDialogFragmentManager;
import com.pelvania.cctv5ultimate.activity.live.livesearch.SoftKeyBoardListener;
import com.pelvania.cctv5ultimate.base.BaseDialogFragment;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LiveAnswerUserInfoUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 答题-输入邀请码
 */
public class InputCodeFragment extends BaseDialogFragment {

    private final String TAG = getClass().getName();
    private Button close;
    private Button determine;
    private EditText etCode;
    /**
     * Set through setOnCodeInputLinstener and called without a null check when a code is accepted,
     * so it must be set before the dialog is shown.
     */
    private InputCodeFragment.onInputCode mOnInputCode;

    public InputCodeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_input_code, container, false);
        initView(view);
        // The dialog already exists at this point, since a DialogFragment builds its dialog before
        // inflating the view, and the listener needs that dialog window's decor view.
        setKeyBoardListener();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置dialog的宽高
        setLayoutWH(355, 268);
        //设置底部
        setDialogBottom();
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    private void initView(View view) {
        etCode = (EditText) view.findViewById(R.id.input_code);
        close = (Button) view.findViewById(R.id.close_dialog);
        close.setOnClickListener(this);
        determine = (Button) view.findViewById(R.id.determine);
        determine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both buttons share this handler and are told apart by view id; any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.close_dialog:
                dismissDialog();
                break;
            case R.id.determine:
                getCard();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 领取复活卡
     */
    private void getCard() {
        // Trimmed so that a code of only spaces counts as empty and no request is sent.
        String code = etCode.getText().toString().trim();
        //不能为空
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入邀请码");
            return;
        }
        // Both values fall back to an empty string when nothing is stored, and they are still sent
        // in that case.
        String usertoken = SharedPreferences.getInstance().getString(getContext(), "USERTOKEN_KEY", "");
        String liveid = SharedPreferences.getInstance().getString(getContext(), "LIVE_ANSWER_DATA_KEY", "");
        HttpParams params = new HttpParams();
        params.put("usertoken", usertoken);
        params.put("liveid", liveid);
        params.put("type", "2");
        params.put("invitedcode", code);
        HttpUtils httpUtils = new HttpUtils(getContext());
        httpUtils.post("https://activity.service.example/hudong/liveApi.php/user/getCard", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty response body is ignored and leaves the dialog open.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                //解析数据
                try {
                    JSONObject obj = JSONObject.parseObject(s);
                    //判断参数
                    if (CardGroups.isSucceed(obj)) {
                        String status = obj.getString("status");
                        // The card limit and continue flag are saved for every successful reply
                        // before the status is checked, so they update even when the status is 2
                        // or any other value.
                        String cardLimit = obj.getString("revival_card_limit");
                        LiveAnswerUserInfoUtils.saveUserData(LiveAnswerUserInfoUtils.CARD_LIMT, cardLimit);
                        String allowContinue = obj.getString("allow_continue");
                        LiveAnswerUserInfoUtils.saveUserData(LiveAnswerUserInfoUtils.ALLOW_CONTINUE, allowContinue);
                        obj.getString("message");
                        //领取成功
                        if ("1".equals(status)) {
                            // Status 1 means the card was granted, and the new count is saved
                            // before the listener is called. Status 2 only shows the limit
                            // message, and any other status closes the dialog with no message.
                            ToastUtil.showToast("邀请码输入成功");
                            String cardNumber = obj.getString("revival_card_num");
                            LiveAnswerUserInfoUtils.saveUserData(LiveAnswerUserInfoUtils.CARD_NUM, cardNumber);
                            mOnInputCode.onCodeInput();
                        } else if ("2".equals(status)) {
                            ToastUtil.showToast("输入邀请码次数达上限");
                        }
                        dismissDialog();
                    } else {
                        //不成功
                        String msg = obj.getString("message");
                        ToastUtil.showToast(msg);
                        dismissDialog();
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON, or that fails while being read, is only
                    // logged, and the dialog stays open.
                    LogUtils.i(TAG, e.toString());
                }
            }

            @Override
            public void onError(ApiException e) {
                // Network or API errors are only logged here, leaving the dialog open for another
                // try.
                super.onError(e);
                LogUtils.i(TAG, e.toString());
            }
        });
    }

    /**
     * 添加键盘弹起收起监听
     */
    private void setKeyBoardListener() {
        View rootView = getDialog().getWindow().getDecorView();
        SoftKeyBoardListener.setListener(rootView, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Each time the keyboard opens, any MyInfoFragment dialog held by the shared
                // manager is closed.
                AnswerDialogFragmentManager.closeDialogFragments("MyInfoFragment", false);
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });
    }

    /**
     * 领取成功回调
     */
    public interface onInputCode {
        void onCodeInput();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setOnCodeInputLinstener(onInputCode onInputCode) {
        this.mOnInputCode = onInputCode;
    }

    @Override
    public void refreshView(Object data) {

    }
}
