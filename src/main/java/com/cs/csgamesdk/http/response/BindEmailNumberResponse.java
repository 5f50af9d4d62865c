/*
 * Server reply that adds the bound email address to the common status and message fields.
 */
package com.cs.csgamesdk.http.response;

/**
 * 查询账号绑定的邮箱
 */
public class BindEmailNumberResponse extends Response {
	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
