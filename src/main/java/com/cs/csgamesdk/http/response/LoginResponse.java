/*
 * Reply to a login or register request, parsed by fastjson on top of the inherited status and msg
 * fields. The annotation maps the JSON key session_id to sessionId; the other fields match their
 * JSON keys by name. Time values are kept as strings and are not parsed here.
 */
package com.cs.csgamesdk.http.response;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 登录/注册返回的数据，imgUrl 和 nickName 由微信登录在本地填入
 */
public class LoginResponse extends Response {
	private String username;
	@JSONField(name = "session_id")
	private String sessionId;
	private String token;
	private String timestamp;
	private String register_time;
	private String imgUrl;
	private String nickName;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getRegister_time() {
		return register_time;
	}

	public void setRegister_time(String register_time) {
		this.register_time = register_time;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
