/*
 * Carries one int state, which defaults to 0 until set.
 */
package com.pelvania.cctv5ultimate.entity.event;

/**
 * 开机视频播放完毕Event*
 */
public class SplashPlayOverEvent {
	int state;

	public int getState() { return state;}

	public void setState(int state) { this.state = state;}
}
