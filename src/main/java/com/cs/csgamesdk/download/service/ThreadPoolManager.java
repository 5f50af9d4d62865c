/*
 * Wraps one fixed pool of 3 threads in a process-wide singleton created on first use; once three
 * tasks are running, later tasks wait in the pool's queue in the order they were submitted.
 */
package com.cs.csgamesdk.download.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载任务共用的线程池
 */
public class ThreadPoolManager {
	private static final int POOL_SIZE = 3;
	private static ThreadPoolManager sInstance;
	private ExecutorService mExecutor = Executors.newFixedThreadPool(POOL_SIZE);

	private ThreadPoolManager() {
	}

	public static synchronized ThreadPoolManager getInstance() {
		if (sInstance == null) {
			sInstance = new ThreadPoolManager();
		}
		return sInstance;
	}

	public void execute(Runnable task) {
		mExecutor.execute(task);
	}
}
