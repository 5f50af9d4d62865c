/*
 * Holds an account saved on the device: user name and password, plus the login time and icon path,
 * all as strings that can be set after construction. The two-argument constructor fills only the
 * name and password; the other two fields stay null until they are set.
 */
package com.cs.csgamesdk.entity;

/**
 * 本地保存的登录账号
 */
public class Account {

	private String userName;
	private String password;
	/** 保存/登录时间 */
	private String loginTime;
	/** 列表中显示的图标路径 */
	private String iconPath;

	public Account() {
	}

	public Account(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
}
