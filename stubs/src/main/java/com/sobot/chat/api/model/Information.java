// Stand-in for the Sobot customer-service SDK's chat settings: app key, mode, user and routing details.
package com.sobot.chat.api.model;

import java.util.Map;
import java.util.TreeMap;

public class Information {
	private final Map<String, Object> values = new TreeMap<String, Object>();

	public String getAppkey() {
		return (String) values.get("appkey");
	}

	public void setAppkey(String appkey) {
		values.put("appkey", appkey);
	}

	public void setInitModeType(int initModeType) {
		values.put("initModeType", initModeType);
	}

	public void setRemark(String remark) {
		values.put("remark", remark);
	}

	public void setRealname(String realname) {
		values.put("realname", realname);
	}

	public void setUname(String uname) {
		values.put("uname", uname);
	}

	public void setQq(String qq) {
		values.put("qq", qq);
	}

	public void setUid(String uid) {
		values.put("uid", uid);
	}

	public void setEmail(String email) {
		values.put("email", email);
	}

	public void setTel(String tel) {
		values.put("tel", tel);
	}

	public void setCustomInfo(Map<String, String> customInfo) {
		values.put("customInfo", new TreeMap<String, String>(customInfo));
	}

	public void setCustomerFields(Map<String, String> customerFields) {
		values.put("customerFields", new TreeMap<String, String>(customerFields));
	}

	public void setSkillSetId(String skillSetId) {
		values.put("skillSetId", skillSetId);
	}

	public void setRobotCode(String robotCode) {
		values.put("robotCode", robotCode);
	}

	public void setTranReceptionistFlag(int flag) {
		values.put("tranReceptionistFlag", flag);
	}

	public void setReceptionistId(String receptionistId) {
		values.put("receptionistId", receptionistId);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
