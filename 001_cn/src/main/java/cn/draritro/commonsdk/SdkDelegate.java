/*
 * Acts as the single entry point a game calls for login, payment, exit, account switching, role
 * data and lifecycle events, and forwards each call to one ChannelSdk implementation. That
 * implementation is chosen in init from the platform channel id read by PhoneInfoUtil, so init has
 * to run before the other calls. init also checks the stored activation state, starting a remote
 * query on a background thread when needed, and starts statistics. pay shows a loading dialog and
 * hands the order to ChargeInfoTask on TaskExecutor, while parseChargeResult requests a charge and
 * copies state, order id and message from the JSON reply into the charge info. Many methods record
 * the calling Activity in currentActivity, which checkActiveState, submitExtendData and saveUserId
 * later reuse.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.draritro.commonsdk.api.ChannelSdk;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.api.ExtendDataCallbacks;
import cn.draritro.commonsdk.api.LifecycleCallbacks;
import cn.draritro.commonsdk.api.SdkApiClient;
import cn.draritro.commonsdk.entry.CommonBackLoginInfo;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.impl.Channel0Sdk;
import cn.draritro.commonsdk.impl.Channel2Sdk;
import cn.draritro.commonsdk.impl.Channel3Sdk;
import cn.draritro.commonsdk.impl.Channel4Sdk;
import cn.draritro.commonsdk.impl.Channel5Sdk;
import cn.draritro.commonsdk.impl.Channel6Sdk;
import cn.draritro.commonsdk.impl.Channel8Sdk;
import cn.draritro.commonsdk.impl.Channel9Sdk;
import cn.draritro.commonsdk.impl.Channel10Sdk;
import cn.draritro.commonsdk.impl.Channel11Sdk;
import cn.draritro.commonsdk.impl.Channel12Sdk;
import cn.draritro.commonsdk.impl.Channel13Sdk;
import cn.draritro.commonsdk.impl.Channel14Sdk;
import cn.draritro.commonsdk.impl.Channel15Sdk;
import cn.draritro.commonsdk.impl.Channel16Sdk;
import cn.draritro.commonsdk.impl.Channel17Sdk;
import cn.draritro.commonsdk.impl.Channel18Sdk;
import cn.draritro.commonsdk.impl.Channel19Sdk;
import cn.draritro.commonsdk.impl.Channel20Sdk;
import cn.draritro.commonsdk.impl.Channel21Sdk;
import cn.draritro.commonsdk.impl.Channel22Sdk;
import cn.draritro.commonsdk.impl.Channel23Sdk;
import cn.draritro.commonsdk.impl.Channel24Sdk;
import cn.draritro.commonsdk.impl.Channel25Sdk;
import cn.draritro.commonsdk.impl.Channel26Sdk;
import cn.draritro.commonsdk.impl.Channel27Sdk;
import cn.draritro.commonsdk.impl.Channel28Sdk;
import cn.draritro.commonsdk.impl.Channel29Sdk;
import cn.draritro.commonsdk.impl.Channel30Sdk;
import cn.draritro.commonsdk.impl.Channel31Sdk;
import cn.draritro.commonsdk.impl.Channel32Sdk;
import cn.draritro.commonsdk.impl.Channel33Sdk;
import cn.draritro.commonsdk.impl.Channel34Sdk;
import cn.draritro.commonsdk.impl.Channel35Sdk;
import cn.draritro.commonsdk.impl.Channel36Sdk;
import cn.draritro.commonsdk.impl.Channel37Sdk;
import cn.draritro.commonsdk.impl.Channel38Sdk;
import cn.draritro.commonsdk.impl.Channel39Sdk;
import cn.draritro.commonsdk.impl.Channel40Sdk;
import cn.draritro.commonsdk.impl.Channel41Sdk;
import cn.draritro.commonsdk.impl.Channel42Sdk;
import cn.draritro.commonsdk.impl.Channel43Sdk;
import cn.draritro.commonsdk.impl.Channel44Sdk;
import cn.draritro.commonsdk.impl.Channel45Sdk;
import cn.draritro.commonsdk.impl.Channel46Sdk;
import cn.draritro.commonsdk.impl.Channel47Sdk;
import cn.draritro.commonsdk.impl.MoMoSdkHelper;
import cn.draritro.commonsdk.impl.Channel49Sdk;
import cn.draritro.commonsdk.impl.Channel51Sdk;
import cn.draritro.commonsdk.impl.Channel52Sdk;
import cn.draritro.commonsdk.impl.Channel53Sdk;
import cn.draritro.commonsdk.impl.UserSession;
import cn.draritro.commonsdk.impl.Channel55Sdk;
import cn.draritro.commonsdk.impl.Channel56Sdk;
import cn.draritro.commonsdk.impl.Channel57Sdk;
import cn.draritro.commonsdk.impl.Channel58Sdk;
import cn.draritro.commonsdk.impl.Channel60Sdk;
import cn.draritro.commonsdk.impl.Channel71Sdk;
import cn.draritro.commonsdk.impl.Channel72Sdk;
import cn.draritro.commonsdk.impl.Channel73Sdk;
import cn.draritro.commonsdk.impl.Channel75Sdk;
import cn.draritro.commonsdk.impl.Channel76Sdk;
import cn.draritro.commonsdk.impl.Channel78Sdk;
import cn.draritro.commonsdk.impl.Channel79Sdk;
import cn.draritro.commonsdk.impl.Channel80Sdk;
import cn.draritro.commonsdk.impl.Channel81Sdk;
import cn.draritro.commonsdk.impl.Channel82Sdk;
import cn.draritro.commonsdk.impl.Channel83Sdk;
import cn.draritro.commonsdk.impl.Channel84Sdk;
import cn.draritro.commonsdk.impl.Channel87Sdk;
import cn.draritro.commonsdk.impl.Channel88Sdk;
import cn.draritro.commonsdk.impl.Channel89Sdk;
import cn.draritro.commonsdk.impl.Channel90Sdk;
import cn.draritro.commonsdk.impl.Channel91Sdk;
import cn.draritro.commonsdk.impl.Channel92Sdk;
import cn.draritro.commonsdk.impl.Channel93Sdk;
import cn.draritro.commonsdk.impl.Channel94Sdk;
import cn.draritro.commonsdk.impl.Channel95Sdk;
import cn.draritro.commonsdk.impl.Channel96Sdk;
import cn.draritro.commonsdk.impl.Channel97Sdk;
import cn.draritro.commonsdk.impl.Channel98Sdk;
import cn.draritro.commonsdk.impl.Channel99Sdk;
import cn.draritro.commonsdk.impl.Channel101Sdk;
import cn.draritro.commonsdk.impl.Channel102Sdk;
import cn.draritro.commonsdk.impl.Channel103Sdk;
import cn.draritro.commonsdk.impl.Channel104Sdk;
import cn.draritro.commonsdk.impl.Channel105Sdk;
import cn.draritro.commonsdk.impl.FfSdk;
import cn.draritro.commonsdk.impl.Channel108Sdk;
import cn.draritro.commonsdk.impl.Channel109Sdk;
import cn.draritro.commonsdk.impl.Channel110Sdk;
import cn.draritro.commonsdk.impl.Channel111Sdk;
import cn.draritro.commonsdk.impl.Channel112Sdk;
import cn.draritro.commonsdk.impl.Channel113Sdk;
import cn.draritro.commonsdk.impl.Channel114Sdk;
import cn.draritro.commonsdk.impl.ShxjSdk;
import cn.draritro.commonsdk.impl.Channel116Sdk;
import cn.draritro.commonsdk.impl.Channel118Sdk;
import cn.draritro.commonsdk.impl.Channel119Sdk;
import cn.draritro.commonsdk.impl.Channel120Sdk;
import cn.draritro.commonsdk.impl.Channel121Sdk;
import cn.draritro.commonsdk.impl.Channel122Sdk;
import cn.draritro.commonsdk.impl.Channel123Sdk;
import cn.draritro.commonsdk.impl.Channel124Sdk;
import cn.draritro.commonsdk.impl.Channel125Sdk;
import cn.draritro.commonsdk.impl.Channel127Sdk;
import cn.draritro.commonsdk.impl.Channel128Sdk;
import cn.draritro.commonsdk.impl.Channel129Sdk;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import cn.draritro.commonsdk.util.LoadingDialogUtil;
import cn.draritro.commonsdk.util.Logger;
import cn.draritro.commonsdk.util.StatisticsManager;
import cn.draritro.commonsdk.util.TaskExecutor;
import cn.draritro.commonsdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ChannelSdk itself, so the game sees the same interface as each channel, and also
 * relays the lifecycle and extend-data callback interfaces to the chosen channel when it supports
 * them.
 */
