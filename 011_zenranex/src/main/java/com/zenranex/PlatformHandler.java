/*
 * Bridges a native game engine and the Android host activity: the static methods here are called
 * from native code, and most turn each request into a Message posted to the Handler given to init,
 * while the native methods carry data and results back. init must run first, because it stores the
 * activity, handler and channel ids in static fields that most other methods dereference without a
 * null check. Channel ids drive routing: init may replace the sub-channel from a bundled asset,
 * and several methods choose a message or bundle layout by comparing mainChannelId with fixed id
 * strings. Player, server and payment details are not passed in; each call pulls them as JSON from
 * the native getGameData. Device queries, contacts, clipboard, push scheduling through
 * LocalNotificationService, recording and analytics events are served directly or through helper
 * classes.
 */
package com.zenranex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.applog.GameReportHelper;
import com.zenranex.comm.MyActivity;
import com.zenranex.comm.NetworkInf;
import com.zenranex.comm.UiMsg;
import com.zenranex.comm.Utils;
import com.zenranex.comm.application.Constant;
import com.zenranex.comm.utils.AddressBookHelper;
import com.zenranex.comm.utils.FileUitls;
import com.zenranex.sdk.BuyBundle;
import com.zenranex.sdk.InitBundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member used by the bridge is static, so there is one shared state per process; a second
 * init call replaces the activity, handler and NetworkInf for every caller.
 */
public class PlatformHandler
{
	/**
	 * Set only by init. Methods that test context != null do nothing before init; the others throw
	 * NullPointerException.
	 */
	private static MyActivity context = null;
	/**
	 * The receiver of every UI request. The receiving side must read each payload from where its
	 * sender put it: some methods store a Bundle in msg.obj, others in msg.getData().
	 */
	private static Handler handler = null;
	/**
	 * Created in init; checkMac and getMacAddress fall back to doing nothing or returning "" while
	 * it is null.
	 */
	private static NetworkInf inf = null;
	
	/**
	 * Compared with fixed id strings in onRegisterSuccess, KyExitGame, enterGame and relogin, and
	 * appended to update URLs; the empty default matches none of those ids.
	 */
	public static String mainChannelId = "";
	/**
	 * Starts as the value passed to init, but a nine-character channel asset replaces it during
	 * init.
	 */
	public static String subChannelId  = "";
	
	private static int count = 0;
	
	public static String LJTAG = "LJMT";
		 
	/**
	 * Result codes run from 0 (success) to 6, and the stage codes below run from 0 to 5; stages 1
	 * to 5 carry the same numbers in both sets, e.g. Version is 2 as an error and as a status.
	 */
	public static int HDResourceSuccess = 0;
	public static int HDResourceError_URL = 1;
	public static int HDResourceError_Version = 2;
	public static int HDResourceError_FileList = 3;
	public static int HDResourceError_UpdateFile = 4;
	public static int HDResourceError_File = 5;
	public static int HDResourceError_Stop = 6;

	public static int HDResourceStatus_ChangeToDownload = 0;
	public static int HDResourceStatus_URL = 1;
	public static int HDResourceStatus_Version = 2;
	public static int HDResourceStatus_FileList = 3;
	public static int HDResourceStatus_UpdateFile = 4;
	public static int HDResourceStatus_File = 5;
	
	/**
	 * Written only by showCurtPos as a whole percentage; it is public so other code can poll it.
	 */
	public  static int progress=0;
	
	private int COUNT=0;
		
