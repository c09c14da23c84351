/*
 * Starts and stops voice recording and reports each outcome to one IMediaRecordListener as a
 * SingleRecordPathArg of result, path and length. startRecordAudio needs RECORD_AUDIO and
 * WRITE_EXTERNAL_STORAGE through PermissionUtil. The permission listener restarts recording after
 * a grant or reports -3 or -4. Start and stop each ask MiXunSDKMgr.isTalkAvaliable separately to
 * pick the recorder, so if that answer changes between the two calls, stop addresses a different
 * recorder than start. Pause and resume go to GarlenexRecordManager in every case.
 */
package me.garlenex.moba.sdk.garlenex;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import me.garlenex.moba.sdk.mi.MiXunSDKMgr;
import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.arg.SingleRecordPathArg;
import me.garlenex.sdktool.listener.IMediaRecordListener;
import me.garlenex.sdktool.listener.IPermissionListener;
import me.garlenex.sdktool.sdk.IMediaRecordSDK;
import me.garlenex.sdktool.utils.LogUtils;
import me.garlenex.sdktool.utils.PermissionUtil;
import me.zyn.piling.Pile;

/**
 * Records through MiXunSDKMgr when talk is available, otherwise through GarlenexRecordManager. A
 * failure is reported with result -1 (or -3/-4 for permissions), an empty path and length 0.
 */
public class GarlenexMediaRecordSDK implements IMediaRecordSDK 
{
	private IMediaRecordListener mListener;
	/**
	 * This is only null-checked; without it, start and stop report -1, and pause and resume do
	 * nothing.
	 */
	private Activity mActivity;
	private IPermissionListener mRecordPermissionListener;
	
	public GarlenexMediaRecordSDK(Context context, SDKConfig config)
	{
		try
		{
			Pile.class.getName();
		}
		catch (Exception e)
		{
		}
		
		mRecordPermissionListener = new IPermissionListener() {
			{
				try
				{
					Pile.class.getName();
				}
				catch (Exception e)
				{
				}
			}
			
			@Override
			public void onPermissionRequestResult(String permission, PermissionUtil.PermissionResult result) 
			{
				if (result == PermissionUtil.PermissionResult.Granted) 
				{
					//权限授予成功，重新调用开始方法
					startRecordAudio();
				}
				else
				{
					int resultCode;
					if (result == PermissionUtil.PermissionResult.Refused) 
					{
						resultCode = -4;
					}
					else
					{
						resultCode = -3;
					}
					
					//未获得权限
					onRecordResult(resultCode, "", 0L);
				}
			}
		};
	}
	
	private void onRecordResult(Integer result, String path, Long length)
	{
		// With no listener set, results are dropped. A new SingleRecordPathArg is built for each
		// report.
		if (mListener != null)
		{
			SingleRecordPathArg arg = new SingleRecordPathArg(result, path, length);
			mListener.onMediaRecordResult(arg);
		}
	}
	
	private void onRecordState(Integer state)
	{
		if (mListener != null) 
		{
			mListener.onMediaRecordState(state);
		}
	}

	@Override
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void pauseRecordAudio() 
	{
		if (mActivity != null) 
		{
			try
			{
				if (GarlenexRecordManager.getInstance().pauseRecord()) {
					onRecordState(3);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void resumeRecordAudio() 
	{
		if (mActivity != null) 
		{
			try
			{
				if (GarlenexRecordManager.getInstance().resumeRecord()) {
					onRecordState(1);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setListener(IMediaRecordListener listener) {
		mListener = listener;
		
		// MiXunSDKMgr receives the same listener. The MiXun branches below report no state or
		// result themselves.
		MiXunSDKMgr.getInstance().setRecordListener(listener);
	}

	@Override
	public void startRecordAudio() 
	{
		if (mActivity != null) 
		{		
			try
			{
				//准备权限
				if (PermissionUtil.getInstance().GrantPermission(Manifest.permission.RECORD_AUDIO, mRecordPermissionListener) && 
						PermissionUtil.getInstance().GrantPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, mRecordPermissionListener)) 
				{
					if (MiXunSDKMgr.getInstance().isTalkAvaliable()) 
					{
						MiXunSDKMgr.getInstance().startRecord(false);
					}
					else
					{
						LogUtils.e("Talk is unavaliable");
						// State 1 follows without checking startRecord, unlike pause and resume,
						// which report a state only when the manager returns true.
						GarlenexRecordManager.getInstance().startRecord(null);
						onRecordState(1);
					}
					
				}
			}
			catch (Exception e)
			{
				// An exception reports -1 with an empty path and length 0, and sends no state.
				onRecordResult(-1, "", 0L);
				e.printStackTrace();
			}
			
		}
		else
		{
			onRecordResult(-1, "", 0L);
		}
	}

	@Override
	public void stopRecordAudio() 
	{
		if (mActivity != null) 
		{
			try
			{
				if (MiXunSDKMgr.getInstance().isTalkAvaliable()) 
				{
					MiXunSDKMgr.getInstance().stopRecord(false);
				}
				else
				{
					GarlenexRecordResult result = GarlenexRecordManager.getInstance().stopRecord();
					// State 2 is sent before the result, and it is sent even when stopRecord
					// returns null.
					onRecordState(2);
					
					if (result != null && result.Path != null) 
					{
						// This branch is taken only when both the result and its Path are
						// non-null. A null of either falls to -1 with an empty path and length 0.
						onRecordResult(0, result.Path, result.Length);
					}
					else
					{
						onRecordResult(-1, "", 0L);
					}
				}
				
				
			}
			catch (Exception e)
			{
				onRecordResult(-1, "", 0L);
				e.printStackTrace();
			}
		}
		else
		{
			onRecordResult(-1, "", 0L);
		}
		
	}

}
