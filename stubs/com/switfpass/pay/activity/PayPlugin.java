// Stand-in for the SwiftPass (威富通) payment SDK (com.switfpass.pay); only the members the SDK calls.
// A billing stand-in: no payment is started and no result comes back, so the order stays unpaid.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

	public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
		Log.d("PayPlugin", "unifiedH5Pay: no WeChat payment here, order left unpaid");
		Toast.makeText(activity, "微信支付不可用", Toast.LENGTH_SHORT).show();
	}
}
