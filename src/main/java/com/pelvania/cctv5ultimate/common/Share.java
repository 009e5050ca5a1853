/*
 * Shares a ShareEntity through the ShareSDK one-key share UI and ties each share to analytics,
 * reward requests and the CCTVPlayer video. shareToPlatform(entity, name) configures OnekeyShare.
 * When a platform is picked, the customize callback sets per-platform text and links, records
 * events, stores the reward type in the shared type field, calls addGold (which reads that field)
 * and may stop playback. The SDK result callback posts to a main-looper handler, which shows a
 * toast and decides whether to restart playback. Static helpers report whether the Weibo, WeChat
 * or QQ clients are installed.
 */
package com.pelvania.cctv5ultimate.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.analysis.sdk.CCTVC;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.statistics.SelvezoUtils;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.DialogUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LiveAnswerUserInfoUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.utils.UrlUtils;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Share {
    public Context mContext;
    private OnShareClickListener onShareClickListener;
    /**
     * Reward type that addGold sends. onShare sets it to 3 for Weibo, 2 for QQ and 1 for both
     * WeChat targets before addGold runs. Email and unrecognised platforms leave it at whatever an
     * earlier share set, which is empty at first.
     */
    private String type = "";
    private String wxMiniProgramId = "YOUR_WX_MINI_PROGRAM_ID";
    private HttpUtils mHttp;
    public int isAnswer=0;
    private UmengEventUtils mUeUtils;
    public Share(Context context) {
        super();
        this.mContext = context;
        mUeUtils = new UmengEventUtils(context);
    }

    /** 处理分享回调结果 */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so the toast and the player restart happen on the UI thread
        // whichever thread the SDK reports from. msg.what is 1 for complete, 2 for error and 3 for
        // cancel, as posted by the PlatformActionListener below. Playback recovery runs first for
        // all three, and an error shows no toast.
        public void handleMessage(android.os.Message msg) {
            //分享操作完后根据渠道恢复CCTVPlayer播放
            recoverVideoStatus(msg.obj);
            switch (msg.what) {
                case 1:
                    ToastUtil.showToast(mContext, "分享成功");
                    break;
                case 2:
                    break;
                case 3:
                    ToastUtil.showToast(mContext, "分享取消");
                    break;
            }
        };
    };
    /**
     * 分享完毕之后需要自动重启直播
     * @param obj 回调传来的对象，根据分享渠道进行对应的自动重启播放操作
     */
    private void recoverVideoStatus(Object obj){
        // obj carries the platform name. Null becomes empty, which matches no branch and so leads
        // to a restart.
        String platformName = obj != null ? (String) obj : "";
        // Weibo, email and unrecognised platforms always fall through to the restart. QQ and both
        // WeChat targets skip it when their client is installed, and onShare does not stop the
        // video in that case.
        if (SinaWeibo.NAME.equals(platformName)) {//新浪微博回调
        } else if (QQ.NAME.equals(platformName)) {//QQ回调
            if (isQQClientInstalled(mContext)) {
                return;
            }
        } else if (Wechat.NAME.equals(platformName)) {//微信好友回调
            if (isWeixinInstalled(mContext)) {
                return;
            }
        } else if (WechatMoments.NAME.equals(platformName)) {//朋友圈回调
            if (isWeixinInstalled(mContext)) {
                return;
            }
        }
        CCTVVideoManager.getInstance().onRestart(mContext);
    }

    /**
     * 分享到平台
     * @param channel
     */
    public void shareToPlatform(final ShareEntity channel) {
        // Delegates entirely to DialogUtils.showShareDialog; no analytics, reward or player
        // handling happens in this overload.
        DialogUtils.showShareDialog(channel, mContext);
    }
    /**
     * name selects the target platform through setPlatform. The passed entity can be changed here,
     * because topic shares (extra "3") get their URL replaced.
     */
    public void shareToPlatform(final ShareEntity channel, String name) {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle(channel.getTitle());
        // 标题链接
        oks.setTitleUrl(channel.getUrl());
        if (!TextUtils.isEmpty(channel.getContent()))
            oks.setText(channel.getContent());

        // Rewrites the entity's URL to the topic page built from its id. This runs after
        // setTitleUrl, so the title link set above keeps the old URL unless onShare replaces it,
        // which it does for every platform except Weibo.
        if ("3".equals(channel.getExtra()))
            channel.setUrl("https://vod.sports-club.example/share/topic/index.html?pageid="+channel.getId());

        oks.setImageUrl(channel.getPhoto());
        oks.setUrl(channel.getUrl());
        oks.setSite(mContext.getResources().getString(R.string.app_name));
        oks.setSiteUrl(channel.getUrl());
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // true means playback is left running. It is set when the target client is
                // installed, and always for email.
                boolean isStop = false;
                String sourcechannel = null;

                if (SinaWeibo.NAME.equals(platform.getName())) {
                    type = "3";
                    sourcechannel = "weibo";
                    // Weibo gets the link inside its text: the title, then the URL with
                    // sourcechannel=weibo appended, then the app signature.
                    String content = channel.getTitle() + " " + UrlUtils.uriAppendParams(channel.getUrl(),"sourcechannel",sourcechannel) + "  分享自 星河体育客户端";
                    paramsToShare.setText(content);
                    // URLs of the video share page go out without an image; any other URL, or an
                    // empty one, keeps the entity's photo.
                    if (TextUtils.isEmpty(channel.getUrl()) || !channel.getUrl().startsWith("https://vod.sports-club.example/share/video/video.html?id=")) {
                        paramsToShare.setImageUrl(channel.getPhoto());
                    } else {
                        paramsToShare.setImageUrl("");
                    }
                    // Cleared because the link is already part of the Weibo text.
                    paramsToShare.setUrl("");
                    SelvezoUtils.onFunctionEvent(CCTVC.EventId.SHARE, CCTVC.EventType.SINAWEIBO, channel.getId(), channel.getTitle(), mContext);
                    mUeUtils.onUMShareEvent(CCTVC.EventType.SINAWEIBO,channel.getTitle(),channel.getId(),channel.getUrl());
                } else if (QQ.NAME.equals(platform.getName())) {
                    isStop = isQQClientInstalled(mContext);
                    type = "2";
                    SelvezoUtils.onFunctionEvent(CCTVC.EventId.SHARE, CCTVC.EventType.QQ, channel.getId(), channel.getTitle(), mContext);
                    mUeUtils.onUMShareEvent(CCTVC.EventType.QQ,channel.getTitle(),channel.getId(),channel.getUrl());
                    sourcechannel = "QQ";
                } else if (Wechat.NAME.equals(platform.getName())) {// 微信好友
                    isStop = isWeixinInstalled(mContext);
                    type = "1";
                    SelvezoUtils.onFunctionEvent(CCTVC.EventId.SHARE, CCTVC.EventType.WECHAT, channel.getId(), channel.getTitle(), mContext);
                    mUeUtils.onUMShareEvent(CCTVC.EventType.WECHAT,channel.getTitle(),channel.getId(),channel.getUrl());
                    sourcechannel = "weixin";
                } else if (WechatMoments.NAME.equals(platform.getName())) {// 微信朋友圈
                    isStop = isWeixinInstalled(mContext);
                    type = "1";
                    SelvezoUtils.onFunctionEvent(CCTVC.EventId.SHARE, CCTVC.EventType.WECHATMOMENTS, channel.getId(), channel.getTitle(), mContext);
                    mUeUtils.onUMShareEvent(CCTVC.EventType.WECHATMOMENTS,channel.getTitle(),channel.getId(),channel.getUrl());
                    sourcechannel = "weixinmoments";
                } else if (Email.NAME.equals(platform.getName())) {// 电子邮件
                    isStop = true;
                    SelvezoUtils.onFunctionEvent(CCTVC.EventId.SHARE, CCTVC.EventType.EMAIL, channel.getId(), channel.getTitle(), mContext);
                    mUeUtils.onUMShareEvent(CCTVC.EventType.EMAIL,channel.getTitle(),channel.getId(),channel.getUrl());
                }

                // Every platform except email, including unrecognised ones, triggers the reward
                // request, using the type set in the branches above.
                if (!Email.NAME.equals(platform.getName())) {
                    addGold(channel);
                }

                // Stops the player while the share is in progress; recoverVideoStatus in the
                // handler restarts it once a result arrives.
                if (!isStop) {
                    CCTVVideoManager.getInstance().onStop(mContext);
                }

                String link = channel.getLink();
                // Only entities whose link uses the verticalvideoquestion scheme claim a revival
                // card, keyed by the entity id.
                if (!TextUtils.isEmpty(link) && link.startsWith("verticalvideoquestion://")){
                    addCard(channel.getId());
                }

                // Tags this share's links with its channel; the entity keeps its own URL, so each
                // share starts from it. Weibo has the tagged link in its text, and email and
                // unknown platforms (sourcechannel null) keep the URL as it is.
                if (!SinaWeibo.NAME.equals(platform.getName())) {
                    String url = UrlUtils.uriAppendParams(channel.getUrl(),"sourcechannel",sourcechannel);
                    paramsToShare.setTitleUrl(url);
                    paramsToShare.setUrl(url);
                }

            }
        });

        // 分享结果回调
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Each result carries the platform name so that recovery can tell which client was
                // used.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = platform.getName();
                handler.sendMessage(msg);

            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = platform.getName();
                handler.sendMessage(msg);

            }

            @Override
            public void onCancel(Platform platform, int action) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = platform.getName();
                handler.sendMessage(msg);
            }
        });

        // Targets the given platform name; show then launches the share with everything configured
        // above.
        oks.setPlatform(name);
        // 启动分享GUI
        oks.show(mContext);
    }
    public void shareToBrowser(final ShareEntity channel) {
        // Only records the browser share in both analytics systems. No reward, card or player
        // handling happens here.
        SelvezoUtils.onFunctionEvent(CCTVC.EventId.SHARE, CCTVC.EventType.BROWSER, channel.getId(), channel.getTitle(), mContext);
        mUeUtils.onUMShareEvent(CCTVC.EventType.BROWSER,channel.getTitle(),channel.getId(),channel.getUrl());
    }

    /**
     * 分享时添加积分
     */
    private void addGold(final ShareEntity entry) {
        // When no login id is stored, an empty uid is sent as it is.
        String uid = SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", "");
        String alias = entry.getAlias();
        // A non-empty alias replaces the title in the request.
        String title = TextUtils.isEmpty(alias) ? entry.getTitle() : alias;
        // A fresh HttpUtils replaces the field on each call. The null callback means the reply is
        // never examined.
        mHttp = new HttpUtils(mContext);
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("title", title);
        params.put("vid", entry.getId());
        params.put("type", type);
        mHttp.post("https://activity.sports-club.example/hudong/api.php/Feedback/addShare", params, null);

        // The listener is notified with null right after the post is issued, without waiting for
        // any reply.
        if (null != onShareClickListener)
            onShareClickListener.click(null);
    }
    /**
     * 分享时获取复活卡
     */
    private void addCard(final String liveId) {
        mHttp = new HttpUtils(mContext);
        HttpParams params = new HttpParams();
        // The user is identified by the stored token, which is empty if none is saved. Type 1 and
        // an empty invite code go with it.
        params.put("usertoken", SharedPreferences.getInstance().getString(mContext, "USERTOKEN_KEY", ""));
        params.put("liveid", liveId);
        params.put("type", "1");
        params.put("invitedcode", "");
        mHttp.post("https://activity.sports-club.example/hudong/liveApi.php/user/getCard", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty body is ignored. Malformed JSON is caught below and only printed.
                if (TextUtils.isEmpty(s))return;
                try {
                    JSONObject object = JSONObject.parseObject(s);
                    // The card limit and allow_continue are saved on every successful reply. The
                    // remaining card count is saved only when status is 1, and status 2 only shows
                    // the limit toast.
                    if (CardGroups.isSucceed(object)){
                        String status = object.getString("status");//状态码（1：成功 2：已达上限）
                        //卡上限
                        String card_limt = object.getString("revival_card_limit");
                        LiveAnswerUserInfoUtils.saveUserData(LiveAnswerUserInfoUtils.CARD_LIMT,card_limt);
                        String allow_continue = object.getString("allow_continue");
                        LiveAnswerUserInfoUtils.saveUserData(LiveAnswerUserInfoUtils.ALLOW_CONTINUE,allow_continue);
                        if ("1".equals(status)){
                            String card_num = object.getString("revival_card_num");//剩余复活卡
                            LiveAnswerUserInfoUtils.saveUserData(LiveAnswerUserInfoUtils.CARD_NUM,card_num);
                        }else if ("2".equals(status)){
                            ToastUtil.showToast("分享获得复活卡次数已达上限");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }


    /**
     * 设置分享点击事件
     *
     * @param onShareClickListener
     */
    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    /**
     * addGold calls this with null after each reward post.
     */
    public interface OnShareClickListener {
        public void click(Object object);
    }


    /**
     * 检查新浪微博是否安装
     */
    public static boolean isSinaWeiboInstalled(Context ctx) {
        // Scans every installed package and compares its lower-cased name with the Weibo package.
        // A null list counts as not installed.
        List<PackageInfo> packageInfos = ctx.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.toLowerCase(Locale.ENGLISH).equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查微信是否安装
     */
    public static boolean isWeixinInstalled(Context ctx) {
        // Same scan as isSinaWeiboInstalled, matching the WeChat package instead.
        List<PackageInfo> packageInfos = ctx.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.toLowerCase(Locale.ENGLISH).equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查QQ是否安装
     */
    public static boolean isQQClientInstalled(Context ctx) {
        // Same scan as isSinaWeiboInstalled, matching the QQ package instead.
        List<PackageInfo> packageInfos = ctx.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.toLowerCase(Locale.ENGLISH).equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }



}
