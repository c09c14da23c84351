// Stand-in for the Baidu location SDK's fetch job that the fetch thread g serves: address, tries, answer, outcome.
package com.baidu.location.g;

public class f {
	// consecutive failed fetches
	public static int o = 0;
	public String h_2;
	public int i = 1;
	public String j_2;
	public Boolean result;

	public void follow() {
	}

	// before the first try
	public void a() {
	}

	public synchronized void a(boolean success) {
		result = success;
		notifyAll();
	}
}
