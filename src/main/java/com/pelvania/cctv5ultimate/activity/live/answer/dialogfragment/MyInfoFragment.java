/*
 * Shows the live-answer user's info sheet at the bottom of the screen, with nickname, avatar,
 * lottery-card count and four entries that open the card, code-input, rank and award dialogs.
 * onCreateView binds the views, wires the clicks, fills the views from values cached by
 * LiveAnswerUserInfoUtils and then posts a user-info request. When the response carries succeed
 * "1", it is saved into that cache and setView runs again, so cached data appears first and the
 * server data replaces it later. Child dialogs open through
 * AnswerDialogFragmentManager.showWithCoexist on this fragment's manager, and dismissal is
 * reported to the registered onDialogDismiss listener.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.answer.AnswerDialogFragmentManager;
import com.pelvania.cctv5ultimate.base.BaseDialogFragment;
import com.pelvania.cctv5ultimate.entity.answer.LiveAnswerUserInfoEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LiveAnswerUserInfoUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MyInfoFragment extends BaseDialogFragment {

    private TextView userName;
    private CircleImageView userLogo;
    private ImageView close;
    private TextView myCardNum;
    private RelativeLayout myCard;
    private RelativeLayout youCode;
    private RelativeLayout rank;
    private RelativeLayout award;
    /**
     * Set through setOnDialogDismissLinstener and called by onDismiss without a null check, so a
     * listener has to be registered before the dialog can be dismissed.
     */
    private onDialogDismiss mOnDialogDismiss;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Window animation and soft-input mode are set before inflation, while the dialog window
        // already exists from getDialog.
        getDialog().getWindow().setWindowAnimations(R.style.animate_dialog_up);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(R.layout.fragment_my_info, container, false);
        initView(view);
        initListener();
        // setView must run after initView, because it writes into the bound views, and before
        // reqUserInfo, so the cached values show while the request is in flight.
        setView();
        reqUserInfo();
        return view;
    }

    private void initView(View view) {
        userName = view.findViewById(R.id.user_name);
        userLogo = view.findViewById(R.id.user_logo);
        close = view.findViewById(R.id.close_dialog);
        myCard = view.findViewById(R.id.my_card);
        youCode = view.findViewById(R.id.input_code_rl);
        rank = view.findViewById(R.id.rank_rl);
        award = view.findViewById(R.id.award_rl);
        myCardNum = view.findViewById(R.id.tv_card_num);
    }

    private void initListener() {
        close.setOnClickListener(this);
        myCard.setOnClickListener(this);
        youCode.setOnClickListener(this);
        rank.setOnClickListener(this);
        award.setOnClickListener(this);
    }

    /**
     * 设置页面
     */
    private void setView() {
        // Every value comes from the LiveAnswerUserInfoUtils store, which setUserData refills from
        // the server, so calling setView again redraws from the latest saved data.
        String cardNum = LiveAnswerUserInfoUtils.getUserData(LiveAnswerUserInfoUtils.CARD_NUM);
        String prizeNum = LiveAnswerUserInfoUtils.getUserData(LiveAnswerUserInfoUtils.PRIZE_NUM);
        String userLogoUrl = LiveAnswerUserInfoUtils.getUserData(LiveAnswerUserInfoUtils.USER_LOGO);
        String nickName = LiveAnswerUserInfoUtils.getUserData(LiveAnswerUserInfoUtils.NICK_NAME);
        userName.setText(nickName);
        myCardNum.setText(formatCardNumber(cardNum));
        // The default avatar is shown when loading starts and again if loading fails. The
        // downloaded bitmap replaces it only when it is ready.
        LoadImageUtils.loadImage(getContext(), userLogoUrl, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                userLogo.setImageBitmap(resource);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                userLogo.setImageResource(R.mipmap.answer_userlogo);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                userLogo.setImageResource(R.mipmap.answer_userlogo);
            }
        });
    }

    /**
     * 抽奖券数量，超过99显示为"99+"
     */
    private String formatCardNumber(String cardNum) {
        // Null or empty input gives an empty string. Any other text must hold a decimal integer,
        // since it goes through Integer.parseInt. For example, "150" becomes "99+" and "42" is
        // returned as it is.
        if (!TextUtils.isEmpty(cardNum)) {
            if (Integer.parseInt(cardNum) > 99) {
                cardNum = "99+";
                return cardNum;
            } else {
                return cardNum;
            }
        }
        return "";
    }

    /**
     * Overrides the base-class hook with no action.
     */
    @Override
    public void refreshView(Object obj) {

    }

    /**
     * 展示用户名
     */
    public void showUserName() {
        // Undoes the hiding that a click on the award entry applies to the nickname.
        userName.setVisibility(View.VISIBLE);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The activity and the dialog windows are first set to ADJUST_NOTHING while the dialog is
        // positioned and sized. The dialog is switched back to ADJUST_RESIZE at the end.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setStyle(STYLE_NO_INPUT, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        setDialogBottom();
        getDialog().setCanceledOnTouchOutside(true);
        setDialogNotShadow();
        // The sheet fills the width and is 362dp tall (1086px at density 3.0). The decor view gets
        // 10dp of padding on each side so the sheet stands off the screen edges.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dpToPx(getContext(), 362);
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().getDecorView().setPadding(DensityUtils.dpToPx(getContext(), 10), 0, DensityUtils.dpToPx(getContext(), 10), 0);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the switch, and every case ends in
        // break, so the exit call runs after every click.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.close_dialog:
                dismissDialog();
                break;
            case R.id.my_card:
                // Card details and rank open as further dialogs through showWithCoexist, and this
                // sheet's own state is left untouched.
                AnswerDialogFragmentManager.showWithCoexist(new CardDetailsFragment(), getFragmentManager());
                break;
            case R.id.input_code_rl:
                showInputCodeFragment();
                break;
            case R.id.rank_rl:
                AnswerDialogFragmentManager.showWithCoexist(new RankListFragment(), getFragmentManager());
                break;
            case R.id.award_rl:
                // The nickname is hidden before the award dialog opens; showUserName makes it
                // visible again.
                userName.setVisibility(View.GONE);
                AnswerDialogFragmentManager.showWithCoexist(new AwardDetailsFragment(), getFragmentManager());
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void showInputCodeFragment() {
        SlotMachineFragment fragment = new SlotMachineFragment();
        InputCodeFragment inputCodeFragment = new InputCodeFragment();
        // After a code is entered, the listener re-reads the cached card count and reformats it,
        // so the label shows whatever count the store then holds.
        inputCodeFragment.setOnCodeInputLinstener(new InputCodeFragment.onInputCode() {
            @Override
            public void onCodeInput() {
                String cardNum = LiveAnswerUserInfoUtils.getUserData(LiveAnswerUserInfoUtils.CARD_NUM);
                myCardNum.setText(formatCardNumber(cardNum));
            }
        });
        AnswerDialogFragmentManager.showWithCoexist(inputCodeFragment, getFragmentManager());
    }

    /**
     * 请求用户信息
     */
    private void reqUserInfo() {
        // The live id and token are read from SharedPreferences, defaulting to empty strings, and
        // are sent as the liveid and usertoken form fields.
        String liveId = SharedPreferences.getInstance().getString(getContext(), "LIVE_ANSWER_DATA_KEY", "");
        String userToken = SharedPreferences.getInstance().getString(getContext(), "USERTOKEN_KEY", "");
        HttpParams params = new HttpParams();
        params.put("liveid", liveId);
        params.put("usertoken", userToken);
        HttpUtils httpUtils = new HttpUtils(getContext());
        httpUtils.post("https://api.example/hudong/liveApi.php/user/getInfo", params, new SimpleCallBack<LiveAnswerUserInfoEntity>() {

            @Override
            public void onSuccess(LiveAnswerUserInfoEntity liveAnswerUserInfoEntity) {
                super.onSuccess(liveAnswerUserInfoEntity);
                // A null body is ignored, and only succeed "1" updates the data. Other responses
                // and errors are just logged, leaving the cached values on screen.
                if (null == liveAnswerUserInfoEntity) {
                    return;
                }
                LogUtils.d(TAG, liveAnswerUserInfoEntity.toString());
                if ("1".equals(liveAnswerUserInfoEntity.getSucceed())) {
                    setUserData(liveAnswerUserInfoEntity);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.d(TAG, e.toString());
            }
        });
    }

    /**
     * Saving comes before setView because setView reads from the store, not from the response
     * object.
     */
    private void setUserData(LiveAnswerUserInfoEntity liveAnswerUserInfoEntity) {
        LiveAnswerUserInfoUtils.saveUserData(liveAnswerUserInfoEntity.getData());
        setView();
    }

    public void setOnDialogDismissLinstener(onDialogDismiss mOnDialogDismiss) {
        this.mOnDialogDismiss = mOnDialogDismiss;
    }

    public interface onDialogDismiss {
        void onDialogDismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mOnDialogDismiss.onDialogDismiss();
    }
}
