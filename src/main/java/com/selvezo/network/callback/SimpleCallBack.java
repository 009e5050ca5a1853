package com.selvezo.network.callback;

import com.selvezo.utils.content.SelvezoLogUtils;
import com.selvezo.network.exception.ApiException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * 请求回调，在主线程调用。T 为 String 时得到原始响应，否则由 fastjson 把整个响应解析为 T
 */
public class SimpleCallBack<T> {

    private boolean success;

    public void onSuccess(T t) {
        success = true;
    }

    public void onError(ApiException e) {
        SelvezoLogUtils.e(e);
    }

    /**
     * 本次请求是否已经成功回调过 onSuccess
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * 子类声明的 T；未声明时按 String 处理
     */
    public Type getType() {
        Class<?> clazz = getClass();
        while (clazz != null && clazz.getSuperclass() != SimpleCallBack.class) {
            clazz = clazz.getSuperclass();
        }
        if (clazz != null && clazz.getGenericSuperclass() instanceof ParameterizedType) {
            Type type = ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
            if (!(type instanceof TypeVariable) && type != Object.class) {
                return type;
            }
        }
        return String.class;
    }
}
