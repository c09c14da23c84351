// Stand-in for the QQ open SDK's log-file settings (the logger in 003_me's com.tencent.open.a reads them).
package com.tencent.open.a;

import java.io.File;

public class b {
	private final File file;
	private final int level;
	private final String threadName;
	private final int bufferSize;
	private final int priority;

	public b(File file, int level, String threadName, int bufferSize, long maxFileSize, int priority, int keepFiles, String suffix, long flushDelay) {
		this.file = file;
		this.level = level;
		this.threadName = threadName;
		this.bufferSize = bufferSize;
		this.priority = priority;
	}

	// the log file
	public File a() {
		return file;
	}

	// the writer thread's name
	public String c() {
		return threadName;
	}

	// characters buffered before a write
	public int d() {
		return bufferSize;
	}

	// the writer thread's priority
	public int f() {
		return priority;
	}
}
