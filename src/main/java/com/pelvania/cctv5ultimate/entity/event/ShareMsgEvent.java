/*
 * Carries one message string in a field named Message, null until set.
 */
package com.pelvania.cctv5ultimate.entity.event;

//分享Event
public class ShareMsgEvent {
	private String Message;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}
}
