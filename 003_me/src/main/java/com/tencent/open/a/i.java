/*
 * Base logger that filters entries before handing them to a subclass. b() checks the enabled flag
 * and the level mask, and only then calls the abstract a(...), which e sends to logcat and a
 * buffers to a file. Settings are volatile so changes made on one thread are seen by logging
 * threads.
 */
package com.tencent.open.a;

import me.zyn.piling.Pile;

public abstract class i {
	
	//级别掩码
	private volatile int a_4 = c.a;
	//是否启用
	private volatile boolean b = true;
	//格式化器
	private h c_3 = h.a;
	
	
	public i(int level, boolean enabled, h formatter) {
		a(level);
		a(enabled);
		a(formatter);
	}
	
	public i() {
		this(c.a, true, h.a);
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}
	
	//启用且级别在掩码内时才输出
	public void b(int msgLevel, Thread thread, long time, String tag, String message, Throwable throwable) {
		// Passes only when every bit of msgLevel is in the mask: mask 60 (4|8|16|32) lets 8
		// through but not 2.
		if(d() && (d.a.a(a_4, msgLevel))) {
			a(msgLevel, thread, time, tag, message, throwable);
		}
	}
	
	protected abstract void a(int msgLevel, Thread thread, long time, String tag, String message, Throwable throwable);
	
	
	public void a(int level) {
		this.a_4 = level;
	}

	public boolean d() {
		return b;
	}
	
	public void a(boolean enabled) {
		this.b = enabled;
	}

	public h e() {
		return c_3;
	}

	public void a(h formatter) {
		this.c_3 = formatter;
	}
}
