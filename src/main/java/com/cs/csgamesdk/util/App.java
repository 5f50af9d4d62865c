/*
 * Application subclass whose only member is a static, mutable Context field.
 */
package com.cs.csgamesdk.util;

import android.app.Application;
import android.content.Context;

public class App extends Application {

	public static Context mContext;
}
