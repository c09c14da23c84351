/*
 * Sends SdkTool-tagged messages to Android's Log and to an optional listener, filtered by one
 * shared minimum level. Each of e, i, w and d compares its own fixed rank with logLevel, then
 * writes to logcat and passes the same text to the matching listener callback. For errors with a
 * throwable, the listener gets the message plus the full stack trace text from getThrowableString.
 */
package me.garlenex.sdktool.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import me.garlenex.sdktool.listener.ILogWriteListener;
import me.zyn.piling.Pile;

public class LogUtils {
	
	public static final String LOG_TAG = "SdkTool";
	
	/**
	 * 日志级别，只输出级别值不小于它的日志（Error为4，Info为3，Warning为2，Debug为1）
	 */
	public static int logLevel = Log.DEBUG;
	
	/**
	 * 日志处理监听
	 */
	public static ILogWriteListener listener = null;
	
	public LogUtils() {
		try {
			// 引用Pile类
			Pile.class.getName();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Error级别记录日志
	 * 
	 * @param errorInfo  需要记录的日志信息
	 * @param t 指定的错误
	 */
	public static void e(final String errorInfo, final Throwable t) {
		// With logLevel 5 even errors are dropped, and the listener isn't called either.
		if (4 >= logLevel) {
			Log.e(LOG_TAG, errorInfo, t);
			if (listener != null) {
				listener.onLogError(errorInfo + "\n" + getThrowableString(t));
			}
		}
	}

	/**
	 * Error级别记录日志
	 * 
	 * @param errorInfo
	 *            需要记录的日志信息
	 */
	public static void e(final String errorInfo) {
		if (4 >= logLevel) {
			Log.e(LOG_TAG, errorInfo);
			if (listener != null) {
				listener.onLogError(errorInfo);
			}
		}
		
	}

	/**
	 * Info级别记录日志
	 * 
	 * @param info
	 *            需要记录的日志信息
	 */
	public static void i(final String info) {
		if (3 >= logLevel) {
			Log.i(LOG_TAG, info);
			if (listener != null) {
				listener.onLogInfo(info);
			}
		}
	}

	/**
	 * Warning级别记录日志
	 * 
	 * @param info
	 *            需要记录的日志信息
	 */
	public static void w(final String info) {
		if (2 >= logLevel) {
			Log.w(LOG_TAG, info);
			if (listener != null) {
				listener.onLogWarning(info);
			}
		}
	}

	/**
	 * Debug级别记录日志
	 * 
	 * @param info
	 *            需要记录的日志信息
	 */
	public static void d(final String info) {
		if (1 >= logLevel) {
			Log.d(LOG_TAG, info);
			if (listener != null) {
				listener.onLogDebug(info);
			}
		}
	}
	
	protected static String getThrowableString(Throwable t) {
		Writer writer=new StringWriter();;
		PrintWriter pWriter=new PrintWriter(writer);;
		// Requires a non-null throwable, because printStackTrace is called on it directly.
		t.printStackTrace(pWriter);
		return writer.toString();
	}
}
