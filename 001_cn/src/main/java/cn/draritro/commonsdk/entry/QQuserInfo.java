/*
 * Public fields, null until set; YsdkSdk signs in with openid as the user id.
 */
package cn.draritro.commonsdk.entry;

/**
 * 腾讯（QQ、微信）登录用户信息
 */
public class QQuserInfo {

	public String loginType;
	public String openid;
	public String uid;
	public String accessToken;
	public String payToken;
	public String pf;
	public String pkey;
}