public class SdkDelegate implements LifecycleCallbacks, ChannelSdk, ExtendDataCallbacks {

	/**
	 * 平台的渠道号
	 */
	public static String partnerId = "";

    /**
     * 记录当前游戏使用的渠道
     */
    public static int platformChannelId = -1;// 默认值 -1，表示没有初始化

    /**
     * 渠道状态统计
     */
    public static String channelTag = "";

	/**
	 * Kept from init and passed unchanged to the channel's init; also used directly to report an
	 * init failure with code -1.
	 */
	private CommonSdkCallBack callBack;
	
    /**
     * Null until init maps the channel id to an implementation, and only init assigns it. Methods
     * that check it for null do nothing or return false without it; onRestart, submitExtendData
     * and hasExitDialog call it directly and throw NullPointerException if init chose no channel.
     */
    ChannelSdk channelSdk;

    /**
     * 记录上次调用接口的Activity
     */
    Activity currentActivity;

    /**
     * 返回结果处理 handler
     */
    Handler handler;

    /**
     * Loading dialog shown by pay; one still showing from an earlier pay is cancelled before a new
     * one replaces it.
     */
    Dialog loadingDialog;

    /**
     * Set by submitExtendData and submitRoleInfo and never reset to false; while it is false, pay
     * shows a toast before going on with the order.
     */
    private boolean extendDataSent = false;

