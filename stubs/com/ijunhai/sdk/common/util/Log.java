// Stand-in for the channel host's logger (com.ijunhai.sdk.common.util.Log), which the host program
// provides; only the members this plug-in calls.
package com.ijunhai.sdk.common.util;

/** The host's logger: one tag, printed through android.util.Log. */
public class Log {
	private static final String TAG = "ChannelHost";

	public static void d(String msg) {
		android.util.Log.d(TAG, msg);
	}
}
