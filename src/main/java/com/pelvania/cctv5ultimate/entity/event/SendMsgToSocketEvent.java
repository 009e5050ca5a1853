/*
 * Carries one message string, null until set.
 */
package com.pelvania.cctv5ultimate.entity.event;

/**
 * 统计Event
 */

public class SendMsgToSocketEvent {
	String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
