/*
 * Process-wide singleton around one cached thread pool. execute hands each Runnable to the pool,
 * which reuses idle threads and creates new ones without a fixed limit.
 */
package cn.draritro.commonsdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ThreadPoolManager {

	private static ThreadPoolManager instance;

	private final ExecutorService pool = Executors.newCachedThreadPool();

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void execute(Runnable task) {
		pool.execute(task);
	}
}