    /**
     * Package-private flag that starts false; no method in this class reads or sets it.
     */
    boolean chargeInfoFinished = false;

	/**
	 * The result handler is created here rather than in init, so it exists from construction and
	 * is given this delegate.
	 */
	public SdkDelegate() {
        handler = new ChargeResultHandler(this);
    }

	/**
	 * Calling init again reruns channel selection, the activation check and statistics start, and
	 * can replace channelSdk.
	 */
	@Override
	public void init(Activity activity, CommonSdkInitInfo initInfo,
			CommonSdkCallBack callBack) {

        // Recorded first because checkActiveState, called later in init, reads currentActivity for
        // preferences and package info.
        currentActivity = activity;

		this.callBack = callBack;
		// 打印渠道相关信息
		Logger.log("init sdk");

        // Overwrites the static field on every init; it stays -1 only until the first call.
        platformChannelId = PhoneInfoUtil.getplatformChanleId(activity);

		// Ids with no case, for example 1, 7 or 50, leave channelSdk as it was, which on a first
		// init is null and leads to the failure branch below. Every case sets channelTag and
		// partnerId to the same values, so only the chosen class differs between channels.
		switch (platformChannelId) {
			case 0:
				channelSdk = new Channel0Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 2:
				channelSdk = new Channel2Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 3:
				channelSdk = new Channel3Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 4:
				channelSdk = new Channel4Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 5:
				channelSdk = new Channel5Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 6:
				channelSdk = new Channel6Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 8:
				channelSdk = new Channel8Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 9:
				channelSdk = new Channel9Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 10:
				channelSdk = new Channel10Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 11:
				channelSdk = new Channel11Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 12:
				channelSdk = new Channel12Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 13:
				// Id 13 obtains its implementation through getInstance instead of constructing a
				// new object as the other cases do.
				channelSdk = Channel13Sdk.getInstance();
				channelTag = "";
				partnerId = "";
				break;
			case 14:
				channelSdk = new Channel14Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 15:
				channelSdk = new Channel15Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 16:
				channelSdk = new Channel16Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 17:
				channelSdk = new Channel17Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 18:
				channelTag = "";
				channelSdk = new Channel18Sdk();
				partnerId = "";
				break;
			case 19:
				channelSdk = new Channel19Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 20:
				channelSdk = new Channel20Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 21:
				channelSdk = new Channel21Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 22:
				channelSdk = new Channel22Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 23:
				channelSdk = new Channel23Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 24:
				channelSdk = new Channel24Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 25:
				channelSdk = new Channel25Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 26:
				channelSdk = new Channel26Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 27:
				channelSdk = new Channel27Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 28:
				channelSdk = new Channel28Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 29:
				channelSdk = new Channel29Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 30:
				channelSdk = new Channel30Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 31:
				channelSdk = new Channel31Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 32:
				channelSdk = new Channel32Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 33:
				channelSdk = new Channel33Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 34:
				channelSdk = new Channel34Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 35:
				channelSdk = new Channel35Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 36:
				channelSdk = new Channel36Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 37:
				channelSdk = new Channel37Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 38:
				channelSdk = new Channel38Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 39:
				channelSdk = new Channel39Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 40:
				channelSdk = new Channel40Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 41:
				channelSdk = new Channel41Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 42:
				channelSdk = new Channel42Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 43:
				channelSdk = new Channel43Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 44:
				channelSdk = new Channel44Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 45:
				channelSdk = new Channel45Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 46:
				channelSdk = new Channel46Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 47:
				channelSdk = new Channel47Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 48:
				channelSdk = new MoMoSdkHelper();
				channelTag = "";
				partnerId = "";
				break;
			case 49:
				channelSdk = new Channel49Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 51:
				channelSdk = new Channel51Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 52:
				channelSdk = new Channel52Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 53:
				channelSdk = new Channel53Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 54:
				channelSdk = new UserSession();
				channelTag = "";
				partnerId = "";
				break;
			case 55:
				channelSdk = new Channel55Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 56:
				channelSdk = new Channel56Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 57:
				channelSdk = new Channel57Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 58:
				channelSdk = new Channel58Sdk();
				channelTag = "";
				partnerId = "";
				break;
			// Id 59 assigns no implementation, so like an unlisted id it keeps any earlier
			// channelSdk, or fails init when there is none.
			case 59:
				channelTag = "";
				partnerId = "";
				break;
			case 60:
				channelSdk = new Channel60Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 71:
				channelSdk = new Channel71Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 72:
				channelSdk = new Channel72Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 73:
				channelSdk = new Channel73Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 75:
				channelSdk = new Channel75Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 76:
				channelSdk = new Channel76Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 78:
				channelSdk = new Channel78Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 79:
				channelSdk = new Channel79Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 80:
				channelSdk = new Channel80Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 81:
				channelSdk = new Channel81Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 82:
				channelSdk = new Channel82Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 83:
				channelSdk = new Channel83Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 84:
				channelSdk = new Channel84Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 86:
				// Id 86 builds the same Channel33Sdk class that id 33 uses.
				channelSdk = new Channel33Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 87:
				channelSdk = new Channel87Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 88:
				channelSdk = new Channel88Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 89:
				channelSdk = new Channel89Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 90:
				channelSdk = new Channel90Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 91:
				channelSdk = new Channel91Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 92:
				channelSdk = new Channel92Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 93:
				channelSdk = new Channel93Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 94:
				channelSdk = new Channel94Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 95:
				channelSdk = new Channel95Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 96:
				channelSdk = new Channel96Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 97:
				channelSdk = new Channel97Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 98:
				channelSdk = new Channel98Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 99:
				channelSdk = new Channel99Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 101:
				channelSdk = new Channel101Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 102:
				channelSdk = new Channel102Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 103:
				channelSdk = new Channel103Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 104:
				channelSdk = new Channel104Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 105:
				channelSdk = new Channel105Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 107:
				channelSdk = new FfSdk();
				channelTag = "";
				partnerId = "";
				break;
			case 108:
				channelSdk = new Channel108Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 109:
				channelSdk = new Channel109Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 110:
				channelSdk = new Channel110Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 111:
				channelSdk = new Channel111Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 112:
				channelSdk = new Channel112Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 113:
				channelSdk = new Channel113Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 114:
				channelSdk = new Channel114Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 115:
				channelSdk = new ShxjSdk();
				channelTag = "";
				partnerId = "";
				break;
			case 116:
				channelSdk = new Channel116Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 118:
				channelSdk = new Channel118Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 119:
				channelSdk = new Channel119Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 120:
				channelSdk = new Channel120Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 121:
				channelSdk = new Channel121Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 122:
				channelSdk = new Channel122Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 123:
				channelSdk = new Channel123Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 124:
				channelSdk = new Channel124Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 125:
				channelSdk = new Channel125Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 127:
				channelSdk = new Channel127Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 128:
				channelSdk = new Channel128Sdk();
				channelTag = "";
				partnerId = "";
				break;
			case 129:
				channelSdk = new Channel129Sdk();
				channelTag = "";
				partnerId = "";
				break;
		}
		
		// Failure path: the game's callback gets code -1, a toast is shown, and no activation
		// check, channel init or statistics run.
		if(channelSdk == null) {
            callBack.initOnFinish("", -1);
            ToastUtil.show(activity, "");
        }else {
            Logger.log(partnerId + channelTag);// 打印渠道相关信息

            // 检查激活情况
            checkActiveState();

            // The channel receives the game's callback directly, so its init result reaches the
            // game without passing through this delegate.
            channelSdk.init(activity, initInfo, this.callBack);

	        // Statistics start only when the init info is not in debug mode.
	        if(!initInfo.isDebug())
	        	startStatistics();	        	
    	}
	}

