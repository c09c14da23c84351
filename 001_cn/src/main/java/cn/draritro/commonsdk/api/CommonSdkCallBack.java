/*
 * Each channel flow ends in one of these; the adapters here use ReloginOnFinish for logout and
 * account switching, and initOnFinish with code 0 after setup.
 */
package cn.draritro.commonsdk.api;

/**
 * 游戏实现此接口，接收 SDK 各流程的结果（result 为 json 字符串，statusCode 0 为成功）
 */
public interface CommonSdkCallBack {

	void initOnFinish(String result, int statusCode);

	void loginOnFinish(String result, int statusCode);

	void ReloginOnFinish(String result, int statusCode);

	void chargeOnFinish(String result, int statusCode);

	void exitViewOnFinish(String result, int statusCode);
}
