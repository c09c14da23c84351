/*
 * Provides one lazily created helper for the game's Android side. It covers resource lookup by
 * name, a fading image animation, flags that other code sets, a cached JSON of device and package
 * details, a foreground check, a local notification and a shell ping. getPhoneInfoJson is the main
 * path: it gathers telephony, Wi‑Fi, build and package values and reads many string resources
 * through getStringResourceId. It also takes a channel ID from manifest meta-data and values from
 * CommonSdkManger and UpdateManager, then stores the result in phoneInfoJson. Nothing in this
 * class clears that cache, so setPushChannelId must be called before the first getPhoneInfoJson
 * for the value to appear in the JSON.
 */
package com.raldanex.znlGame;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.draritro.commonsdk.CommonSdkManger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class ZnlSdkManger {
	
	//static
	private static ZnlSdkManger _instance;
	/**
	 * Creates the instance on the first call; every later call returns that same object, so the
	 * flags and the cached JSON below are shared by all callers.
	 */
	public static ZnlSdkManger getInstance(){
		if(_instance == null){
			_instance = new ZnlSdkManger();
		}
		return _instance;
	}
	
	//private var
	private String pushChannelId = "";
	private boolean isInitSDK = false;
	private boolean isReLoginView = false;
	/**
	 * Cache for getPhoneInfoJson; it stays null until the first call, and also after a call that
	 * fails before the JSON object is created.
	 */
	private JSONObject phoneInfoJson = null;
	
	/**
	 * Looks the name up in the resources of the given package and returns 0 in three cases: the
	 * package cannot be loaded, any other exception occurs, or getIdentifier finds no match.
	 * Callers must treat 0 as not found.
	 */
	private int getResourceId(Context context,String name,String type,String package1){
		int resID = 0;  
		PackageManager pm = context.getPackageManager();  
		try {  
		    Resources res = pm.getResourcesForApplication(package1);  
		    resID = res.getIdentifier(name,type, package1);
		} catch (PackageManager.NameNotFoundException e) {  
		    System.err.println("获取不到");  
		} catch (Exception e) {  
		    System.err.println(""+e.getMessage());  
		}  
		return resID;
	}
	
	/**
	 * All six wrappers search the app's own package and differ only in the resource type; for
	 * example, getStringResourceId(context, "packageInfo") resolves the ID of the string resource
	 * named packageInfo at run time.
	 */
	public int getStringResourceId(Context context,String name){
		return getResourceId(context, name, "string", context.getPackageName());
	}
	public int getLayoutResourceId(Context context,String name){
		return getResourceId(context, name, "layout", context.getPackageName());
	}
	public int getIdResourceId(Context context,String name){
		return getResourceId(context, name, "id", context.getPackageName());
	}
	public int getDrawableResourceId(Context context,String name){
		return getResourceId(context, name, "drawable", context.getPackageName());
	}
	public int getStyleResourceId(Context context,String name){
		return getResourceId(context, name, "style", context.getPackageName());
	}
	public int getRawResourceId(Context context,String name){
		return getResourceId(context, name, "raw", context.getPackageName());
	}
	
	public void showImageViewAnimation(ImageView imageView, int loopTime) {
		// Fades from fully opaque to transparent over 3000 ms, and with REVERSE mode each repeat
		// runs the other way; loopTime 2 gives out, in, out, for 9 seconds in total.
		final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(3000);
		/* 设置重复次数 */
		alphaAnimation.setRepeatCount(loopTime);
		alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
			}
		});
		imageView.startAnimation(alphaAnimation);
	}
	
	/**
	 * 注册push通道id
	 * @param value
	 */
	public void setPushChannelId(String value){
		pushChannelId = value;
	}
	public String getPushChannelId(){
		return pushChannelId;
	}
	/**
	 * 是否完成游戏初始化
	 * @param value
	 */
	public void setInitSDKFinish(boolean value){
		isInitSDK = value;
	}
	
	public boolean isInitSDKFinish(){
		return isInitSDK;
	}
	
	public void setIsReLoginView(boolean value){
		isReLoginView = value;
	}
	public boolean isReLoginView(){
		return isReLoginView;
	}
	
	public JSONObject getPhoneInfoJson(Context context){
		// Returns the cached object, so device values and resource flags are read only once per
		// instance.
		if(null != phoneInfoJson){
			return phoneInfoJson;
		}
		JSONObject json = null;
		try {
			//获取电话管理器  
	        TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
	        String imei=getImeiCode(context);
	        int networkType = mTm.getNetworkType();
	        String device = getPhoneType();
	        String location;
	        if(mTm.getCellLocation()!=null)
	            location = mTm.getCellLocation().toString();
	        else
	            location="未知位置";
	        String packageName = context.getPackageName();
	        String mac = getMacAddress(context);
	        String operatorString = mTm.getSimOperator();
	        // Starts at 4 and keeps it for a null operator string or any code not listed; 46000
	        // and 46002 both map to 1.
	        int operators = 4;	        
	        if (operatorString == null) {
	        	
	        }else{
		    	if (operatorString.equals("46000")||operatorString.equals("46002")) {
		    		operators = 1;
				}else if (operatorString.equals("46001")) {
					operators = 2; 
				}else if (operatorString.equals("46003")) {
					operators = 3;  
				}else{
					operators = 4;
				}
	        }
	        json = new JSONObject();  
            json.put("imei", imei);  
            
            json.put("location", location);  
            json.put("operators", operators);  
            json.put("networkType", networkType);  
            json.put("model", device);  
            json.put("package_name", packageName);
            json.put("mac", mac);
	        int plat_id = CommonSdkManger.getInstance().getPlatformChanleId(context);
          json.put("plat_id", plat_id); 
          
          // A missing resource gives ID 0, so context.getString throws and the outer catch ends
          // the build with only the keys already put.
          int packageInfoId = getInstance().getStringResourceId(context,"packageInfo");
          // packageInfo, localVersion and znl_logoId must hold integer text; otherwise parseInt
          // throws NumberFormatException and the build stops early in the same way.
          int packageInfo = Integer.parseInt(context.getString(packageInfoId));
          json.put("packageInfo", packageInfo);
          int localVersionId = getInstance().getStringResourceId(context,"localVersion");
          int localVersion = Integer.parseInt(context.getString(localVersionId)); 
          json.put("localVersion", localVersion);
           
          // This flag and the znl_ flags below are copied as raw strings without parsing, so any
          // text value passes through unchanged.
          int isOpenChargeId = getStringResourceId(context, "isOpenCharge");
          String isOpenCharge = context.getString(isOpenChargeId);
          json.put("isOpenCharge", isOpenCharge);
          int znl_logoIdId = getStringResourceId(context, "znl_logoId");
	      int znl_logoId = Integer.parseInt(context.getString(znl_logoIdId));
          json.put("logoId", znl_logoId);
          
          String phoneVersion = Build.VERSION.RELEASE;
          json.put("phoneVersion", phoneVersion);
          
          int znl_isShowLogoId = getStringResourceId(context, "znl_isShowLogo");
	      String znl_isShowLogo = context.getString(znl_isShowLogoId);
          json.put("isShowLogo", znl_isShowLogo);

          int znl_autoLoginDebugId = getStringResourceId(context, "znl_autoLoginDebug");
	      String znl_autoLoginDebug = context.getString(znl_autoLoginDebugId);
          json.put("autoLoginDebug", znl_autoLoginDebug);

          int znl_isTriggerGuideId = getStringResourceId(context, "znl_isTriggerGuide");
	      String znl_isTriggerGuide = context.getString(znl_isTriggerGuideId);
          json.put("isTriggerGuide", znl_isTriggerGuide);

          int znl_isFullPackageId = getStringResourceId(context, "znl_isFullPackage");
	      String znl_isFullPackage = context.getString(znl_isFullPackageId);
          json.put("isFullPackage", znl_isFullPackage);

          int znl_isActivationId = getStringResourceId(context, "znl_isActivation");
	      String znl_isActivation = context.getString(znl_isActivationId);
          json.put("isActivation", znl_isActivation);
          PackageManager packageManager = context.getPackageManager();
          ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
          PackageManager.GET_META_DATA);
          Bundle bundle = applicationInfo.metaData;
          // Read from the app's manifest meta-data; getInt gives 0 when the key is absent, and a
          // null metaData bundle raises an exception that the outer catch handles.
          int curChaneId = bundle.getInt("3KWAN_ChanleId");
          json.put("channelId", curChaneId);
  		  // Whatever UpdateManager holds at the moment of this first call is cached with the rest.
  		  json.put("versionUrl", UpdateManager.getInstance().getVersionUrl()); 
          // 安装包大小，取不到时为0
          int package_size = 0;
          // Finds this app in the installed list by package name and takes the byte length of its
          // publicSourceDir file. Any exception here is swallowed, so package_size stays 0 and the
          // outer build continues.
          try{
        	  PackageManager mPackageManager = context.getPackageManager() ;
        	  PackageInfo pInfo = null;
              pInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0) ;
              String mPackageName = pInfo.packageName;
              List<ApplicationInfo> installList = mPackageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES) ;
              for(int i=0; i<installList.size(); i++){
                  ApplicationInfo info = installList.get(i);
                  if(info.packageName.equals(mPackageName)){
                      String dir = info.publicSourceDir;
                      package_size = Integer.valueOf((int) new File(dir).length());
                      break;
                  }
              }
          } catch(Exception e){
        	  
          }
          json.put("package_size", package_size);
  		  // The value is copied at this moment, so a later setPushChannelId does not change the
  		  // cached JSON.
  		  json.put("pushChannelId", pushChannelId); 
		}catch(Exception e){
			String error = e.getMessage();
            Log.e("game",String.valueOf(error));
		}
		// Stored even when null or partly filled: a null result lets the next call try again, but
		// a partial object is kept and returned from then on.
		phoneInfoJson = json;
		
		return json;
	}
	
	 /** 返回手机型号 */  
    public String getPhoneType(){
        String phoneType;
        try {
               // Falls back to an empty string on any exception, like the MAC and IMEI getters
               // below.
               phoneType=android.os.Build.MODEL;
        } catch (Exception e) {
               e.printStackTrace();
               phoneType="";
        }
    return phoneType;

    } 
    
    public String getMacAddress(Context context) {  
        String macAddress;
        try {
               // Returns whatever WifiInfo reports, or an empty string when the service or the
               // connection info is missing and the call throws.
               WifiManager wifi = (WifiManager) context
                             .getSystemService(Context.WIFI_SERVICE);
               WifiInfo info = wifi.getConnectionInfo();
               macAddress=info.getMacAddress();
        } catch (Exception e) {
               e.printStackTrace();
               macAddress="";
        }
        return macAddress;
        }
    
    public String getImeiCode(Context context){
        String imeiString;
        try {
               TelephonyManager tm = (TelephonyManager) context
                             .getSystemService(Context.TELEPHONY_SERVICE);
               // Any exception, including a SecurityException when the permission is not granted,
               // yields an empty string.
               imeiString = tm.getDeviceId();
        } catch (Exception e) {
               e.printStackTrace();
               imeiString = "";
        }
        return imeiString;
    }


	
	public boolean isRunningForeground (Context context) {
		// Requests only the most recent task; the app counts as foreground only when that task's
		// top activity belongs to this package, and a null or empty list gives false.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		//枚举当前存在的Task集合
		List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
		boolean isFront = false;
		if (taskInfos != null && taskInfos.size() > 0)
		{
			//得到当前最前端的ComponentName
			ComponentName cn = taskInfos.get(0).topActivity;
			String currentPackageName = cn.getPackageName();
			String packageName = context.getPackageName();
			if (currentPackageName != null) {
				isFront = currentPackageName.equals(packageName);
			}
		}
		
		return isFront;
	}
	
	public void sendNotification(Context context,String title,String msg){
		NotificationManager mNotificationManager;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tapping the notification opens AppActivity through a PendingIntent with request code 0
		// and no flags.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context,AppActivity.class), 0);
		Notification notification = new Notification();
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 闪烁指示灯
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动清除此通知
		// DEFAULT_ALL asks for the default sound, vibration and lights together.
		notification.defaults = Notification.DEFAULT_ALL;
		int znl_icon_id = context.getApplicationInfo().icon;
		notification.icon = znl_icon_id;
		notification.when = System.currentTimeMillis();
		notification.setLatestEventInfo(context, title, msg, contentIntent);
		// The fixed ID 1 means each new call replaces any notification still shown from an earlier
		// call.
		mNotificationManager.notify(1, notification);
	}
	
	public void share(){
		
	}
	
	public String pingInfo(int pingNum,String netAddress) throws Exception {
		// Runs the system ping binary with -c pingNum, so it stops after that many echo requests;
		// netAddress is passed as one argument, not through a shell.
		Process p = Runtime.getRuntime().exec(new String[] {"/system/bin/ping", "-c", String.valueOf(pingNum), String.valueOf(netAddress)});
        // Blocks the calling thread until ping exits, and only then reads its output.
        p.waitFor();
		String str1 = new String();
        String str2 = new String();
        BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String str = new String(); 
		String results = ""; 
		// Appends CRLF to each output line, so two lines "a" and "b" give "a\r\nb\r\n". Errors
		// from exec, waitFor or reading propagate to the caller.
		while ((str =buf.readLine())!= null){ 
			str=str + "\r\n";
			results =results +str; 
		} 
        return results;
    }

}
