/*
 * Holds an order's amount, discount and discounted amount as strings in one shared static
 * instance, so every reader and writer in the process sees the same, most recently written values.
 */
package com.cs.csgamesdk.entity;

/**
 * 当前订单的金额与折扣
 */
public class PayDiscounta {
	public static final PayDiscounta instance = new PayDiscounta();

	private String amount;
	private String discount;
	private String discount_amount;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDiscount_amount() {
		return discount_amount;
	}

	public void setDiscount_amount(String discount_amount) {
		this.discount_amount = discount_amount;
	}
}
