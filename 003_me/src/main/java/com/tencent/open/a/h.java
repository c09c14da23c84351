/*
 * Formats a log entry into one text line: level letter, local date and time with milliseconds,
 * thread name, tag and message. When a throwable is given, its stack trace follows. a is the
 * shared instance.
 */
package com.tencent.open.a;

import android.text.format.Time;
import android.util.Log;

import me.zyn.piling.Pile;

public final class h {
	
	public static final h a = new h();
	
	public h() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}
	
	//级别对应的单字母标识
	public final String a(int level) {
		final String name;
		switch (level) {
			case 1:
				name = "V";
				break;
			case 2:
				name = "D";
				break;
			case 4:
				name = "I";
				break;
			case 8:
				name = "W";
				break;
			case 16:
				name = "E";
				break;
			case 32:
				name = "A";
				break;
			// Combined or unknown levels print as "-".
			default:
				name = "-";
				break;
		}
		return name;
	}
	
	public String a(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
		// Milliseconds come from the time value itself because the Time format carries only whole
		// seconds.
		final long milliseconds = time % 1000L;
		final Time t = new Time();
		t.set(time);
		StringBuilder b = new StringBuilder();
		b.append(a(level)).append('/').append(t.format("%Y-%m-%d %H:%M:%S")).append('.');
		// Pads to three digits: 7 becomes "007", 45 becomes "045", and 123 stays as it is.
		if(milliseconds < 10L) {
			b.append("00");
		} else if(milliseconds < 100L) {
			b.append('0');
		}
		b.append(milliseconds).append(' ').append('[');
		if(null == thread) {
			b.append("N/A");
		} else {
			b.append(thread.getName());
		}
		// The result reads like "W/<date> <time>.045 [main][tag] msg" followed by a newline.
		b.append(']').append('[').append(tag).append(']').append(' ').append(message).append('\n');
		if(throwable != null) {
			b.append("* Exception : ").append('\n').append(Log.getStackTraceString(throwable)).append('\n');
		}
		return b.toString();
	}
}
