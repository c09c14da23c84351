/*
 * Routes playback of one voice path to one of two players and turns their outcomes into result and
 * state codes for a single listener. startPlayAudio first asks PermissionUtil for storage write
 * and read access. The permission listener built in the constructor either replays the call with
 * lastPlayPath or reports a denial code. The isMiXun flag set by the last start decides which
 * player pause, resume and stop address. On the GarlenexVoiceManager path, completion and errors
 * come back through the two MediaPlayer listeners that are also built in the constructor.
 */
package me.garlenex.moba.sdk.garlenex;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;

import me.garlenex.moba.sdk.mi.MiXunSDKMgr;
import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.listener.IMediaPlayListener;
import me.garlenex.sdktool.listener.IPermissionListener;
import me.garlenex.sdktool.sdk.IMediaPlaySDK;
import me.garlenex.sdktool.utils.PermissionUtil;
import me.zyn.piling.Pile;

/**
 * Plays voice files through MiXunSDKMgr or GarlenexVoiceManager, chosen by file extension. Results:
 * 0 finished, -1 failure, -3 or -4 permission not granted. States: 1 after start or resume, 2
 * after stop, completion or error, 3 after pause.
 */
public class GarlenexMediaPlaySDK implements IMediaPlaySDK 
{
	/**
	 * This is only checked for null: until setActivity supplies one, every control method does
	 * nothing or reports -1.
	 */
	private Activity mActivity;
	/**
	 * This is stored before the permission check so that the permission callback can restart the
	 * same file after a grant.
	 */
	private String lastPlayPath;
	
	private IMediaPlayListener mListener;
	private IPermissionListener mPlayPermissionListener;
	private MediaPlayer.OnCompletionListener mPlayCompletionListener;
	private MediaPlayer.OnErrorListener mPlayErrorListener;
	/**
	 * This is false until a MiXun file is started, so pause, resume and stop go to
	 * GarlenexVoiceManager by default.
	 */
	private boolean isMiXun;
	
	public GarlenexMediaPlaySDK(Context context, SDKConfig config)
	{
		try
		{
			Pile.class.getName();
		}
		catch (Exception e)
		{
		}
		
		mPlayPermissionListener = new IPermissionListener() 
		{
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
					startPlayAudio(lastPlayPath);
				}
				else
				{
					int resultCode;
					// Refused gives -4; every other outcome that is not Granted gives -3.
					if (result == PermissionUtil.PermissionResult.Refused) 
					{
						resultCode = -4;
					}
					else
					{
						resultCode = -3;
					}
					
					onPlayAudioResult(resultCode);
				}
				
				
			}
		};
		
		mPlayCompletionListener = new MediaPlayer.OnCompletionListener() 
		{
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
			public void onCompletion(MediaPlayer arg0) 
			{
				// Result 0 goes out before state 2, so the listener learns the outcome before it
				// sees the stopped state.
				onPlayAudioResult(0);
				
				onPlayAudioState(2);
			}
		};
		
		mPlayErrorListener = new MediaPlayer.OnErrorListener() 
		{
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
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				
				onPlayAudioResult(-1);
				
				onPlayAudioState(2);
				// Returning true keeps MediaPlayer from also calling the completion listener.
				return true;
			}
		};
		
		isMiXun = false;
	}
	
	private void onPlayAudioResult(Integer result)
	{
		if (mListener != null)
		{
			mListener.onMediaPlayResult(result);
		}
	}
	
	private void onPlayAudioState(Integer state)
	{
		if (mListener != null)
		{
			mListener.onMediaPlayState(state);
		}
	}

	@Override
	public void setListener(IMediaPlayListener listener) {
		mListener = listener;
		
		// MiXunSDKMgr gets the same listener. The MiXun branches in this class send no state or
		// result of their own.
		MiXunSDKMgr.getInstance().setPlayListener(listener);
	}

	@Override
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	private boolean isMiXunVoice(String voicepath)
	{
		// Any path not ending in m4a, mp3 or mp4 counts as MiXun voice. For example, "a.amr" gives
		// true and "a.mp3" gives false. The match is case-sensitive, so "a.MP3" also gives true.
		if (!voicepath.endsWith("m4a") && !voicepath.endsWith("mp3") && !voicepath.endsWith("mp4"))
		{
			return true;
		}
		
		return false;
	}

	@Override
	public void pausePlayAudio() 
	{
		if (mActivity != null) 
		{
			try
			{
				// While a MiXun file is playing, pause is ignored and no state is sent.
				if (!isMiXun) 
				{
					if (GarlenexVoiceManager.getInstance().pauseVoice()) {
						onPlayAudioState(3);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void resumePlayAudio() 
	{
		if (mActivity != null) 
		{
			try
			{
				if (!isMiXun) 
				{
					if (GarlenexVoiceManager.getInstance().resumeVoice()) {
						onPlayAudioState(1);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// If resuming throws, or if there is no activity, the call reports -1 and state 2,
				// while pause stays silent in the same cases.
				onPlayAudioResult(-1);
				onPlayAudioState(2);
			}
		}
		else
		{
			onPlayAudioResult(-1);
			onPlayAudioState(2);
		}
		
	}

	@Override
	public void startPlayAudio(String path) 
	{
		if (mActivity != null) 
		{
			try
			{
				lastPlayPath = path;
				// If either GrantPermission call returns false, nothing plays here.
				// mPlayPermissionListener is then the path that calls startPlayAudio again or
				// reports -3 or -4. Because && is used, the read check is skipped whenever the
				// write check is false.
				if (PermissionUtil.getInstance().GrantPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, mPlayPermissionListener) && 
						PermissionUtil.getInstance().GrantPermission(Manifest.permission.READ_EXTERNAL_STORAGE, mPlayPermissionListener)) 
				{
					if (isMiXunVoice(path)) 
					{
						isMiXun = true;
						MiXunSDKMgr.getInstance().playVoice(path, false);
					}
					else
					{
						isMiXun = false;
						// State 1 is sent only when playVoice returns true. The end of playback is
						// reported later through mPlayCompletionListener or mPlayErrorListener.
						if (GarlenexVoiceManager.getInstance().playVoice(path, mPlayCompletionListener, mPlayErrorListener)) 
						{
							onPlayAudioState(1);
						}
					}
					
				}
			}
			catch (Exception e)
			{
				// An exception reports -1 but changes no state.
				onPlayAudioResult(-1);
				e.printStackTrace();
			}
		}
		else
		{
			onPlayAudioResult(-1);
		}
	}

	@Override
	public void stopPlayAudio() 
	{
		if (mActivity != null) 
		{
			try
			{
				if (isMiXun) 
				{
					// Stopping a MiXun file sends no state from here.
					MiXunSDKMgr.getInstance().stopVoice(false);
				}
				else
				{
					if (GarlenexVoiceManager.getInstance().stopVoice()) 
					{
						onPlayAudioState(2);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public long getAudioLength(String path) 
	{
		// The length always comes from GarlenexVoiceManager, whatever the file extension.
		return GarlenexVoiceManager.getInstance().getVoiceLength(path);
	}

}
