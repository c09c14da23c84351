/*
 * Records microphone audio to an AAC file in an MPEG-4 container through one shared MediaRecorder,
 * then reports the file path and elapsed time when recording stops. startRecord must come before
 * stopRecord, because it fills mSavePath and mRecordBeginDate; stopRecord reads and clears both,
 * then releases the recorder so the next start builds a new one.
 */
package me.garlenex.moba.sdk.garlenex;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GarlenexRecordManager {
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static GarlenexRecordManager instance = null;
	
	public static GarlenexRecordManager getInstance() {
		if (instance == null) {
			instance = new GarlenexRecordManager();
		}
		return instance;
	}

	private MediaRecorder mRecorder = null;
	private String mSaveDirectory = null;
	private String mSavePath = null;
	/**
	 * Set just after start(), so the measured length leaves out preparation.
	 */
	private Date mRecordBeginDate = null;
	

	public static final String SaveDirectoryRootName = "Garlenex";
	public static final String SaveDirectoryFolderName_Record = "Voice";
	public GarlenexRecordManager() {
		mSaveDirectory = 
				Environment.getExternalStorageDirectory().getPath()
				+ "/" + SaveDirectoryRootName
				+ "/" + SaveDirectoryFolderName_Record;
	}
	
	private String generateRecordFileName() {
		File dir = new File(mSaveDirectory);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		// Files go under Garlenex/Voice with one-second resolution, so two recordings in the same
		// second share a name.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = sDateFormat.format(new Date());
		return mSaveDirectory + "/" + date + ".m4a";
	}
	
	private MediaRecorder generateRecorder() {
		return new MediaRecorder();
	}
	
	// 开始录音
	public void startRecord(String pathName) throws IllegalStateException, IOException {
		
		// A null pathName falls back to a timestamped .m4a file under mSaveDirectory.
		mSavePath = pathName;
		if (mSavePath == null)
			mSavePath = generateRecordFileName();

		// An existing recorder is reset rather than replaced; stopRecord nulls it, so after a stop
		// a fresh one is built.
		if (mRecorder != null) {
			mRecorder.reset();
		} else {
			mRecorder = generateRecorder();
		}
		// MediaRecorder needs the source, then the output format, then the encoder and other
		// settings, then prepare before start; calling these out of order throws
		// IllegalStateException.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		// Records in stereo, with both the bit rate and the sampling rate set to 44100.
		mRecorder.setAudioChannels(2);
		mRecorder.setAudioEncodingBitRate(44100);
		mRecorder.setAudioSamplingRate(44100);
		mRecorder.setOutputFile(mSavePath);
		mRecorder.prepare();
		mRecorder.start();
		
		mRecordBeginDate = new Date();
		
	}
	
	// 停止录音
	public GarlenexRecordResult stopRecord() {
		// Returns null when no recorder is active, when no start time or save path is set, or when
		// stop() throws; otherwise it returns the path and the wall-clock length in milliseconds,
		// so a start at 10000 ms and a stop at 13500 ms give 3500.
		GarlenexRecordResult result = null;
		if (mRecorder != null) {
			
			Date date = new Date();
			Long length = mRecordBeginDate != null ? date.getTime() - mRecordBeginDate.getTime() : null;
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// The recorder did not stop cleanly, so no usable file was written.
				length = null;
			}
			// The recorder is released and dropped even when stop() failed.
			mRecorder.release();
			mRecorder = null;
			if (mSavePath != null) {
				String path = mSavePath;
				mSavePath = null;
				mRecordBeginDate = null;
				if (length != null)
					result = new GarlenexRecordResult(path, length);
			}
		}
		
		return result;
	}
	
	/**
	 * 暂停录音
	 * 暂不支持，始终返回 false
	 * @return false
	 */
	public boolean pauseRecord()
	{
		return false;
	}
	
	/**
	 * 继续录音
	 * 暂不支持，始终返回 false
	 * @return false
	 */
	public boolean resumeRecord()
	{
		return false;
	}
}
