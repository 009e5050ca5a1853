/*
 * Builds a portrait live-quiz screen around a CCTVAnswerVerticalVideoView: the constructor
 * inflates the interaction layout, puts the player into its container and wires click and player
 * listeners. setPlayData stores the live bean and derives title, link and id from it. When the
 * status is live, it builds a list of stream entries, hands it to the player view, and starts
 * playback only after PlayerUtils returns an encrypted URL. Polyv player callbacks are routed
 * through the onXxx_ methods, which time loading and buffering and report them to SelvezoUtils
 * under one player id per instance. The hosting screen feeds host, user, card, join-count and
 * comment data through public setters, and must forward its lifecycle to onActivityStop, onStop
 * and onActivityDestory.
 */
package com.pelvania.cctv5ultimate.player;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.analysis.sdk.CCTVC;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.answer.AnswerDialogFragmentManager;
import com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment.MyInfoFragment;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.adapter.live.LiveAnswerCommentListAdapter;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.entity.answer.AnswerCommentResultEntity;
import com.pelvania.cctv5ultimate.entity.answer.LiveAnswerUserInfoEntity;
import com.pelvania.cctv5ultimate.entity.answer.LiveCommentSocketEntity;
import com.pelvania.cctv5ultimate.entity.event.AnswerSendCommentEvent;
import com.pelvania.cctv5ultimate.player.utils.PlayerUtils;
import com.pelvania.cctv5ultimate.statistics.SelvezoUtils;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpHeader;
import com.pelvania.cctv5ultimate.utils.LiveAnswerUserInfoUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ShareUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ShowDialogUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.pelvania.cctvplayer.entity.CCTVStreamEntity;
import com.pelvania.cctvplayer.listener.CCTVPlayListener;
import com.pelvania.cctvplayer.player.PlayerOperate;
import com.easefun.povplayer.core.config.PolyvPlayOption;
import com.easefun.povplayer.core.video.PolyvPlayError;
import com.easefun.povplayer.core.video.PolyvVideoView;
import com.easefun.povplayer.core.video.listener.IPolyvOnBufferingUpdateListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnInfoListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPlayErrorListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPreparedListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnSeekCompleteListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 竖屏答题直播
 */
public class VerticalAnswerLiveVideoView  implements CCTVPlayListener {
    /**
     * One entity is reused across setPlayData calls; setPlayerInfo overwrites its title, link,
     * headers and stream list each time, and play() reads its live flag and headers.
     */
    private CCTVMainPlayEntity mainPlayEntity = new CCTVMainPlayEntity();
    /**
     * Taken from mMainVideoView in init(); every listener registration and playback control in
     * this class goes through this view.
     */
    private PolyvVideoView videoView; // 视频实体
    private Context mContext;
    // 播放的文章id和URL
    private String title, link, thumb, id;
    private View mItemView;
    private CCTVAnswerVerticalVideoView mMainVideoView; // 播放器器容器
    private VideoLiveDetailsEntity.VideoliveBean mVideoLiveBean;
    private ShareEntity shareEntity;
    private ImageView shareIcon,  bgView;
    private ImageView comment;
    private RelativeLayout myInfo;
    private ShareUtils shareUtils;
    private TextView pv,hostName,pvText;
    private CircleImageView hostHead,userHead;
    private UmengEventUtils mUeUtils;
    /**
     * Set true by the completion callback and reset to false on every play callback, so it
     * reflects only the latest playback.
     */
    private boolean isPlayOver = false;
    private String shareUrl;
    private RelativeLayout cardLayout,endTips;
    private TextView cardNumber;
    private RecyclerView commentRv;
    private FrameLayout playerContainer;
    private LiveAnswerCommentListAdapter answerCommentListAdapter;
    private FragmentManager fragmentManager;
    private AlertDialog dialog;

    /**
     * Set at the start of play(); onActivityStop subtracts it from the current time to get the
     * watch duration it reports.
     */
    private long mPlayStartTime;

    /**
     * Captured in play() only when progress is kept for non-live content; onPrepared_ consumes it
     * once and resets it to 0.
     */
    private int mVodProgress;

