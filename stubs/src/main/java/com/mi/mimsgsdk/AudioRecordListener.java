// Stand-in for the MiXun message service's voice record and playback callbacks.
package com.mi.mimsgsdk;

public interface AudioRecordListener {
    void onRmsChanged(int rms);
    void onEndingRecord();
    void onRecordStart();
    void onRecordInitializationSucceed();
    void onRecordInitializationFailed();
    void onRecordInitializationCancelled();
    void onAudioCoderInitializationFailed();
    void onRecordFinished(String filePath, long duration);
    void onRecordFailed();
    void onPlayEnd(String recordPath, boolean playResult);
    void onPlayBegin(String recordPath);
}
