/*
 * Delivers a recording's path as a SingleRecordPathArg and the recording state as an error code.
 */
package me.garlenex.sdktool.listener;

import me.garlenex.sdktool.arg.SingleRecordPathArg;

public interface IMediaRecordListener {
    void onMediaRecordResult(SingleRecordPathArg recordPath);
    void onMediaRecordState(Integer errCode);
}
