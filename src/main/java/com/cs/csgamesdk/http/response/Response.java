/*
 * Base server reply holding the status code and message as strings; the more specific responses
 * extend it with their own fields.
 */
package com.cs.csgamesdk.http.response;

/**
 * 服务器通用返回：status 为 "0" 表示成功，msg 为提示信息
 */
public class Response {
	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
