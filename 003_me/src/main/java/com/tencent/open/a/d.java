/*
 * Helpers for bit masks, date formats and external storage. b reports whether external storage is
 * mounted and, if so, builds a c snapshot of its directory. That snapshot holds total and
 * available bytes computed from StatFs block counts.
 */
package com.tencent.open.a;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.SimpleDateFormat;

import me.zyn.piling.Pile;

public class d {
	
	
	public static final class a {
		
		//flags 中是否包含 flag 的全部位
		public static final boolean a(int flags, int flag) {
			// True only when every bit of flag is set in flags. With flags 6 and flag 2, 6&2=2
			// gives true; flag 1 gives 0, so false. A flag of 0 always passes.
			return flag == (flags & flag);
		}
	}
	
	public static final class d_2 {
		@SuppressLint("SimpleDateFormat")
		public static SimpleDateFormat a(String pattern) {
			return new SimpleDateFormat(pattern);
		}
	}
	
	public static final class b {
		
		//外部存储是否已挂载
		public static boolean a() {
			String mounted = Environment.getExternalStorageState();
			// Read-only mounts count as mounted too.
			return Environment.MEDIA_MOUNTED.equals(mounted) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(mounted);
		}
		
		//外部存储的空间信息，未挂载时为 null
		public static c b() {
			if(a()) {
				// Returning null tells callers there is no external storage to measure.
				return c.b(Environment.getExternalStorageDirectory());
			} else {
				return null;
			}
		}
	}
	
	//存储空间信息：a 为目录，b 为总字节数，c 为可用字节数
	public static class c {
		private File a;
		private long b;
		private long c;
		
		public c() {
			try {
				Pile.class.getName();
			} catch (Exception e) {}
		}

		public File a() {
			return a;
		}

		public void a(File file) {
			this.a = file;
		}

		public long b() {
			return b;
		}

		public void a(long total) {
			this.b = total;
		}

		public long c() {
			return c;
		}

		public void b(long available) {
			this.c = available;
		}
		
		public static c b(File file) {
			c space = new c();
			space.a(file);
			StatFs stat = new StatFs(file.getAbsolutePath());
			// Block values are held in long before multiplying, so 4096-byte blocks times
			// 1,000,000 blocks gives 4,096,000,000 bytes, beyond int range.
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			long availableBlocks = stat.getAvailableBlocks();
			space.a(blockSize * totalBlocks);
			space.b(blockSize * availableBlocks);
			return space;
		}
		
		@Override
		public String toString() {
			// Prints available before total, e.g. "[dir : 500 / 1000]".
			return String.format("[%s : %d / %d]", a().getAbsolutePath(), c(), b());
		}
	}
	
}
