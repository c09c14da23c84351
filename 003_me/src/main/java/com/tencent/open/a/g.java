/*
 * Thread-safe queue of log entries that also keeps a running total of their characters. Producers
 * add entries with a(String). The writer thread later streams them all through a fixed char array
 * into a Writer, then calls b() to empty the queue and reset the count.
 */
package com.tencent.open.a;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import me.zyn.piling.Pile;

public class g implements Iterable<String> {
	
	//缓存的日志条目及其总字符数
	private ConcurrentLinkedQueue<String> a = null;
	private AtomicInteger b = null;
	
	public g() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
		a = new ConcurrentLinkedQueue<String>();
		b = new AtomicInteger(0);
	}
	
	public int a(String entry) {
		final int entryLength = entry.length();
		a.add(entry);
		// Returns the new total, e.g. 10 buffered characters plus a 5-character entry gives 15.
		return b.addAndGet(entryLength);
	}
	
	//借助 buffer 分块把全部条目写入 writer
	public void a(Writer writer, char[] buffer) throws IOException {
		// A null writer, a null buffer or an empty buffer writes nothing and leaves the entries
		// queued.
		if(null == writer || null == buffer || buffer.length == 0) return;
		final int bufferSize = buffer.length;
		int index = 0;
		int capacity = bufferSize;
		for (String entry : this) {
			int entryLength = entry.length();
			int entryIndex = 0;
			// Copies as much of the entry as fits, and a full buffer is written out whole. With a
			// 4-char buffer and entries "abc" and "defgh", the writes are "abcd" then "efgh".
			while(entryLength > 0) {
				int needLength = capacity > entryLength ? entryLength : capacity;
				int copyEnd = entryIndex + needLength;
				entry.getChars(entryIndex, copyEnd, buffer, index);
				capacity -= needLength;
				index += needLength;
				entryLength -= needLength;
				entryIndex += needLength;
				if(capacity == 0) {
					writer.write(buffer, 0, bufferSize);
					index = 0;
					capacity = bufferSize;
				}
			}
		}
		// Writes the partial last chunk, e.g. 2 chars when 10 characters pass through a 4-char
		// buffer.
		if(index > 0) {
			writer.write(buffer, 0, index);
		}
		writer.flush();
	}
	
	public int a() {
		return b.get();
	}
	
	public void b() {
		a.clear();
		b.set(0);
	}

	@Override
	public Iterator<String> iterator() {
		return a.iterator();
	}
	
}
