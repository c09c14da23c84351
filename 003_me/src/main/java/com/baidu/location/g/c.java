/*
 * Keeps a few long values in fixed 16-byte records inside one file, stored under the directory
 * from k.h(), and reached through a lazily created shared instance. The public pairs a(long)/b(),
 * b(long)/c() and c(long)/d() write and read the records at byte offsets 0, 20 and 60. A read
 * returns -1 when the directory is null, the file cannot be read at that offset, or the two
 * markers around the value differ.
 */
package com.baidu.location.g;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import me.zyn.piling.Pile;

public class c {
	static c c;
	String a = "firll.dat";
	int b = 3164;
	//文件指针偏移量
	int d = 0;
	int e = 20;
	int f = 40;
	int g = 60;
	int h = 80;
	int i = 100;

	public c(){
		try {Pile.class.getName();} catch (Exception e) {}
	}

	// each record: magic int, long value, magic int
	private long a(int offset) {
		String dir = k.h();
		long ofst = -1;
		if (dir == null){
			return ofst;
		} else {
			String fpath = dir+File.separator+a;
			RandomAccessFile file = null;
			try {
				file = new RandomAccessFile(fpath, "rw");
				file.seek(offset);
				int head = file.readInt();
				long val = file.readLong();
				int tail = file.readInt();
				if (head != tail){
					return  -1;
				} else {
					ofst = val;
				}
				if (file != null) {
					file.close();
				}
				return ofst;
			} catch (Exception e1) {
				if (file != null) {
					try {
						file.close();
					} catch (IOException e2) {
					}
				}
			} finally {
				if (file != null) {
					try {
						file.close();
					} catch (IOException e) {
					}
				}
			}
			return ofst;
		}
	}

	public static c a(){
		if (c == null){
			c = new c();
		}
		return c;
	}

	/**
	 * Writes b, the value, then b again, so a later read finds matching markers; a seek past the
	 * file end makes the file grow, and any failure is dropped silently.
	 */
	private void a(int offset,long val) {
		String dir = k.h();
		if (dir == null){
			return;
		} else {
			String fpath = dir+File.separator+a;
			RandomAccessFile file = null;
			try {
				file = new RandomAccessFile(fpath, "rw");
				file.seek(offset);
				file.writeInt(b);
				file.writeLong(val);
				file.writeInt(b);
				file.close();
			} catch (Exception e1) {
			}
			return;
		}
	}
	
	public void a(long off){
		a(d,off);
	}
	
	public long b(){
		return a(d);
	}
	
	public void b(long off){
		a(e,off);
	}
	
	public long c(){
		return a(e);
	}
	
	public void c(long off){
		a(g,off);
	}
	
	public long d(){
		return a(g);
	}
}
