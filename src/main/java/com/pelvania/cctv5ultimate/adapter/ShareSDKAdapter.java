/*
 * Hooks the ShareSDK authorization page so its logo is hidden once the page has been created.
 */
package com.pelvania.cctv5ultimate.adapter;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class ShareSDKAdapter extends AuthorizeAdapter {

	@Override
	public void onCreate() {
		//隐藏logo
		super.onCreate();
		hideShareSDKLogo();
	}
	
}