	/**
	 * Stores the activity and handler first, because readFileByChars and everything after it
	 * depend on them. It then settles the channel ids, hands them to native code, and posts
	 * INIT_PLATFORM with the app credentials.
	 */
	public static void init(MyActivity activity, Handler h, String mainChannelId, String subChannelId) {
		Log.d(LJTAG,LJTAG+" ====== PlatformHandler init()");
		context = activity;
		handler = h;
		
		PlatformHandler.mainChannelId = mainChannelId;
		PlatformHandler.subChannelId = subChannelId;
		
		Log.d(LJTAG,LJTAG+" ====== mainChannelId="+ PlatformHandler.mainChannelId);
		Log.d(LJTAG,LJTAG+" ====== subChannelId="+ PlatformHandler.subChannelId);
		
		inf = new NetworkInf(activity, h);
		// Must follow the context assignment above, since readFileByChars opens the asset through
		// context.
		String sRes = readFileByChars();
		Log.e("LJ","LJ ===== CPS readFileByChars()");
		Log.e("LJ","LJ ===== CPS mainChannelStr="+sRes);
		 	
	    // Only a string of exactly nine characters counts; its last five become the sub-channel,
	    // e.g. "ABCDEFGHI" gives "EFGHI". A missing asset returns "", and the sub-channel passed
	    // in is kept.
	    if( sRes!=null && !"".equals(sRes) && sRes.length()==9 ) {
	    	PlatformHandler.subChannelId = sRes.substring(4);
	    	Log.e("LJ","LJ ===== CPS mainChannelId="+ PlatformHandler.mainChannelId);
			Log.e("LJ","LJ ===== CPS subChannelId="+ PlatformHandler.subChannelId);
			
			JSONObject jsonObject = new JSONObject();
			try {  
			    jsonObject.put("MainChannelId", PlatformHandler.mainChannelId);
			    jsonObject.put("SubChannelId" , PlatformHandler.subChannelId);
			    jsonObject.put("ApkType"      , "2");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Log.e("LJ","LJ ===== CPS SetPlatformInfo(jsonObject.toString()");
			Log.e("LJ","LJ ===== CPS jsonObject.toString()="+ jsonObject.toString() );
	    }
		
		try {
			JSONObject jsonBundle = new JSONObject();
			jsonBundle.put("MainChannelId", PlatformHandler.mainChannelId);
			jsonBundle.put("SubChannelId", PlatformHandler.subChannelId);
			String apkType = "2";
	    	jsonBundle.put("ApkType", apkType);
	    	jsonBundle.put("ApkGo", Constant.sApkGo);
	    	
	    	// Native code receives the final channel ids, including any sub-channel taken from the
	    	// asset, plus ApkType "2" and Constant.sApkGo.
	    	PlatformHandler.SetPlatformInfo(jsonBundle.toString());
			
			String json = getGameData();
			
			Log.d(LJTAG,LJTAG+" ====== PlatformHandler String json = getGameData()");
			Log.d(LJTAG,LJTAG+" ====== PlatformHandler json received");
			// If the native JSON lacks APP_ID or APP_KEY, getString throws; the catch below
			// swallows it, so INIT_PLATFORM is never posted.
			JSONObject obj = new JSONObject(json);
			
			InitBundle item = new InitBundle();
			item.context = activity;
			item.type = "2";
			item.appId = obj.getString("APP_ID");
			item.appKey = obj.getString("APP_KEY");
			item.channelId = PlatformHandler.mainChannelId;
			item.subChannelId = PlatformHandler.subChannelId;
			
			Message msg = new Message();
			msg.obj = item;
			msg.what = UiMsg.INIT_PLATFORM;
			handler.sendMessage(msg);
		}

		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	 /**
	  * Sizes one buffer from available(), reads the asset into it and decodes it as UTF-8. An
	  * IOException, such as a missing asset, yields "".
	  */
	 private static String readFileByChars() {
         String res		 = "";
         
         try {
                 InputStream in; 
                 in = context.getResources().getAssets().open("channle.ini");
                 int length = in.available();//获取文件的字节数
                 byte[] buffer = new byte[length];//创建byte数组
                 in.read(buffer);    //将文件的字节数据读取到byte数组中
                 res = EncodingUtils.getString(buffer, "UTF-8");//将读取到的byte数组转换成字符串
                 in.close();
         } 
         catch (IOException e) {
                 e.printStackTrace();
                 res = "";
         }

         return res;
    }
	
	public static void checkMac()
	{
		if(inf != null) {
			// Does nothing before init, because inf is still null.
			inf.checkMacAddress();
		}
	}
	
	public static int isVersionMatched()
	{
		// Fixed result: the version is always reported as matched and nothing reads device state.
		return 1;
	}

	public static void checkVersion()
	{
	}
	
	public static String getMacAddress()
	{
		String macAddress = "";
		if(inf == null) 
		{
			return macAddress;
		}
		macAddress = inf.getMacAddress();
		return macAddress;
	}
	
	public static void fullScreenShot(String path)
	{
		FileUitls.SaveScrennShot(context, path);
	}
	
	/**
	 * Stops the activity's loading view before queuing SHOW_WEB_PAGE. The rectangle and URL travel
	 * in msg.getData(), not msg.obj.
	 */
	public static void showWebPage(int x, int y, int width, int height, String url)
	{
		context.stopLoadingView();
		
		Bundle bd = new Bundle();
		bd.putInt("x",x);
		bd.putInt("y",y);
		bd.putInt("width", width);
		bd.putInt("height", height);
		bd.putString("url", url);
		
		Message msg = new Message();
		msg.setData(bd);

		msg.what = UiMsg.SHOW_WEB_PAGE;
		handler.sendMessage(msg);
	}
	
	public static void hideWebPage()
	{
		handler.sendEmptyMessage(UiMsg.HIDE_WEB_PAGE);
	}
	
	/**
	 * Same layout as showWebPage, but uses the register variant of the show message.
	 */
	public static void showWebPageRegister(int x, int y, int width, int height, String url)
	{
		context.stopLoadingView();

		Bundle bd = new Bundle();
		bd.putInt("x",x);
		bd.putInt("y",y);
		bd.putInt("width", width);
		bd.putInt("height", height);
		bd.putString("url", url);
		
		Message msg = new Message();
		msg.setData(bd);

		msg.what = UiMsg.CKMT_REGISTER_SHOW_WEB_PAGE;
		handler.sendMessage(msg);
	}
	
	public static void hideWebPageRegister()
	{
		Message msg = new Message();
		msg.what = UiMsg.CKMT_REGISTER_HIDE_WEB_PAGE;
		handler.sendMessage(msg);
	}
	
	public static int getBusinessPlatform()
	{
		// Fixed value; callers always get 0.
		return 0;
	}
	
	public static String getAndroidDeviceTypeString()
	{
		String retString = "";
		// Joins model, release and SDK level with underscores and turns spaces into underscores,
		// e.g. model "ABC 12", release "11", SDK 30 give "ABC_12_11_30".
		String sModel = Utils.getAndroidDeviceTypeString().trim();
		Log.d("LJ","Build.MODEL:"+sModel);
		String sRelease = Utils.getAndroidReleaseVersion().trim();
		Log.d("LJ","Build.VERSION.RELEASE:"+sRelease);
		String sVersion = String.valueOf(Utils.getAndroidSDKVersion()).trim();
		Log.d("LJ","Build.VERSION.SDK_INT:"+sVersion);
		
		retString = sModel + "_" + sRelease + "_" + sVersion;
		retString = retString.replace(" ", "_");
		
		Log.d("LJ","getAndroidDeviceTypeString:"+retString);
		
		return retString;
	}
	
	public static String getAppPackageName()
	{
		return context.getPackageName();
	}
	
	public static boolean isNetworkAvailable()
	{
		return Utils.haveAvailableNetwork(context);
	}
	
	public static String getNetworkType()
	{
		String retValue = null;
		
		// 0 for none
		// 1 for WIFI
		// 2 for 2G
		// 3 for 3G
		// 4 for 4G
		
		int nRet = Utils.getNetworkType(context);
		
		if(0 == nRet)
		{
			retValue = "NONE";
		}
		else if (1 == nRet)
		{
			retValue = "WIFI";
		}
		else if (2 == nRet)
		{
			retValue = "2G";
		}
		else if (3 == nRet)
		{
			retValue = "3G";
		}
		else if(4 == nRet)
		{
			retValue = "4G";
		}
		else
		{
			// Codes outside 0–4 are passed through in the text, e.g. 5 gives "MOVILE-5".
			retValue = "MOVILE-"+nRet;
		}
		
		return retValue;
	}
	
	/**
	 * Returns the id cached in private storage; on a miss it derives one, stores it and returns
	 * it.
	 */
	public static String getIMEI()
	{
		String sRetImei = "";
		
		String sGetImei = "";
		String sStoreImei = Utils.getZenranexPrivateValueByKey(context, "imei");
		// An empty stored value counts as a miss, so if the derived id is also "" (MAC
		// unavailable), every later call derives it again.
		if (sStoreImei.equalsIgnoreCase("")) {
			sGetImei = Utils.getSerialNumber();
			// The serial values "00000000" and "unknown", matched without case, are replaced by
			// the MAC address.
			if (sGetImei.equalsIgnoreCase("00000000")) {
				sGetImei = PlatformHandler.getMacAddress();
			} else if (sGetImei.equalsIgnoreCase("unknown")) {
				sGetImei = PlatformHandler.getMacAddress();
			}
			Utils.setZenranexPrivateValueByKey(context, "imei", sGetImei);
			sRetImei = sGetImei;
			Log.d("LJ","LJ getIMEI sGetImei:->"+sGetImei);
		} else {
			sRetImei = sStoreImei;
			Log.d("LJ","LJ getIMEI sStoreImei:->"+sStoreImei);
		}
		return sRetImei;
	}
	
	public static String getISPName()
	{
		return Utils.getOperatorName(context);
	}
	
	public static void forbidLockScreen()
	{
		Utils.forbidLockScreen(context);
	}

	/**
	 * Differs from shareWeiboWithPic only in passing "" as PATH; both post SHARE_WEIBO with the
	 * Bundle in msg.getData().
	 */
	public static void shareWeibo(String postString, int weiboType)
	{
		Log.d(LJTAG,LJTAG+" ====== shareWeibo(final String postString ,final int weiboType)");
		Log.d(LJTAG,LJTAG+" ====== postString="+postString);
		Log.d(LJTAG,LJTAG+" ====== weiboType="+weiboType);
		
		Message msg = new Message();
		Bundle bd = new Bundle();
		bd.putString("CONTENT", postString);
		bd.putInt("TYPE", weiboType);
		bd.putString("PATH", "");
		msg.setData(bd);
		msg.what = UiMsg.SHARE_WEIBO;
		handler.sendMessage(msg);
	}
	
	public static void shareWeiboWithPic(String postString, int weiboType, String picpath)
	{
		Log.d(LJTAG,LJTAG+" ====== shareWeiboWithPic(final String postString ,final int weiboType , final String picpath)");
		Log.d(LJTAG,LJTAG+" ====== postString="+postString);
		Log.d(LJTAG,LJTAG+" ====== weiboType="+weiboType);
		Log.d(LJTAG,LJTAG+" ====== picpath="+picpath);
		
		Message msg = new Message();
		Bundle bd = new Bundle();
		bd.putString("CONTENT", postString);
		bd.putInt("TYPE", weiboType);
		bd.putString("PATH", picpath);
		msg.setData(bd);
		msg.what = UiMsg.SHARE_WEIBO;
		handler.sendMessage(msg);
	}
	
	public static double getSelfLongitude()
	{
		// Fixed coordinates, independent of the device's position.
		return 1.0;
	}
	
	public static double getSelfLatitude()
	{
		return 1.0;
	}
	
	// great-circle distance in meters, earth radius given in km
	public static double distanceBetweenOrderBy(double lat1, double lat2, double lng1, double lng2)
	{
		Log.d(LJTAG,LJTAG+" ====== distanceBetweenOrderBy()");
		Log.d(LJTAG,LJTAG+" ====== lat1="+lat1);
		Log.d(LJTAG,LJTAG+" ====== lat2="+lat2);
		Log.d(LJTAG,LJTAG+" ====== lng1="+lng1);
		Log.d(LJTAG,LJTAG+" ====== lng2="+lng2);
		
		double R = 6378.137;
		// Arguments are ordered lat1, lat2, lng1, lng2, not as coordinate pairs. Degrees become
		// radians before the haversine term a is formed.
		double dLat = (lat2 - lat1) * Math.PI / 180.0;
		double dLon = (lng2 - lng1) * Math.PI / 180.0;
		double a = Math.sin(dLat / 2.0) * Math.sin(dLat / 2.0)
				+ Math.cos(Math.PI * lat1 / 180.0) * Math.cos(Math.PI * lat2 / 180.0)
				* Math.sin(dLon / 2.0) * Math.sin(dLon / 2.0);
		// c = 2·atan2(√a, √(1−a)) is the central angle, scaled by the radius in metres, e.g.
		// points (0,0) and (0,1) give dLon ≈ 0.0174533 rad and ≈ 111319.5 m.
		double distance = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a)) * R * 1000.0;
		
		Log.d(LJTAG,LJTAG+" ====== distance="+distance);
		return distance;
	}
	