    private boolean mIsProgressKeep;
    /**
     * Generated once per instance in init(), so every prepare, buffer, error and fast report from
     * this view carries the same id.
     */
    private String mVdnPlayerId = "";
    /**
     * Stamped just before a stream URL is handed to the player; onPrepared_ reports the time
     * elapsed since this stamp.
     */
    private long mVdnLoadingTime = 0;
    /**
     * A value of 0 means no buffering period is open; onInfo_ sets it on buffering start and
     * clears it on buffering end.
     */
    private long mVdnBufferTime = 0;

    /**
     * The fragment manager is kept for showMyInfoFragment, which shows its dialog fragment through
     * it.
     */
    public VerticalAnswerLiveVideoView(Context context, FragmentManager fm) {
        mContext = context;
        fragmentManager = fm;
        init();
    }

    private void init() {
        // The order matters: findViews adds mMainVideoView into the player container, and
        // setListeners needs both videoView and the found views, so reordering these calls would
        // cause null dereferences.
        mVdnPlayerId = UUID.randomUUID().toString();
        // Inflated without a parent; the caller attaches the view returned by getVideoView().
        mItemView = LayoutInflater.from(mContext).inflate(R.layout.view_vertical_answer_live_interaction, null);
        mMainVideoView = new CCTVAnswerVerticalVideoView(mContext);
        videoView = mMainVideoView.getPlayerView();
        shareUtils = new ShareUtils(mContext);
        mUeUtils = new UmengEventUtils(mContext);
        findViews();
        setListeners();
        mMainVideoView.showOrHiddenLoadingView(View.GONE);
    }

    private void findViews() {
        pvText = mItemView.findViewById(R.id.pv);
        shareIcon = mItemView.findViewById(R.id.share_icon);
        comment = mItemView.findViewById(R.id.comment_icon);
        userHead = mItemView.findViewById(R.id.user_head);
        cardNumber = mItemView.findViewById(R.id.card_number);
        myInfo = mItemView.findViewById(R.id.my_info);
        hostName = mItemView.findViewById(R.id.host_name);
        hostHead = mItemView.findViewById(R.id.host_head);
        playerContainer = mItemView.findViewById(R.id.player_layout);
        cardLayout = mItemView.findViewById(R.id.card_layout);
        playerContainer.addView(mMainVideoView);
        cardLayout = mItemView.findViewById(R.id.card_layout);
        hostName = mItemView.findViewById(R.id.host_name);
        hostHead = mItemView.findViewById(R.id.host_head);
        commentRv = mItemView.findViewById(R.id.comment_rv);
        endTips = mItemView.findViewById(R.id.end_tips);
        bgView = mItemView.findViewById(R.id.bg);
        // Vertical scrolling is disabled in this layout manager, so users cannot scroll the
        // comment list; it shows whatever rows the adapter provides.
        LinearLayoutManager llm = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        commentRv.setLayoutManager(llm);
    }

