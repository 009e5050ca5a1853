package com.selvezo.network.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * POST 请求，参数以表单（application/x-www-form-urlencoded）发送
 */
public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest(String realUrl) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return new Request.Builder().url(realUrl).post(body.build()).build();
    }
}
