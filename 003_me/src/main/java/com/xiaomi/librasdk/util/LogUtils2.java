/*
 * Routes log calls to android.util.Log only while a single static switch is on. The switch covers
 * every level, with or without a Throwable, so when it is off every call returns without logging
 * anything.
 */
package com.xiaomi.librasdk.util;

import android.util.Log;

import me.zyn.piling.Pile;

public class LogUtils2 {
  /**
   * Off by default; public and static, so any caller can turn all logging on or off at runtime for
   * the whole process.
   */
  public static boolean enabled = false;

  public LogUtils2() {
    try {
      Pile.class.getName();
    } catch (Exception e) {
    }
  }

  public static void verbose(String tag, String msg) {
    if (isEnabled()) Log.v(tag, msg);
  }

  public static void verbose(String tag, String msg, Throwable ex) {
    if (isEnabled()) Log.v(tag, msg, ex);
  }

  /**
   * The one check shared by every level method, so changing it changes all of them.
   */
  private static boolean isEnabled() {
    return enabled;
  }

  public static void debug(String tag, String msg) {
    if (isEnabled()) Log.d(tag, msg);
  }

  public static void debug(String tag, String msg, Throwable ex) {
    if (isEnabled()) Log.d(tag, msg, ex);
  }

  public static void info(String tag, String msg) {
    if (isEnabled()) Log.i(tag, msg);
  }

  public static void info(String tag, String msg, Throwable ex) {
    if (isEnabled()) Log.i(tag, msg, ex);
  }

  public static void warning(String tag, String msg) {
    if (isEnabled()) Log.w(tag, msg);
  }

  public static void warning(String tag, String msg, Throwable ex) {
    if (isEnabled()) Log.w(tag, msg, ex);
  }

  public static void error(String tag, String msg) {
    if (isEnabled()) Log.e(tag, msg);
  }

  public static void error(String tag, String msg, Throwable ex) {
    if (isEnabled()) Log.e(tag, msg, ex);
  }
}
