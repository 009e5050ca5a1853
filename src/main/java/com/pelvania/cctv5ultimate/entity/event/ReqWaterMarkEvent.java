/*
 * Holds a watermark show value and a watermark URL as plain strings; neither is parsed or checked,
 * and both read null until set.
 */
package com.pelvania.cctv5ultimate.entity.event;

/**
 * 请求点播水印Event*
 */
public class ReqWaterMarkEvent {

	private String awatermarkshow;
	private String awatermarkurl;

	public String getAwatermarkshow() {
		return awatermarkshow;
	}

	public void setAwatermarkshow(String awatermarkshow) {
		this.awatermarkshow = awatermarkshow;
	}

	public String getAwatermarkurl() {
		return awatermarkurl;
	}

	public void setAwatermarkurl(String awatermarkurl) {
		this.awatermarkurl = awatermarkurl;
	}
}
