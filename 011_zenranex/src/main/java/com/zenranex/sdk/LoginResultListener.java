/*
 * This callback pair receives either the login bundle or an integer real-name state.
 */
package com.zenranex.sdk;

public interface LoginResultListener {
	void onLoginResult(LoginResultBundle bd);

	void onRealNameResult(int nRealName);
}