	/**
	 * The Bundle goes in msg.obj, without a code; requestPermissionsWithCode posts the same
	 * message and adds "code".
	 */
	public static void requestPermissions(String permission)
	{
		Log.d("LJ","LJ PlatformHandler::requestPermissions():->"+permission);
		
		Bundle b = new Bundle();
		b.putString("permission", permission);

		Message msg1 = new Message();
		msg1.what = UiMsg.REQUEST_PERMISSIONS;	
		msg1.obj = b;
		handler.sendMessage(msg1);
	}
	
	public static void requestPermissionsWithCode(String permission,int code)
	{
		Log.d("LJ","LJ PlatformHandler::requestPermissions():->"+permission);
		
		Bundle b = new Bundle();
		b.putString("permission", permission);
		b.putInt("code", code);
		Message msg1 = new Message();
		msg1.what = UiMsg.REQUEST_PERMISSIONS;
		msg1.obj = b;
		handler.sendMessage(msg1);
	}
	
	/**
	 * Posts the key under "realsign" in a Bundle held in msg.obj; requestChangeRealNamePage uses
	 * the same layout with another message.
	 */
	public static void queryRealNameState(String RealNameKey)
	{
		Log.d("LJ","LJ PlatformHandler::queryRealNameState():->"+RealNameKey);
		
		Bundle b = new Bundle();
		b.putString("realsign", RealNameKey);
		Message msg1 = new Message();
		msg1.what = UiMsg.QUERY_REALNAME_STATES;
		msg1.obj = b;
		handler.sendMessage(msg1);
	}

	public static void requestChangeRealNamePage(String RealNameKey)
	{
		Log.d("LJ","LJ PlatformHandler::requestChangeRealNamePage():->"+RealNameKey);
		Bundle b = new Bundle();
		b.putString("realsign", RealNameKey);
		Message msg1 = new Message();
		msg1.what = UiMsg.SHOW_CHANGEREALNAME_WND;
		msg1.obj = b;
		handler.sendMessage(msg1);
	}
	
	public static void loginPlatform(int type) {
		// count starts at 0 and changes only here when already positive, so this branch does not
		// run.
		if (count>0) {
			count++;
		}
		Log.d("LJ PlatformHandler::loginPlatform()", Utils.getCurrentTime());
		Bundle b = new Bundle();
		b.putInt("type", type);
		Message msg1 = new Message();
		msg1.what = UiMsg.LOGIN_PLATFORM;
		msg1.obj = b;
		handler.sendMessage(msg1);
	}

	public static void enterPlatformUserInfPage() {
		Log.d(LJTAG,LJTAG+" ====== enterPlatformUserInfPage()");
		handler.sendEmptyMessage(UiMsg.ENTER_PLATFORM);
	}
	
	public static void enterPlatformForum() {
		Log.d(LJTAG,LJTAG+" ====== enterPlatformForum()");
		handler.sendEmptyMessage(UiMsg.ENTER_BBS);
	}

	/**
	 * Reports the native USER_ID under the key USERNAME. A missing key throws JSONException to the
	 * caller before anything is posted.
	 */
	public static void onGetServerInfoSuccess() throws JSONException
	{
		
		Bundle b = new Bundle();
		String GameInf = getGameData();
		
		JSONObject obj = new JSONObject(GameInf);
		
		b.putString("USERNAME", obj.getString("USER_ID"));
		b.putString("CHANNELID", mainChannelId);
		Message msg1 = new Message();
		msg1.what = UiMsg.GET_SERVER_INFO_SUCCESS;
		msg1.obj = b;
		handler.sendMessage(msg1);
		
		Log.d(LJTAG,LJTAG+" ====== onGetServerInfoSuccess()");
	}

