/*
 * Carries one activity simple name string, null until set, with a plain getter and setter.
 */
package com.pelvania.cctv5ultimate.entity.event;

public class DoubleClickRefreshEvent {
	private String activitySimpleName;

	public String getActivitySimpleName() {
		return activitySimpleName;
	}

	public void setActivitySimpleName(String activitySimpleName) {
		this.activitySimpleName = activitySimpleName;
	}
}
