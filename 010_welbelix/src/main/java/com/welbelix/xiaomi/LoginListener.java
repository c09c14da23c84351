/*
 * Receives a login result: name and password on success, else failure.
 */
package com.welbelix.xiaomi;

public interface LoginListener {
	public void onSuccess(String uname, String passwd);
	public void onFail();
}
