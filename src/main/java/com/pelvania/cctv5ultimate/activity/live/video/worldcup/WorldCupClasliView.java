/*
 * Shows the two-team support panel for a live match: team names, scores, a title line, support
 * counts with percentages, a pair of weighted bars, and one like button per team. setData fills
 * the static texts and starts a request for the current counts. That response stores both team ids
 * and the counts, then redraws through setSupport. A tap on a like button raises that side's count
 * locally, redraws, disables the button and posts the vote using the team id saved by the count
 * request, so a vote is only sent after that response has been handled.
 */
package com.pelvania.cctv5ultimate.activity.live.video.worldcup;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WorldCupClasliView extends FrameLayout implements View.OnClickListener {
    /**
     * Home and guest team ids from the count response (hteam_id, gteam_id). They are null until
     * that response arrives, and they are also the keys under which each side's count is read.
     */
    private String mATeamId;
    private String mBTeamId;

    //支持数量相关控件
    private View mASupportProgressView;
    private View mBSupportProgressView;
    private View mSupportProgressSpaceView;
    private TextView mASupportView;
    private TextView mBSupportView;
    /**
     * Support counts shown on the panel. They start at zero, are replaced by the server values,
     * rise by one on a tap, and become the bar weights.
     */
    private int mASupportNum = 0;
    private int mBSupportNum = 0;

    private TextView mAScoreView;
    private TextView mBScoreView;
    private TextView mSignView;
    private TextView mAteamView;
    private TextView mBteamView;
    private TextView mScheduleView;

    //点赞ImageView
    private ImageView mApraiseView;
    private ImageView mBpraiseView;

    private Context mContext;

    /**
     * Match passed to setData; addSupportData reads its id when posting a vote.
     */
    private VideoLiveDetailsEntity.VideoliveBean mLiveBean;
    public WorldCupClasliView(Context context) {
        this(context, null);
    }

    public WorldCupClasliView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the layout is inflated and the listeners are wired however the
     * view is created.
     */
    public WorldCupClasliView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children directly to the
        // FrameLayout.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_worldcup_live_details_clasli, this);
        findViews(inflate);
        setListeners();
    }

    private void findViews(View rootView) {
        mASupportProgressView = rootView.findViewById(R.id.aSupportProgress);
        mBSupportProgressView = rootView.findViewById(R.id.bSupportProgress);
        mSupportProgressSpaceView = rootView.findViewById(R.id.supportProgressSpace);

        mAteamView = rootView.findViewById(R.id.ateam);
        mBteamView = rootView.findViewById(R.id.bteam);

        mASupportView = rootView.findViewById(R.id.asupport);
        mBSupportView = rootView.findViewById(R.id.bsupport);

        mAScoreView = rootView.findViewById(R.id.ascore);
        mBScoreView = rootView.findViewById(R.id.bscore);

        mApraiseView = rootView.findViewById(R.id.apraise);
        mBpraiseView = rootView.findViewById(R.id.bpraise);

        mSignView = rootView.findViewById(R.id.maohao);

        mScheduleView = rootView.findViewById(R.id.schedule);
    }

    private void setListeners() {
        mApraiseView.setOnClickListener(this);
        mBpraiseView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.apraise://A队
                // The count is raised and redrawn before the server call, so the panel changes at
                // once even if the request later fails. Disabling the button limits each side to
                // one tap per view instance.
                mASupportNum++;
                setSupport();
                mApraiseView.setImageResource(R.mipmap.praisedred);
                mApraiseView.setEnabled(false);

                // If the count response has not been handled yet, mATeamId is still null.
                // addSupportData then logs and sends nothing, although the local count has already
                // risen.
                addSupportData(mATeamId);
                break;
            case R.id.bpraise://B队
                mBSupportNum++;
                setSupport();
                mBpraiseView.setImageResource(R.mipmap.praisedblue);
                mBpraiseView.setEnabled(false);

                addSupportData(mBTeamId);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setData(VideoLiveDetailsEntity.VideoliveBean videoliveBean) {
        // Only a match whose getIfdz() is 1 shows the panel. For null or any other value the
        // method returns without touching visibility or fields, so the view keeps its layout
        // default and no request is made.
        if (videoliveBean != null && videoliveBean.getIfdz() == 1) {
            setVisibility(VISIBLE);
        } else {
            return;
        }
        this.mLiveBean = videoliveBean;
        mAteamView.setText(videoliveBean.getAteam());
        mBteamView.setText(videoliveBean.getBteam());

        mAScoreView.setText(videoliveBean.getAteamscore());
        mBScoreView.setText(videoliveBean.getBteamscore());

        mScheduleView.setText(videoliveBean.getTitle());

        // Counts are fetched asynchronously, so the numbers and bars are drawn only when the
        // response is handled.
        reqSupportData(videoliveBean.getVideoliveid());
    }

    private void setSupport() {
        //计算出A/B的支持率
        String[] percentList = CommonUtils.getPercent(mASupportNum, mBSupportNum);

        // Each label is the raw count followed by its percentage in full-width brackets.
        mASupportView.setText(mASupportNum + "\uff08" + percentList[0] + "\uff09");
        mBSupportView.setText(mBSupportNum + "\uff08" + percentList[1] + "\uff09");

        LinearLayout.LayoutParams layoutParamsA = (LinearLayout.LayoutParams) mASupportProgressView.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsB = (LinearLayout.LayoutParams) mBSupportProgressView.getLayoutParams();

        // With no votes on either side, both bars get weight 1 and show an even split. The
        // spacer's visibility is left as it was.
        if (mASupportNum < 1 && mBSupportNum < 1) {
            layoutParamsA.weight = 1f;
            layoutParamsB.weight = 1f;
        } else {
            // The spacer between the bars is hidden when exactly one side has no votes. For
            // example, A=2 and B=0 gives weights 2 and 0 and no gap.
            if (mASupportNum < 1 || mBSupportNum < 1) {
                mSupportProgressSpaceView.setVisibility(GONE);
            } else {
                mSupportProgressSpaceView.setVisibility(VISIBLE);
            }

            // Otherwise the weights are the counts themselves, so A=3 and B=1 gives A's bar three
            // times B's share of the row.
            layoutParamsA.weight = mASupportNum;
            layoutParamsB.weight = mBSupportNum;
        }
    }

    //添加支持
    private void addSupportData(String teamId) {
        // No request is sent without a team id (count response not yet handled) or a match id.
        if (TextUtils.isEmpty(teamId) || TextUtils.isEmpty(mLiveBean.getVideoliveid())) {
            LogUtils.e("请求添加支持数据接口参数为空...");
            return;
        }

        HttpParams params = new HttpParams();
        params.put("match_id", mLiveBean.getVideoliveid());
        params.put("team_id", teamId);

        // Sends match_id and team_id. The server's msg field is shown as a toast, and the local
        // count is not updated from the reply.
        new HttpUtils(getContext()).post("https://activity.sports-club.example/hudong/api.php/Support/addsupport", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    LogUtils.e("添加支持数据接口返回空数据...");
                    return;
                }

                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showToast(getContext(), msg);
                } catch (Exception e) {
                    LogUtils.e("解析添加支持数据接口错误...");
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Failures are only logged, and the raised count and disabled button stay as they
                // are.
                super.onError(e);
                LogUtils.e("请求添加支持数据接口错误...");
            }
        });
    }

    //请求球队支持数数据
    private void reqSupportData(String matchId) {
        HttpParams params = new HttpParams();
        params.put("match_id", matchId);

        // Handles a body like
        // {"status":1,"data":{"hteam_id":"7","gteam_id":"9","7":"120","9":"80"}}. Here ids 7 and 9
        // become A and B, giving A=120 and B=80.
        new HttpUtils(getContext()).post("https://activity.sports-club.example/hudong/api.php/Support/getsupport", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    LogUtils.e("球队支持数接口返回空数据...");
                    return;
                }

                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    // A missing status unboxes from null and throws, so control lands in the outer
                    // catch and nothing is redrawn. Any status other than 1 leaves the panel
                    // unchanged.
                    int status = jsonObject.getInteger("status");
                    if (status == 1) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        mATeamId = json.getString("hteam_id");
                        mBTeamId = json.getString("gteam_id");

                        String aSupport = json.getString(mATeamId);
                        String bSupport = json.getString(mBTeamId);

                        // If parsing fails, for example because a count key is absent, the counts
                        // not yet replaced keep their previous values. B is not parsed once A
                        // fails, and setSupport still redraws with whatever values remain.
                        try {
                            mASupportNum = Integer.parseInt(aSupport);
                            mBSupportNum = Integer.parseInt(bSupport);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                        setSupport();
                    }
                } catch (Exception e) {
                    LogUtils.e("解析球队支持数数据接口错误...");
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.e("请求球队支持数数据接口错误...");
            }
        });
    }
}
