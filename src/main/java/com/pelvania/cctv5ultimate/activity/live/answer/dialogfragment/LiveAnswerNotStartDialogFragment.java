/*
 * Full-screen dialog shown on the answer-game main screen before the live show starts. It holds
 * ad, interaction and order views, the user's avatar and a revival card count. The host passes the
 * video link through setVideoLink, then the show data through refreshView, which feeds the three
 * child views and keeps the rule link for the rule button; setUserDate fills the avatar and card
 * count after login. The card count is read again from saved user data in onResume and when the
 * personal-info dialog closes, and closing or cancelling the dialog finishes the host activity.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.answer.AnswerDialogFragmentManager;
import com.pelvania.cctv5ultimate.activity.live.answer.VerticalAnswerVideoLiveDetailActivity;
import com.pelvania.cctv5ultimate.activity.live.answer.view.AnswerAdView;
import com.pelvania.cctv5ultimate.activity.live.answer.view.AnswerInteractView;
import com.pelvania.cctv5ultimate.activity.live.answer.view.AnswerOrderView;
import com.pelvania.cctv5ultimate.base.BaseDialogFragment;
import com.pelvania.cctv5ultimate.entity.answer.AnswerLiveNotStartEntity;
import com.pelvania.cctv5ultimate.entity.answer.LiveAnswerUserInfoEntity;
import com.pelvania.cctv5ultimate.utils.LiveAnswerUserInfoUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * @describe 主界面未开播的window
 */
public class LiveAnswerNotStartDialogFragment extends BaseDialogFragment {
    private ImageView close;
    private AnswerInteractView interactView;
    private AnswerAdView adView;
    private AnswerOrderView orderView;
    private RelativeLayout myInfo;
    private RelativeLayout root;
    private RelativeLayout answerRule;
    private AnswerLiveNotStartEntity entity;
    /**
     * Video link passed on to the interact and order views in refreshView, so setVideoLink has to
     * be called before refreshView for them to receive it.
     */
    private String mLink;
    /**
     * Only set when the show data has a live entry; until then the rule dialog is opened with a
     * null link.
     */
    private String ruleLink;
    private CircleImageView userHead;
    private RelativeLayout cardLayout;
    private TextView cardNumber;

    public LiveAnswerNotStartDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_not_start, container, false);
        findViews(view);
        setListeners();
        return view;
    }

    /**
     * dialog的视图初始化
     *
     * @param view
     */
    private void findViews(View view) {
        close = (ImageView) view.findViewById(R.id.close);
        interactView = (AnswerInteractView) view.findViewById(R.id.interact_view);
        interactView.setDialogFragment(this);
        adView = (AnswerAdView) view.findViewById(R.id.ad_parent);
        orderView = (AnswerOrderView) view.findViewById(R.id.order_view);
        myInfo = (RelativeLayout) view.findViewById(R.id.my_info);
        userHead = (CircleImageView) view.findViewById(R.id.user_head);
        cardLayout = (RelativeLayout) view.findViewById(R.id.card_layout);
        cardNumber = (TextView) view.findViewById(R.id.card_number);
        root = (RelativeLayout) view.findViewById(R.id.rootView);
        answerRule = (RelativeLayout) view.findViewById(R.id.answer_rule);
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
        params.width = -1;
        params.height = -1;
        window.setAttributes(params);
        // Cancelable, so the back key cancels the dialog, which then runs onCancel and finishes
        // the activity.
        setCancelable(true);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling ends the whole screen by finishing the activity returned by the static
        // accessor, not just this window.
        VerticalAnswerVideoLiveDetailActivity.getActivity().finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * 视图点击监听
     */
    private void setListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.close:
                        //关闭窗口
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            // The checks avoid calling finish when the fragment has no activity or
                            // the activity is already destroyed.
                            getActivity().finish();
                        }

                        break;
                    case R.id.my_info:
                        showMyInfoFragment();
                        break;
                    case R.id.answer_rule:
                        // A new rule dialog is built on each tap and given the rule link through
                        // refreshView before it is shown.
                        RuleDialogFragment ruleDialogFragment = new RuleDialogFragment();
                        ruleDialogFragment.refreshView(ruleLink);
                        AnswerDialogFragmentManager.showWithCoexist(ruleDialogFragment, getFragmentManager());
                        break;
                    default:
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        close.setOnClickListener(listener);
        myInfo.setOnClickListener(listener);
        answerRule.setOnClickListener(listener);
    }

    /**
     * 显示个人信息界面
     */
    private void showMyInfoFragment() {
        MyInfoFragment myInfoFragment = new MyInfoFragment();
        //用户关闭个人信息页后回调
        myInfoFragment.setOnDialogDismissLinstener(new MyInfoFragment.onDialogDismiss() {
            @Override
            public void onDialogDismiss() {
                //恢复卡数量
                String cardNum = LiveAnswerUserInfoUtils.getUserData(LiveAnswerUserInfoUtils.CARD_NUM);
                // Re-reads the saved card count when the personal-info dialog closes, since the
                // count may have changed while it was open.
                cardNumber.setText(formatCardNumber(cardNum));
            }
        });
        AnswerDialogFragmentManager.showWithCoexist(myInfoFragment, getFragmentManager());
    }


    @Override
    public void onResume() {
        super.onResume();
        //恢复卡
        String cardNum = LiveAnswerUserInfoUtils.getUserData(LiveAnswerUserInfoUtils.CARD_NUM);
        // Reading the saved count on every resume keeps the label in step after other screens
        // update it; an unset value shows as an empty label.
        cardNumber.setText(formatCardNumber(cardNum));
    }

    public void setVideoLink(String link) {
        mLink = link;
    }

    /**
     * 设置用户登录后的信息数据
     *
     * @param entity
     */
    public void setUserDate(LiveAnswerUserInfoEntity entity) {
        LiveAnswerUserInfoEntity.DataBean data = entity.getData();
        String cardNum = data.getRevival_card_num();
        String userLogo = data.getUserlogo();
        // The image loads asynchronously, so the avatar is set later in onResourceReady, while the
        // card layout and count are shown at once.
        LoadImageUtils.loadImage(getContext(), userLogo, new SimpleTarget<Bitmap>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                userHead.setImageBitmap(resource);
            }
        });
        cardLayout.setVisibility(View.VISIBLE);
        cardNumber.setText(formatCardNumber(cardNum));
    }

    /**
     * 恢复卡数量设置
     *
     * @param cardNum
     * @return
     */
    private String formatCardNumber(String cardNum) {
        // Caps the shown count: null or empty gives an empty string, 150 gives 99+, and 42 stays
        // 42. The value must be a decimal integer, or parseInt throws NumberFormatException.
        if (!TextUtils.isEmpty(cardNum)) {
            if (Integer.parseInt(cardNum) > 99) {
                return "99+";
            }
            return cardNum;
        }
        return "";
    }

    @Override
    public void refreshView(Object data) {
        // The data must be an AnswerLiveNotStartEntity. With no live entry nothing is updated, and
        // the rule link keeps its previous value.
        entity = (AnswerLiveNotStartEntity) data;
        AnswerLiveNotStartEntity.LiveBean answerLive = entity.getLive();
        if (answerLive != null) {
            ruleLink = answerLive.getRule_link();
            //设置视图数据
            adView.setData(answerLive, getActivity());
            interactView.setData(answerLive, mLink);
            orderView.setData(answerLive, mLink);
        }
    }
}
