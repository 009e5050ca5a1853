/*
 * Builds the interaction strip of three image buttons (revive card, rules and ranking list), all
 * handled by one click listener that switches on the view id. Callers must pass data through
 * setData and the host dialog through setDialogFragment before any button is tapped. The revive
 * button reads the stored bean and link. The rules and ranking buttons take the stored dialog's
 * fragment manager and open their dialogs through AnswerDialogFragmentManager so they sit
 * alongside it. Sharing first asks ShareUtils for a share address and sends the share from the
 * network callback.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.answer.AnswerDialogFragmentManager;
import com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment.RankListFragment;
import com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment.RuleDialogFragment;
import com.pelvania.cctv5ultimate.base.BaseDialogFragment;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.entity.answer.AnswerLiveNotStartEntity;
import com.pelvania.cctv5ultimate.utils.LiveAnswerUserInfoUtils;
import com.pelvania.cctv5ultimate.utils.ShareUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 互动区
 */
public class AnswerInteractView extends LinearLayout {
    private Context mContext;
    private ImageView revive;
    private ImageView rule;
    private ImageView rankList;
    private String liveId;
    private String ruleLink;
    private String mLink;
    private AnswerLiveNotStartEntity.LiveBean bean;
    /**
     * Host dialog whose fragment manager shows the rule and ranking dialogs. It is null until
     * setDialogFragment runs, and a rules or ranking tap before then throws.
     */
    private BaseDialogFragment dialogFragment;
    private String shareUrl;

    public AnswerInteractView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public AnswerInteractView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public AnswerInteractView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_interact, this);
        revive = (ImageView)findViewById(R.id.revive);
        rule = (ImageView)findViewById(R.id.rule);
        rankList = (ImageView)findViewById(R.id.rank_list);

        // One listener serves all three buttons. An id that matches no case only passes through
        // the enter and exit instrumentation calls.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()){
                    case R.id.revive://复活卡
                        share();
                        break;
                    case R.id.rule://规则
                        // A new dialog is created on each tap and loaded with the rule link that
                        // setData stored; the link is null if setData has not run.
                        RuleDialogFragment ruleDialogFragment = new RuleDialogFragment ();
                        ruleDialogFragment.refreshView(ruleLink);
                        AnswerDialogFragmentManager.showWithCoexist(ruleDialogFragment, dialogFragment.getFragmentManager());
                        break;
                    case R.id.rank_list://排行榜
                        RankListFragment rankListFragment = new RankListFragment();
                        AnswerDialogFragmentManager.showWithCoexist(rankListFragment, dialogFragment.getFragmentManager());
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        revive.setOnClickListener(onClickListener);
        rule.setOnClickListener(onClickListener);
        rankList.setOnClickListener(onClickListener);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)revive.getLayoutParams();
        LinearLayout.LayoutParams ruleParams = (LinearLayout.LayoutParams)rule.getLayoutParams();
        //设置缩放方式
        revive.setScaleType(ImageView.ScaleType.FIT_XY);
        rule.setScaleType(ImageView.ScaleType.FIT_XY);
        //设置图片
        revive.setImageResource(R.mipmap.revive_card);
        rule.setImageResource(R.mipmap.rule);
        rankList.setImageResource(R.mipmap.list_img);

        liveId = SharedPreferences.getInstance().getString(mContext, "LIVE_ANSWER_DATA_KEY", "");
    }

    /**
     * Only stores references and changes nothing on screen. The click handlers read the rule link,
     * the share link and the bean (for its id) later.
     */
    public void setData(AnswerLiveNotStartEntity.LiveBean liveBean, String link) {
        ruleLink = liveBean.getRule_link();
        mLink = link;
        bean = liveBean;
    }

    public void setDialogFragment(BaseDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    /**
     * Assembles the share entity from the bean id, the link and the user's nickname. It builds the
     * share address from a fixed base, the stored user token, the live id and the link. The
     * entity's URL is filled in only inside the network callback, so the platform share runs after
     * postShareUrl answers, whether it succeeds or fails.
     */
    private void share() {
        final Share share = new Share(getContext());
        final ShareUtils shareUtils = new ShareUtils(getContext());
        final ShareEntity shareEntity = new ShareEntity();
        shareEntity.setId(bean.getId());
        shareEntity.setLink(mLink);
        shareEntity.setTitle("你的好友" + LiveAnswerUserInfoUtils.getUserData(LiveAnswerUserInfoUtils.NICK_NAME) + "送你一张央视体育直播答题复活卡");
        shareEntity.setContent("央视体育直播答题");
        String shareBaseUrl = "https://h5.sports-live.example/answer/index.html";
        String usertoken = SharedPreferences.getInstance().getString(getContext(), "USERTOKEN_KEY", "");
        String liveid = SharedPreferences.getInstance().getString(getContext(), "LIVE_ANSWER_DATA_KEY", "");
        // The built address is also kept in the shareUrl field and replaced on every tap.
        shareUrl = shareUtils.getShareUrl(shareBaseUrl, usertoken, liveid, mLink);
        //请求分享链接，成功或失败都继续分享
        shareUtils.postShareUrl(shareUrl, new ShareUtils.ShareNetworkListner() {
            @Override
            public void onSuccess(String data) {
                // On success the address returned by the server becomes the shared URL.
                shareEntity.setUrl(data);
                share.shareToPlatform(shareEntity);
            }

            @Override
            public void onError(String errorMessage) {
                shareEntity.setUrl(errorMessage);
                share.shareToPlatform(shareEntity);
            }
        });
    }
}
