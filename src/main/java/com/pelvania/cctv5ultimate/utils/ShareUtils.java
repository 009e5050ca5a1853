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
