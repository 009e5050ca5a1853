/*
 * Wraps the network library's GET and POST builders. Every public overload funnels into request,
 * which applies a default cache mode, a 15-second connect timeout and the lifecycle taken from the
 * constructor's context. Legacy overloads take a query-style or JSON string plus a
 * NetworkListener, and first adapt both into HttpParams and a SimpleCallBack. Each instance holds
 * only that lifecycle, so all requests started through one instance are tied to the same owner.
 */
package com.pelvania.cctv5ultimate.utils;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvania.cctv5ultimate.R;

import com.selvezo.network.SelvezoHttp;
import com.selvezo.network.cache.model.CacheMode;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.selvezo.network.request.GetRequest;
import com.selvezo.network.request.PostRequest;

import io.reactivex.disposables.Disposable;

/**
 * 网络请求的封装
 */
public class HttpUtils {
    private static final long CONNECT_TIME_OUT = 15 * 1000; // 默认超时时间
    private Lifecycle lifecycle;
    /**
     * Internal request-type markers; request treats POST specially and sends any other value as
     * GET.
     */
    private int POST = -1;
    private int GET = -2;

    public HttpUtils(Context context) {
        lifecycle = CommonUtils.getLifeCycle(context);
    }

    public void get(String url, HttpParams params, SimpleCallBack callBack) {
        request(url, params, callBack, GET, CacheMode.FIRSTREMOTE, -1);
    }

    public void post(String url, HttpParams params, SimpleCallBack callBack) {
        request(url, params, callBack, POST, CacheMode.FIRSTREMOTE, -1);
    }

    public void post(String url, HttpParams params, SimpleCallBack callBack, CacheMode cacheMode) {
        request(url, params, callBack, POST, cacheMode, -1);
    }

    public void post(String url, HttpParams params, SimpleCallBack callBack, long timeout) {
        request(url, params, callBack, POST, CacheMode.FIRSTREMOTE, timeout);
    }

    public void get(String url, HttpParams params, SimpleCallBack callBack, long timeout) {
        request(url, params, callBack, GET, CacheMode.FIRSTREMOTE, timeout);
    }

    /**
     * 旧版回调：onSuccess得到原始响应，onError得到提示文字的资源id
     */
    public interface NetworkListener {
        void onSuccess(String data);

        void onError(int errorType);
    }

    /**
     * 旧版调用：参数为"key=value&key=value"形式的字符串，或作为json参数的JSON串
     */
    public void post(String url, String params, NetworkListener listener) {
        request(url, toHttpParams(params), toCallBack(listener), POST, CacheMode.FIRSTREMOTE, -1);
    }

    public void get(String url, String params, NetworkListener listener) {
        request(url, toHttpParams(params), toCallBack(listener), GET, CacheMode.FIRSTREMOTE, -1);
    }

    private HttpParams toHttpParams(String params) {
        HttpParams httpParams = new HttpParams();
        // A string that starts with "{" after trimming is passed whole under the key "json"
        // instead of being split.
        if (!TextUtils.isEmpty(params) && params.trim().startsWith("{")) {
            httpParams.put("json", params);
        } else if (!TextUtils.isEmpty(params)) {
            // For example "a=1&b=x%20y" gives a="1" and b="x y". A pair with no '=' or with an
            // empty key (index 0) is dropped, and a value may itself contain '=' because only the
            // first one splits the pair.
            for (String pair : params.split("&")) {
                int index = pair.indexOf('=');
                if (index > 0) {
                    httpParams.put(Uri.decode(pair.substring(0, index)), Uri.decode(pair.substring(index + 1)));
                }
            }
        }
        return httpParams;
    }

    private SimpleCallBack<String> toCallBack(final NetworkListener listener) {
        return new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (listener != null) {
                    // Every ApiException is reported as the same string resource, so listeners
                    // cannot tell error kinds apart.
                    listener.onError(R.string.network_no_tips);
                }
            }
        };
    }

    /**
     * @param url         接口地址
     * @param httpParams  请求参数
     * @param callBack    回调
     * @param requestType 请求类型
     * @param cacheMode   缓存模式（仅 POST 使用）
     * @param timeOut     超时时间，不大于 0 时使用默认值
     */
    private void request(String url, HttpParams httpParams, SimpleCallBack callBack, int requestType, CacheMode cacheMode, long timeOut) {
        // A null callback is replaced by an empty one, so execute always receives a callback.
        if (callBack == null) {
            callBack = new SimpleCallBack<String>() {
            };
        }
        // The parameters and URL are logged only when params is non-null.
        if (httpParams != null) {
            LogUtils.d("请求参数：" + httpParams.toString());
            LogUtils.d("请求接口地址：" + url);
        }
        Disposable disposable = null;
        if (requestType == POST) {
            // A timeout of zero or less, such as the -1 passed by the shorter overloads, falls
            // back to CONNECT_TIME_OUT, which is 15000 ms.
            disposable = ((PostRequest) SelvezoHttp.post(url).params(httpParams).cacheMode(cacheMode).connectTimeout(timeOut > 0 ? timeOut : CONNECT_TIME_OUT).bindLifecycle(lifecycle)).execute(callBack);
        } else {
            // GET ignores cacheMode, so only POST requests honour the cache mode passed in.
            disposable = ((GetRequest) SelvezoHttp.get(url).params(httpParams).connectTimeout(timeOut > 0 ? timeOut : CONNECT_TIME_OUT).bindLifecycle(lifecycle)).execute(callBack);
        }
        if (disposable != null) {
            LogUtils.d(disposable.toString());
        }
    }
}