	/**
	 * Posts REGISTER_SUCCESS with a layout chosen by channel, then usually a SEND_DATA report.
	 * JSONException from the first part reaches the caller before either message is sent.
	 */
	public static void onRegisterSuccess(String userId) throws JSONException
	{
		Bundle b = new Bundle();
		String GameInf = getGameData();
		
		JSONObject obj = new JSONObject(GameInf);
		
		// The five listed channels get the full user and server fields, with USERNAME taken from
		// USER_NAME; every other channel gets only USER_ID under USERNAME.
		if ( mainChannelId.equals("200100500") || mainChannelId.equals("200190336") || mainChannelId.equals("200190337")||mainChannelId.equals("200190360")||mainChannelId.equals("200190361"))
		{
			Log.i("LJ ","LJ onRegisterSuccess userId ="+userId+"userName ="+obj.getString("USER_NAME"));
			b.putString("USERID", userId);
			b.putString("USERNAME", obj.getString("USER_NAME"));
			b.putString("USER_LVL", obj.getString("USER_LVL"));
			b.putString("GAME_SERVER_ID", obj.getString("GAME_SERVER_ID"));
			b.putString("GAME_SERVER_NAME", obj.getString("GAME_SERVER_NAME"));
		}
		else
		{
			b.putString("USERNAME", obj.getString("USER_ID"));
		}
		b.putString("CHANNELID", mainChannelId);
		
		Message msg1 = new Message();
		msg1.what = UiMsg.REGISTER_SUCCESS;
		msg1.obj = b;
		handler.sendMessage(msg1);
		Log.d(LJTAG,LJTAG+" ====== onRegisterSuccess()");
		
		// This condition holds for every channel except 200100500, so most channels go on to post
		// SEND_DATA.
		if ( !mainChannelId.equals("200100500") || mainChannelId.equals("200190336") || mainChannelId.equals("200190337")||mainChannelId.equals("200190360")||mainChannelId.equals("200190361")) {
			try{
				Bundle bd = new Bundle();
				// Only these channels fill a TYPE 1 report; the rest send SEND_DATA with an empty
				// Bundle. Errors inside this block are caught and do not reach the caller.
				if (mainChannelId.equals("200104000") || mainChannelId.equals("200102500") || mainChannelId.equals("200190336") || mainChannelId.equals("200190337") || mainChannelId.equals("200190360")|| mainChannelId.equals("200190361")) {
					Log.i(LJTAG,LJTAG+" ====== onRegisterSuccess type:1");
					String gameInf = getGameData();
					JSONObject obj1 = new JSONObject(gameInf);
					bd.putInt("TYPE", 1);
					bd.putString("GAME_SERVER_ID",obj1.getString("GAME_SERVER_ID"));
					bd.putString("GAME_SERVER_NAME",obj1.getString("GAME_SERVER_NAME"));
					bd.putString("USER_ID", userId);
					bd.putString("USER_NAME", obj1.getString("USER_NAME"));
					bd.putString("USER_LVL", obj1.getString("USER_LVL"));
				}
				Log.d(LJTAG,LJTAG+" SEND_DATA ====== onRegisterSuccess()");
				Message msg = new Message();
				msg.obj = bd;
				msg.what = UiMsg.SEND_DATA;
				handler.sendMessage(msg);
			}
			catch(Exception e){
				e.fillInStackTrace();
			}
		}
	}

	public static void onPaySuccess()
	{
		Log.d(LJTAG,LJTAG+" ====== onPaySuccess()"); 
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("CHANNELID", mainChannelId);
		msg.obj = b;
		msg.what = UiMsg.PAY_SUCCESS;
		handler.sendMessage(msg);
	}
	
	/**
	 * Sends an extra TYPE 3 report for channel 200102500 only, then posts GET_CHANGE_ACCOUNT for
	 * every channel.
	 */
	public static void KyExitGame() throws JSONException {
		try{
			// Failures in this report are caught, so the change-account message below still goes
			// out.
			if ( mainChannelId.equals("200102500") ) {
					Log.i(LJTAG,LJTAG+" ====== KyExitGame type:3");
					String gameInf = getGameData();
					JSONObject obj1 = new JSONObject(gameInf);
					Bundle bd = new Bundle();
					bd.putInt("TYPE", 3);
					bd.putString("GAME_SERVER_ID",obj1.getString("GAME_SERVER_ID"));
					bd.putString("GAME_SERVER_NAME",obj1.getString("GAME_SERVER_NAME"));
					bd.putString("USER_ID", obj1.getString("USER_ID"));
					bd.putString("USER_NAME", obj1.getString("USER_NAME"));
					bd.putString("USER_LVL", obj1.getString("USER_LVL"));
					Message msg = new Message();
					msg.obj = bd;
					msg.what = UiMsg.SEND_DATA;
					handler.sendMessage(msg);
			}
		}
		catch(Exception e){
			e.fillInStackTrace();
		}
		
		// Unlike the block above, a JSONException here reaches the caller and nothing is posted.
		Bundle b = new Bundle();
		String GameInf = getGameData();
		JSONObject obj = new JSONObject(GameInf);
		b.putString("USERNAME", obj.getString("USER_ID"));
		b.putString("CHANNELID", mainChannelId);
		b.putString("USER_LVL", obj.getString("USER_LVL"));
	
		Message msg1 = new Message();
		msg1.what = UiMsg.GET_CHANGE_ACCOUNT;
		msg1.obj = b;
		handler.sendMessage(msg1);
		Log.d(LJTAG,LJTAG+" ====== onUserLvUpSuccess()");
	}
	
	/**
	 * Tags the report "levelUp" under the key 360TYPE and copies the server and user fields from
	 * native game data.
	 */
	public static void onUserLvUpSuccess() throws JSONException {
		Bundle b = new Bundle();
		String GameInf = getGameData();
		JSONObject obj = new JSONObject(GameInf);
		
		b.putString("360TYPE", "levelUp");
		b.putString("GAME_SERVER_ID", obj.getString("GAME_SERVER_ID"));
		b.putString("GAME_SERVER_NAME", obj.getString("GAME_SERVER_NAME"));
		b.putString("USER_ID", obj.getString("USER_ID"));
		b.putString("USER_NAME", obj.getString("USER_NAME"));
		b.putString("USER_LVL", obj.getString("USER_LVL"));
		
		b.putString("CHANNELID", mainChannelId);

		
		Message msg1 = new Message();
		msg1.what = UiMsg.GET_USER_LVUP_SUCCESS;
		msg1.obj = b;
		handler.sendMessage(msg1);
		Log.d(LJTAG,LJTAG+" ====== onUserLvUpSuccess()");
	}
	
	public static void checkLeakOrder(String order)
	{
		try {
			Log.d(LJTAG,LJTAG+" ====== checkLeakOrder(order)");
			Log.d(LJTAG,LJTAG+" ====== order="+order);

			JSONObject obj = new JSONObject();
			obj.put("success", 1);
			obj.put("order", order);
		} 
		catch (Exception e) 
		{
			e.fillInStackTrace();
		}
	}
	
