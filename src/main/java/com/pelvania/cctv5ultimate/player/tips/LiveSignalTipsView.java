/*
 * Builds the right-side list of alternative live signal sources for one live video and switches
 * playback between them. init stores the video data, player and main link, then createItemView
 * fills the list, first prepending a main-signal entry built from the video bean when the first
 * group's title is not the main-signal label, and highlights the entry whose link id matches the
 * current signal id. Tapping an entry posts a videolive request for that signal; on success its
 * times are refreshed, changeSignal checks the time window and moves the highlight, and
 * updateVideoPlayInfo rebuilds the player's play entity and rate list. mSignalId, mChekView and
 * mCurClickIndex carry the selection between these steps, and init must run before show, since
 * show uses the controller that init fetches.
 */
package com.pelvania.cctv5ultimate.player.tips;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailActivity;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity.VideoliveBean;
import com.pelvania.cctv5ultimate.player.LiveVideoView;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.player.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctvplayer.CCTVVideoMediaController;
import com.pelvania.cctvplayer.CCTVVideoView;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.pelvania.cctvplayer.entity.CCTVStreamEntity;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class LiveSignalTipsView extends FrameLayout {

    // 视频数据实体
    private VideoliveBean mVideoBean;
    // 播放器
    private BaseVideoView mVideoView;
    // 控制器
    private CCTVVideoMediaController mController;
    // 描述文字
    private TextView mDescribeView;
    // 信号父布局
    private LinearLayout mSignalParentView;
    // 当前选择的View
    private TextView mChekView;
    // 播放的id和名称
    private String mSignalId;
    private String mSignalName;
    // 当前点击
    private int mCurClickIndex;
    // 主信号链接
    private String mMainLink;

    /**
     * Only the first non-empty signal id passed in is kept: once mSignalId is set, later calls
     * keep the current selection and just rebuild the list. Returns before fetching the controller
     * or building items when the player or bean is null.
     */
    public void init(VideoliveBean bean, BaseVideoView view, String signalId, String mainLink) {
        // 视频数据实体
        mVideoBean = bean;
        // 播放器
        mVideoView = view;
        // 判断
        if (mVideoView == null || mVideoBean == null) return;
        // 控制器
        mController = mVideoView.getMediaController();
        // 当前播放的信号id
        if (TextUtils.isEmpty(mSignalId)) {
            mSignalId = signalId;
        }
        // 主信号链接
        mMainLink = mainLink;
        // 添加信号项View
        createItemView();
    }

    public LiveSignalTipsView(Context context) {
        this(context, null);
    }

    public LiveSignalTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the shared rate-list layout into this view and relabels its header so it reads as a
     * signal picker.
     */
    public LiveSignalTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化视图
        View v = LayoutInflater.from(context).inflate(R.layout.cctv_videoview_rate, this);
        mSignalParentView = (LinearLayout) v.findViewById(R.id.rateItemParent);
        mDescribeView = (TextView) v.findViewById(R.id.describe);
        mDescribeView.setText("切换信号源");
    }

    /**
     * The controller is hidden in every case, but the right-side panel opens only when at least
     * one signal item was built.
     */
    public void show() {
        // 隐藏控制器
        mController.onHide();
        // 判断
        if (mSignalParentView.getChildCount() > 0)
            mVideoView.showOrHiddenRightView(View.VISIBLE);
    }

    /**
     * 创建View
     */
    private void createItemView() {
        // Clearing first lets repeated init calls rebuild the list instead of appending a second
        // copy of the items.
        mSignalParentView.removeAllViews();
        // 信号列表数据
        final List<VideoliveBean.LivegroupBean> list = mVideoBean.getLivegroup();
        // With no signal groups the list stays empty, so getSignalCount returns 0 and show keeps
        // the panel closed.
        if (mVideoBean == null || list == null || list.isEmpty()) return;
        // 当前信号id
        if (TextUtils.isEmpty(mSignalId)) {
            // Falls back to the id derived from the main link, so the main-signal entry is the one
            // highlighted when no id was given.
            mSignalId = CardGroups.linkToId(mMainLink);
        }
        // 添加主信号
        addMainSignal(list);
        // 添加其他信号
        int i = 0;
        // Position i equals the child index in mSignalParentView, counting a prepended main-signal
        // entry as 0; onCurItemClick relies on this.
        for (VideoliveBean.LivegroupBean bean : list) {
            // 填充View
            View view = View.inflate(getContext(), R.layout.cctv_videoview_signal_item, null);
            TextView nameView = (TextView) view.findViewById(R.id.rateName);
            ImageView checkView = (ImageView) view.findViewById(R.id.rateCheck);
            // 显示信号信息
            nameView.setText(bean.getSubtitle());
            // 设置当前播放信号
            if (CardGroups.linkToId(bean.getLink()).equals(mSignalId)) {
                // The matching entry takes over the red highlight from any earlier match, and its
                // streams are pushed to the player with isLiveStatus true, which only this initial
                // build uses.
                if (mChekView != null)
                    mChekView.setTextColor(getResources().getColor(R.color.white));
                mChekView = nameView;
                nameView.setTextColor(getResources().getColor(R.color.red8));
                // 当前信号名字
                mSignalName = bean.getSubtitle();
                // 同步Top
                mVideoView.setSignalName(mSignalName);
                // 更新播放信息
                updateVideoPlayInfo(bean, true, bean.getIf4k());
            } else {
                nameView.setTextColor(getResources().getColor(R.color.white));
            }
            // 添加视图
            mSignalParentView.addView(view);
            // 信号点击事件处理
            setItemClick(i, view, bean);
            i++;
        }
    }

    /**
     * 获取信号数量
     */
    public int getSignalCount() {
        // Counts built item views, main-signal entry included; 0 before init or when there are no
        // groups.
        return mSignalParentView.getChildCount();
    }

    /**
     * 添加主信号
     */
    private void addMainSignal(List<VideoliveBean.LivegroupBean> list) {
        // 设置主信号
        if (!"主信号".equals(list.get(0).getTitle())) {
            // createItemView returns on an empty list before calling here, so get(0) always has an
            // element. The new entry takes title, times, screen flag, short title and 4K flag from
            // the video bean, its link and id from mMainLink, and is inserted into the bean's own
            // list in place.
            VideoliveBean.LivegroupBean bean = new VideoliveBean.LivegroupBean();
            bean.setTitle(mVideoBean.getTitle());
            bean.setSubtitle("主信号");
            bean.setLink(mMainLink);
            bean.setId(CardGroups.linkToId(mMainLink));
            bean.setStarttime(mVideoBean.getStarttime());
            bean.setEndtime(mVideoBean.getEndtime());
            bean.setIfscreen(mVideoBean.getIfscreen());
            bean.setShorttitle(mVideoBean.getShorttitle());
            bean.setIf4k(mVideoBean.getIf4k());
            // Each stream holder is created even when the bean's matching stream is null, so
            // updateVideoPlayInfo receives non-null holders whose URLs are simply unset.
            VideoliveBean.LivegroupBean.FlvlivestreamBeanX flvLive = new VideoliveBean.LivegroupBean.FlvlivestreamBeanX();
            VideoliveBean.LivegroupBean.VideoBean videoLive = new VideoliveBean.LivegroupBean.VideoBean();
            VideoliveBean.LivegroupBean.ScreenlivestreamBeanX screenLive = new VideoliveBean.LivegroupBean.ScreenlivestreamBeanX();
            VideoliveBean.FlvlivestreamBean flvlivestream = mVideoBean.getFlvlivestream();
            VideoliveBean.LivestreamBean videolivestream = mVideoBean.getLivestream();
            VideoliveBean.ScreenlivestreamBean screenlivestream = mVideoBean.getScreenlivestream();
            if (flvlivestream != null) {
                flvLive.setUrl(flvlivestream.getUrl());
                flvLive.setUrl_hd(flvlivestream.getUrl_hd());
                flvLive.setUrl_cd(flvlivestream.getUrl_cd());
            }
            if (videolivestream != null) {
                videoLive.setUrl(videolivestream.getUrl());
                videoLive.setUrl_hd(videolivestream.getUrl_hd());
                videoLive.setUrl_cd(videolivestream.getUrl_cd());
            }
            if (screenlivestream != null) {
                screenLive.setUrl(screenlivestream.getUrl());
                screenLive.setUrl_hd(screenlivestream.getUrl_hd());
                screenLive.setUrl_cd(screenlivestream.getUrl_cd());
            }
            bean.setScreenlivestream(screenLive);
            bean.setFlvlivestream(flvLive);
            bean.setVideo(videoLive);
            list.add(0, bean);
        }
    }

    /**
     * 每个Item点击事件处理
     */
    private void setItemClick(final int index, final View view,
                              final VideoliveBean.LivegroupBean bean) {
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 设置信号
                mVideoView.setSignal(bean.getId());
                // 网络请求，传入请求地址、请求参数、回调
                String json = CardGroups.getParams("videolive", CardGroups.linkToId(bean.getLink()));
                HttpParams params = new HttpParams();
                params.put("json", json);

                new HttpUtils(getContext()).post("https://api.liveapp.example/mobileinf/rest/oly/videolive", params, new SimpleCallBack<VideoLiveDetailsEntity>() {

                    @Override
                    public void onSuccess(VideoLiveDetailsEntity response) {
                        // Any exception while reading the response, such as a missing videolive
                        // object, ends in the same failure toast as a succeed code other than 1.
                        try {
                            // 判断
                            if (1 == response.getSucceed()) {
                                // 设置时间
                                bean.setStarttime(response.getVideolive().getStarttime());
                                bean.setEndtime(response.getVideolive().getEndtime());

                                // Times are written onto the clicked bean first so changeSignal
                                // checks the fresh window; the response's 4K flag, not the bean's,
                                // decides the rate list and the LiveVideoView 4K setting.
                                changeSignal(index, view, bean, response.getVideolive().getIf4k());
                                // Runs after changeSignal whether or not the switch was accepted.
                                setDlna4K(response.getVideolive().getIf4k());
                            } else {
                                ToastUtil.showCenterToast(getContext(), "直播数据请求失败");
                            }
                        } catch (Exception e) {
                            ToastUtil.showCenterToast(getContext(), "直播数据请求失败");
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // A failed request only shows a toast; the highlight and the playing
                        // signal stay as they were.
                        ToastUtil.showCenterToast(getContext(), "直播数据请求失败");
                    }
                });

            }
        });
    }

    /**
     * Rejects the switch with a toast when TimeUtils reports the window as not started or ended,
     * leaving mCurClickIndex, mSignalId and the highlight unchanged. Otherwise it records the
     * index and id, moves the red highlight to the tapped item and rebuilds play info with
     * isLiveStatus false before refreshing the controller and calling playStopEvent.
     */
    private void changeSignal(int index, View view, VideoliveBean.LivegroupBean bean, String if4k) {
        // 时间比较
        String state = TimeUtils.getStyle(bean.getStarttime(), bean.getEndtime(), getContext());
        if ("未开始".equals(state)) {
            ToastUtil.showCenterToast(getContext(), "暂未开始");
            return;
        } else if ("已结束".equals(state)) {
            ToastUtil.showCenterToast(getContext(), "已结束");
            return;
        }

        // 当前点击索引
        mCurClickIndex = index;
        // 设置当前播放信号
        mSignalId = CardGroups.linkToId(bean.getLink());
        // 当前信号名字
        mSignalName = bean.getSubtitle();
        // 同步Top
        mVideoView.setSignalName(mSignalName);
        // 去除选择
        if (mChekView != null)
            mChekView.setTextColor(getResources().getColor(R.color.white));
        // 当前点击的设置为选择
        TextView tv = (TextView) view.findViewById(R.id.rateName);
        tv.setTextColor(getResources().getColor(R.color.red8));
        mChekView = tv;
        // 更新播放信息
        updateVideoPlayInfo(bean, false, if4k);
        // 设置底部码率名称
        mController.setBottomRateName();
        // 隐藏右部视图
        mVideoView.showOrHiddenRightView(View.GONE);
        // 清除视图
        mVideoView.setRightTopCustomViewInfo(null);
        // 停止播放
        mVideoView.playStopEvent();
    }

    /**
     * 模拟点击当前选中项
     */
    public void onCurItemClick() {
        // Replays the last accepted tap, which sends that signal's request again; mCurClickIndex
        // starts at 0, so before any accepted tap this targets the first item, and an index with
        // no child does nothing.
        View v = mSignalParentView.getChildAt(mCurClickIndex);
        if (v != null)
            v.performClick();
    }

    /**
     * 更新播放信息
     */
    private void updateVideoPlayInfo(VideoliveBean.LivegroupBean bean, boolean isLiveStatus, String if4k) {
        // 获取参数实体
        CCTVMainPlayEntity main = mVideoView.getPlayEntity();
        // 设置自定义内容
        main.setObjectCustom(bean);
        // 设置标题
        main.setTitle(
                isCommonPage() ? CommonUtils.getTitle(bean.getTitle(),
                        bean.getShorttitle(), mVideoBean.getAteam(),
                        mVideoBean.getBteam(), null) : CommonUtils
                        .getTitle(mVideoBean.getTitle(),
                                mVideoBean.getShorttitle(),
                                mVideoBean.getAteam(), mVideoBean.getBteam(),
                                bean.getSubtitle()));
        // 是否是直播
        main.setLive(true);
        // 设置链接
        main.setLink(bean.getLink());
        // 设置直播媒体流格式
        main.setLiveFormat(SharedPreferences.getInstance().getString(getContext(), "liveformat", "hls"));
        // 设置开始时间
        main.setLiveStartTime(bean.getStarttime());
        // 设置结束时间
        main.setLiveEndTime(bean.getEndtime());
        // 获取码率地址
        VideoliveBean.LivegroupBean.FlvlivestreamBeanX flv = bean.getFlvlivestream();
        // Only the FLV and play-URL holders are read here; the screen stream set on the entry is
        // not used for the rate list.
        VideoliveBean.LivegroupBean.VideoBean v = bean.getVideo();

        // 添加播放链接
        boolean isVisible = true;
        // Capacity 3 matches the most entries the non-4K branch adds; when both holders are null
        // the list stays empty and is still handed to the player.
        List<CCTVStreamEntity> codeRateList = new ArrayList<CCTVStreamEntity>(3);
        View rateView = mController.findViewById(R.id.rate);
        // An entry is added when either of its two URLs is non-empty, so one side of a
        // CCTVStreamEntity can be empty.
        if (flv != null || v != null) {
            // 为空时创建默认对象
            if (flv == null) flv = new VideoliveBean.LivegroupBean.FlvlivestreamBeanX();
            if (v == null) v = new VideoLiveDetailsEntity.VideoliveBean.LivegroupBean.VideoBean();
            // With if4k equal to "1" only a single default 4K entry is offered and isVisible
            // disables the rate button; for example, empty hd URLs on both sides give an empty
            // list with the button still disabled.
            if ("1".equals(if4k)) {
                // In 4K mode the presence check looks at the hd URLs, which the entry plays.
                if (!TextUtils.isEmpty(flv.getUrl_hd()) || !TextUtils.isEmpty(v.getUrl_hd())) {
                    CCTVStreamEntity entity4k = new CCTVStreamEntity();
                    entity4k.setFlvURL(flv.getUrl_hd());
                    entity4k.setPlayURL(v.getUrl_hd());
                    entity4k.setName("4K");
                    entity4k.setDefault(true);
                    codeRateList.add(entity4k);
                }
                isVisible = false;
            } else {
                // Otherwise up to three entries in this order: 高清 from the hd URLs, then 超清 and 蓝光
                // both from the cd URLs, with 超清 as default; for example, only cd URLs present
                // yields [超清 (default), 蓝光].
                if (!TextUtils.isEmpty(flv.getUrl_hd()) || !TextUtils.isEmpty(v.getUrl_hd())) {
                    CCTVStreamEntity e1 = new CCTVStreamEntity();
                    e1.setFlvURL(flv.getUrl_hd());
                    e1.setPlayURL(v.getUrl_hd());
                    e1.setName("高清");
                    codeRateList.add(e1);
                }

                if (!TextUtils.isEmpty(flv.getUrl_cd()) || !TextUtils.isEmpty(v.getUrl_cd())) {
                    CCTVStreamEntity e2 = new CCTVStreamEntity();
                    e2.setFlvURL(flv.getUrl_cd());
                    e2.setPlayURL(v.getUrl_cd());
                    e2.setName("超清");
                    e2.setDefault(true);
                    codeRateList.add(e2);
                }

                if (!TextUtils.isEmpty(flv.getUrl_cd()) || !TextUtils.isEmpty(v.getUrl_cd())) {
                    CCTVStreamEntity e3 = new CCTVStreamEntity();
                    e3.setFlvURL(flv.getUrl_cd());
                    e3.setPlayURL(v.getUrl_cd());
                    e3.setName("蓝光");
                    codeRateList.add(e3);
                }
            }

        }
        // The rate button may be absent from the controller layout; when present it stays enabled
        // outside 4K mode even if no rates were added.
        if (rateView != null)
            rateView.setEnabled(isVisible);
        main.setCodeRateList(codeRateList);
        // 是否为4K
        main.setIf4k(if4k);
        // 同步
        mVideoView.setPlay(main);
        // 根据直播状态设置布局
        mVideoView.setLayoutByLiveStatus(isLiveStatus);
    }

    /**
     * 设置4K投屏
     */
    private void setDlna4K(String if4k) {
        // Only a LiveVideoView takes the 4K flag; any other player type leaves it untouched.
        CCTVVideoView v = mController.getCCTVVideoView();
        if (v != null && v instanceof LiveVideoView) {
            ((LiveVideoView) v).ifSingle4k(if4k);
        }
    }

    /**
     * Comes from init, else the main link's id, else the last accepted switch; null if none of
     * these has set it.
     */
    public String getSignalId() {
        return mSignalId;
    }

    /**
     * Set only when an entry matched during a build or after an accepted switch; null before that.
     */
    public String getSignalName() {
        return mSignalName;
    }

    /**
     * True when hosted directly in VideoLiveDetailActivity; updateVideoPlayInfo then titles from
     * the entry's own title with no subtitle, otherwise from the video title plus the entry's
     * subtitle.
     */
    private boolean isCommonPage() {
        return getContext() instanceof VideoLiveDetailActivity ? true : false;
    }
}
