package com.selvezo.encryptplay;

import android.arch.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvezo.network.SelvezoHttp;
import com.selvezo.network.cache.model.CacheMode;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;

/**
 * 防盗链播放地址：把原始地址交给取流接口（投屏用 getscreenstream），回传接口给出的可播放地址；
 * 接口失败或未给出地址时回传原始地址。
 */
public class SelvezoEncryptPlay {

    private static final String STREAM_URL = "https://vdn.sportsapp.example/mobileinf/rest/videoliveUrl/getstream";
    private static final String SCREEN_STREAM_URL = "https://vdn.sportsapp.example/mobileinf/rest/videoliveUrl/getscreenstream";

    public interface OnEncryptListener {
        void onResult(String result);
    }

    private String playUrl;
    private boolean dlna;
    private Lifecycle lifecycle;

    public SelvezoEncryptPlay playUrl(String playUrl) {
        this.playUrl = playUrl;
        return this;
    }

    public SelvezoEncryptPlay dlna(boolean dlna) {
        this.dlna = dlna;
        return this;
    }

    public SelvezoEncryptPlay bindLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        return this;
    }

    public void execute(final OnEncryptListener listener) {
        SelvezoHttp.<String>post(dlna ? SCREEN_STREAM_URL : STREAM_URL)
                .params("url", playUrl)
                .cacheMode(CacheMode.NO_CACHE)
                .bindLifecycle(lifecycle)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        String url = null;
                        JSONObject json = JSON.parseObject(response);
                        if (json != null && "1".equals(json.getString("succeed"))) {
                            url = json.getString("url");
                        }
                        listener.onResult(url == null || url.isEmpty() ? playUrl : url);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        listener.onResult(playUrl);
                    }
                });
    }
}
