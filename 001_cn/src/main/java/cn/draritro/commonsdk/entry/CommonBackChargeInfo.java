/*
 * Charge result serialised by toString as statusCode and desc; desc starts empty rather than null,
 * since JSONObject drops a key whose value is null.
 */
package cn.draritro.commonsdk.entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值结果；toString 为回调给游戏的 json
 */
public class CommonBackChargeInfo {

	public int statusCode;
	public String desc = "";

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("statusCode", statusCode);
			json.put("desc", desc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
