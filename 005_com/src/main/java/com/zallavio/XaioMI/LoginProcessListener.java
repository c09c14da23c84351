/*
 * Turns the game-center SDK's login result into a numeric code and passes it to a Handler. The
 * Handler forwards the code to the Unity object named through setReturn and, for result 0, also
 * sends the account uid. setReturn must run before the result arrives, because handleMessage reads
 * mEventHandler at send time.
 */
package com.zallavio.XaioMI;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class LoginProcessListener implements OnLoginProcessListener
{
	static final String TAG = "com.ZallaVio.XaioMI";
	private String mEventHandler;	
	public void setReturn(String sHandler)
	{
		mEventHandler = sHandler;
	}

	/**
	 * Built with no Looper argument, so messages run on the thread that created the listener;
	 * Unity gets the code first, then the uid only when obj is set.
	 */
	public Handler handler = new Handler()
	{
        @Override
        public void handleMessage(Message msg) 
        {
        	Log.d(TAG, "LoginProcessListener - >" + msg.what);  
        	UnityPlayer.UnitySendMessage(mEventHandler, "OnIabLoginFinished", Integer.toString(msg.what));
        	if(msg.obj != null)
        	{  
        		UnityPlayer.UnitySendMessage(mEventHandler, "SetXiaoMIUid", msg.obj.toString());
        	}  
        }
	};

	// Maps the SDK login result code to the code reported to Unity
	@Override
	public void finishLoginProcess(int msg, MiAccountInfo Info) 
	{
		if (msg == 0) 
		{
			Message mMsg = new Message();
			mMsg.what = 30000;
			mMsg.obj = Info.getUid();
			handler.sendMessage(mMsg);
		}
		else if (-104 == msg) 
		{
			handler.sendEmptyMessage(50000);
		}
		else if (-103 == msg) 
		{
			handler.sendEmptyMessage(60000);
		}
		else if (-18006 == msg) 
		{
			handler.sendEmptyMessage(70000);
		}
		else
		{
			// Any result not matched above, for example -1, becomes 40000 with no uid.
			handler.sendEmptyMessage(40000);
		}
	}
}
