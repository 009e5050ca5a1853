/*
 * Builds a horizontal row of small icon buttons in the player's top-right corner to collect,
 * share, pick a live signal source, cast over DLNA and toggle VR display for the current video.
 * Callers add each icon through a show...View method, which inserts it hidden at a chosen child
 * index, and they decide its visibility themselves. setVideoView has to run before setData,
 * because setData passes the video view to the share panel. The InfoEntity link serves as the
 * collection key and as the source of the share id. In landscape, share and signal clicks put a
 * side panel into the video view's right area, while portrait share resolves a share URL and calls
 * Share directly.
 */
package com.pelvania.cctv5ultimate.player.tips;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.dlan.DlanOnClickListener;
import com.pelvania.cctv5ultimate.activity.dlan.dlanpopup.DlanDeviceDialog;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ShareUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.widget.PressDownImageView;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.pelvania.cctvplayer.utils.ScreenUtils;
import com.selvezo.dlna.SelvezoDlna;
import com.selvezo.dlna.moudle.dmp.DeviceItem;

import java.util.List;

/**
 * 顶部右侧自定义提示View，主要分享、收藏
 */

public class RightTopCustomTipsView extends LinearLayout {

    /**
     * Player this bar acts on. Click handlers read it for its controller, play path and right-side
     * area, and isValidData requires it to be non-null.
     */
    private BaseVideoView mVideoView;

    /**
     * Built once in init and reused for every landscape share click, which adds it to the video
     * view's right area.
     */
    private ShareTipsView mShareTipsView; //分享
    private LiveSignalTipsView mSignalTipsView; //信号源

    private ImageView mVrGlassesView;
    private ImageView mDlnaView;
    private ImageView mShareView;
    private ImageView mSignalView;
    private ImageView mCollectView;

    /**
     * Current video info. Its link is the local collection key and the input to
     * CardGroups.linkToId for sharing.
     */
    private InfoEntity mData;
    private  String shareUrl;
    private ShareUtils shareUtils;
    /**
     * Handed to DlanDeviceDialog when no remembered DLNA device is found. It stays null until
     * setDeviceList is called.
     */
    private List<DeviceItem> deviceList;
    /**
     * Turns true the first time setSignalData gets a non-empty live group list, and nothing shown
     * here sets it back to false.
     */
    private boolean mIsSignalShow; //信号源展示

    public RightTopCustomTipsView(Context context) {
        this(context, null);
    }

