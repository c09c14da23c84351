/*
 * Keeps one selected Android audio stream type and raises, lowers, sets or reads volumes through
 * the system AudioManager. The stream type starts as STREAM_MUSIC, and the mode setters only
 * overwrite that field. upVolume and downVolume apply the stored type on each call, while
 * setVolume and getVolume take their stream type as an argument and ignore it. Each volume method
 * fetches a fresh AudioManager from the passed Context, returns false or 0 when none is obtained
 * or the call throws, and logs the exception through LogUtils.
 */
package me.garlenex.sdktool.utils;

import android.content.Context;
import android.media.AudioManager;

import me.zyn.piling.Pile;

public class AudioUtil {
	
	/**
	 * 本类的单实例
	 */
	private static AudioUtil instance = null;
	
	/**
	 * 单实例的get方法
	 * 
	 * @return 本类的对象
	 */
	public static AudioUtil getInstance() {
		// The instance is created on first request. The constructor is public, so other instances
		// can also exist, and each keeps its own stream type.
		if (instance == null) {
			instance = new AudioUtil();
		}
		return instance;
	}
	
	/**
	 * 当前的发声模式
	 */
	private int mStreamType;
	
	/**
	 * 构造函数
	 */
	public AudioUtil() {
		try {
			// 引用Pile类
			Pile.class.getName();
		} catch (Exception e) {
		}
		// This is the stream used by upVolume and downVolume until a setter changes it.
		mStreamType = AudioManager.STREAM_MUSIC;
	}
	
	/**
	 * 拿到AudioManger
	 * 
	 * @param context
	 *			activity的context
	 * @return
	 *			audioManager
	 */
	protected AudioManager getAudioManger(final Context context) {
		// Returns null rather than throwing when the service lookup fails, for example with a null
		// context. Each caller checks for null and reports failure.
		AudioManager audioManger = null;
		try {
			audioManger = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		} catch (Exception e) {
			LogUtils.e("initAudioManger error ", e);
		}
		
		return audioManger;
	}
	
	/**
	 * 设置音频流的发声模式——
	 * 
	 * @param context activity的context
	 * @param streamType
	 *		发声模式
	 * @return true为成功，false为失败
	 */
	public boolean setAudioMode(final Context context, final int streamType) {
		boolean isDone = false;
		
		try {
			// Only the field changes: the context is unused and no system audio mode is switched.
			// The new stream type takes effect on the next upVolume or downVolume call.
			mStreamType = streamType;
			isDone = true;
		} catch (Exception e) {
			LogUtils.e("setAudioMode error ", e);
			isDone = false;
		}
		
		return isDone;
	}
	
	/**
	 * 取得音频流的发声模式
	 * 
	 * @param context activity的context
	 * @return 发声模式
	 */
	public int getAudioMode(final Context context) {
		return mStreamType;
	}
	
	
	/**
	 * 设置音频流的发声模式——正常
	 * 
	 * @param context activity的context
	 * @return true为成功，false为失败
	 */
	public boolean setNormalMode(final Context context) {
		
		return setAudioMode(context, AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * 设置音频流的发声模式——通话
	 * 
	 * @param context
	 *	 activity的context
	 * @return true为成功，false为失败
	 */
	public boolean setCallMode(final Context context) {
		
		return setAudioMode(context, AudioManager.STREAM_VOICE_CALL);
	}
	
	/**
	 * 设置音频流的发声模式——通话
	 * 
	 * @param context activity的context
	 * @return true为成功，false为失败
	 */
	public boolean setCommunicationMode(final Context context) {
		// setCallMode and setCommunicationMode select the same STREAM_VOICE_CALL stream, so they
		// have the same effect.
		return setAudioMode(context, AudioManager.STREAM_VOICE_CALL);
	}
	
	/**
	 * 设置音频流的发声模式——响玲
	 * 
	 * @param context activity的context
	 * @return true为成功，false为失败
	 */
	public boolean setRingMode(final Context context) {
		return setAudioMode(context, AudioManager.STREAM_RING);
	}
	
	/**
	 * 增加音量
	 *
	 * @param context
	 * @return true为成功，false为失败
	 */
	public boolean upVolume(final Context context) {
		boolean isDone = false;
		
		try {
			AudioManager audio = getAudioManger(context);
			if (audio != null) {
				// Moves the stored stream one step up and lets the system show its volume panel.
				audio.adjustStreamVolume(mStreamType, AudioManager.ADJUST_RAISE,
										 AudioManager.FLAG_SHOW_UI);
				isDone = true;
			}
			
		} catch (Exception e) {
			LogUtils.e("upVolume error ", e);
			isDone = false;
		}
		
		return isDone;
	}
	
	/**
	 * 减小音量
	 *
	 * @param context
	 * @return true为成功，false为失败
	 */
	public boolean downVolume(final Context context) {
		boolean isDone = false;
		
		try {
			AudioManager audio = getAudioManger(context);
			if (audio != null) {
				audio.adjustStreamVolume(mStreamType, AudioManager.ADJUST_LOWER,
										 AudioManager.FLAG_SHOW_UI);
				isDone = true;
			}
		} catch (Exception e) {
			LogUtils.e("downVolume error ", e);
			isDone = false;
		}
		
		return isDone;
	}
	
	/**
	 * 设置某种类型音量大小
	 *
	 * @param context
	 * @return true为成功，false为失败
	 */
	public boolean setVolume(final Context context, int type, final int value) {
		boolean isDone = false;
		
		try {
			AudioManager audio = getAudioManger(context);
			if (audio != null) {
				// Flags 0 means no volume panel is shown, unlike upVolume and downVolume. The
				// value is in the stream's own range, from 0 to
				// AudioManager.getStreamMaxVolume(type).
				audio.setStreamVolume(type, value, 0);
				isDone = true;
			}
		} catch (Exception e) {
			LogUtils.e("getAudioMode error ", e);
		}
		
		return isDone;
	}
	
	/**
	 * 取得某种类型音量大小
	 *
	 * @param context
	 * @return 音量大小，失败时为0
	 */
	public int getVolume(final Context context, int type) {
		// 0 is returned both when the lookup fails and when the stream is really at volume 0, so
		// callers can't tell these apart from the result.
		int volume = 0;
		
		try {
			AudioManager audio = getAudioManger(context);
			if (audio != null) {
				volume = audio.getStreamVolume(type);
			}
		} catch (Exception e) {
			LogUtils.e("getAudioMode error ", e);
		}
		
		return volume;
	}
}
