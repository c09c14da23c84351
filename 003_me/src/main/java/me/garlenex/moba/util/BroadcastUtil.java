/*
 * Listens for Android broadcasts on screen power, audio output, network and battery, and forwards
 * each change to the Unity object Device as a JSON string with a type/event envelope plus extra
 * fields. SetContext records the current network state, registers one receiver for all actions and
 * pushes an initial battery event; destory unregisters it and must follow SetContext. Network
 * broadcasts go from the receiver through onNetStateChanged, which uses mLastNetState and
 * mWifiBssid to classify the transition with getState. The latest battery percent and charging
 * flag are cached for the getters.
 */
package me.garlenex.moba.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Parcelable;

import com.unity3d.player.UnityPlayer;

import me.garlenex.sdktool.utils.JSONUtils;

import org.json.JSONObject;

public class BroadcastUtil {
	
	/**
	 * Event name of the transition message, whose state field carries a NetworkState ordinal; the
	 * NetState strings below are sent as bare event names and also kept in mLastNetState.
	 */
	public static final String NetChangeEvent = "NetworkState";
	public static final String NetStateWIFI = "NetStateWIFI";
	public static final String NetStateNo = "NetStateNo";
	public static final String NetStateUNKNOWN = "NetStateUNKNOWN";
	public static final String NetState2G = "NetState2G";
	public static final String NetState3G = "NetState3G";
	public static final String NetState4G = "NetState4G";
	
	public static final String InstallPackageFail = "InstallPackageFail";
	public static final String GetPackagePathFail = "GetPackagePathFail";
	public static final String GetVersionCodeFail = "GetVersionCodeFail";
	public static final String GetVersionNameFail = "GetVersionNameFail";
	public static final String BatteryChangeEvent = "BatteryChange";
	public static final String CGOk = "OnCGFinish";
	public static final String LowMemory = "LowMemory";  //低内存 给Unity层的消息
	public static final String HeadsetPlugged = "HeadsetPlugged"; //耳机 -> 插入
	public static final String HeadsetUnPlugged = "HeadsetUnPlugged"; //耳机 -> 拔出

	public static final String ScreenOff = "ScreenOff";
	public static final String ScreenOn = "ScreenOn";
	public static final String SplashScreenOk = "SplashScreenOk";
	
	// 网络变化时用于记录上一次网络
	private String mLastNetState = NetStateUNKNOWN;
	private NetworkInfo mLastNetworkInfo = null; 
	/**
	 * BSSID of the access point last reported as connected; a Wi-Fi broadcast with the same BSSID
	 * is ignored, and any switch to a non-Wi-Fi state clears it.
	 */
	private String mWifiBssid = null;
	
	/**
	 * Unity receives the ordinal, so order matters: UnConnectable 0, Connectable 1, WifiToCell 2,
	 * CellToWifi 3, WifiToWifi 4, CellToCell 5; reordering changes the numbers Unity sees.
	 */
	public enum NetworkState {
		UnConnectable, Connectable, WifiToCell, CellToWifi, WifiToWifi, CellToCell
	};
	
	// 电池信息信息相关
	private int mRecordBatteryPercent = 100;
	private boolean mRecordBatteryRechargeStatus = false;
	
	/**
	 * 注册广播监听
	 * @param context
	 */
	@SuppressLint("InlinedApi")
	public void SetContext(Context context) {
        // One filter covers every action, so mBatInfoReceiver dispatches on the action string.
        IntentFilter filter = new IntentFilter();
        // 屏幕开关事件
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // 耳机插拔事件
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(AudioManager.ACTION_HDMI_AUDIO_PLUG);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        // 网络切换事件
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // 电池信息
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Record the current network state, and its access point BSSID when on Wi-Fi, before registering. The
        // first broadcast is then compared against the real state rather than NetStateUNKNOWN.
        mLastNetState = netState2event(TelephoneyUtil.getNetState(context));
        if (mLastNetState.equals(NetStateWIFI)) {
        	WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        	WifiInfo wifiInfo = mWifi.getConnectionInfo();
        	mWifiBssid = wifiInfo.getBSSID();
        }
        // 注册监听
        context.registerReceiver(mBatInfoReceiver, filter);
		
		// 手动请求电池信息
		requestBatteryInfo(context);
	}
	
	/**
	 * 取消监听
	 * @param context
	 */
	public void destory(Context context) {
		// Must follow SetContext on the same context, since unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		context.unregisterReceiver(mBatInfoReceiver);
	}

