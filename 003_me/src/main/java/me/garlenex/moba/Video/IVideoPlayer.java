/*
 * Contract shared by the video views: a view to place in a layout, three ways to start a source,
 * playback controls and release, plus a listener interface that reports preparation, progress,
 * state changes, buffering and errors.
 */
package me.garlenex.moba.Video;

import android.net.Uri;
import android.view.View;

import java.io.FileDescriptor;

public interface IVideoPlayer {
    View getVideoView();

    boolean play(String url);

    boolean play(Uri uri);

    boolean play(FileDescriptor fileDescriptor, long offset, long length);

    void stop();

    void pause();

    boolean resume();

    boolean isPlaying();

    void release();

    void setListener(VideoPlayerListener videoPlayerListener);

    static interface VideoPlayerListener {
        void onPrepared();

        void onStarted();

        void onResumed();

        void onPlaying(long time, int percentage);

        void onPaused();

        void onStopped();

        void onCompleted();

        void onBufferingUpdate(int percentage);

        void onError(String message);
    }
}
