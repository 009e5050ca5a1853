package com.selvezo.network.request;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.selvezo.network.SelvezoHttp;
import com.selvezo.network.cache.DiskCache;
import com.selvezo.network.cache.model.CacheMode;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求的公共部分：参数、缓存模式、超时、生命周期绑定与执行
 *
 * @param <T> 回调的数据类型
 * @param <R> 具体请求类型（链式调用返回）
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected long connectTimeout;
    protected Lifecycle lifecycle;
    private final Map<String, String> headers = new LinkedHashMap<>();

    BaseRequest(String url) {
        this.url = url;
    }

    public R params(HttpParams httpParams) {
        params.put(httpParams);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode == null ? CacheMode.NO_CACHE : cacheMode;
        return (R) this;
    }

    /**
     * 连接超时，毫秒
     */
    public R connectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return (R) this;
    }

    /**
     * 生命周期结束（ON_DESTROY）时取消请求，之后不再回调
     */
    public R bindLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public HttpParams getParams() {
        return params;
    }

    /**
     * 发起请求（异步），结果在主线程回调
     */
    public Disposable execute(SimpleCallBack<T> callBack) {
        Task task = new Task(callBack == null ? new SimpleCallBack<T>() : callBack);
        task.start();
        return task;
    }

    /**
     * @param realUrl 已指向所配置服务器的地址
     */
    protected abstract Request buildRequest(String realUrl);

    protected String method() {
        return getClass().getSimpleName();
    }

    private String cacheKey() {
        return method() + " " + url + "?" + params;
    }

    private final class Task implements Disposable, Callback, LifecycleObserver {
        private final SimpleCallBack<T> callBack;
        private final Type type;
        private volatile boolean disposed;
        private volatile Call call;

        Task(SimpleCallBack<T> callBack) {
            this.callBack = callBack;
            this.type = callBack.getType();
        }

        void start() {
            if (lifecycle != null) {
                if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    disposed = true;
                    return;
                }
                lifecycle.addObserver(this);
            }
            if (cacheMode == CacheMode.FIRSTCACHE) {
                SelvezoHttp.getOkHttpClient().dispatcher().executorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        String cached = DiskCache.get(cacheKey());
                        if (cached != null) {
                            try {
                                deliver(parse(cached), null, false);
                            } catch (Exception ignored) {
                                // 缓存无法解析时只用网络结果
                            }
                        }
                        request();
                    }
                });
            } else {
                request();
            }
        }

        private void request() {
            if (disposed) {
                return;
            }
            Request request;
            try {
                request = buildRequest(SelvezoHttp.rewriteUrl(url));
                Request.Builder builder = request.newBuilder();
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
                request = builder.build();
            } catch (Exception e) {
                fail(new ApiException("bad url: " + url, e));
                return;
            }
            OkHttpClient client = SelvezoHttp.getOkHttpClient();
            if (connectTimeout > 0) {
                client = client.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build();
            }
            call = client.newCall(request);
            call.enqueue(this);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            fail(new ApiException(e.toString(), e));
        }

        @Override
        public void onResponse(Call call, Response response) {
            try (ResponseBody body = response.body()) {
                if (!response.isSuccessful()) {
                    fail(new ApiException("HTTP " + response.code() + " " + response.message(), null));
                    return;
                }
                String text = body == null ? "" : body.string();
                Object data = parse(text);
                if (cacheMode != CacheMode.NO_CACHE) {
                    DiskCache.put(cacheKey(), text);
                }
                deliver(data, null, true);
            } catch (Exception e) {
                fail(new ApiException(e.toString(), e));
            }
        }

        private void fail(ApiException e) {
            if (cacheMode == CacheMode.FIRSTREMOTE && !disposed) {
                String cached = DiskCache.get(cacheKey());
                if (cached != null) {
                    try {
                        deliver(parse(cached), null, true);
                        return;
                    } catch (Exception ignored) {
                        // 缓存无法解析时按失败回调
                    }
                }
            }
            deliver(null, e, true);
        }

        private Object parse(String text) {
            return type == String.class ? text : JSON.parseObject(text, type);
        }

        private void deliver(final Object data, final ApiException error, final boolean last) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (disposed) {
                        return;
                    }
                    if (last) {
                        dispose();
                    }
                    if (error != null) {
                        callBack.onError(error);
                        return;
                    }
                    try {
                        callBack.onSuccess((T) data);
                    } catch (Exception e) {
                        callBack.onError(new ApiException(e.toString(), e));
                    }
                }
            });
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            dispose();
        }

        @Override
        public void dispose() {
            disposed = true;
            Call current = call;
            if (current != null) {
                current.cancel();
            }
            if (lifecycle != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        lifecycle.removeObserver(Task.this);
                    }
                });
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
