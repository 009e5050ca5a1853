package com.pelvania.cctv5ultimate.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Interface;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

/**
 * 分享地址：带上客户端链接，并换成短链接
 */
public class ShareUtils {
    private HttpUtils httpUtils;

    public ShareUtils(Context context) {
        httpUtils = new HttpUtils(context);
    }

    /**
     * 短链接结果：失败时给回原地址
     */
    public interface ShareNetworkListner {
        void onSuccess(String url);

        void onError(String url);
    }

    /**
     * 分享页地址带上客户端的链接（参数link），分享页用它打开客户端
     */
    public String getShareUrl(String url, String link) {
        return UrlUtils.uriAppendParams(url, "link", link);
    }

    /**
     * 直播答题邀请页：带上用户、答题场次和客户端链接
     */
    public String getShareUrl(String url, String usertoken, String liveid, String link) {
        url = UrlUtils.uriAppendParams(url, "usertoken", usertoken);
        url = UrlUtils.uriAppendParams(url, "liveid", liveid);
        return getShareUrl(url, link);
    }

    /**
     * 直播答题领奖页：带上用户、奖品文字和图片、客户端链接与答题场次
     */
    public String getShareUrl(String url, String usertoken, String text, String image, String link, String liveid) {
        url = UrlUtils.uriAppendParams(url, "usertoken", usertoken);
        url = UrlUtils.uriAppendParams(url, "text", text);
        url = UrlUtils.uriAppendParams(url, "image", image);
        url = getShareUrl(url, link);
        return UrlUtils.uriAppendParams(url, "liveid", liveid);
    }

    /**
     * 取分享地址的短链接
     */
    public void postShareUrl(final String url, final ShareNetworkListner listener) {
        HttpParams params = new HttpParams();
        params.put("url", url);
        httpUtils.post(Interface.SHARE_URL, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                String shortUrl = null;
                try {
                    JSONObject object = JSON.parseObject(s);
                    if ("1".equals(object.getString("succeed"))) {
                        shortUrl = object.getString("url");
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                if (TextUtils.isEmpty(shortUrl)) {
                    listener.onError(url);
                } else {
                    listener.onSuccess(shortUrl);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                listener.onError(url);
            }
        });
    }
}
