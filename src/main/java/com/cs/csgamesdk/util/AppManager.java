/*
 * Keeps a process-wide list of started activities: add records each one once, and finish drops it
 * from the list and closes it. Every method locks, so threads see one consistent list.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedList;

/**
 * 管理已启动的 Activity
 */
public class AppManager {

	private static AppManager instance;
	private final LinkedList<Activity> activities = new LinkedList<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** 记录启动的 Activity */
	public synchronized void add(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** 关闭并移除指定的 Activity */
	public synchronized void finish(Context context) {
		// Contexts that are not activities, such as the application context, are ignored.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activities.remove(activity);
			// Skips a second finish() when the activity is already closing.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
