/*
 * Static facade for the SDK log. Each helper passes a fixed level to a lazily created singleton.
 * The singleton hands every entry to the logcat logger e.a, and also to a file logger when the
 * level passes the c.b mask. The file logger is built from a config assembled once at class load.
 * The first entry after a singleton is created is preceded by a device-information header, and b()
 * shuts down the file logger and drops the singleton so the next call starts a new one.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import me.zyn.piling.Pile;

public class f {
	
	protected static final b c_3;
	
	static {
		int level = c.m;
		long flushDelay = c.n;
		File file = c();
		c_3 = new b(file, level, c.g, c.h, c.c, c.i, 10, c.e, flushDelay);
	}

	
	public static f a_4 = null;
	//首条日志前是否还需输出设备信息头
	private static boolean d_3 = false;
	
	public static f a() {
		// Double-checked locking; d_3 is set only when a new instance is made, so each new
		// singleton writes the header once.
		if(a_4 == null) {
			synchronized(f.class) {
				if(a_4 == null) {
					a_4 = new f();
					d_3 = true;
				}
			}
		}
		return a_4;
	}
	
	protected a b_3;
	
	private f() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
		b_3 = new a(c_3);
	}
	
	protected void a(int level, String tag, String message, Throwable throwable) {
		// The header needs non-empty device info; if it is empty, d_3 stays true and the header is
		// tried again on the next entry.
		if(d_3) {
			String deviceInfo = com.tencent.open.utils.d.b();
			if (!TextUtils.isEmpty(deviceInfo)) {
				String header = deviceInfo + " SDK_VERSION:3.3.0.lite";
				if(null == b_3) return;
				// The header goes out at level 32 to both logcat and the file, each still subject
				// to that logger's own mask.
				e.a.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", header, null);
				b_3.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", header, null);
				d_3 = false;
			}
		}
		e.a.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, throwable);
		// The file gets the entry only when all bits of level are in c.b, and it must then also
		// pass b_3's own mask.
		if(d.a.a(c.b, level)) {
			if(null != b_3) b_3.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, throwable);
		}
	}
	
	
	/**
	 * Levels per helper: a(tag, msg) 1; b(tag, msg) and a with a throwable 2; c 4; d 8; e and b
	 * with a throwable 16.
	 */
	public static final void a(String tag, String message) {
		a().a(1, tag, message, null);
	}
	
	public static final void b(String tag, String message) {
		a().a(2, tag, message, null);
	}
	
	public static final void a(String tag, String message, Throwable throwable) {
		a().a(2, tag, message, throwable);
	}
	
	public static final void c(String tag, String message) {
		a().a(4, tag, message, null);
	}

	public static final void d(String tag, String message) {
		a().a(8, tag, message, null);
	}
	
	public static final void e(String tag, String message) {
		a().a(16, tag, message, null);
	}
	
	public static final void b(String tag, String message, Throwable throwable) {
		a().a(16, tag, message, throwable);
	}
	
	public static void b() {
		final Class<f> cls = f.class;
		synchronized (cls) {
			// The current file logger is shut down before the singleton reference is cleared.
			a().d();
			if(a_4 != null) {
				a_4 = null;
			}
		}
	}
	
	/**
	 * 获取默认的log文件
	 * @return 默认log文件
	 */
	protected static File c() {
		String name = c.d;
		boolean withSdcard = false;
		try {
			d.c sdCardSpace = d.b.b();
			// External storage is used only when mounted with more free bytes than c.f. Any
			// failure while probing leaves withSdcard false, so the app directory from utils.d.c()
			// is used.
			withSdcard = sdCardSpace != null && sdCardSpace.c() > c.f;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		File file = withSdcard ? new File(Environment.getExternalStorageDirectory(), name) : new File(com.tencent.open.utils.d.c(), name);
		
		return file;
	}
	
	protected void d() {
		if(b_3 != null) {
			// A write request is queued before the writer is closed and the thread is told to
			// quit.
			b_3.a();
			b_3.b();
			b_3 = null;
		}
	}

}
