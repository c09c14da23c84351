/*
 * This is a callback that carries an init outcome as an integer code, such as the init values in
 * ResultCode.
 */
package com.zenranex.sdk;

public interface InitResultListener {
	void onInitResult(int result);
}
