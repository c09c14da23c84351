/*
 * Gives Unity a lazily created singleton that sets up the game-center SDK for an offline game,
 * starts a login and starts an offline purchase. SetHandler should be called first, because each
 * login or purchase builds a fresh listener on the UI thread and copies the current handler name
 * into it. Results reach Unity only through those listeners, while the methods themselves return
 * at once.
 */
package com.zallavio.XaioMI;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;

import java.util.UUID;

public class XaioMIPlugin
{
	static final String TAG = "com.ZallaVio.XaioMI";
    private static XaioMIPlugin m_instance = null;
	private String mEventHandler;	
	LoginProcessListener LoginListener;
	PayProcessListener PayListener;
	private Activity mActivity;
    
    public static XaioMIPlugin instance()
    {
        if (m_instance == null)
        {
            m_instance = new XaioMIPlugin();
        }
        return m_instance;
    }
    
    private XaioMIPlugin()
    {
    	// Captured once at construction and later passed to every SDK call, while login and
    	// purchase post their work through whatever activity is current at call time.
    	mActivity = UnityPlayer.currentActivity;
    }
    
	public void SetHandler(String sHandler)
	{
		mEventHandler = sHandler;
		Log.d(TAG, "XaioMI SetHandler");
	}
	
	public String InitIAB(String AppID, String AppKey)
	{
        MiAppInfo appInfo = new MiAppInfo();
        // AppID must be decimal digits: "12" becomes 12, and anything else throws
        // NumberFormatException before the SDK is initialised.
        appInfo.setAppId(Integer.valueOf(AppID));
        appInfo.setAppKey(AppKey);
        appInfo.setAppType(MiGameType.offline);
        MiCommplatform.Init(mActivity, appInfo);
		return "XaioMI Initailized";
	}
	
	public String GetVersionCode()
	{
		MiCommplatform.getInstance();
		return MiCommplatform.getVersionCode();
	}
	
	public String IABLogin() 
	{
		final Activity act = UnityPlayer.currentActivity;
		act.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				LoginListener = new LoginProcessListener();
				LoginListener.setReturn(mEventHandler);
				MiCommplatform.getInstance().miLogin(mActivity, LoginListener);
			}
		});
		return "XaioMI Login";
	}
	
	public String OfflinePurchase(String code, String type)
	{
		Log.d(TAG, "XaioMI Purchase ->" + code);  
		final MiBuyInfoOffline offline = new MiBuyInfoOffline();
		// A random UUID is used as the order id and is returned right away, before the SDK shows
		// anything.
		String OrderID = UUID.randomUUID().toString();
		offline.setCpOrderId(OrderID);
		offline.setProductCode(code);
		// type holds the purchase count; "1" buys one unit, and a non-numeric value throws here
		// before anything is posted.
		offline.setCount(Integer.valueOf(type));
		Log.d(TAG, "XaioMI Purchase OrderID ->" + OrderID);  
		final Activity act = UnityPlayer.currentActivity;
		act.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				PayListener = new PayProcessListener();
				PayListener.setReturn(mEventHandler);
				try
				{
					MiCommplatform.getInstance().miUniPayOffline(mActivity, offline, PayListener);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		});
		return OrderID;
	}
	
}
