/*
 * Single shared login result whose public fields the login flow fills in; nothing here
 * synchronises access. toString emits every field except hasCheck and sessionData.
 */
package cn.draritro.commonsdk.entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果，唯一实例；toString 为回调给游戏的 json
 */
public class CommonBackLoginInfo {

	private static CommonBackLoginInfo instance;

	public String userId = "";
	public String userName = "";
	public String timestamp = "";
	public String sign = "";
	/**
	 * Starts at -1, the failure code, until a login sets it.
	 */
	public int statusCode = -1;
	public int platformChanleId;
	public boolean isChangeUser;
	public boolean hasCheck;
	/**
	 * Defaults to an empty object, so getSessionData returns non-null until setSessionData
	 * replaces it.
	 */
	private JSONObject sessionData = new JSONObject();

	public static synchronized CommonBackLoginInfo getInstance() {
		if (instance == null) {
			instance = new CommonBackLoginInfo();
		}
		return instance;
	}

	public JSONObject getSessionData() {
		return sessionData;
	}

	/**
	 * 渠道登录返回的数据，随签名请求发给平台
	 */
	public void setSessionData(JSONObject sessionData) {
		// Replaces rather than merges, so keys from an earlier login never carry over.
		this.sessionData = sessionData;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("userName", userName);
			json.put("timestamp", timestamp);
			json.put("sign", sign);
			json.put("statusCode", statusCode);
			json.put("platformChanleId", platformChanleId);
			json.put("isChangeUser", isChangeUser);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
