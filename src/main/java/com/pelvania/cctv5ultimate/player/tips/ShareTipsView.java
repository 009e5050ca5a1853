/*
 * Builds a scrollable vertical share panel for the player's right area: a "share to" header
 * followed by rows for WeChat friends, WeChat moments, Sina Weibo and QQ. The host sets the video
 * view, data and live flag before the panel is shown. Tapping a row hides the right area, builds a
 * ShareEntity from the data and requests a share URL. It then shares to that row's platform
 * whether the request succeeds or fails. The layout is built once, in the constructor.
 */
package com.pelvania.cctv5ultimate.player.tips;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.ShareUtils;

public class ShareTipsView extends ScrollView {

    private BaseVideoView mVideoView;

    /**
     * Set from RightTopCustomTipsView.setData and read only when a row is tapped, so new data
     * applies without rebuilding the rows.
     */
    private RightTopCustomTipsView.InfoEntity mData;
    private ShareUtils shareUtils;
    /**
     * Chooses between the live and on-demand share page base. The host sets it before each
     * landscape display.
     */
    private boolean mIsLive;
    /**
     * Overwritten on every row tap with the address passed to postShareUrl.
     */
    private String shareUrl;

    public ShareTipsView(Context context) {
        this(context, null);
    }

    public ShareTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Hides both scrollbars. shareUtils is created before init so the row listeners built there
     * can use it on click.
     */
    public ShareTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        shareUtils = new ShareUtils(context);
        init();
    }

    public void setVideoView(BaseVideoView videoView) {
        mVideoView = videoView;
    }

    public void setLive(boolean live) {
        mIsLive = live;
    }

    public void setData(RightTopCustomTipsView.InfoEntity data) {
        mData = data;
    }

    /**
     * A ScrollView hosts only one direct child, so the header and all four platform rows go inside
     * a single vertical LinearLayout.
     */
    private void init() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(lp);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.addView(addHeadView());
        linearLayout.addView(createView("微信好友", R.drawable.umeng_socialize_wechat, Wechat.NAME));  //微信好友
        linearLayout.addView(createView("微信朋友圈", R.drawable.umeng_socialize_wxcircle,  WechatMoments.NAME));  //朋友圈
        linearLayout.addView(createView("新浪微博", R.drawable.umeng_socialize_sina_on, SinaWeibo.NAME)); //新浪微博
        linearLayout.addView(createView("QQ好友", R.drawable.umeng_socialize_qq_on, QQ.NAME)); //QQ

        addView(linearLayout);
    }

    /**
     * Header has a 22dp left padding and 14dp white "share to" text. Below it sits a 0.5dp
     * full-width divider 11dp lower in white with 0x33 alpha, about 20% opacity.
     */
    private View addHeadView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setPadding(DensityUtils.dpToPx(getContext(), 22), 0, 0, 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(lp);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        textView.setText("分享到");
        linearLayout.addView(textView);

        View view = new View(getContext());
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 0.5f));
        lp.topMargin = DensityUtils.dpToPx(getContext(), 11);
        view.setLayoutParams(lp);
        view.setBackgroundColor(Color.parseColor("#33FFFFFF"));
        linearLayout.addView(view);
        return linearLayout;
    }

    /**
     * Each row is a 40dp icon with a 10dp top margin, centred, with its label below. The platform
     * name is captured for the click so each row shares to its own target.
     */
    private LinearLayout createView(String title, int logoId, final String platform) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(lp);
        int width = DensityUtils.dpToPx(getContext(), 40);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(logoId);
        lp = new LinearLayout.LayoutParams(width, width);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = DensityUtils.dpToPx(getContext(), 10);
        imageView.setLayoutParams(lp);

        TextView titleV = new TextView(getContext());
        titleV.setGravity(Gravity.CENTER_HORIZONTAL);
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleV.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        titleV.setText(title);

        linearLayout.addView(imageView);
        linearLayout.addView(titleV);

        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isValidData()) {
                    return;
                }
                // Hides the right area before the network request, so the panel disappears right
                // away. The null check lets the tap work even without a video view.
                if (mVideoView != null) {
                    mVideoView.showOrHiddenRightView(GONE);
                }
                String link = mData.getLink();
                final ShareEntity shareEntity = new ShareEntity();
                shareEntity.setId(CardGroups.linkToId(link));
                shareEntity.setTitle(mData.getTitle());
                shareEntity.setPhoto(mData.getImg());
                // Same address rule as the portrait path in RightTopCustomTipsView, but driven by
                // the stored flag instead of reading the controller.
                if(mIsLive){
                    shareUrl=shareUtils.getShareUrl("https://share.example/sports/videolive/videolive.html?id="+shareEntity.getId(),link);
                }else {
                    shareUrl=shareUtils.getShareUrl("https://share.example/sports/video/video.html?id="+shareEntity.getId(),link);
                }

                // Either callback shares to this row's platform with the URL it receives, so a
                // failed request still shares with the fallback URL.
                shareUtils.postShareUrl(shareUrl,new ShareUtils.ShareNetworkListner() {
                    @Override
                    public void onSuccess(String shareUrl) {
                        shareEntity.setUrl(shareUrl);
                        Share share = new Share(getContext());
                        share.shareToPlatform(shareEntity,platform);
                    }

                    @Override
                    public void onError(String url) {
                        shareEntity.setUrl(url);
                        Share share = new Share(getContext());
                        share.shareToPlatform(shareEntity, platform);
                    }
                });
            }
        });
        return linearLayout;
    }

    /**
     * Needs only data with a non-empty link. Unlike the host, it does not require a video view
     * because hiding the right area is guarded separately.
     */
    private boolean isValidData() {
        if (mData == null) {
            return false;
        }
        return !TextUtils.isEmpty(mData.getLink());
    }
}
