package com.selvezo.analysis.sdk;

/**
 * 统计用的用户信息
 */
public class SelvezoUserInfo {

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
