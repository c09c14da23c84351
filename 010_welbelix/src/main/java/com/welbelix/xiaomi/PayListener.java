/*
 * Receives a purchase result, passing back the type integer given to pay.
 */
package com.welbelix.xiaomi;

public interface PayListener {
	public void paySuccess(int type);
	public void payFail(int type);
}
