// Stand-in for the Toutiao statistics SDK (com.ss.android.common); only the members the SDK calls.
// A statistics stand-in: nothing is sent anywhere, each call is only logged through android.util.Log.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {
	private static final String TAG = "TeaAgent";

	public static void init(TeaConfig config) {
		Log.d(TAG, "init " + config);
	}

	public static void setDebug(boolean debug) {
		Log.d(TAG, "setDebug " + debug);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context);
	}
}
