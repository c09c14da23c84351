package cn.draritro.commonsdk.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.draritro.commonsdk.SdkDelegate;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.util.Logger;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 平台服务端接口：激活、登录签名、下单、角色与用户上报。请求为 POST 表单，返回 json 字符串，失败时为 ""
 */
public class SdkApiClient {

	private static final String API_URL = "https://sdk.example:8888/commonsdk/";

	private static SdkApiClient instance;

	private final Context context;

	private SdkApiClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized SdkApiClient getInstance(Context context) {
		if (instance == null) {
			instance = new SdkApiClient(context);
		}
		return instance;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private Map<String, String> gameParams() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("game_id", PhoneInfoUtil.getGameId(context));
		params.put("platform_chanleid", "" + PhoneInfoUtil.getplatformChanleId(context));
		return params;
	}

	/**
	 * 激活查询
	 */
	public String query(String partnerId) {
		Map<String, String> params = gameParams();
		params.put("partner_id", partnerId);
		return post("Active.Query", params);
	}

	/**
	 * 登录签名
	 */
	public String sign(String channel, String userId, String userName, JSONObject sessionData) {
		Map<String, String> params = gameParams();
		params.put("channel", channel);
		params.put("user_id", userId);
		params.put("user_name", userName);
		params.put("session", sessionData.toString());
		return post("User.Sign", params);
	}

	/**
	 * 下单；chargeUrl 为 null 时用平台默认地址
	 */
	public String requestCharge(String chargeUrl, CommonSdkChargeInfo info) {
		Map<String, String> params = gameParams();
		params.put("uid", info.getUid());
		params.put("amount", "" + info.getAmount());
		params.put("rate", "" + info.getRate());
		params.put("product_name", info.getProductName());
		params.put("server_id", info.getServerId());
		params.put("partner_id", SdkDelegate.partnerId);
		return chargeUrl == null ? post("Charge.Order", params) : post(chargeUrl, "Charge.Order", params);
	}

	private Map<String, String> roleParams(CommonSdkExtendData extendData) {
		Map<String, String> params = gameParams();
		params.put("role_id", extendData.getRoleId());
		params.put("role_name", extendData.getRoleName());
		params.put("role_level", extendData.getRoleLevel());
		params.put("server_id", extendData.getServerId());
		params.put("server_name", extendData.getServerName());
		params.put("role_ctime", extendData.getRoleCTime());
		return params;
	}

	/**
	 * 创建角色上报
	 */
	public String submitExtendData(Activity activity, CommonSdkExtendData extendData) {
		return post("Role.Create", roleParams(extendData));
	}

	/**
	 * 角色升级上报
	 */
	public String uploadExtendData(Activity activity, CommonSdkExtendData extendData) {
		return post("Role.LevelUp", roleParams(extendData));
	}

	/**
	 * 渠道角色数据上报，onlineTime 为登录后的秒数
	 */
	public String reportRoleData(String userId, CommonSdkExtendData extendData, String onlineTime, String channel) {
		Map<String, String> params = roleParams(extendData);
		params.put("user_id", userId);
		params.put("online_time", onlineTime);
		params.put("channel", channel);
		return post("Role.Report", params);
	}

	public String loginUser(String userId, int loginType, String partnerId) {
		Map<String, String> params = gameParams();
		params.put("user_id", userId);
		params.put("login_type", "" + loginType);
		params.put("partner_id", partnerId);
		return post("User.Login", params);
	}

	public String notifyUser(String userId, String channelId) {
		Map<String, String> params = gameParams();
		params.put("user_id", userId);
		params.put("channel", channelId);
		return post("User.Notify", params);
	}

	public String reportPayData(JSONObject payData) {
		Map<String, String> params = gameParams();
		params.put("data", payData.toString());
		return post("Pay.Report", params);
	}

	private String post(String service, Map<String, String> params) {
		return post(API_URL, service, params);
	}

	private String post(String url, String service, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url + "?service=" + service).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(8000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			String result = bytes.toString("UTF-8");
			Logger.log(service + " -> " + result);
			return result;
		} catch (Exception e) {
			Logger.log(service + " failed: " + e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
