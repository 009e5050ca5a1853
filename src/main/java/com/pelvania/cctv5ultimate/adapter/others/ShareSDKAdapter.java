/*
 * Subclasses the ShareSDK authorization adapter, running hideShareSDKLogo after the base onCreate.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

/**
 *   ShareSDK hideShareSDKLogo
 *   隐藏"未认证的 ShareSDK" 提示图标...
 */

public class ShareSDKAdapter extends AuthorizeAdapter {
    @Override
    public void onCreate() {
        super.onCreate();
        hideShareSDKLogo();
    }
}
