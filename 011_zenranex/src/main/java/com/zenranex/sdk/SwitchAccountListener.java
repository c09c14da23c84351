/*
 * This callback reports an account-switch outcome, where LJ_SWITCH_ACCOUNT_SUCCESS is 0.
 */
package com.zenranex.sdk;

public interface SwitchAccountListener {
	void onSwitchAccountResult(int result);
}
