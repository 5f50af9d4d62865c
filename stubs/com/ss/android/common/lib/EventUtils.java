// Stand-in for the Toutiao statistics SDK (com.ss.android.common); only the members the SDK calls.
// A statistics stand-in: nothing is sent anywhere, each call is only logged through android.util.Log.
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {
	private static final String TAG = "EventUtils";

	public static void setLogin(String method, boolean isSuccess) {
		Log.d(TAG, "setLogin method=" + method + " success=" + isSuccess);
	}

	public static void setRegister(String method, boolean isSuccess) {
		Log.d(TAG, "setRegister method=" + method + " success=" + isSuccess);
	}

	public static void setPurchase(String itemType, String itemName, String itemId, int amount,
			String payChannel, String currency, boolean isSuccess, int count) {
		Log.d(TAG, "setPurchase itemType=" + itemType + " itemName=" + itemName + " itemId=" + itemId
				+ " amount=" + amount + " payChannel=" + payChannel + " currency=" + currency
				+ " success=" + isSuccess + " count=" + count);
	}
}
