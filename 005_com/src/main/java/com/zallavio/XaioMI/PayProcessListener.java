/*
 * Turns the SDK's payment result into a numeric code and, through a Handler, sends it to
 * OnIabPurchaseFinished on the Unity object named by setReturn, which must be set before the
 * result arrives.
 */
package com.zallavio.XaioMI;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

public class PayProcessListener implements OnPayProcessListener 
{
	static final String TAG = "com.ZallaVio.XaioMI";
	private String mEventHandler;	
	public void setReturn(String sHandler)
	{
		mEventHandler = sHandler;
	}
	
	public Handler handler = new Handler()
	{
        @Override
        public void handleMessage(Message msg) 
        {
			Log.d(TAG, "PayProcessListener - >" + msg.what);  
        	UnityPlayer.UnitySendMessage(mEventHandler, "OnIabPurchaseFinished", Integer.toString(msg.what));
        }
	};


	// Maps the SDK payment result code to the code reported to Unity; unknown codes are not reported
	@Override
	public void finishPayProcess(int msg) 
	{
		// Logged before mapping, so a code that falls through every branch still shows up in the
		// log.
		Log.d(TAG, "finishPayProcess - >" + msg);  
		if (msg == 0)
		{
			handler.sendEmptyMessage(30000);
		}
		else if (-12 == msg || -18004 == msg)
		{
			handler.sendEmptyMessage(40000);
		}
		else if (-18003 == msg)
		{
			handler.sendEmptyMessage(50000);
		}
		else if (msg == -18005)
		{
			handler.sendEmptyMessage(60000);
		}
		else if (-18006 == msg)
		{
			handler.sendEmptyMessage(70000);
		}
		else if (msg == -102)
		{
			handler.sendEmptyMessage(80000);
		}
	}
}
