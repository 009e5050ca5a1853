package com.selvezo.network.cache.model;

/**
 * 缓存模式
 */
public enum CacheMode {
    /**
     * 先请求网络，请求网络失败后再加载缓存
     */
    FIRSTREMOTE,
    /**
     * 先使用缓存，再请求网络
     */
    FIRSTCACHE,
    /**
     * 不使用缓存
     */
    NO_CACHE
}