	/**
	 * Builds a BuyBundle from the purchase JSON plus native game data and posts BUY_ITEM. It
	 * returns "" whether or not the post happens.
	 */
	public static String chargeDiamondsOn(String jsonStr)
	{
		Log.d(LJTAG,LJTAG+" ====== chargeDiamondsOn(String jsonStr)");
		Log.d(LJTAG,LJTAG+" ====== jsonStr received");

		BuyBundle item = new BuyBundle();
		
		try {
			JSONObject obj = new JSONObject(jsonStr);
			item.productName = obj.getString("ProductName");
			item.productId = obj.getString("ProductId");
			// ProductName, ProductId, ProductNum (int) and ProductPrice (double) are required; a
			// missing or mistyped one throws and aborts the purchase.
			item.productNumber = obj.getInt("ProductNum");
			item.productPrice = obj.getDouble("ProductPrice");
			
			// isNull is true for absent keys and JSON null alike; in both cases the field keeps
			// the BuyBundle default.
			if(!obj.isNull("PayToken")) {
				item.payToken = obj.getString("PayToken");
			}
			if(!obj.isNull("TokenUrl")) {
				item.tokenUrl = obj.getString("TokenUrl");
			}
			
			if(!obj.isNull("AppOrderId")) {
				item.appOrderId = obj.getString("AppOrderId");
			}
			
			if(!obj.isNull("OrderId")) {
				item.orderId = obj.getString("OrderId");
			}
			
			item.extParam = "";
			if(!obj.isNull("ExtBuyData")) {
				item.extParam = obj.getString("ExtBuyData");
			}
			Log.i("LJ", "LJ BuyBundle.extParam:->("+item.extParam+")");
			
			// Game data must supply GAME_ID, USER_NAME, GAME_SERVER_NAME, GAME_SERVER_ID, USER_ID,
			// ACCESSTOKEN, UIN, PAY_NOTIFY_URI, USER_LVL and PAYMENT_KEY; if any is absent,
			// BUY_ITEM is not sent.
			String gameInf = getGameData();
			JSONObject obj1 = new JSONObject(gameInf);

			item.gameId = obj1.getString("GAME_ID");
			item.mac = PlatformHandler.getMacAddress();
			item.nickName = obj1.getString("USER_NAME");
			item.serverName = obj1.getString("GAME_SERVER_NAME");
			item.serverId = obj1.getString("GAME_SERVER_ID");
			
		    item.userId = obj1.getString("USER_ID");
		    item.userName = obj1.getString("USER_NAME");
			item.accessToken = obj1.getString("ACCESSTOKEN");
			item.platformUIN = obj1.getString("UIN");
			
			item.payUrl = obj1.getString("PAY_NOTIFY_URI");
			item.userLVL =  obj1.getString("USER_LVL");

			
			String payment_Key = obj1.getString("PAYMENT_KEY");
			item.payment_Key = payment_Key;
			
			Log.i("LJ userLVL ="+ item.userLVL+"serverName ="+item.serverName+"userName ="+item.userName,
					"LJ userLVL ="+ item.userLVL+"serverName ="+item.serverName+"userName ="+item.userName);

		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// On any parse failure the method returns before posting, so the caller sees the same
			// "" as on success.
			return "";
		}

		Message msg = new Message();
		msg.what = UiMsg.BUY_ITEM;
		msg.obj  = item; 
		handler.sendMessage(msg);
		return "";
	}
	
	/**
	 * Forwards the JSON text unparsed in msg.obj; any validation happens in the handler.
	 */
	public static String AliPayChargeDiamondsOn(String jsonStr)
	{
		Log.d(LJTAG,LJTAG+" ====== AliPayChargeDiamondsOn(String jsonStr)");
		Log.d(LJTAG,LJTAG+" ====== AlijsonStr="+jsonStr);
		
		Message msg = new Message();
		msg.what = UiMsg.REQUEST_ALIPAY_TASK;
		msg.obj  = jsonStr; 
		handler.sendMessage(msg);
		return "";
	}
	