	/**
	 * 请求电池信息
	 */
	private void requestBatteryInfo(Context context) {
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// A null receiver returns the current sticky battery intent without registering anything,
		// so the first battery event goes out at once instead of waiting for the next change.
		Intent intent = context.registerReceiver(null, ifilter);
        if (intent.getExtras() != null) {
            int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Full counts as charging too, so a plugged-in full battery reports recharge true.
            boolean bRecharge = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
            onBatteryChanged(current, total, bRecharge);
        }
	}
	
    //网络状态变化回调
    private void onNetStateChanged(NetworkInfo ni) {
		// Null means no active network and becomes NetStateNo; a non-null info that is not
		// connected sends nothing and waits for a later broadcast.
		if (ni == null) {
			onNetStateChanged(mLastNetState, NetStateNo);
		} else if (ni.isConnected()) {
    		String newState = netState2event(TelephoneyUtil.getNetStateCode(ni.getType(), ni.getSubtype()));
    		onNetStateChanged(mLastNetState, newState);
    	}	        		
    }
    
    //电池信息变化回调
    private void onBatteryChanged(int current, int total, boolean bRecharge) {
    	// Integer percentage with truncation: level 150 of scale 200 gives 75, level 1 of scale 3
    	// gives 33.
    	int percent = current * 100 / total;
    	mRecordBatteryPercent = percent;
    	mRecordBatteryRechargeStatus = bRecharge;
    	JSONObject jsonObject = new JSONObject();
		JSONUtils.setValue(jsonObject, "type", "event");
		JSONUtils.setValue(jsonObject, "event", BroadcastUtil.BatteryChangeEvent);
		JSONUtils.setValue(jsonObject, "percent", percent);
		JSONUtils.setValue(jsonObject, "recharge", bRecharge);
		onEvent(jsonObject);
    }
    
    
	private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				onEvent(ScreenOn);
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				onEvent(ScreenOff);
			} else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
				// 断开耳麦
				onEvent(HeadsetUnPlugged);
			} else if (AudioManager.ACTION_HDMI_AUDIO_PLUG.equals(action)) {
				// HDMI plug state 1 means connected; any other value, including the default 0 when
				// the extra is missing, counts as unplugged.
				int state = intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0);
				if (state == 1) {
					// 连接耳麦
					onEvent(HeadsetPlugged);
				} else {
					// 断开耳麦
					onEvent(HeadsetUnPlugged);
				}
			} else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				// The headset plug state extra follows the same rule: 1 is plugged, anything else
				// or a missing extra is unplugged.
				int state = intent.getIntExtra("state", 0);
				if (state == 1) {
					// 连接耳麦
					onEvent(HeadsetPlugged);
				} else {
					// 断开耳麦
					onEvent(HeadsetUnPlugged);
				}
			} else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
				// Only a connected state counts as plugged. Connecting, error and missing values are
				// all sent as unplugged.
				int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
				if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
					// 连接耳麦
					onEvent(HeadsetPlugged);
				} else {
					// 断开耳麦
					onEvent(HeadsetUnPlugged);
				}
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				// This branch handles only losing the network or moving to mobile data; a Wi-Fi
				// result is left to the Wi-Fi state branch, which can also detect a change of
				// access point.
				NetworkInfo ni = TelephoneyUtil.getNetworkInfo(context);
	            if (ni == null || TelephoneyUtil.getNetStateCode(ni.getType(), ni.getSubtype()) != TelephoneyUtil.NetState.NET_WIFI)
	            	onNetStateChanged(ni);
			} else	if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				// 合法性检测
				String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Both extras are required, and the event passes only when connected over Wi-Fi to
                // a BSSID that differs from mWifiBssid. Example: recorded A, broadcast with A is
                // dropped; broadcast with B records B and reports WifiToWifi if the last state was
                // Wi-Fi.
                if (bssid != null && parcelableExtra != null) {
                	NetworkInfo ni = (NetworkInfo) parcelableExtra;
	            	if (ni != null && ni.isConnected() 
	            	&& TelephoneyUtil.getNetStateCode(ni.getType(), ni.getSubtype()) == TelephoneyUtil.NetState.NET_WIFI
	            	&& !bssid.equals(mWifiBssid)) {
	            		mWifiBssid = bssid;
	            		onNetStateChanged(ni);
	            	}
	            }
				
			} else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				// Same reading as requestBatteryInfo, for each later battery broadcast.
				if(intent.getExtras() != null) {
					int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
					int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
					int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		            boolean bRecharge = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
		            onBatteryChanged(current, total, bRecharge);
				}
			}
		}
	};

	//网络状态变化，仅触发有限事件
    private void onNetStateChanged(String oldState, String newState) {
    	// Example: last NetState4G, new NetStateWIFI gives CellToWifi, sent as state 3.
    	final NetworkState stateEvent = getState(oldState, newState);
    	
    	// 移动网络之间的切换不通知
    	if(stateEvent != NetworkState.CellToCell) {
    		// Leaving Wi-Fi forgets the BSSID, so reconnecting later to the same access point is
    		// reported again.
    		if (!newState.equals(NetStateWIFI)) {
    			mWifiBssid = null;
    		} 
    		
    		// Two messages go out: the plain state name, then the NetworkState event with the
    		// transition ordinal.
    		onEvent(newState);//保持分发这个状态
    		
    		final JSONObject jsonObject = new JSONObject();
			JSONUtils.setValue(jsonObject, "type", "event");
			JSONUtils.setValue(jsonObject, "event", BroadcastUtil.NetChangeEvent);
			JSONUtils.setValue(jsonObject, "state", stateEvent.ordinal());
			onEvent(jsonObject);
			// A suppressed CellToCell skips this, so going from 3G to 4G keeps NetState3G
			// recorded; both are mobile, so later classification comes out the same.
			mLastNetState = newState;
    	}
    }
    
    // 根据前后两次网络状态得出切换类型
    private NetworkState getState(String oldState, String newState){
    	NetworkState state;
    	// NetStateNo as the new state wins over everything; an unknown new state, or a previous no
    	// or unknown state, counts as a fresh connection. Example: old NetStateNo, new NetState3G
    	// gives Connectable (1). Only two known connected states reach the Wi-Fi/mobile
    	// comparison.
    	if (newState.equals(NetStateNo)) {
    		//current NO , forward UnConnect 
			state = NetworkState.UnConnectable;			
		} else if (newState.equals(NetStateUNKNOWN) || oldState.equals(NetStateNo) || oldState.equals(NetStateUNKNOWN)) {
			//last NO  or UNKNOWN, forward Connectable
			state = NetworkState.Connectable;
		} else {
			/**
			 * 这种情况才是真正切换网络：wifi -> io、io -> wifi、io -> io、wifi -> wifi
			 */
			if(oldState.equals(NetStateWIFI)) {
				//last wifi
				if(newState.equals(NetStateWIFI)) {
					//current wifi , forward wifi -> wifi  
					state = NetworkState.WifiToWifi;					
				} else {
					//current IO, forward wifi -> io
					state = NetworkState.WifiToCell;
				}
			} else {
				//last io 						
				if(newState.equals(NetStateWIFI)) {
					//current wifi forward io -> wifi
					state = NetworkState.CellToWifi;
				} else {
					//current io , IO -> IO 
					state = NetworkState.CellToCell;					
				}
			}
		}
    	return state;
    }
    
    /**
     * Maps the TelephoneyUtil state to the event strings; any value not listed falls back to
     * NetStateUNKNOWN.
     */
    private String netState2event(TelephoneyUtil.NetState ns){
    	String ret;
    	switch (ns) {
		case NET_NO:
			ret = NetStateNo;
			break;
		case NET_2G:
			ret = NetState2G;
			break;
		case NET_3G:
			ret = NetState3G;
			break;
		case NET_4G:
			ret = NetState4G;
			break;
		case NET_WIFI:
			ret = NetStateWIFI;
			break;
		case NET_UNKNOWN:
			ret = NetStateUNKNOWN;
			break;
		default:
			ret = NetStateUNKNOWN;
			break;						
		}	
    	return ret;
    }
	
	/**事件
	 * 事件都以{"type":"event","event":"事件名称",...}的json格式回调到onDeviceEvent
	 * @param eventName
	 */
	public void onEvent(String eventName) {
		// Wraps a bare event name in the shared type/event envelope.
		JSONObject jsonObject = new JSONObject();
		JSONUtils.setValue(jsonObject, "type", "event");
		JSONUtils.setValue(jsonObject, "event", eventName);
		onEvent(jsonObject);
	}
	
	public void onEvent(JSONObject json) {
		// All device events go to method OnDeviceEvent of the Unity object Device; a null object
		// is sent as an empty string.
		UnityPlayer.UnitySendMessage("Device", "OnDeviceEvent", json == null ? "" : json.toString());
	}
	
	public void onEvent(String method, JSONObject json) {
		// Same target object, but with a method name chosen by the caller.
		UnityPlayer.UnitySendMessage("Device", method, json == null ? "" : json.toString());
	}

	public int getBatteryPercent() {
		return mRecordBatteryPercent;
	}

	public boolean getBatteryRechargeStatus() {
		return mRecordBatteryRechargeStatus;
	}

}
