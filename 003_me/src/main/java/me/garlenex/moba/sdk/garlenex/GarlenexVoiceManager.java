/*
 * Plays one voice file at a time through a single shared MediaPlayer and forwards completion and
 * error events to the listeners passed to playVoice. When playback ends, fails or is stopped,
 * clear releases the player and drops both listeners, so the next playVoice builds a new player.
 * getVoiceLength measures a file with a separate throwaway player and leaves the current playback
 * untouched.
 */
package me.garlenex.moba.sdk.garlenex;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;

import java.io.File;
import java.io.IOException;

public class GarlenexVoiceManager {
	private static GarlenexVoiceManager instance = null;
	
	public static GarlenexVoiceManager getInstance() {
		if (instance == null) {
			instance = new GarlenexVoiceManager();
		}
		return instance;
	}
	
	private MediaPlayer mPlayer = null;
	public GarlenexVoiceManager() {
		mPlayer = null;
	}
	
	/**
	 * Both callbacks forward to the caller's listener first, then release the player only if it is
	 * still the current one.
	 */
	private MediaPlayer generatePlayer() {
		MediaPlayer player = new MediaPlayer();
		player.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				if (mCompletionListener != null) {
					mCompletionListener.onCompletion(player);
				}
				if (mPlayer == player) {
					clear();
				}
			}
		});
		player.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				boolean handled = false;
				if (mErrorListener != null) {
					handled = mErrorListener.onError(player, what, extra);
				}
				if (mPlayer == player) {
					clear();
				}
				// The caller's answer is passed on: true keeps MediaPlayer from also calling
				// onCompletion.
				return handled;
			}
		});
		return player;
	}
	
	private OnCompletionListener mCompletionListener = null;
	private OnErrorListener mErrorListener = null;
	/**
	 * Replaces any earlier listeners even when the file turns out to be missing, and then returns
	 * false without starting and keeps the reset player; returns true once start() has been
	 * called.
	 */
	public boolean playVoice(String voiceFile, OnCompletionListener completionListener, OnErrorListener errorListener) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
		if (mPlayer != null) {
			mPlayer.reset();
		} else {
			mPlayer = generatePlayer();
		}
		
		mCompletionListener = completionListener;
		mErrorListener = errorListener;
		File file = new File(voiceFile);
		if (!file.exists()) {
			return false;
		} else {
			// prepare() is synchronous, and any failure in these three calls propagates to the
			// caller as one of the declared exceptions.
			mPlayer.setDataSource(voiceFile);
			mPlayer.prepare();
			mPlayer.start();
		}
		return true;
	}
	
	public boolean stopVoice() {
		if (mPlayer != null) {
			mPlayer.stop();
			clear();
			return true;
		}
		return false;
	}
	
	/**
	 * Pause and resume keep the player and the listeners; they return false only when no player
	 * exists.
	 */
	public boolean pauseVoice() {
		if (mPlayer != null) {
			mPlayer.pause();
			return true;
		}
		return false;
	}
	
	public boolean resumeVoice() {
		if (mPlayer != null) {
			mPlayer.start();
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the duration in milliseconds from a temporary player, or 0 if the file cannot be
	 * opened or prepared.
	 */
	public long getVoiceLength(String filename) {
		long length = 0;
		try {
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(filename);
			player.prepare();
			length = player.getDuration();
			player.reset();
			player.release();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		
		return length;
	}
	
	/**
	 * Tolerates a null player, so a call after the player is gone only resets the listeners.
	 */
	private void clear() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mCompletionListener = null;
		mErrorListener = null;
	}
}
