package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.email.Email;

/*
 * Stand-in for ShareSDK's one-key share, which is not served. The share service is not available:
 * show() keeps the content it was given and reports an error for the chosen platform to the callback.
 */
public class OnekeyShare {

    public static final int ACTION_SHARE = 9;

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String title;
    private String titleUrl;
    private String site;
    private String siteUrl;
    private String platform;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void show(Context context) {
        Platform target = Email.NAME.equals(platform) ? new Email() : ShareSDK.getPlatform(platform);
        if (target != null && callback != null) {
            callback.onError(target, ACTION_SHARE, new UnsupportedOperationException(target.getName() + " share is not available"));
        }
    }
}
