/*
 * Buffers formatted log lines in memory and writes them to a file on its own HandlerThread. Each
 * accepted entry is formatted by the inherited formatter and appended to the active buffer. Once
 * that buffer's length reaches the config's d() value, a write request is queued. The handler
 * thread then swaps the two buffers, reopens the file if the config now names another one, and
 * drains the swapped-out buffer in chunks. Call b() when done; it closes the writer and stops the
 * thread.
 */
package com.tencent.open.a;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import me.zyn.piling.Pile;

public class a extends i implements Handler.Callback {
	
	//日志配置
	private b a;
	
	//当前写入的日志文件
	private File c_4;
	
	//当前日志文件的写入器
	private FileWriter b;
	
	//写文件线程及其 Handler
	private HandlerThread j;
	private Handler k;
	//是否正在写文件
	private volatile boolean i = false;
	
	//双缓冲：g 为当前写入的缓冲，h_2 为等待写出的缓冲
	private volatile g e;
	/**
	 * e and f are the two fixed buffers; g and h_2 each point at one of them and trade places in
	 * i().
	 */
	private volatile g f;
	private volatile g g;
	private volatile g h_2;
	
	//写出时使用的字符缓冲
	private char[] d;

	/**
	 * The config is stored first because the char buffer size, the thread name and priority, and
	 * the initial file open all read it.
	 */
	public a(int level, boolean enabled, h formatter, b config) {
		super(level, enabled, formatter);
		a(config);
		this.e = new g();
		this.f = new g();
		this.g = e;
		this.h_2 = f;
		this.d = new char[config.d()];
		g();
		j = new HandlerThread(config.c(), config.f());
		if(null != j) {
			j.start();
		}
		// The handler is created only when the thread is running and has a looper.
		if(j.isAlive() && j.getLooper() != null) {
			k = new Handler(j.getLooper(), this);
		}
	}
	
	public a(b config) {
		this(c.b, true, h.a, config);
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}
	
	
	//请求在写文件线程上写出缓冲
	public void a() {
		// Removing a pending request first keeps at most one write message queued, however often
		// the threshold is crossed.
		if(k.hasMessages(1024)) {
			k.removeMessages(1024);
		}
		k.sendEmptyMessage(1024);
	}
	
	//关闭文件并结束写文件线程
	public void b() {
		h();
		j.quit();
	}

	@Override
	protected void a(int msgLevel, Thread thread, long time, String tag, String msg,
			Throwable throwable) {
		a(e().a(msgLevel, thread, time, tag, msg, throwable));
	}

	//追加到当前缓冲，达到缓冲大小时请求写出
	protected void a(String text) {
		g.a(text);
		// The same d() value sizes the write buffer, so a write is requested once the buffered
		// text fills at least one chunk.
		if(g.a() >= c().d()) {
			a();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1024:
			f();
			break;
		}
		return true;
	}
	
	//交换缓冲并把待写出的缓冲写入文件，只在写文件线程上执行
	private void f() {
		// Draining runs only on the writer thread and is not re-entered while a write is in
		// progress.
		if((Thread.currentThread() == j) && !i){
			i = true;
			// Swapping first lets producers keep appending to the other buffer while this one is
			// written.
			i();

			try {
				h_2.a(g(), d);
			} catch (IOException e) {
				
			} finally {
				// The buffer is cleared in finally, so its entries are dropped even when the write
				// throws or no writer could be opened.
				h_2.b();
			}
			i = false;
		}
	}
	
	//日志文件变化或尚未打开时重新打开写入器
	private Writer g() {
		File file = c().a();
		// Reopens when the configured file differs from the open one or no writer is open yet.
		// Append mode keeps earlier content. On open failure null is returned, and g.a then writes
		// nothing.
		if(((file != null && !file.equals(c_4)) || (b == null && file != null))) {
			c_4 = file;
			h();
			try {
				b = new FileWriter(c_4, true);
			} catch (IOException e) {
				b = null;
				return null;
			}
		}
		return b;
	}
	
	private void h() {
		try {
			if(b != null) {
				b.flush();
				b.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void i() {
		synchronized(this) {
			// Both references change under the lock, so g and h_2 never point at the same buffer.
			if(g == e) {
				g = f;
				h_2 = e;
			} else {
				g = e;
				h_2 = f;
			}
		}
	}
	
	public b c() {
		return a;
	}

	public void a(b config) {
		this.a = config;
	}

}
