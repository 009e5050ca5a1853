/*
 * Offers two static helpers whose empty bodies make each call a no-op.
 */
package com.pelvania.cctv5ultimate.entity.event;

/**
 * 发送统计消息帮助类
 */

public class SendLogHelper {

	public static void sendLog(String message){
	}

	public static void sendMsgToSocket(){

	}
}
