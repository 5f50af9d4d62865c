/*
 * Groups the values for one H5 payment: user name, amount as a whole int, product name, server id,
 * and the game's order id carried in extra_info. It only stores these values; nothing here formats
 * or validates them.
 */
package com.cs.csgamesdk.h5pay;

/**
 * H5 支付参数
 */
public class H5PayParams {
	private String username;// 用户名
	private int amount;// 金额（元）
	private String productName;// 商品名称
	private String zoneId;// 服务器id
	private String extra_info;// 游戏订单号

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getExtra_info() {
		return extra_info;
	}

	public void setExtra_info(String extra_info) {
		this.extra_info = extra_info;
	}
}
