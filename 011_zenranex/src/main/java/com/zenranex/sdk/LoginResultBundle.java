/*
 * A new bundle starts out as a failed login (LJ_LOGIN_FAIL), with every string empty rather than
 * null. Only a caller that sets resultCode explicitly reports success.
 */
package com.zenranex.sdk;

/**
 * A login's outcome as the game receives it (as JSON, through LoginPlatformResultCB).
 */
public class LoginResultBundle {
	public int resultCode = ResultCode.LJ_LOGIN_FAIL;
	public String userId = "";
	public String userName = "";
	public String nickName = "";
	public String session = "";
	public String accessToken = "";
	public String authorizationCode = "";
	public String unid = "";
	public String pf = "";
	public String pfKey = "";
	public String payToken = "";
	public String openId = "";
	public String QQWX = "";
}
