package com.pelvania.cctv5ultimate.push;

import com.igexin.sdk.PushService;

/**
 * 设置自己的 service 替换默认的 service
 */
public class MyPushService extends PushService {
}
