/*
 * Success is 0 and failure is 1 for every step. A code therefore only makes sense together with
 * the callback that carries it.
 */
package com.zenranex.sdk;

/**
 * Result codes the channel SDK reports to the game.
 */
public class ResultCode {
	public static final int LJ_INIT_SUCCESS = 0;
	public static final int LJ_INIT_FAIL = 1;
	public static final int LJ_LOGIN_SUCCESS = 0;
	public static final int LJ_LOGIN_FAIL = 1;
	public static final int LJ_SWITCH_ACCOUNT_SUCCESS = 0;
}
