/*
 * Keeps the Context given at construction and exposes addCount, which takes a terminal id.
 */
package com.pelvania.cctv5ultimate.common;

import android.content.Context;

/**
 * 自添加统计
 */
public class AccessCount {
	private Context context ;

	public AccessCount(Context context) {
		this.context = context;
	}

	public void addCount(String terminalId){
	}
}
