/*
 * Displays live match statistics for two teams (name, score, yellow and red cards, shots, shot
 * rate and flag) in the player's pause area. setVideoView places this view in the controller's
 * left pause slot. reqData checks whether the controller reports a live stream, hides itself and
 * the pause layout when it does not, and otherwise posts the live id to a stats endpoint. The
 * reply's cards array is walked in order, and each entry fills one side of the panel. setVideoView
 * and setLiveId must both be called before reqData.
 */
package com.pelvania.cctv5ultimate.player.worldcup;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctvplayer.CCTVVideoView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;

/**
 * 世界杯比赛数据View
 */
public class GameDataTipsView extends FrameLayout {


    private TextView mAPositiveRateView;
    private TextView mAShootView;
    private TextView mARedCardView;
    private TextView mAYellowCardView;
    private ImageView mATeamIconView;
    private TextView mATeamNameView;
    private TextView mATeamScoreView;
    private TextView mBPositiveRateView;
    private TextView mBShootView;
    private TextView mBRedCardView;
    private TextView mBYellowCardView;
    private ImageView mBTeamIconView;
    private TextView mBTeamNameView;
    private TextView mBTeamScoreView;
    private CCTVVideoView mVideoView;

    /**
     * Identifier sent with the stats request. When it is empty the view is still shown, but no
     * request is made.
     */
    private String mLiveId;

    public GameDataTipsView(Context context) {
        this(context, null);
    }

    public GameDataTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameDataTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_video_world_cup_game_data, this);
        findView();
    }

    private void findView() {
        mATeamIconView = findViewById(R.id.aTeamIcon);
        mATeamNameView = findViewById(R.id.aTeamName);
        mATeamScoreView = findViewById(R.id.aTeamScore);
        mAYellowCardView = findViewById(R.id.aYellowCard);
        mARedCardView = findViewById(R.id.aRedCard);
        mAShootView = findViewById(R.id.aShoot);
        mAPositiveRateView = findViewById(R.id.aPositiveRate);

        mBTeamIconView = findViewById(R.id.bTeamIcon);
        mBTeamNameView = findViewById(R.id.bTeamName);
        mBTeamScoreView = findViewById(R.id.bTeamScore);
        mBYellowCardView = findViewById(R.id.bYellowCard);
        mBRedCardView = findViewById(R.id.bRedCard);
        mBShootView = findViewById(R.id.bShoot);
        mBPositiveRateView = findViewById(R.id.bPositiveRate);
    }

    public void setLiveId(String liveId) {
        mLiveId = liveId;
    }

    /**
     * Besides storing the player, this adds this view to the controller's left pause slot.
     */
    public void setVideoView(CCTVVideoView videoView){
        mVideoView = videoView;
        mVideoView.getMediaController().addPauseLeftCustomView(this);
    }

    /**
     * Index 0 fills the A side and every other index fills the B side, so for cards [home, away]
     * home goes to A and away goes to B; a third entry would overwrite B. A null entry is skipped,
     * and values are shown as raw JSON strings.
     */
    private void setData(JSONObject data, int index) {
        if(data == null){
            return;
        }
        String countryname_cn = data.getString("countryname_cn");
        String yellow_card_count = data.getString("yellow_card_count");
        String red_card_count = data.getString("red_card_count");
        String national_flag = data.getString("national_flag");
        String shootrate = data.getString("shootrate");
        String score = data.getString("score");
        String shoot = data.getString("shoot");
        if(index == 0){
            mATeamNameView.setText(countryname_cn);
            mATeamScoreView.setText(score);
            mAYellowCardView.setText(yellow_card_count);
            mARedCardView.setText(red_card_count);
            mAShootView.setText(shoot);
            mAPositiveRateView.setText(shootrate);
            LoadImageUtils.loadCircleImage(getContext(), national_flag, mATeamIconView, R.mipmap.cctv5_loading_image);
        }else{
            mBTeamNameView.setText(countryname_cn);
            mBTeamScoreView.setText(score);
            mBYellowCardView.setText(yellow_card_count);
            mBRedCardView.setText(red_card_count);
            mBShootView.setText(shoot);
            mBPositiveRateView.setText(shootrate);
            LoadImageUtils.loadCircleImage(getContext(), national_flag, mBTeamIconView, R.mipmap.cctv5_loading_image);
        }
    }

    /**
     * Requires setVideoView first, because the controller is read before anything else.
     */
    public void reqData() {
        if(!mVideoView.getMediaController().isLive()){
            // 非直播时隐藏比赛数据
            setVisibility(GONE);
            mVideoView.getMediaController().showOrHiddenPauseLayout(View.GONE);
            return;
        }
        setVisibility(VISIBLE);
        // With no live id the view stays visible and keeps its previous values.
        if(TextUtils.isEmpty(mLiveId)){
            return;
        }
        HttpParams params = new HttpParams();
        // The live id is wrapped by CardGroups.getParams under the "videolive" type and sent as a
        // single form field named json.
        params.put("json",CardGroups.getParams("videolive",mLiveId));
        HttpUtils http = new HttpUtils(getContext());
        http.post("https://api.sportsclub.example/mobileinf/rest/cup/livedata", params, new SimpleCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                if(TextUtils.isEmpty(t)){
                    LogUtils.e("直播数据接口返回空数据...");
                    return;
                }
                JSONObject obj;
                try{
                    obj = JSON.parseObject(t);
                    //调用成功
                    if (obj.getInteger("succeed")==1) {
                        JSONArray cards = obj.getJSONArray("cards");
                        // A missing cards array also throws here and is logged like a parse error.
                        int size = cards.size();
                        for(int i = 0;i < size;i++){
                            JSONObject o = cards.getJSONObject(i);
                            setData(o, i);
                        }
                    }
                }catch (Exception e){
                    LogUtils.e("解析直播数据接口错误...");
                    LogUtils.e(e);
                }
            }


        });
    }
}