    /**
     * Only the dialog last opened from the comment icon is tracked; the call does nothing when no
     * dialog was opened or it is already hidden.
     */
    public void closeCommentDialog(){
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * 设置播放信息
     */
    public void setPlayData( VideoLiveDetailsEntity.VideoliveBean videoliveBean,String status) {
        // initParams must run first because setPlayerInfo and initShare read the fields it sets.
        // Any status other than the two checked below leaves visibility unchanged and starts no
        // playback.
        mVideoLiveBean = videoliveBean;
        initParams();
        // 设置播放列表
        if ("正在直播".equals(status)){
            // Live status starts playback and hides the end tips and background cover; ended
            // status only shows them and never starts a stream.
            setPlayerInfo();
            comment.setVisibility(View.VISIBLE);
            endTips.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
        }else if("已结束".equals(status)){
            comment.setVisibility(View.GONE);
            endTips.setVisibility(View.VISIBLE);
            bgView.setVisibility(View.VISIBLE);
        }

        // The share entity is rebuilt on every call, whatever the status.
        initShare();
    }

    private void setListeners() {
        // A single listener serves all three clickable views and dispatches on the view id.
        View.OnClickListener click = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.share_icon:
                        share();
                        break;
                    case R.id.comment_icon:
                        // The returned dialog is kept so closeCommentDialog, including the call
                        // made after a successful comment, can dismiss it.
                        dialog = ShowDialogUtils.showCommentInput(mContext);
                        break;
                    case R.id.my_info:
                        showMyInfoFragment();
                        break;
                    default:
                }
            }
        };
        shareIcon.setOnClickListener(click);
        comment.setOnClickListener(click);
        myInfo.setOnClickListener(click);
        // Player callbacks are registered once here, for the lifetime of this instance.
        setMainVideoViewListeners();
    }

    private void showMyInfoFragment() {
        MyInfoFragment myInfoFragment = new MyInfoFragment();
        // When the fragment closes, the card count is re-read from stored user data so the label
        // shows the stored value rather than the one set earlier.
        myInfoFragment.setOnDialogDismissLinstener((MyInfoFragment.onDialogDismiss)()-> {
            String cardNum = LiveAnswerUserInfoUtils.getUserData(LiveAnswerUserInfoUtils.CARD_NUM);
            cardNumber.setText(setCardNumber(cardNum));
        });
        AnswerDialogFragmentManager.showWithReplace(myInfoFragment,fragmentManager,false);

    }

    /**
     * info.getData() is dereferenced directly, so a response without data throws here. The card
     * layout becomes visible only once user data arrives.
     */
    public void setUserData(LiveAnswerUserInfoEntity info){
        LiveAnswerUserInfoEntity.DataBean data = info.getData();
        String cardNumStr = data.getRevival_card_num();
        String userlogo = data.getUserlogo();
        LoadImageUtils.loadImage(mContext, userlogo, new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                userHead.setImageBitmap(resource);
            }

            @Override
            public void onStart() {
                super.onStart();
                // A placeholder avatar is shown while the image loads and is replaced when the
                // bitmap is ready.
                userHead.setImageResource(R.mipmap.answer_userlogo);
            }
        });
        cardLayout.setVisibility(View.VISIBLE);
        cardNumber.setText(setCardNumber(cardNumStr));
    }

    /**
     * 复活卡数量超过99时显示为99+，为空时返回空串
     */
    public String setCardNumber(String cardNum){
        // Integer.parseInt throws NumberFormatException for non-numeric text. Examples: "150"
        // gives "99+", "99" gives "99", "007" is returned unchanged as "007", and null or "" gives
        // "".
        if (!TextUtils.isEmpty(cardNum)){
            int number = Integer.parseInt(cardNum);
            if (number>99){
                return "99+";
            }
            return cardNum;
        }
        return "";
    }

    /*** 刷新复活卡的数量*/
    public void refreshCardNum(){
        // Reads the stored count rather than any server response, so it shows whatever was last
        // saved through LiveAnswerUserInfoUtils.
        String num = LiveAnswerUserInfoUtils.getUserData(LiveAnswerUserInfoUtils.CARD_NUM);
        cardNumber.setText(setCardNumber(num));
    }

    /**
     * Nothing is updated when the entity has no videolive bean; a failed host image load falls
     * back to the launcher icon and logs the exception.
     */
    public void setHostData(VideoLiveDetailsEntity item){
        VideoLiveDetailsEntity.VideoliveBean videolive = item.getVideolive();
        if (videolive != null){
            String title = videolive.getCommentator();
            String icon = videolive.getHostImage();
            hostName.setText("主持人：" + title);
            LoadImageUtils.loadImage(mContext, icon, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    hostHead.setImageBitmap(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    hostHead.setImageResource(R.mipmap.ic_launcher);
                    LogUtils.i("VerticalAnswerLiveVideoView", e.toString());
                }
            });

            // The count is turned into text and compared with "0", so a zero count leaves the
            // existing participant label in place.
            String pv = videolive.getPv() + "";
            if (!"0".equals(pv)){
                pvText.setText(CommonUtils.getNumberStyle(pv)+"人参与");
            }
        }
    }

    /** 设置进入直播间的人数*/
    public void setJoinNumber(String number){
        // Empty or "0" input keeps the previous label instead of showing zero participants.
        if (TextUtils.isEmpty(number) ||"0".equals(number)){
            return;
        }
        pvText.setText(CommonUtils.getNumberStyle(number)+"人参与");
    }

    /**
     * 设置评论列表的信息
     * @param socketEntity 评论数据
     */
    public void setCommentData(LiveCommentSocketEntity socketEntity){
        // The adapter is created lazily from the first socket entity and attached once; later
        // entities are passed to setData on the same adapter.
        if (answerCommentListAdapter == null){
            answerCommentListAdapter = new LiveAnswerCommentListAdapter(mContext,socketEntity);
            commentRv.setAdapter(answerCommentListAdapter);
        }else {
            answerCommentListAdapter.setData(socketEntity);
        }
    }

    /** 评论结果*/
    public void setCommentResult(AnswerCommentResultEntity entity,AnswerSendCommentEvent event){
        // Any exception, such as a missing msg or input, is logged and swallowed, so no toast
        // appears in that case. Status "1" clears the input and closes the dialog; any other
        // status re-enables the send button so the user can try again. The server message is
        // toasted in both cases.
        try {
            AnswerCommentResultEntity.MsgBean msg = entity.getMsg();
            String message = msg.getContent();
            String status = msg.getStatus();
            EditText commentInput = event.getInput();
            if ("1".equals(status)){
                //评论成功
                commentInput.setText("");
                closeCommentDialog();
            }else {
                event.getSend().setEnabled(true);
            }
            ToastUtil.showToast(message);
        }catch (Exception e){
            LogUtils.e(e.toString());
        }
    }

    private void setMainVideoViewListeners() {
        // Each Polyv callback below only forwards to the matching onXxx_ method; the play and
        // completion callbacks also maintain isPlayOver.
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPreparing() {
                onPreparing_();
            }

            @Override
            public void onPause() {
                onPause_();
            }

            @Override
            public void onPlay(boolean isFirst) {
                isPlayOver = false;
                onPlay_(isFirst);
                try {
                    // Exceptions are ignored, so a play callback that arrives before setPlayData
                    // has stored a bean does not crash.
                    mUeUtils.onUMPageEvent(mVideoLiveBean.getTitle(),
                            mVideoLiveBean.getVideoliveid(), "直播", CommonUtils.ifDolbyToString(videoView.isDolbyAudio()),
                            mVideoLiveBean.getIfscreen(), mVideoLiveBean.getIf4k(), "是");
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                isPlayOver = true;
                onCompletion_();
            }
        });

        videoView.setOnInfoListener(new IPolyvOnInfoListener() {
            @Override
            public void onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                onInfo_(iMediaPlayer, what, extra);
            }
        });

        videoView.setOnPreparedListener(new IPolyvOnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // The aspect ratio mode depends only on whether the device is an all-screen
                // device, and it is set on every prepare.
                if (DeviceUtils.isAllScreenDevice(mContext)) {
                    videoView.setAspectRatio(0);
                }else{
                    videoView.setAspectRatio(1);
                }
                onPrepared_(iMediaPlayer);
            }
        });

        videoView.setOnPlayErrorListener(new IPolyvOnPlayErrorListener() {
            @Override
            public void onError(PolyvPlayError polyvPlayError) {
                onError_(polyvPlayError);
            }
        });

        videoView.setOnSeekCompleteListener(new IPolyvOnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                LogUtils.i("onSeekComplete");
                // onSeekComplete_ restarts the player, so a seek always resumes playback.
                onSeekComplete_(iMediaPlayer);
            }
        });

        videoView.setOnBufferingUpdateListener(new IPolyvOnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
                onBufferingUpdate_(iMediaPlayer, percent);
            }
        });
    }

    public boolean isPlayOver() {
        return isPlayOver;
    }

    /**
     * Does nothing without a bean. The URL is not set here; share() fills it in after the
     * share-link request returns.
     */
    private void initShare() {
        if (mVideoLiveBean == null)
            return;

        shareEntity= new ShareEntity();
        shareEntity.setId(id);
        shareEntity.setTitle("我正在央视体育参与直播答题 送你一张复活卡");
        shareEntity.setPhoto(thumb);
        shareEntity.setLink(link);
        shareEntity.setContent("央视体育《篮球达人答》");
    }

    /**
     * Builds a share URL from the stored user token, the stored quiz data and the link, then posts
     * it. On success the returned content becomes the share URL; on error the URL passed to
     * onError is used; both paths then open the platform share.
     */
    private void share() {
        if (mVideoLiveBean == null)
            return;
        final Share platformShare = new Share(mContext);
        String userToken = SharedPreferences.getInstance().getString(mContext, "USERTOKEN_KEY", "");
        String liveAnswerData = SharedPreferences.getInstance().getString(mContext, "LIVE_ANSWER_DATA_KEY", "");
        shareUrl = shareUtils.getShareUrl("https://h5.example/live/answer/index.html",
                userToken,liveAnswerData,link);

        shareUtils.postShareUrl(shareUrl, new ShareUtils.ShareNetworkListner() {
            @Override
            public void onSuccess(String content) {
                shareEntity.setUrl(content);
                platformShare.shareToPlatform(shareEntity);
            }

            @Override
            public void onError(String url) {
                shareEntity.setUrl(url);
                platformShare.shareToPlatform(shareEntity);
            }
        });

        // The analytics event fires as soon as the request is posted and does not wait for either
        // callback.
        mUeUtils.onUMPageBtnEvent("分享", mUeUtils.getPageType("2"), shareEntity.getTitle(), shareEntity.getId());
    }

    /**
     * Returns the whole inflated interaction layout, not the PolyvVideoView.
     */
    public View getVideoView() {
        return mItemView;
    }

    public CCTVAnswerVerticalVideoView getmMainVideoView() {
        return mMainVideoView;
    }

    /**
     * With a null bean the previous title, link and id stay in place. Example: live id "abc" gives
     * id "abc" and a link made of the scheme prefix plus "abc".
     */
    private void initParams() {
        if (mVideoLiveBean == null) {
            LogUtils.i("没有找到视频实体");
            return;
        }
        title = mVideoLiveBean.getTitle();
        link = "verticalvideoquestion://" + mVideoLiveBean.getVideoliveid();
        id = mVideoLiveBean.getVideoliveid();
    }

    /**
     * Needs the bean and the fields from initParams; a null bean logs and returns before any
     * player state is touched.
     */
    private void setPlayerInfo(){
        if (mVideoLiveBean == null) {
            LogUtils.i("没有找到视频实体");
            return;
        }

        // title and link come from initParams(), which setPlayData calls before this method.
        mainPlayEntity.setTitle(title);
        mainPlayEntity.setLink(link);
        mainPlayEntity.setHeaders(HttpHeader.getHeaders(mContext));
        mainPlayEntity.setLive(true);
        mainPlayEntity.setHorizontal(false);
        // The stream list is rebuilt from scratch each call, so entries from an earlier bean never
        // carry over.
        List<CCTVStreamEntity> codeRateList = new ArrayList<>(3);
        // When the 4K flag is "1" and a flv stream is present, the 4K entry is used.
        if ("1".equals(mVideoLiveBean.getIf4k()) && mVideoLiveBean.getFlvlivestream() != null) {
            // The 4K branch adds only one entry, built from the hd URL and marked default.
            CCTVStreamEntity cctvStreamEntity = new CCTVStreamEntity();
            cctvStreamEntity.setPlayURL(mVideoLiveBean.getFlvlivestream().getUrl_hd());
            cctvStreamEntity.setName("4K");
            cctvStreamEntity.setDefault(true);
            codeRateList.add(cctvStreamEntity);
        } else if (mVideoLiveBean.getFlvlivestream() != null) {
            // isDef tracks whether the HD entry was added; the second entry becomes default only
            // when it was not. Example: hd empty and cd set gives one default entry; both set
            // gives two entries with HD default; neither set gives an empty list.
            boolean isDef = false;
            if (!TextUtils.isEmpty(mVideoLiveBean.getFlvlivestream().getUrl_hd()) || !TextUtils.isEmpty(mVideoLiveBean.getFlvlivestream().getUrl_hd())) {
                CCTVStreamEntity cctvStreamEntity = new CCTVStreamEntity();
                cctvStreamEntity.setPlayURL(mVideoLiveBean.getFlvlivestream().getUrl_hd());
                cctvStreamEntity.setName("高清");
                cctvStreamEntity.setDefault(true);
                codeRateList.add(cctvStreamEntity);
                isDef = true;
            }
            if (!TextUtils.isEmpty(mVideoLiveBean.getFlvlivestream().getUrl_cd()) || !TextUtils.isEmpty(mVideoLiveBean.getFlvlivestream().getUrl_cd())) {
                CCTVStreamEntity cctvStreamEntity = new CCTVStreamEntity();
                cctvStreamEntity.setPlayURL(mVideoLiveBean.getFlvlivestream().getUrl_cd());
                cctvStreamEntity.setName("超清");
                if (!isDef) {
                    cctvStreamEntity.setDefault(true);
                }
                codeRateList.add(cctvStreamEntity);
            }
        }
        mainPlayEntity.setCodeRateList(codeRateList);
        // setPlay reads the current URL back from the player view's play entity, so the entity
        // must be handed over first.
        mMainVideoView.setPlay(mainPlayEntity);
        setPlay();
    }

    /** 设置播放*/
    private void setPlay() {
        // The URL passed to PlayerUtils comes from the entity stored in the player view, not from
        // mainPlayEntity directly.
        String shortUrl = mMainVideoView.getPlayEntity().getCurPlayURL(false);
        PlayerUtils playerUtils = new PlayerUtils(mContext);
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String encryptStreamURL) {
                // Playback starts in this callback, not in setPlay itself; the loading stamp is
                // taken here so the prepare report measures from the moment the encrypted URL is
                // ready.
                mVdnLoadingTime = System.currentTimeMillis();
                mMainVideoView.playJSWS(encryptStreamURL, "2", false);
            }
        });
        playerUtils.playerURL(shortUrl, true);
        videoClickEvent();
    }

    public void onPreparing_() {
        LogUtils.i("onPreparing");
    }

    public boolean isProgressKeep() {
        return mIsProgressKeep;
    }

    public void onPause_() {
        LogUtils.i("onPause");
    }

    public void onPlay_(boolean isFirst) {
        LogUtils.i("onPlay.isFirst=" + isFirst);
    }

    public void onInfo_(IMediaPlayer iMediaPlayer, int what, int extra) {
        LogUtils.i("what=" + what + "&extra=" + extra);
        // Example: buffering starts at 1000 ms and ends at 1800 ms, so 800 ms is reported. An end
        // event without a recorded start reports nothing, and the stamp is cleared either way.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mVdnBufferTime = System.currentTimeMillis();
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mVdnBufferTime > 0) {
                SelvezoUtils.postVdnAnswerVerticalLive(getmMainVideoView(), mVdnPlayerId, CCTVC.PlayerStatus.BUFFERING.toString(),
                        System.currentTimeMillis() - mVdnBufferTime);
            }
            mVdnBufferTime = 0;
        }

    }

    public void onError_(PolyvPlayError polyvPlayError) {
        LogUtils.i("onError：" + polyvPlayError + "&PlayOption：" + videoView.getPlayOption());
        // The stage label only goes into the log line; the error report always carries a duration
        // of 0.
        String playStage = "";
        if (polyvPlayError.playStage == 1)
            playStage = "片头广告";
        else if (polyvPlayError.playStage == 3)
            playStage = "片尾广告";
        else if (polyvPlayError.playStage == 2)
            playStage = "暖场视频";
        else {
            if (polyvPlayError.isMainStage()) {
                playStage = "主视频";
            }
        }

        polyvPlayError.isMainStage();
        SelvezoUtils.postVdnAnswerVerticalLive(getmMainVideoView(), mVdnPlayerId, CCTVC.PlayerStatus.ERROR.toString(), 0);

        LogUtils.i(playStage + "播放异常\n" + polyvPlayError.errorDescribe + "(" + polyvPlayError.errorCode + "-" + polyvPlayError.playStage + ")\n" + polyvPlayError.playPath);

    }

    public void onCompletion_() {
    }

    public void onPlayAllCompletion() {
        LogUtils.i("onPlayAllCompletion...");
    }

    public void onSeekComplete_(IMediaPlayer iMediaPlayer) {
        // Restarts the player after any seek, including the seek that restores progress in
        // onPrepared_.
        iMediaPlayer.start();
    }

    public void onBufferingUpdate_(IMediaPlayer iMediaPlayer, int percent) {
    }

    public void onPrepared_(IMediaPlayer iMediaPlayer) {
        LogUtils.i("onPrepared");
        // Pending progress is applied once and cleared, so a later prepare of the same view does
        // not seek again.
        if (mVodProgress > 0) {
            seekTo(mVodProgress);
            mVodProgress = 0;
        }
        SelvezoUtils.postVdnAnswerVerticalLive(getmMainVideoView(), mVdnPlayerId, CCTVC.PlayerStatus.PREPARE.toString(),
                System.currentTimeMillis() - mVdnLoadingTime);
    }

    public void seekTo(int msec){
        videoView.seekTo(msec);
    }

    @Override
    public void onLivePlay(String playUrl, PlayerOperate playerOperate) {
        // Uses the same encryption step as setPlay but starts the stream with play() instead of
        // playJSWS, and reports a FAST event only for that operation.
        PlayerUtils playerUtils = new PlayerUtils(mContext);
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String encryptStreamURL) {
                mVdnLoadingTime = System.currentTimeMillis();
                mMainVideoView.play(encryptStreamURL, true, null, false);
            }
        });

        playerUtils.playerURL(playUrl, true);
        videoClickEvent();

        if (playerOperate == PlayerOperate.FAST) {
            SelvezoUtils.postVdnAnswerVerticalLive(getmMainVideoView(), mVdnPlayerId, CCTVC.PlayerStatus.FAST.toString(), 0);
        }
    }

    @Override
    public void onVodPlay(String playUrl, boolean isHeadAd, PlayerOperate playerOperate) {

    }

    @Override
    public void onLiveBackPlay(String playUrl, long seekTime, PlayerOperate playerOperate) {

    }

    public void play(String shortUrl, boolean isHeadAd, String playMode, boolean isProgressKeep) {
        // Returns without action on an empty URL; otherwise the play start time is reset for the
        // duration reports.
        if (mainPlayEntity == null || TextUtils.isEmpty(shortUrl)) {
            return;
        }
        mPlayStartTime = System.currentTimeMillis();


        mIsProgressKeep = isProgressKeep;
        // Progress is kept only for non-live content, since the entity here is marked live by
        // setPlayerInfo.
        if (mIsProgressKeep && !mainPlayEntity.isLive()) {
            mVodProgress = videoView.getCurrentPosition();
        }
        // The play-mode parameter is appended only for live content, when the URL lacks it and a
        // mode is given. Example: "stream?k=1" with mode "2" becomes "stream?k=1&cplaymode=2", and
        // "stream" becomes "stream?cplaymode=2".
        if (!shortUrl.contains("cplaymode") && !TextUtils.isEmpty(playMode) && mainPlayEntity.isLive()) {
            if (shortUrl.contains("?")) {
                shortUrl = shortUrl + "&cplaymode=" + playMode;
            } else {
                shortUrl = shortUrl + "?cplaymode=" + playMode;
            }
        }

        videoView.setOption(shortUrl, generatePlayOption(mainPlayEntity.isLive(), mainPlayEntity.getHeaders()));

        // A head ad is played first only when the caller asks for it; otherwise the main stream
        // starts directly.
        if (isHeadAd) {

            videoView.playFromHeadAd();
        } else {
            videoView.play();
        }
    }

    /**
     * Starts from the library default and adds fixed settings, then adds the head-ad list only
     * when it is non-empty. Live content also gets a reconnection count, an optional teaser and
     * the request headers; non-live content gets a tail ad only when its URL is set.
     */
    private PolyvPlayOption generatePlayOption(boolean isLiving, Map<String, String> headers) {
        // 通过PolyvPlayOption进行播放器初始化配置
        PolyvPlayOption playOption = PolyvPlayOption.getDefault();
        playOption.put("KEY_PLAYMODE", isLiving ? 5 : 4)
                .put("KEY_DECODEMODE", 0)
                .put("KEY_TIMEOUT", 60)
                .put("KEY_PRELOADTIME", 3)
                .put("KEY_LOADINGVIEW_DELAY", 2);

        if (mainPlayEntity.getSubPlayEntity() != null)
            if (mainPlayEntity.getSubPlayEntity().getHeadadADList() != null && !mainPlayEntity.getSubPlayEntity().getHeadadADList().isEmpty()) {
                playOption.put("KEY_HEADAD", mainPlayEntity.getSubPlayEntity().getHeadadADList());
            }
        if (isLiving) {
            playOption.put("KEY_RECONNECTION_COUNT", 3);
            if (mainPlayEntity.getSubPlayEntity() != null) {
                if (!TextUtils.isEmpty(mainPlayEntity.getSubPlayEntity().getTeaserADPlayURL())) {
                    playOption.put("KEY_TEASER", mainPlayEntity.getSubPlayEntity().getTeaserADPlayURL());
                }
            }
            if (headers != null) {
                playOption.put("KEY_HEADERS", headers);
            }
        } else {
            if (mainPlayEntity.getSubPlayEntity() != null) {
                if (!TextUtils.isEmpty(mainPlayEntity.getSubPlayEntity().getTailadADPlayURL())) {
                    PolyvPlayOption.TailAdOption tailAdOption = new PolyvPlayOption.TailAdOption(
                            mainPlayEntity.getSubPlayEntity().getTailadADPlayURL(),
                            mainPlayEntity.getSubPlayEntity().getTailadADDuration()
                    );
                    playOption.put("KEY_TAILAD", tailAdOption);
                }
            }
        }
        return playOption;
    }

    public void onActivityRestart(){
        // Resumes only when background play is off; with it on, onActivityStop moved the player to
        // the background instead of pausing it.
        if (!videoView.isBackgroundPlayEnabled()) {
            videoView.start();
        }
    }

    public void onStop (){
        // Stops playback and removes the render views of the main and sub players to clear the
        // last frame, then shows the background cover over the empty area.
        videoView.stopPlay();
        //清除上屏
        videoView.removeRenderView();
        videoView.getSubVideoView().removeRenderView();
        bgView.setVisibility(View.VISIBLE);
    }

    public void onActivityStop(){
        // Chooses between background mode and a plain pause, then reports watch duration measured
        // from mPlayStartTime; report failures, such as a missing bean, are swallowed.
        if (videoView.isBackgroundPlayEnabled()) {
            videoView.enterBackground();
        } else {
            videoView.pause();
        }
        IjkMediaPlayer.native_profileEnd();
        mMainVideoView.onActivityStop();
        try {
            mUeUtils.onVideoPlayEvent("点播", mainPlayEntity.getTitle(), CardGroups.linkToId(link),
                    System.currentTimeMillis() - mPlayStartTime, "",
                    mainPlayEntity.getCurPlayRateName(), mVideoLiveBean.getTagnames());
            mUeUtils.onUMPageStopEvent(title, id,"直播",CommonUtils.ifDolbyToString(videoView.isDolbyAudio()),mVideoLiveBean.getIfscreen(),mVideoLiveBean.getIf4k(), "是", System.currentTimeMillis() - mPlayStartTime);
        } catch (Exception ignore) {
        }
    }

    public void onActivityDestory(){
        // Destroys the player and also unregisters the headset receiver, so this should be the
        // last call made on this instance.
        videoView.destroy();
        mMainVideoView.onActivityDestroy();
        mMainVideoView.getDolbyHeadsetPlugReceiver().unregisterReceiver();
    }

    /**
     * Called after each request to start playback in setPlay and onLivePlay; it currently does
     * nothing.
     */
    private void videoClickEvent() {
    }
}
