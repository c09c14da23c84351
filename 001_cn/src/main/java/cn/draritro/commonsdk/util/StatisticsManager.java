/*
 * Lazily created singleton. Each start call counts one launch in the private "statistics"
 * preferences and stamps the time.
 */
package cn.draritro.commonsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 运营统计：记录启动次数与最近一次启动时间（prefs "statistics"）
 */
public class StatisticsManager {

	private static StatisticsManager instance;

	public static synchronized StatisticsManager getInstance() {
		if (instance == null) {
			instance = new StatisticsManager();
		}
		return instance;
	}

	public void start(Context context) {
		SharedPreferences sp = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
		// A missing count reads as 0, so the first launch stores 1. commit writes synchronously on
		// the calling thread.
		sp.edit().putInt("launchCount", sp.getInt("launchCount", 0) + 1)
				.putLong("launchTime", System.currentTimeMillis()).commit();
	}
}
