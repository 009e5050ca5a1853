/*
 * Holds three strings, guessimage, videoliveid and ifguess, each set and read independently with
 * no checking; any not set reads back null.
 */
package com.pelvania.cctv5ultimate.entity.event;

/**
 * 打开竞猜Event
 */
public class OpenGuessEvent {

	/**
	 * ifguess is stored as text, not as a boolean.
	 */
	private String guessimage,videoliveid,ifguess;

	public String getGuessimage() {
		return guessimage;
	}

	public void setGuessimage(String guessimage) {
		this.guessimage = guessimage;
	}

	public String getVideoliveid() {
		return videoliveid;
	}

	public void setVideoliveid(String videoliveid) {
		this.videoliveid = videoliveid;
	}

	public String getIfguess() {
		return ifguess;
	}

	public void setIfguess(String ifguess) {
		this.ifguess = ifguess;
	}
}
