/*
 * Schedules and cancels one-shot local notifications through the system alarm service. The first
 * instance created in a process starts the notification Service. After that, callers set the text
 * and the delay in seconds, then call Send with an id. Send wraps a broadcast to Receiver in a
 * PendingIntent keyed by that id and sets a wake-up alarm at now plus the delay. Cancel rebuilds a
 * PendingIntent that matches on the same action, target and id, and removes the alarm.
 */
package com.ZallaVio.UnityPlugin.LocalPushNotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.Calendar;

public class Sender {

	private static boolean mIsInitial = false;	/// Share the value in Application lifetime. Avoid to multiple invoke startService().

	private String TAG = this.getClass().getName();
	private String mText = "undefined";
	/**
	 * Delay added to the current time when Send runs; the default 0 schedules the alarm for the
	 * current moment.
	 */
	private int mTimerSecond = 0;
		
	public Sender()
	{
		if(Sender.mIsInitial == false)
		{
			Log.d(TAG, String.format("StartService : PushAction(%s)", Define.PushAction(UnityPlayerActivity())));
			UnityPlayerActivity().startService(new Intent(UnityPlayerActivity(), Service.class));
			Sender.mIsInitial = true;
		}
	}
	
	public void SetText(String text)
	{
		this.mText = text;
	}
	
	public void SetTimer(int second)
	{
		this.mTimerSecond = second;
	}
	
	public void Send(int id) throws Exception
	{		
		Log.d(TAG, String.format("Send : id(%d), text(%s), second(%d)", id, this.mText, this.mTimerSecond));
		
		Intent intent = new Intent(UnityPlayerActivity(), Receiver.class);
		intent.setAction(Define.PushAction(UnityPlayerActivity()));
		intent.putExtra("Text", this.mText);
		intent.putExtra("Id", id);		
			
		// The id doubles as the request code, so sending again with the same id replaces the
		// earlier pending alarm because of FLAG_CANCEL_CURRENT.
		PendingIntent pi = PendingIntent.getBroadcast(UnityPlayerActivity(), id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Object obj = AlarmManager();
		// Looked up reflectively as set(int, long, PendingIntent); reflection and system errors
		// propagate to the caller.
		Method fn = obj.getClass().getMethod("set", new Class[]{ int.class, long.class, PendingIntent.class });
		fn.invoke(obj, new Object[]{ AlarmManager.RTC_WAKEUP, FireTimeMilliSecond(), pi });
	}

	public void Cancel(int id) throws Exception
	{
		Log.d(TAG, String.format("Cancel : id(%d), text(%s)", id, this.mText));
		
		Intent intent = new Intent(UnityPlayerActivity(), Receiver.class);
		intent.setAction(Define.PushAction(UnityPlayerActivity()));
		intent.putExtra("Text", this.mText);
		intent.putExtra("Id", id);
			
		// Matching uses the action, target class and request code but ignores extras, so the text
		// need not equal the one used in Send.
		PendingIntent pi = PendingIntent.getBroadcast(UnityPlayerActivity(), id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Object obj = AlarmManager();
		Method fn = obj.getClass().getMethod("cancel", new Class[]{ PendingIntent.class });
		fn.invoke(obj, new Object[]{ pi });
	}
    
    private long FireTimeMilliSecond()
    {
    	Calendar cal = Calendar.getInstance();
    	// For example, mTimerSecond 60 yields the current epoch milliseconds plus 60000.
    	cal.add(Calendar.SECOND, this.mTimerSecond);
    	return cal.getTimeInMillis();	// (1/1000) sec
    }    
    
    private Activity UnityPlayerActivity()
    {
        return UnityPlayer.currentActivity;
    }
    
    private Object AlarmManager() throws Exception
    {
    	// Resolved on each call from the current Unity activity; a null result becomes a checked
    	// exception.
    	Object am = UnityPlayerActivity().getSystemService(Context.ALARM_SERVICE);
    	if(am == null)
    		throw new Exception("AlarmManager not found");
		return am;
    }
}
