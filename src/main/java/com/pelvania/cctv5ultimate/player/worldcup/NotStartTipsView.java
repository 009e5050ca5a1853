/*
 * Overlay shown before a live match starts: it fills in team names, crests, commentator, kickoff
 * and broadcast times, channel and background from a bean, and it lets the viewer toggle a local
 * reservation. setData must run before a click does anything, because the click and status helpers
 * return early when there is no bean. The reservation label's text doubles as the toggle state,
 * and it is refreshed from OrderUtils after each toggle. A separate success popup, whose content
 * is built once from its own layout, is shown by showOrderSucceedWindow after an ad lookup decides
 * which image it carries.
 */
package com.pelvania.cctv5ultimate.player.worldcup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.player.LiveVideoWorldCupView;
import com.pelvania.cctv5ultimate.player.utils.CommonUtils;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.AdUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.StringUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.zyyoona7.lib.EasyPopup;

/**
 * 未开始自定义布局
 * */
public class NotStartTipsView extends FrameLayout implements View.OnClickListener {

    private LiveVideoWorldCupView mVideoView;        //播放器对象
    private ImageView mATeamIconView;               //A队
    private ImageView mBTeamIconView;
    private TextView mATeamNameView;
    private TextView mBTeamNameView;
    private TextView mOrderView;    //预约
    private TextView mStartPlayTimeView;
    private TextView mSignalNameView;
    private TextView mCommentatorView;
    private LinearLayout mLiveChannelLayout;
    private TextView mLiveChannelView;
    private TextView mOpenBallTimeView;
    private ImageView mBgImgView;
    /**
     * A new instance replaces this one each time the popup is shown; the close and calendar
     * handlers dismiss whichever instance is current.
     */
    private EasyPopup orderSucceedPopWindow;
    private TextView order_number;
    private RelativeLayout import_calendar;
    private ImageView close;
    private UmengEventUtils mUmengEventUtils;
    private VideoLiveDetailsEntity.VideoliveBean mVideoliveBean;
    private ImageView adLogo;
    private TextView adTips;
    /**
     * Popup content inflated once, with no parent; every showOrderSucceed wraps this same view in
     * a fresh popup.
     */
    private View orderSucceedView;

    public NotStartTipsView(Context context) {
        this(context, null);
    }

