/*
 * Carries the order id of one payment result.
 */
package com.cs.csgamesdk.entity;

/**
 * 支付结果
 */
public class PayResponse {
	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
