/*
 * Sends one media URL and its metadata to a chosen DLNA device, then relays playback and volume
 * commands to it. send creates the DMCControl that every other method uses, so exit, the volume
 * methods, play and pause do nothing until send has run.
 */
package com.selvezo.dlna;

import android.app.Activity;

import com.selvezo.dlna.listener.OnDlnaSendListener;
import com.selvezo.dlna.moudle.dmc.DMCControl;
import com.selvezo.dlna.moudle.dmp.DeviceItem;

public class DlnaClientControl {

	private String url;
	private String metaData;
	private Activity activity;
	private DeviceItem deviceItem;
	
	private DMCControl dmcControl;
	
	public DlnaClientControl(Activity activity, DeviceItem deviceItem, String url, String meta) {
		this.activity = activity;
		this.deviceItem = deviceItem;
		this.url = url;
		this.metaData = meta;
	}
	
	public void send() {
		send(null);
	}
	
	public void send(OnDlnaSendListener onDlnaSendListener) {
		dmcControl = new DMCControl(activity, 3,  deviceItem, SelvezoDlna.getAndroidUpnpService(), url, metaData);
		dmcControl.setOnDlnaSendListener(onDlnaSendListener);
		dmcControl.getProtocolInfos("video/*");
	}
	
	public void exit() {
		if(dmcControl != null){
			dmcControl.stop(true);
		}
	}
	
	public void addVolume() {
		if(dmcControl != null){
			dmcControl.getVolume(1);
		}
	}
	
	public void cutVolume() {
	    if(dmcControl != null){
	    	dmcControl.getVolume(0);
	    }
	}
	
	public void play() {
		if(dmcControl != null){
			dmcControl.play();
		}
	}
	
	public void pause() {
		if(dmcControl != null){
			dmcControl.pause();
		}
	}
	
}
