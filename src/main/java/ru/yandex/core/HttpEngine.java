/*
 * Holds one shared thread pool for AbstractSyncConnection tasks. init must run before start,
 * because executor stays null until then.
 */
package ru.yandex.core;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.WebThreadFactory;

public class HttpEngine {

	static ThreadPoolExecutor executor = null;

	public static void init() {
		if (CoreApplication.SDK_INT < 8) {
			System.setProperty("http.keepAlive", "false");
		}
		// SynchronousQueue hands each task straight to an idle thread, or a new thread is created.
		executor = new ThreadPoolExecutor(4, Integer.MAX_VALUE, 20, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new WebThreadFactory());
	}

	public static void start(AbstractSyncConnection runnable) {
		executor.execute(runnable);
	}
}
