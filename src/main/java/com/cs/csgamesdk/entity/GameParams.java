/*
 * Carries game, channel, server and device parameters as a mutable bean. It is filled either field
 * by field through setters or in bulk through the ten-argument constructor, whose argument order
 * must match the fields it assigns.
 */
package com.cs.csgamesdk.entity;

public class GameParams {
	private String gameId;// 游戏id
	private String referer;// 渠道
	/**
	 * The leading underscore carries into the accessor names get_server and set_server.
	 */
	private String _server;// 服务器
	private String developerServer;// 接入服务器地址
	/**
	 * Defaults to 0 when only the no-argument constructor runs.
	 */
	private int platform;// 设备类型
	private String device_imei;// 设备码
	private String game;// 游戏名称
	private String referer_param;// 渠道账户
	private String ad_param;
	private String union;

	public String getDeveloperServer() {
		return developerServer;
	}

	public void setDeveloperServer(String developerServer) {
		this.developerServer = developerServer;
	}

	/**
	 * Leaves every String field null and platform at 0 until setters run.
	 */
	public GameParams() {
		super();
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public String getDevice_imei() {
		return device_imei;
	}

	public void setDevice_imei(String device_imei) {
		this.device_imei = device_imei;
	}

	public String getGame() {
		return game;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public String get_server() {
		return _server;
	}

	public void set_server(String _server) {
		this._server = _server;
	}

	public String getReferer_param() {
		return referer_param;
	}

	public void setReferer_param(String referer_param) {
		this.referer_param = referer_param;
	}

	/**
	 * Only the int platform is stored. referer_param is not set here and stays null until its
	 * setter runs.
	 */
	public GameParams(String gameId, String referer, String _server,
			String developerServer, String Platform, int platform,
			String device_imei, String game, String ad_param, String union) {
		super();
		this.gameId = gameId;
		this.referer = referer;
		this._server = _server;
		this.developerServer = developerServer;
		// setPlatform and setGame only assign their fields here, so the result matches direct
		// assignment unless a subclass overrides them.
		this.setPlatform(platform);
		this.device_imei = device_imei;
		this.setGame(game);
		// ad_param and union are last in the argument list, after game; swapping string arguments
		// compiles silently, so callers must keep this order.
		this.ad_param = ad_param;
		this.union = union;
	}

	public String getAd_param() {
		return ad_param;
	}

	public void setAd_param(String ad_param) {
		this.ad_param = ad_param;
	}

	public String getUnion() {
		return union;
	}

	public void setUnion(String union) {
		this.union = union;
	}

}