	/**
	 * Builds the update URL into the shared Utils.updateUrl and then posts MT_ASK_UPDATE, so the
	 * handler reads the URL built here.
	 */
	public static void updateAPK(String url)
	{
		Log.d(LJTAG,LJTAG+" ====== updateAPK(String url)");
		Log.d(LJTAG,LJTAG+" ====== url"+url);
		
		try {
			String sign = "";
			// Scans all installed packages for this app's own entry to get its signatures; if it
			// has none, sign stays "".
			List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);
				if (packageInfo.packageName.equals(context.getPackageName())) {
					if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
						sign = Utils.getMd5(packageInfo.signatures[0].toCharsString());
					}
					break;
				}
			}
			
			// Parameters are appended with "&", so url must already contain a query part. apktype
			// "2" matches the ApkType sent in init.
			Utils.updateUrl = url + "&packagename=" + context.getPackageName()
					+ "&version=" + String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode)
					+ "&sign=" + sign + "&apktype=" + "2"
					+ "&mainChannelId=" + mainChannelId + "&subChannelId=" + subChannelId;
			Log.d(LJTAG,LJTAG+" ====== updateUrl"+Utils.updateUrl);
			
			handler.sendEmptyMessage(UiMsg.MT_ASK_UPDATE);
		}
		catch (Exception e)
		{
			e.fillInStackTrace();
		}
	}
	
	/**
	 * Builds the same URL as updateAPK and also stores it in Utils.updateUrl, but returns it
	 * instead of posting a message; on any failure it returns "".
	 */
	public static String getUpdateApk(String url)
	{
		Log.d(LJTAG,LJTAG+" ====== getUpdateApk(String url)");
		Log.d(LJTAG,LJTAG+" ====== url"+url);
		
		try {
			String sign = "";
			List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);
				if (packageInfo.packageName.equals(context.getPackageName())) {
					if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
						sign = Utils.getMd5(packageInfo.signatures[0].toCharsString());
					}
					break;
				}
			}
			
			Utils.updateUrl = url + "&packagename=" + context.getPackageName()
					+ "&version=" + String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode)
					+ "&sign=" + sign + "&apktype=" + "2"
					+ "&mainChannelId=" + mainChannelId + "&subChannelId=" + subChannelId;
			Log.d(LJTAG,LJTAG+" ====== updateUrl"+Utils.updateUrl);
			
			return Utils.updateUrl;
		}
		catch (Exception e)
		{
			e.fillInStackTrace();
			return "";
		}
	}
	
	public static void sendDefaultDataToSdk(String json)
	{
		try{
			Log.d(LJTAG,LJTAG+" ====== sendDefaultDataToSdk(String json)");
			Log.d(LJTAG,LJTAG+" ======  json="+json);
			Bundle bd = new Bundle();
			Log.i(LJTAG,LJTAG+" ====== sendDefaultDataToSdk type:2");
			// A missing key or a non-numeric PLAYER_LVL throws here; the catch then drops the
			// report entirely.
			JSONObject obj = new JSONObject(json);
			bd.putInt("TYPE", 2);
			// player level 4 is reported as role creation
			if (obj.getString("PLAYER_LVL") != null && Integer.parseInt(obj.getString("PLAYER_LVL")) == 4) {
				bd.putString("360TYPE", "createRole");
			} else {
				bd.putString("360TYPE", "enterServer");
			}
			bd.putString("GAME_SERVER_ID",obj.getString("GAME_SERVER_ID"));
			bd.putString("GAME_SERVER_NAME",obj.getString("GAME_SERVER_NAME"));
			bd.putString("USER_LVL", obj.getString("PLAYER_LVL"));
			bd.putString("USER_NAME", obj.getString("USER_NAME"));
			bd.putString("USER_ID", obj.getString("USER_ID"));
			Message msg = new Message();
			msg.obj = bd;
			msg.what = UiMsg.SEND_DATA;
			handler.sendMessage(msg);
		}
		catch(Exception e){
			e.fillInStackTrace();
		}
	}
	
	/**
	 * Implemented in native code through JNI. init calls it with the channel JSON before reading
	 * game data.
	 */
	public static native int SetPlatformInfo(String value);
    //用来设置jni调用需要的资源的路径
    public static native void setEasyAssistResourcePath(String resPath);	//设置易用助手的资源路径
    public static native void setHDResourcePath(String resPath);			//设置高清资源路径
    public static native void setExResourcePath(String resPath);
    // reports the resource download status to native code
    public static native void downloadHDResourceStatus(int status);
    // called when a resource download fails
    public static native void downloadHDResourceFailed(int errorCode);
    // reports the resource download progress
    public static native void doanloadHDResourceSchedule(int currentScheduled,int totalSchedule);
    // called when the resource package download finishes
    public static native void downloadHDResourceSuccess(int statusCode);
    
    /**
     * Returns the JSON object that most methods here parse afresh on each call. Its keys include
     * APP_ID, APP_KEY, USER_ID, USER_NAME, USER_LVL, GAME_SERVER_ID, GAME_SERVER_NAME, GAME_ID,
     * ACCESSTOKEN, UIN, PAY_NOTIFY_URI and PAYMENT_KEY.
     */
    public static native String getGameData();
    public static native String getZenranexPayCheckUrl1();
    public static native String getZenranexPayCheckUrl2();
    public static native void showUserInfo(int x);

    public static native void updateMyLocation(double longitude ,double latitude , int status );
	public static void getMyLocation()
	{
		// Posts the raw what code 25091 with no payload, not a UiMsg constant.
		handler.sendEmptyMessage(25091);
	}
	//通讯录操作begin
	public static int cGetAllContactCount()
	{
		// Each contact call fetches AddressBookHelper through getInstance with the application
		// context, so all of them share whatever state that helper keeps.
		Log.d(LJTAG,LJTAG+" ====== cGetAllContactCount()");
		return AddressBookHelper.getInstance(
				context.getApplication()).cGetAllContactCount();
	}
	public static String GetContactNameAtIndex(int nIndex)
	{
		Log.d(LJTAG,LJTAG+" ====== cGetContactNameAtIndex()");
		String str = null;
		AddressBookHelper addressbookhelper = AddressBookHelper
				.getInstance(context.getApplication());
		str = addressbookhelper.cGetContactNameAtIndex(nIndex);
		// Null becomes "", so native callers never receive a null string; GetPhoneNumberAtIndex
		// does the same.
		if (str == null)
			str = "";
		return str;
	}
	
	public static String GetPhoneNumberAtIndex(int nIndex)
	{
		Log.d(LJTAG,LJTAG+" ====== cGetPhoneNumberAtIndex()");
		String str = null;
		AddressBookHelper addressbookhelper = AddressBookHelper
				.getInstance(context.getApplication());
		str = addressbookhelper.cGetPhoneNumberAtIndex(nIndex);
		if (str == null)
			str = "";
		return str;
	}
	
	public static int cCanSendTextSMS()
	{
		AddressBookHelper addressbookhelper = AddressBookHelper
				.getInstance(context.getApplication());
		// The boolean is mapped to 1 or 0 for the int-returning native interface.
		boolean cansendmsg = addressbookhelper.cCanSendTextSMS();
		if (cansendmsg)
			return 1;
		else
			return 0;
	}
	public static void cSendSMS(String txt,String nums)
	{
		AddressBookHelper addressbookhelper = AddressBookHelper
				.getInstance(context.getApplication());
		addressbookhelper.cSendSMS(txt,nums);
	}
	public static void cCopyToPasteBoard(String str)
	{
		Log.d(LJTAG,LJTAG+" ====== cCopyToPasteBoard()");
		// The system service object extends the older android.text.ClipboardManager, so this cast
		// succeeds and setText replaces the clip.
		ClipboardManager clip = (ClipboardManager) 
				context.getApplication().getSystemService(Context.CLIPBOARD_SERVICE); 
		clip.setText(str);
	}
	//通讯录操作end
	
	public static int checkWXInstalled() { 
		// Returns 1 when context is null and asks the activity only after init.
		if (context != null) {
			boolean iswxinstall = context.isWxInstall();
			if(iswxinstall == false){
				return 0;	
			}else {
				return 1;
			}
		} else {
			return 1;
		}
	}

	public static void shareWeChatWithPicJNI(String pic, String text, String url, int type) {
		if (context != null) {
			// Does nothing before init; shareWeChatJNI follows the same rule.
			context.sendWxPicReq(pic, text, url, type);
		}
	}

	public static void shareWeChatJNI(String text, int type) {
		if (context != null) {
			context.sendWxReq(text, type);
		}
	}

	public static void enterGame(){
		try{
			Bundle bd = new Bundle();
			// The listed channels get a TYPE 2 report with server and user fields; others still
			// post SEND_DATA, but with an empty Bundle.
			if ( mainChannelId.equals("200104000") || mainChannelId.equals("200102500") || mainChannelId.equals("200100500") || mainChannelId.equals("200190360") || mainChannelId.equals("200190361")) {
				String gameInf = getGameData();
				JSONObject obj1 = new JSONObject(gameInf);
				Log.i(LJTAG,LJTAG+" ====== enterGame type:2");
				bd.putInt("TYPE", 2);
				bd.putString("GAME_SERVER_ID",obj1.getString("GAME_SERVER_ID"));
				bd.putString("GAME_SERVER_NAME",obj1.getString("GAME_SERVER_NAME"));
				bd.putString("USER_ID", obj1.getString("USER_ID"));
				bd.putString("USER_NAME", obj1.getString("USER_NAME"));
				bd.putString("USER_LVL", obj1.getString("USER_LVL"));
			}
			Message msg = new Message();
			msg.obj = bd;
			msg.what = UiMsg.SEND_DATA;
			handler.sendMessage(msg);
		} catch(Exception e){
			e.fillInStackTrace();
		}
	}
	
	/**
	 * Picks a relogin message by channel id. Channels not listed post nothing, and every branch
	 * sends an empty Bundle in msg.obj.
	 */
	public static void relogin() {
		try{
			Log.d(LJTAG,LJTAG+" ====== relogin()");
			Bundle bd = new Bundle();
			if (mainChannelId.equals("200102700")){
				Message msg = new Message();
				msg.obj = bd;
				// A raw what code with no UiMsg constant. 200104400 and 200100300 share one
				// message below, as do 200100700 and 200103900.
				msg.what = 4080;
				handler.sendMessage(msg);
			} else if (mainChannelId.equals("200104400")){
				Message msg = new Message();
				msg.obj = bd;
				msg.what = UiMsg.RE_LOGIN;
				handler.sendMessage(msg);
			} else if (mainChannelId.equals("200103700")) {
				Message msg = new Message();
				msg.obj = bd;
				msg.what = UiMsg.RE_LOGIN_QQ_ACCOUNT;
				handler.sendMessage(msg);
			} else if ("200100200".equals(mainChannelId)) {
				Message msg = new Message();
				msg.obj = bd;
				msg.what = UiMsg.RE_LOGIN_91;
				handler.sendMessage(msg);
			} else if ("200100700".equals(mainChannelId)) {
				Message msg = new Message();
				msg.obj = bd;
				msg.what = UiMsg.RE_LOGIN_BAIDU;
				handler.sendMessage(msg);
		    } else if ("200103900".equals(mainChannelId)) {
			    Message msg = new Message();
				msg.obj = bd;
				msg.what = UiMsg.RE_LOGIN_BAIDU;
				handler.sendMessage(msg);
		    } else if ("200100300".equals(mainChannelId)) {
			    Message msg = new Message();
				msg.obj = bd;
				msg.what = UiMsg.RE_LOGIN;
				handler.sendMessage(msg);
		    }
		} catch(Exception e){
			e.fillInStackTrace();
		}
	}
	
	public static void initMapView(int x, int y, int width, int height) {
		Message msg = new Message();
		msg.what = UiMsg.MPVIEW_INIT;
		// getData creates the message Bundle on first use, so these puts need no setData call.
		msg.getData().putInt("x", x);
		msg.getData().putInt("y", y);
		msg.getData().putInt("width", width);
		msg.getData().putInt("height", height);
		handler.sendMessage(msg);
	}
	
	public static void showMapView() {
		Message msg = new Message();
		msg.what = UiMsg.MPVIEW_SHOW;
		handler.sendMessage(msg);
	}
	
	public static void hideMapView() {
		Message msg = new Message();
		msg.what = UiMsg.MPVIEW_HIDE;
		handler.sendMessage(msg);
	}
	
	/**
	 * The count here is the parameter, not the static field of the same name.
	 */
	public static void addOnePlayer(double la, double lo, String icon, int userid, int level, int index, int count) {
		Log.e("xc","xc---java--addOnePlayer");
		Message msg = new Message();
        msg.getData().putDouble("la", la);
        msg.getData().putDouble("lo", lo);
        msg.getData().putString("icon", icon);
        msg.getData().putInt("userid", userid);
        msg.getData().putInt("level", level);
        msg.getData().putInt("index", index);
        msg.getData().putInt("count", count);
        msg.what = UiMsg.MPVIEW_ADDONE;
        handler.sendMessage(msg);
	}
	
	public static void androidToast(String txt) {
		Message msg = new Message();
	    msg.what = UiMsg.SHOW_TOAST;
	    msg.getData().putString("text", txt);
	    handler.sendMessage(msg);
	}
	
	public static void sendtoAppCpa(int id) {
		Message msg = new Message();
		msg.what = UiMsg.TDCPA_EVENT;
		// arg1 carries the event id and obj the main channel id string.
		msg.arg1 = id;
		msg.obj = PlatformHandler.mainChannelId;
		handler.sendMessage(msg);
	}
	
	public static void showCurtPos(int curt, int aim ){
		// Uses float division, e.g. 37 of 150 gives 24.67, truncated to 24. An aim of 0 does not
		// throw: Infinity casts to Integer.MAX_VALUE and 0/0 (NaN) casts to 0.
		progress = (int)((curt*100.0f) / aim);
		Log.d("LJ PlatformHandler::showCurtPos", Utils.getCurrentTime()+" progress:"+ progress);
	}
	
	//获取当前手机得DPI值
	public static int getDPI() {
	 	// Returns -1 if context, window manager or display is missing.
	 	if ( context != null ) {
	 		DisplayMetrics metrics = new DisplayMetrics();
	 		WindowManager wm = context.getWindowManager();
	 		if ( wm != null ) {
	 			Display d= wm.getDefaultDisplay();
	 			if ( d != null ) {
	 				d.getMetrics(metrics);
	 				// Density is a scale of the 160 dpi baseline, e.g. 3.0 gives 480.
	 				return (int)(metrics.density * DisplayMetrics.DENSITY_DEFAULT);
	 			}
	 		}
	 	}
	 	return -1;
	}
	
	// hd != 0 reads hd_version, otherwise version; returns its last four digits
	public static int getRevisionVersion(int hd) {
		if ( context != null ) {
			// Both keys default to 0, so a missing entry returns 0, as does a call before init.
			SharedPreferences sp = context.getSharedPreferences("BACKUP", Context.MODE_PRIVATE);
			if (hd != 0) {
 				// The remainder keeps the last four digits, e.g. 123456789 gives 6789.
 				return (int)(sp.getLong("hd_version", 0) % (long)10000);
			} else {
				return (int)(sp.getLong("version", 0) % (long)10000);
			}
		} 
		return 0;
	}
	
	/**
	 * getDeviceId needs the phone-state permission (and, from Android 10 on, a privileged app) and
	 * throws a SecurityException without it; the IMEI is then empty.
	 */
	public static String getDeviceIMEI() {
		if (context != null) {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				return telephonyManager.getDeviceId();
			} catch (SecurityException e) {
			}
		}
		
		return "";
	}
	
	//Local Push Note Begin
	public static void CustomStartService(Intent localIntent) {
		// Performs no null check; every caller in this section checks context first.
		context.startService(localIntent);
	}
	
	public static void ScheduleRemotePushNotification(String url, String serverid, String userid) {
		if(context != null) {
			Log.d("LJ","ScheduleRemotePushNotification"+" url:"+url+" serverid:"+serverid+ " userid:"+userid);
			// Each push call starts LocalNotificationService with a Status extra naming the
			// action, plus the values that action needs.
			Intent Inte=  new Intent(context,LocalNotificationService.class);
			Inte.putExtra("Status", LocalNotificationService.PushRemoteNotification); 
			Inte.putExtra("url", url); 	
			Inte.putExtra("serverid", serverid); 
			Inte.putExtra("userid", userid); 
			Inte.putExtra("mac", PlatformHandler.getMacAddress());
			CustomStartService(Inte);
		}
	}
	
	public static void UnscheduleRemotePushNotification() {
		if(context != null) {
			Log.d("LJ","UnscheduleRemotePushNotification");
			Intent Inte=  new Intent(context,LocalNotificationService.class);
			Inte.putExtra("Status", LocalNotificationService.CancelRemoteNotification);   	
			CustomStartService(Inte);
		}
	}
	
	/**
	 * This hook and EndSchedulePushNotification do nothing, so only the individual
	 * SchedulePushNotification calls take effect.
	 */
	public static void BeginSchedulePushNotification() {
	}
	
	public static void SchedulePushNotification(int fTime, String content, String uri, String type) {
		if(context != null) {
			Log.d("LJ","SchedulePushNotification"+" delayTime:"+fTime+" content:"+content+ " uri:"+uri+" typeName:"+type);
			Intent Inte=  new Intent(context,LocalNotificationService.class);
			Inte.putExtra("Status", LocalNotificationService.PushNotification); 
			// fTime is in seconds; fTime * 1000 is computed in int before it is added, so it stays
			// correct only up to 2147483 seconds. For example, 60 gives now plus 60000 ms.
			Inte.putExtra("when",System.currentTimeMillis() + fTime * 1000);
			Inte.putExtra("content", content);
			Inte.putExtra("uri", uri);
			Inte.putExtra("type", type);
			
			CustomStartService(Inte);
		}
	}
	
	public static void EndSchedulePushNotification() {
	}

	public static void BeginUnschedulePushNotifications() {
		
	}
	
	public static void UnschedulePushNotification(String typeName) {
		if(context != null) {
			Log.d("LJ","UnschedulePushNotification"+" typeName:"+typeName);
			Intent Inte=  new Intent(context,LocalNotificationService.class);
			Inte.putExtra("Status", LocalNotificationService.CancelNotification);  
			Inte.putExtra("type", typeName);
			CustomStartService(Inte);
		}
	}
	
	/**
	 * Sends the cancel-all status whether or not UnschedulePushNotification calls came first;
	 * BeginUnschedulePushNotifications does nothing.
	 */
	public static void EndUnschedulePushNotifications() {
		if(context != null) {
			Log.d("LJ","EndUnschedulePushNotifications");
			Intent Inte=  new Intent(context,LocalNotificationService.class);
			Inte.putExtra("Status", LocalNotificationService.CancelAllNotification);   	
			CustomStartService(Inte);
		}
	}
	//Local Push Note End
	
	public static void StartDownloadHDResource() {
		// Posts only when context is set; the download itself runs in the handler.
		if (context != null) {
			Message msg = new Message();
			msg.what = UiMsg.STARTDOWNLOAD_HD_RESOURCES;
			handler.sendMessage(msg);
		}
	}
	
	public static void StopDownloadHDResource() {
		if (context != null) {
			Message msg = new Message();
			msg.what = UiMsg.STOPDOWNLOAD_HD_RESOURCES;
			handler.sendMessage(msg);
		}
	}
	
	public static String getAliPayOrderId(){
		 String orderStr = UUID.randomUUID().toString();
		 // "".trim() is just "", so all hyphens are removed, leaving the UUID's 32 hex digits.
		 return orderStr.replace("-", "".trim());
	}
	
	//声音录制与播放
	public static void initListener(){
			// The recording and playback calls below forward to the activity and silently do
			// nothing before init.
			if(context != null){
				context.initIatListener();
			}
	}
	
	public static void startRecord(String pathToSave){
			if(context != null){
				context.startRecord(pathToSave);
			}
			
	}
	public static void startRecord(){
			if(context != null){
				context.startRecord();
			}
		}
	public static void stopRecord(){
			if(context != null){
				context.stopRecord();
			}
	}
	public static void cancelRecord(){
			if(context != null){
				context.cancelRecord();
			}
	}
	
	public static void playPcmFile(String filePath){
			if(context != null){
				context.playPcmFile(filePath);
			}
	}
 
	public static void stopPlayPcm(){
			if(context != null){
				context.stopPlayPcm();
				
			}
	}

	public static String getAndroidType(){
		// Same "2" that init sends as ApkType and updateAPK as apktype.
		return "2";
	}
	
	public static String getSh7Road_GameId(){
		String strFileName = "sh7road_game_config.properties";
		// Reads one key from a properties file in assets; getSh7Road_Channel reads sp_channel from
		// the same file.
		return Utils.GetAssetsPropertiesFiledValue(context, strFileName ,"game_id");
	}

	public static String getSh7Road_Channel(){
		String strFileName = "sh7road_game_config.properties";
		return Utils.GetAssetsPropertiesFiledValue(context, strFileName, "sp_channel");
	}

	public static String getOSName()
	{
		return Utils.getAndroidReleaseVersionName();
	}

	public static String getLocalIpAddress(){
		return Utils.getLocalIpAddress();
	}
	
	/**
	 * JNI callbacks into native code that carry results of registration, payment, real-name checks
	 * and login back to the engine.
	 */
	public static native int CkMTRegister(int gameid);	
	public static native void LJRegisterResultCB(String key,String usename,String userid);
	public static native void PayResultCB(String result,String orderId,int money);
	public static native int RealNameDataPlatformResultCB(int signstatus);
	public static native int LoginPlatformResultCB(String loginresult);
	
	// forwards tracking events to the applog SDK
	public static void TobLog_OnEvent(String pType, String pParam){
		Log.d("LJ","LJ TobLog_OnEvent sType:->"+pType+" sParam:->"+pParam);
       
		// A type that matches no branch is ignored. A null pType throws NullPointerException,
		// which is not caught here.
		if ( pType.equals("Register") ){
			GameReportHelper.onEventRegister(pParam, true);
		} else if ( pType.equals("Login") ){
			GameReportHelper.onEventLogin(pParam, true);
		} else if ( pType.equals("Purchase") ){
			// Purchase takes eight fields split on "|", with fields 3 and 7 as ints and field 6 as
			// a boolean, e.g. "a|b|c|1|e|f|true|100". Fewer fields or a non-numeric value throw
			// out of this method.
			String[] mParam=pParam.split("\\|");
			GameReportHelper.onEventPurchase(mParam[0], mParam[1], mParam[2], Integer.parseInt(mParam[3]), mParam[4],
					mParam[5], Boolean.parseBoolean(mParam[6]), Integer.parseInt(mParam[7]));
		} else if ( pType.equals("CreateGameRole") ){
			GameReportHelper.onEventCreateGameRole(pParam);
		} else if ( pType.equals("UpdateLevel") ){
			GameReportHelper.onEventUpdateLevel(Integer.parseInt(pParam));
		}
	}
	
	/**
	 * Native callback that answers a request made through requestPermissionsWithCode, carrying the
	 * permission and its code.
	 */
	public static native void ackPermissions(String permission,int code);
	
	
    // speech recognition callbacks
    public static native void RecognizeOnEndOfSpeech();
    public static native void RecognizeOnBeginOfSpeech();
    public static native void RecognizeOnResult(String result);
    public static native void RecognizeOnError(int errorCode,String mag);
    public static native void RecognizeStartError(int errorCode);
    public static native void RecognizeInit(int code);
    
    
	public static native void PcmPlayStatus(int code);
}