	/**
	 * 检查渠道是否与平台渠道一致；未激活时启动激活检查
	 */
	private void checkActiveState() {
		// Stored state lives in the private logdata preferences: an activation flag plus the game
		// id and channel id saved on an earlier run.
		SharedPreferences sharedPreferences = currentActivity.getSharedPreferences("logdata", Context.MODE_PRIVATE);
		boolean isAtive = sharedPreferences.getBoolean("isAtive", false);
		int gameId = sharedPreferences.getInt("3kwan_gameid", -1);
		int chanleid = sharedPreferences.getInt("3kwan_platform_chanleid", -1);
		// Integer.parseInt throws NumberFormatException if the package game id is not a plain
		// integer, which aborts init before channelSdk.init is reached.
		int packageGameId = Integer.parseInt(PhoneInfoUtil.getGameId(currentActivity));
		int packageChanleid = PhoneInfoUtil.getplatformChanleId(currentActivity);
		//sp 中还没有记录时，保存当前包的 gameid 和渠道号
		if(gameId == -1 || chanleid == -1){
			// First run: a stored id is -1, so the current package ids are saved synchronously
			// with commit. isAtive keeps its stored value, false by default, so the activation
			// query below still starts.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("3kwan_gameid", packageGameId);
			editor.putInt("3kwan_platform_chanleid",packageChanleid);
			editor.commit();
		}else{
			//不一致，代表着该渠道要重新激活，渠道有修改
			if ((gameId != packageGameId ) || (chanleid!=packageChanleid)) {
				// Example: stored game id 5 with package game id 6 logs both pairs and forces
				// isAtive to false even if the stored flag was true, so activation is queried
				// again; the stored ids are not rewritten in this branch.
				Logger.log("gameid = "+gameId);
				Logger.log("chanleid = "+chanleid);
				Logger.log("packageGameId = "+packageGameId);
				Logger.log("packageChanleid = "+packageChanleid);
				Logger.log("isActive = false");
				isAtive = false;
			}
		}
		if ((partnerId.equals("")) || (partnerId.equals(""))){
			if(PhoneInfoUtil.getHasParms(currentActivity)) {
                partnerId = "";
            }
        }
		if((partnerId.equals(""))) {
            if(PhoneInfoUtil.getHasParms(currentActivity)){
                partnerId = "";
            }
        }
		if (!isAtive) { // 还没有激活
			// The handler receives the preferences and the current package ids, and the query runs
			// on a new thread, so init does not wait for it and continues straight to
			// channelSdk.init.
			ActiveStateHandler activeStateHandler = new ActiveStateHandler(this, sharedPreferences, packageGameId, packageChanleid);
            new Thread(new RemoteQueryTask(this, activeStateHandler)).start();
		}
	}