    public NotStartTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * findViews also builds the popup content, so the popup's child views exist from construction
     * onward.
     */
    public NotStartTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.view_worldcup_live_not_start, this);
        init();
        findViews();
        setListeners();
    }

    /**
     * 初始化类
     * */
    private void init() {
        mUmengEventUtils = new UmengEventUtils(getContext());
    }

    /**
     * 获取子项
     * */
    private void findViews() {
        mATeamIconView = findViewById(R.id.aTeamIcon);
        mBTeamIconView = findViewById(R.id.bTeamIcon);
        mATeamNameView = findViewById(R.id.aTeamName);
        mBTeamNameView = findViewById(R.id.bTeamName);
        mOrderView = findViewById(R.id.orderView);
        mStartPlayTimeView = findViewById(R.id.startPlayTimeView);
        mSignalNameView = findViewById(R.id.signalNameView);
        mCommentatorView = findViewById(R.id.commentatorView);
        mLiveChannelView = findViewById(R.id.liveChannelView);
        mLiveChannelLayout = findViewById(R.id.liveChannelLayout);
        mOpenBallTimeView = findViewById(R.id.openBallTimeView);
        mBgImgView = findViewById(R.id.bgImgView);
        initOrderWindow();
    }

    /**
     * 设置监听器
     * */
    private void setListeners() {
        mOrderView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.orderView:
                onClickOrderSet();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 点击预约按钮
     * */
    private void onClickOrderSet() {
        // Without a bean from setData, the click changes nothing and shows no toast.
        if (mVideoliveBean == null) {
            return;
        }
        // Example: when the label reads "已预约", tips becomes "取消成功" and isOrder becomes "2"; with
        // any other label the defaults "预约成功" and "1" are passed.
        String tips = "预约成功";
        String isOrder = "1";
        if ("已预约".equals(mOrderView.getText().toString())) {
            tips = "取消成功";
            isOrder = "2";
        }
        OrderEntity orderEntity = putOrderEntity();
        OrderUtils.operateLocalOrder(getContext(),orderEntity, isOrder);
        ToastUtil.showToast(tips);

        // The label is read back from OrderUtils instead of being flipped locally, so it matches
        // what the store holds after the operation.
        setOrderStatus();
    }

    /**
     * Copies the bean's fields into a new OrderEntity: brief takes the subtitle, photo takes the
     * image, and the link is the live id prefixed with the cupvideolive scheme.
     */
    private OrderEntity putOrderEntity(){
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setAdvertiseid(mVideoliveBean.getAdvertiseid());
        orderEntity.setAlogo(mVideoliveBean.getAlogo());
        orderEntity.setBlogo(mVideoliveBean.getBlogo());
        orderEntity.setAteam(mVideoliveBean.getAteam());
        orderEntity.setBteam(mVideoliveBean.getBteam());
        orderEntity.setAteamid(mVideoliveBean.getAteamid());
        orderEntity.setBteamid(mVideoliveBean.getBteamid());
        orderEntity.setAteamscore(mVideoliveBean.getAteamscore());
        orderEntity.setBteamscore(mVideoliveBean.getBteamscore());
        orderEntity.setBrief(mVideoliveBean.getSubtitle());
        orderEntity.setChanneltype(mVideoliveBean.getChanneltype());
        orderEntity.setCommentator(mVideoliveBean.getCommentator());
        orderEntity.setId(mVideoliveBean.getVideoliveid());
        orderEntity.setLink("cupvideolive://"+mVideoliveBean.getVideoliveid());
        orderEntity.setPhoto(mVideoliveBean.getImage());
        orderEntity.setStarttime(mVideoliveBean.getStarttime());
        orderEntity.setEndtime(mVideoliveBean.getEndtime());
        orderEntity.setTitle(mVideoliveBean.getTitle());
        orderEntity.setShorttitle(mVideoliveBean.getShorttitle());
        orderEntity.setStreamtype(mVideoliveBean.getStreamtype());
        return orderEntity;
    }

    /**
     * 设置预约状态
     * */
    private void setOrderStatus(){
        if(mVideoliveBean == null){
            return;
        }

        // Reservation state is looked up by the live id alone.
        if(OrderUtils.checkOrdered(mVideoliveBean.getVideoliveid())) {
            mOrderView.setText("已预约");
        }else {
            mOrderView.setText("预约");
        }

    }

    /**
     * Entry point for the success popup. It rebinds the calendar handler with this match's name
     * and times, writes the order-number line, and reads the ad url and description from shared
     * preferences. loadADImg then picks the image and opens the popup.
     */
    public void showOrderSucceedWindow(final String matchName, final long startTime, final long endTime, String orderNumber) {
        import_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The popup is dismissed before the calendar entry is added, and the entry gets an
                // empty description.
                orderSucceedPopWindow.dismiss();
                OrderUtils.addToCalendar(getContext(), matchName, "", startTime, endTime);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        appendContent(order_number, orderNumber);
        String url = SharedPreferences.getInstance().getString(getContext(), "subscribe", "");
        String desc = SharedPreferences.getInstance().getString(getContext(), "subscribe_desc", "");
        loadADImg(url, desc);
    }

    /**
     * Logs the reservation event with the bean's title and id, so mVideoliveBean must be set. The
     * popup is 270 by 281 dp, dimmed at 0.2, closable by tapping outside, and centred over this
     * view.
     */
    private void showOrderSucceed() {
        //预约成功
        mUmengEventUtils.onUMPageBtnEvent("预约", "直播", mVideoliveBean.getTitle(), mVideoliveBean.getVideoliveid());
        orderSucceedPopWindow = new EasyPopup(getContext())
                .setContentView(orderSucceedView)
                .setBackgroundDimEnable(true)
                .setDimValue(0.2f)
                .setWidth(DensityUtils.dpToPx(getContext(), 270))
                .setHeight(DensityUtils.dpToPx(getContext(), 281))
                .setFocusAndOutsideEnable(true)
                .createPopup();
        orderSucceedPopWindow.showAtLocation(NotStartTipsView.this, Gravity.CENTER, 0, 0);
    }

    /**
     * The tip text is shown only when desc is non-empty. With a url, the popup waits for the
     * asynchronous ad response: a filtered JSON object supplies ad_url for the image, while a null
     * filter result or a network error falls back to the built-in ticket image. Without a url the
     * fallback is used at once. Every path ends in showOrderSucceed.
     */
    private void loadADImg(String url, String desc) {
        if (!TextUtils.isEmpty(desc)) {
            adTips.setText(desc);
            adTips.setVisibility(View.VISIBLE);
        } else {
            adTips.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(url)) {
            AdUtils adUtils = new AdUtils(getContext());
            adUtils.getADInfo(url, new AdUtils.ADNetworkListner() {
                @Override
                public void onSuccess(String msg) {
                    final JSONObject jsonObject = adUtils.filterAD(msg);
                    if (jsonObject == null) {
                        showOrderDialog();
                        return;
                    }
                    String imageUrl = jsonObject.getString("ad_url");
                    LoadImageUtils.loadImage(getContext(), imageUrl, adLogo);
                    // FIT_XY stretches the ad image to fill the popup's image slot.
                    adLogo.setScaleType(ImageView.ScaleType.FIT_XY);
                    showOrderSucceed();
                }

                @Override
                public void onError() {
                    showOrderDialog();
                }
            });
        } else {
            showOrderDialog();
        }
    }

    private void showOrderDialog() {
        adLogo.setImageResource(R.mipmap.world_ticket);
        showOrderSucceed();
    }

    /**
     * 设置字体
     */
    private void appendContent(TextView tv, String content) {
        // Clearing first keeps repeated shows from piling up text. Example: content "12" yields
        // 您是第12位成功预约该比赛的球迷, with 12 in #C90205 and the rest in #333333.
        order_number.setText("");
        tv.append(StringUtils.fromHtml("#333333", "您是第"));
        tv.append(StringUtils.fromHtml("#C90205", content));
        tv.append(StringUtils.fromHtml("#333333", "位成功预约该比赛的球迷"));
    }

    private void initOrderWindow() {
        orderSucceedView = LayoutInflater.from(getContext()).inflate(R.layout.view_worldcup_order, null);
        order_number = orderSucceedView.findViewById(R.id.content);
        import_calendar = orderSucceedView.findViewById(R.id.import_calendar);
        close = orderSucceedView.findViewById(R.id.close);
        adLogo = orderSucceedView.findViewById(R.id.ad_logo);
        adTips = orderSucceedView.findViewById(R.id.tips);
        // This one listener reacts only to the close id and dismisses the current popup.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                switch (view.getId()) {
                    case R.id.close:
                        orderSucceedPopWindow.dismiss();
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        close.setOnClickListener(onClickListener);
    }

    /**
     * 设置信号名
     * */
    public void setSignalName(String signalName) {
        mSignalNameView.setText(signalName);
    }

    public void setData(VideoLiveDetailsEntity.VideoliveBean bean, LiveVideoWorldCupView videoWorldCupView) {
        // If either argument is null the call returns with no change, so any earlier bean and
        // player stay in place.
        if (videoWorldCupView == null || bean == null) {
            return;
        }

        mVideoView = videoWorldCupView;
        mVideoliveBean = bean;

        CCTVMainPlayEntity entity = mVideoView.getPlayEntity();
        //预约状态
        setOrderStatus();

        // The player controller's title is built from the bean's title and short title, with the
        // other three inputs left null.
        String title = CommonUtils.getTitle(
                mVideoliveBean.getTitle(),
                mVideoliveBean.getShorttitle(),
                null, null, null);

        mVideoView.getMediaController().setTitle(title);
        mATeamNameView.setText(bean.getAteam());
        mBTeamNameView.setText(bean.getBteam());

        // An empty commentator leaves whatever text the view already had.
        if (!TextUtils.isEmpty(bean.getCommentator())) {
            mCommentatorView.setText("解说：" + bean.getCommentator());
        }

        try {
            // Kickoff uses the bean's play time as HH:mm, while the broadcast line below uses the
            // play entity's start time; if formatting throws, the text is left unchanged.
            mOpenBallTimeView.setText(TimeUtils.format(bean.getPlaytime(), "HH:mm") + "开球");
        } catch (Exception e) {

        }
        try {
            mStartPlayTimeView.setText(TimeUtils.format(entity.getLiveStartTime(), "M月d日 HH:mm") + "开播");
        } catch (Exception e) {

        }

        //频道
        if (TextUtils.isEmpty(bean.getChanneltype())) {
            // The whole channel row is hidden when the bean has no channel type.
            mLiveChannelLayout.setVisibility(View.GONE);
        } else {
            mLiveChannelLayout.setVisibility(View.VISIBLE);
            mLiveChannelView.setText(bean.getChanneltype());
        }

        // Only the background load is skipped for a finishing activity; the team crests below load
        // regardless, with a placeholder image for each team.
        if (!((Activity) getContext()).isFinishing()) {
            //背景图片
            String livebackgroundimage = bean.getLivebackgroundimage();
            if (TextUtils.isEmpty(livebackgroundimage)) {
                livebackgroundimage = "https://img.example/sports/background.jpg";
            }
            Glide.with(getContext())
                    .load(livebackgroundimage)
                    .into(mBgImgView);
        }

        //A队头像
        LoadImageUtils.loadCircleImage(
                getContext(),
                Interface.getAvatarImagerUrl(bean.getAteamid()),
                mATeamIconView,
                R.mipmap.world_contry_empty);

        //B队头像
        LoadImageUtils.loadCircleImage(
                getContext(),
                Interface.getAvatarImagerUrl(bean.getBteamid()),
                mBTeamIconView,
                R.mipmap.world_contry_empty);
    }

}
