package com.selvezo.network.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET 请求，参数拼在查询串中
 */
public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest(String realUrl) {
        HttpUrl.Builder builder = HttpUrl.get(realUrl).newBuilder();
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
