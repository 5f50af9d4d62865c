/*
 * Holds three string settings (an app id, an app name and a switch value), each with a getter and
 * setter; nothing here parses or checks them.
 */
package com.cs.csgamesdk.entity;

/**
 * 今日头条配置（assets/sdk.properties）
 */
public class TodayConfigInfo {
	private String appId;
	private String appName;
	private String is_switch;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getIs_switch() {
		return is_switch;
	}

	public void setIs_switch(String is_switch) {
		this.is_switch = is_switch;
	}
}
