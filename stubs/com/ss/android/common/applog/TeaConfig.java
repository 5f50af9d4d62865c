// Stand-in for the Toutiao statistics SDK (com.ss.android.common); only the members the SDK calls.
// A statistics stand-in: nothing is sent anywhere, each call is only logged through android.util.Log.
package com.ss.android.common.applog;

import android.content.Context;

/** The settings TeaAgent.init takes, made by TeaConfigBuilder. */
public class TeaConfig {
	final Context context;
	final String appName;
	final String channel;
	final int aid;

	TeaConfig(Context context, String appName, String channel, int aid) {
		this.context = context;
		this.appName = appName;
		this.channel = channel;
		this.aid = aid;
	}

	@Override
	public String toString() {
		return "TeaConfig{appName=" + appName + ", channel=" + channel + ", aid=" + aid + "}";
	}
}
