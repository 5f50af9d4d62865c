/*
 * Holds a username and server id pair as a plain mutable value, built empty or from both fields at
 * once.
 */
package com.cs.csgamesdk.entity;

public class Entrydata {

	private String username;
	private String serverId;

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public Entrydata() {
	}

	public Entrydata(String username, String serverid) {

		this.username = username;
		this.serverId = serverid;

	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
