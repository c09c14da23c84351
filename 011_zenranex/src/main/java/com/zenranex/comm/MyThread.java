package com.zenranex.comm;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

/**
 * Plays recorded PCM (8000 Hz, mono, 16 bit, as the recogniser saves it) and tells the handler
 * 0x100 when it is over. An interrupt stops it early, without the message.
 */
public class MyThread implements Runnable {
	private final byte[] data;
	private final Handler handler;

	public MyThread(byte[] data, Handler handler) {
		this.data = data;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (data != null) {
			int min = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
			AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 1600), AudioTrack.MODE_STREAM);
			track.play();
			for (int off = 0; off < data.length; off += 1600) {
				if (Thread.currentThread().isInterrupted()) {
					track.release();
					return;
				}
				track.write(data, off, Math.min(1600, data.length - off));
			}
			track.stop();
			track.release();
		}
		handler.sendEmptyMessage(0x100);
	}
}
