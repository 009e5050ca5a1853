package com.selvezo.analysis.sdk;

/**
 * 当前页面播放或展示的内容（媒资）信息
 */
public class SelvezoContentInfo {

	private String contentId;
	private String contentName;
	private String contentType;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
