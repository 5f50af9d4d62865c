// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask); only the members the SDK calls.
// A billing stand-in: no payment is made, and pay answers "user cancelled" unless a test set a result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** Alipay's answer when the user leaves the cashier without paying. */
	private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

	private static volatile String nextResult;

	public PayTask(Activity activity) {
	}

	/** Sets the answer of the next pay call (Alipay's result format); null goes back to unpaid. */
	public static void setNextResult(String result) {
		nextResult = result;
	}

	/**
	 * Ignores both arguments and returns at once; Alipay's real PayTask.pay shows its cashier and
	 * blocks.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String result = nextResult;
		nextResult = null;
		return result != null ? result : UNPAID;
	}
}
