/*
 * Shares one cached thread pool across the process. execute runs each runnable on an idle thread
 * or on a newly started one.
 */
package com.qk.ad.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
	private static final ThreadPoolUtils sInstance = new ThreadPoolUtils();
	private final ExecutorService mPool = Executors.newCachedThreadPool();

	public static ThreadPoolUtils getInstance() {
		return sInstance;
	}

	public void execute(Runnable runnable) {
		mPool.execute(runnable);
	}
}