    public RightTopCustomTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs once per instance however the view is
     * created.
     */
    public RightTopCustomTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Creates the side panels and ShareUtils up front so setData and the click handlers can use
     * them. The icons themselves only appear when a show...View method is called.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        mShareTipsView = new ShareTipsView(getContext());
        mSignalTipsView = new LiveSignalTipsView(getContext());
        shareUtils = new ShareUtils(getContext());
    }

    public void setVideoView(BaseVideoView videoView) {
        mVideoView = videoView;
    }

    public InfoEntity getData() {
        return mData;
    }

    /**
     * Forwards the current video view and data to the share panel, then refreshes the collect
     * icon, which stays unchanged if showCollectView has not run yet.
     */
    public void setData(InfoEntity data) {
        mData = data;
        mShareTipsView.setVideoView(mVideoView);
        mShareTipsView.setData(data);
        setCollectStatus();
    }

    /**
     * Reads mSignalView in both branches and mData.getLink() in the visible branch, so
     * showSignalView and setData must come first. The string tag saved by showSignalView goes to
     * the signal panel together with the link.
     */
    public void setSignalData(VideoLiveDetailsEntity.VideoliveBean data) {
        if (data == null || data.getLivegroup() == null || data.getLivegroup().isEmpty()) {
            mSignalView.setVisibility(GONE);
        } else {
            mIsSignalShow = true;
            mSignalView.setVisibility(VISIBLE);
            mSignalTipsView.init(data, mVideoView, (String) mSignalView.getTag(), mData.getLink());
        }
    }
    //收藏状态
    public void setCollectStatus() {
        // Has no effect until both the collect icon and the data exist. The red icon means the
        // link is stored locally as collected under type "Video".
        if (mCollectView != null && mData != null) {
            if (Collect.getLocalCollect(getContext(), mData.getLink(), "Video")) {
                mCollectView.setImageResource(R.mipmap.collect_video_red);
            } else {
                mCollectView.setImageResource(R.mipmap.collect_video);
            }
        }
    }

    /**
     * Each show...View method follows this pattern: create the icon at the position, attach its
     * click listener and start it GONE.
     */
    public ImageView showCollectView(int position) {
        mCollectView = createImage(R.mipmap.collect_video, position);
        mCollectView.setOnClickListener(mCollectClick);
        mCollectView.setVisibility(GONE);
        return mCollectView;
    }

    /**
     * The liveList string is kept as the view tag, and setSignalData later passes it to the signal
     * panel.
     */
    public ImageView showSignalView(String liveList, int position) {
        mSignalView = createImage(R.mipmap.signal_video, position);
        mSignalView.setOnClickListener(mSignalClick);
        mSignalView.setTag(liveList);
        mSignalView.setVisibility(GONE);
        return mSignalView;
    }

    public ImageView showShareView(int position) {
        mShareView = createImage(R.mipmap.share_video, position);
        mShareView.setOnClickListener(mShareClick);
        mShareView.setVisibility(GONE);
        return mShareView;
    }

    public ImageView showDlanView(int position) {
        mDlnaView = createImage(R.mipmap.dlan_screenicon, position);
        mDlnaView.setOnClickListener(mDlnaClick);
        mDlnaView.setVisibility(GONE);
        return mDlnaView;
    }

    public ImageView showVrGlassesView(int position) {
        mVrGlassesView = createImage(R.drawable.cctv_vr_glasses, position);
        mVrGlassesView.setOnClickListener(mVrGlassesClick);
        mVrGlassesView.setVisibility(GONE);
        return mVrGlassesView;
    }

    /**
     * Makes a 25dp square icon with a 10dp left margin, centred vertically. A position below zero
     * or above getChildCount appends at the end. For example, with two children, position 1
     * inserts between them, while -1 or 3 appends.
     */
    private ImageView createImage(int resId, int position) {
        ImageView imageView = new PressDownImageView(getContext());
        imageView.setImageResource(resId);
        LayoutParams lp = new LayoutParams(DensityUtils.dpToPx(getContext(), 25), DensityUtils
                .dpToPx(getContext(), 25));
        lp.leftMargin = DensityUtils.dpToPx(getContext(), 10);
        lp.gravity = Gravity.CENTER;
        if (position < 0 || position > getChildCount()) {
            addView(imageView, lp);
        } else {
            addView(imageView, position, lp);
        }
        return imageView;
    }

    //收藏点击
    private View.OnClickListener mCollectClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isValidData()) {
                return;
            }
            // The link doubles as the video id for the collection record and the local lookup.
            String vid = mData.getLink();

            LogUtils.i(mData.getTitle());
            LogUtils.i(mVideoView.getPlayerView().getCurrentPlayPath());

            //先判断是否登录
            String uuid = SharedPreferences.getInstance().getString(getContext(), "LOGIN_UID", null);
            // Without a stored login id the user is sent to login, and the collected state is left
            // untouched.
            if (TextUtils.isEmpty(uuid)) {
                Forward.goLogin(getContext());
                return;
            }

            CollectVideoEntity collectVideoEntity = new CollectVideoEntity();
            collectVideoEntity.setVid(vid);
            collectVideoEntity.setVideo_title(mData.getTitle());
            collectVideoEntity.setVideo_logo(mData.getImg());
            // The URL comes from the player's current play path, not from mData, so it reflects
            // whatever stream is playing.
            collectVideoEntity.setVideo_url(mVideoView.getPlayerView().getCurrentPlayPath());
            collectVideoEntity.setVideo_time(mData.getTime());
            collectVideoEntity.setSource_type(mData.getSource());
            // Toggles based on local state for this vid. The icon is switched before the Collect
            // call, so it shows the new state right away.
            if (Collect.getLocalCollect(getContext(), collectVideoEntity.getVid(), "Video")) {
                mCollectView.setImageResource(R.mipmap.collect_video);
                new Collect().deleVideo(getContext(), collectVideoEntity, 1);
            } else {
                mCollectView.setImageResource(R.mipmap.collect_video_red);
                new Collect().addVideo(getContext(), collectVideoEntity);
            }
        }
    };

    //分享点击
    private View.OnClickListener mShareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isValidData()) {
                return;
            }
            final String link = mData.getLink();
            final ShareEntity shareEntity = new ShareEntity();
            // The share id is derived from the link, and the same id is appended to the share page
            // address later.
            shareEntity.setId(CardGroups.linkToId(link));
            shareEntity.setTitle(mData.getTitle());
            shareEntity.setPhoto(mData.getImg());
            // In landscape the controller is hidden and the share panel opens in the right area.
            // The live flag is copied so the panel later chooses the matching share address.
            if (mVideoView.getMediaController().isHorizontal()) {
                mVideoView.getMediaController().onHide();
                mShareTipsView.setLive(mVideoView.getMediaController().isLive());
                mShareTipsView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.cctv_videoview_rate_horizontal_padding), 0, 0);
                mVideoView.addRightCustomView(mShareTipsView);
                mVideoView.showOrHiddenRightView(VISIBLE);
            } else {
                //分享根据直播或者点播传入不同的share_url
                if(mVideoView.getMediaController().isLive()){
                    // Live and on-demand videos use different share page bases with the id
                    // appended, and getShareUrl combines that with the link.
                    shareUrl=shareUtils.getShareUrl("https://share.example/sports/videolive/videolive.html?id="+shareEntity.getId(),link);
                }else {
                    shareUrl=shareUtils.getShareUrl("https://share.example/sports/video/video.html?id="+shareEntity.getId(),link);
                }
                // Both callbacks share through Share using whichever URL they receive, so a failed
                // request still shares, just with the fallback URL.
                shareUtils.postShareUrl(shareUrl,new ShareUtils.ShareNetworkListner() {
                    @Override
                    public void onSuccess(String shareUrl) {
                        shareEntity.setUrl(shareUrl);
                        Share share = new Share(getContext());
                        share.shareToPlatform(shareEntity);
                    }

                    @Override
                    public void onError(String url) {
                        shareEntity.setUrl(url);
                        Share share = new Share(getContext());
                        share.shareToPlatform(shareEntity);
                    }
                });
            }
        }
    };

    //信号源点击
    private View.OnClickListener mSignalClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Works only for live items, whose obj holds a VideoliveBean.
            if (!isValidData() || !(mData.getObj() instanceof VideoLiveDetailsEntity.VideoliveBean)) {
                return;
            }
            mVideoView.getMediaController().onHide();
            // Landscape uses the dimension-resource top padding, while portrait pads by the status
            // bar height.
            if (mVideoView.getMediaController().isHorizontal()) {
                mSignalTipsView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.cctv_videoview_rate_horizontal_padding), 0, 0);
            } else {
                mSignalTipsView.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
            }
            // The panel is prepared with show before it is added and the right area is made
            // visible.
            mSignalTipsView.show();
            mVideoView.addRightCustomView(mSignalTipsView);
            mVideoView.showOrHiddenRightView(VISIBLE);
        }
    };

    //设备列表
    public void setDeviceList(List<DeviceItem> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * Collect, share and signal clicks all need data, a video view and a non-empty link.
     */
    private boolean isValidData() {
        return mData != null && mVideoView != null && !TextUtils.isEmpty(mData.getLink());
    }

    public LiveSignalTipsView getSignalTipsView() {
        return mSignalTipsView;
    }

    public boolean isSignalShow() {
        return mIsSignalShow;
    }

    /**
     * Static, so every instance shares one callback and the last setCallBack call wins. The DLNA
     * click calls it when a remembered device exists.
     */
    private static DlanOnClickListener dlanOnClickListener;
    public static void setCallBack(DlanOnClickListener dlanOnClickListener) {
        RightTopCustomTipsView.dlanOnClickListener = dlanOnClickListener;
    }
    //VR按钮监听事件
    private View.OnClickListener mVrGlassesClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the selected state so the icon reflects the mode, then asks the player to
            // switch VR display.
            v.setSelected(!v.isSelected());
            mVideoView.getPlayerView().changeVRDisplayMode();
        }
    };

    //dlna 投屏
    private View.OnClickListener mDlnaClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CCTVMainPlayEntity mPlayEntity = mVideoView.getPlayEntity();
            // When the play entity is in landscape, the controller's back button is clicked first,
            // before any casting UI appears.
            if (mPlayEntity != null && mPlayEntity.isHorizontal()) {
                mVideoView.getMediaController().findViewById(R.id.back).performClick();
            }
            // A device found under the fixed key goes straight to the static callback. Otherwise
            // the video view posts a UPnP event and a device dialog opens with deviceList.
            DeviceItem selvezoDevice = SelvezoDlna.getInstance().getDevice("DLNA_DEVICE_NAME");
            if (selvezoDevice != null) {
                dlanOnClickListener.dlanCCTVOnClick(selvezoDevice);
            } else {
                mVideoView.eventBusPostDlanUpnp();
                DlanDeviceDialog dlanDeviceDialog = new DlanDeviceDialog(getContext(), R.style.DialogTheme, deviceList);
                dlanDeviceDialog.show();
            }
        }
    };

    /**
     * Holds the video fields used for collecting and sharing. obj carries the item's source
     * object, and a VideoliveBean there enables the signal click.
     */
    public static class InfoEntity {
        private String link;
        private String title;
        private String img;
        private String time;
        private String source; //视频源， 用于收藏
        private Object obj;

        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
