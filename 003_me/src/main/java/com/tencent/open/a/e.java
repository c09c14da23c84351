/*
 * Sends log entries straight to Android logcat, mapping each single-bit level to the matching Log
 * call; a shared instance is kept in a.
 */
package com.tencent.open.a;

import android.util.Log;

import me.zyn.piling.Pile;

public final class e extends i {
	
	public static final e a = new e();
	
	public e() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}

	@Override
	protected void a(int msgLevel, Thread thread, long time, String tag, String msg,
			Throwable throwable) {
		// Levels 16 and 32 both go to Log.e; any other value, including combined bits, is dropped.
		switch (msgLevel) {
			case 1:
				Log.v(tag, msg, throwable);
				break;
			case 2:
				Log.d(tag, msg, throwable);
				break;
			case 4:
				Log.i(tag, msg, throwable);
				break;
			case 8:
				Log.w(tag, msg, throwable);
				break;
			case 16:
				Log.e(tag, msg, throwable);
				break;
			case 32:
				Log.e(tag, msg, throwable);
				break;
		}
	}

}