	private void startStatistics() {
		// Gives the statistics manager the application context instead of the activity.
		StatisticsManager.getInstance().start(currentActivity.getApplicationContext());
	}

	@Override
	public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
        // Does nothing when no channel was chosen, and the game then gets no login callback from
        // here.
        currentActivity = activity;
        if(channelSdk != null) {
            channelSdk.login(activity, loginInfo);
        } 
	}

	@Override
	public void pay(Activity activity, CommonSdkChargeInfo chargeInfo) {
        // Order is network check, optional toast, loading dialog, then the charge task; with no
        // network only a toast is shown and neither the dialog nor the task starts.
        currentActivity = activity;
        if (!SdkApiClient.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u914d\u7f6e\uff0c\u7a0d\u540e\u91cd\u8bd5\uff01");
        } else {
            if (!extendDataSent) {
                // Shown when neither submitExtendData nor submitRoleInfo has run yet; the payment
                // still goes ahead.
                ToastUtil.show(activity, "");
            }

            // Cancelling first means this delegate keeps at most one loading dialog of its own on
            // screen.
            if(loadingDialog != null && loadingDialog.isShowing())  loadingDialog.cancel();
            loadingDialog = LoadingDialogUtil.show(currentActivity, "");

            // The charge work runs off the UI thread; the task gets this delegate, the charge info
            // and the activity.
            TaskExecutor.getInstance().execute(new ChargeInfoTask(this, chargeInfo, activity));
        }
	}

    /**
     * 支付结果解析
     * @param info
     * @param activity
     * @return
     */
	@Override
	public String parseChargeResult(CommonSdkChargeInfo info, Activity activity) {
		String chargeUrl = null; //先用默认
		// requestCharge returns its reply synchronously, so this method blocks and must not run on
		// the UI thread.
		String result = SdkApiClient.getInstance(activity).requestCharge(chargeUrl, info);
		
		//解析 json内容
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			if(jsonObject.has("state")){
                info.setState(jsonObject.getBoolean("state"));
            }
			//{"state":false,"code":-1,"msg":"server failed"}
            if(jsonObject.has("code")){
                // When code is present it overrides any state field: {"state":true,"code":-1} ends
                // with state false, and code 0 sets state true even if state was false.
                if(jsonObject.getInt("code") == 0) {
                    info.setState(true);
                }else {
                    info.setState(false);
                }
            }
			if(jsonObject.has("order_id")){
				info.setOrderId(jsonObject.getString("order_id"));
			}
			if(jsonObject.has("msg")){
				info.setMsg(jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
			// Malformed JSON stops parsing where it fails; fields already set on info stay, and
			// the rest keep their earlier values.
			e.printStackTrace();
		}		
		// Always returns null; callers read the outcome from info's state, order id and message
		// instead.
		return null;
	}

	@Override
	public boolean isExitSupported(Activity activity) {
        currentActivity = activity;

        // Returns false when init chose no channel.
        boolean supported = false;
        if(channelSdk != null)
            supported = channelSdk.isExitSupported(activity);

        return supported;
	}

	@Override
	public boolean isAccountSwitchSupported(Activity activity) {
        currentActivity = activity;

        boolean supported = false;
        // Same false default as isExitSupported when no channel is set.
        if(channelSdk != null)
            supported = channelSdk.isAccountSwitchSupported(activity);

        return supported;
	}

	@Override
	public void setLogEnabled(boolean logEnabled) {
        // Ignored before a channel is chosen; the flag is not stored here for a later channel.
        if(channelSdk != null)
		    channelSdk.setLogEnabled(logEnabled);
	}

	@Override
	public void logout(Activity activity, CommonSdkLoginInfo loginInfo) {
        currentActivity = activity;

        // Does nothing without a channel.
        if(channelSdk != null)
            channelSdk.logout(activity, loginInfo);
	}

	@Override
	public boolean isPaySupported(Activity activity) {
        currentActivity = activity;

        boolean supported = false;
        // Without a channel, payment is reported as unsupported.
        if(channelSdk != null)
            supported = channelSdk.isPaySupported(activity);

        return supported;
	}

	@Override
	public void setVisible(Activity activity, boolean visible) {
        // Does nothing without a channel.
        if(channelSdk != null)
            channelSdk.setVisible(activity, visible);
	}

    @Override
    public void onRestart(Activity activity) {
        // No null check, so calling this before a successful init throws NullPointerException.
        channelSdk.onRestart(activity);
    }

    @Override
    public void submitExtendData(Activity activity, CommonSdkExtendData extendData) {
        // Set before the channel call, so the pay toast is skipped from now on even if the call
        // below throws.
        extendDataSent = true;
        // Passes currentActivity, the activity recorded by an earlier call, rather than the
        // activity argument.
        channelSdk.submitExtendData(currentActivity, extendData);
        Logger.logExtendData(extendData);

    }

    public void runDelayed(int loginType) {
        try {
            // Starts LoginUserTask on a new thread at once; any exception while creating or
            // starting the thread is swallowed and the task does not run.
            new Thread(new LoginUserTask(this, loginType)).start();
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public boolean hasExitDialog(Activity activity) {
        // No null check on channelSdk, unlike isExitSupported, so this needs a successful init
        // first.
        return channelSdk.hasExitDialog(activity);
    }

    //提交角色信息
    public void submitRoleInfo(Activity activity, CommonSdkExtendData extendData) {
        // Unlike submitExtendData, this never calls channelSdk.submitExtendData; it forwards to
        // onRoleCreated and starts its own upload.
        extendDataSent = true;
        // runOnUiThread runs the task at once when called on the UI thread and posts it otherwise,
        // so it may finish before or after the steps below.
        activity.runOnUiThread(new RoleTimeCheckTask(this, extendData, activity));


        // Reaches the channel only when it implements ExtendDataCallbacks.
        onRoleCreated(activity, extendData);

        // Each call starts a fresh upload thread, so repeated calls start repeated uploads.
        new Thread(new ExtendDataSubmitTask(this, activity, extendData)).start();

    }

    public void submitLevelUpData(Activity activity, CommonSdkExtendData extendData) {

        // The channel is notified on the caller's thread before the upload starts; unlike
        // submitRoleInfo, this does not set extendDataSent.
        onLevelUp(activity, extendData);

        // The upload runs on its own thread, so this method returns without waiting for it.
        new Thread(new ExtendDataUploadTask(this, activity, extendData)).start();

    }

    public void saveUserId(String userId) {
        Logger.log("");
        // Only the first user id is reported: saveUserId("a") with no stored id reports a, while a
        // later saveUserId("b") just overwrites the stored id without a report.
        if(TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {

          // Uses currentActivity and the static partnerId as the channel id for the report.
          reportUserLogin(currentActivity, userId, SdkDelegate.partnerId);
        }
        CommonBackLoginInfo.getInstance().userId = userId;
    }

    protected static void reportUserLogin(Activity activity, String userId, String channelId){
        // Each call starts one UserNotifyTask thread and returns at once without a result.
        new Thread(new UserNotifyTask(activity, userId, channelId)).start();
    }

    /**
     * 调用各渠道生命周期接口
     */

    @Override
    public void onStart(Activity activity) {
        // instanceof is false for null, so these lifecycle relays do nothing before init or when
        // the channel does not implement LifecycleCallbacks.
        if (channelSdk instanceof LifecycleCallbacks) {
            ((LifecycleCallbacks) channelSdk).onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (channelSdk instanceof LifecycleCallbacks) {
            ((LifecycleCallbacks) channelSdk).onStop(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (channelSdk instanceof LifecycleCallbacks) {
            ((LifecycleCallbacks) channelSdk).onResume(activity);
            // Logged only when the call was actually relayed to the channel.
            Log.i("commonsdk", "sdk.onResume");
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (channelSdk instanceof LifecycleCallbacks) {
            ((LifecycleCallbacks) channelSdk).onPause(activity);
            Log.i("commonsdk", "sdk.onPause");

        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (channelSdk instanceof LifecycleCallbacks) {
            ((LifecycleCallbacks) channelSdk).onDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (channelSdk instanceof LifecycleCallbacks) {
            ((LifecycleCallbacks) channelSdk).onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent data){
        if(channelSdk instanceof LifecycleCallbacks){
            ((LifecycleCallbacks)channelSdk).onNewIntent(activity, data);
        }
    }

    /**
     * 将角色创建、升级数据转发给渠道
     */

    @Override
    public void onRoleCreated(Activity activity, CommonSdkExtendData eData) {
        // Follows the same instanceof rule as the lifecycle relays; submitRoleInfo and
        // submitLevelUpData call these on the caller's thread.
        if (channelSdk instanceof ExtendDataCallbacks) {
            ((ExtendDataCallbacks) channelSdk).onRoleCreated(activity, eData);
        }
    }

    @Override
    public void onLevelUp(Activity activity, CommonSdkExtendData eData) {
        // Level-up data reaches the channel only when it implements ExtendDataCallbacks; otherwise
        // only the background upload sees it.
        if (channelSdk instanceof ExtendDataCallbacks) {
            ((ExtendDataCallbacks) channelSdk).onLevelUp(activity, eData);
        }
    }
}
