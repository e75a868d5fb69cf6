package com.sysarex.app.ui.entity;

/**
 * Server maintenance notice. isOnline true means maintenance is going on: the home screen then
 * shows content with the period startTime to endTime.
 */
public class Maintenance extends BaseEntity {
	private boolean isOnline;
	private String content;
	private String startTime;
	private String endTime;

	public boolean isOnline() {
		return isOnline;
	}

	public String getContent() {
		return content;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
