/*
 * Base RelativeLayout for video players. All constructors funnel into the three-argument one,
 * which calls the subclass's init hook. The play overloads only check their argument and refuse
 * while a video is playing, so subclasses call super.play first and load the source only when it
 * returns true.
 */
package me.garlenex.moba.Video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import java.io.FileDescriptor;

public abstract class AbsVideoView extends RelativeLayout implements IVideoPlayer {
    protected IVideoPlayer.VideoPlayerListener mListener;

    public AbsVideoView(Context context) {
        this(context, null);
    }

    public AbsVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void setListener(VideoPlayerListener videoPlayerListener) {
        this.mListener = videoPlayerListener;
    }

    /**
     * Called from the constructor chain, so it runs before the subclass's field initializers and
     * constructor body; its return value is ignored.
     */
    protected abstract boolean init(Context context);

    /**
     * Returns false for a null or empty path; otherwise it returns checkIsPlaying(), so true only
     * means the player is free, not that playback began.
     */
    public boolean play(String path) {
        if (TextUtils.isEmpty(path)) {
            Log.e(getClass().getSimpleName(), "Arg path is empty");
            return false;
        } else {
            return checkIsPlaying();
        }
    }

    public boolean play(Uri uri) {
        if (uri == null) {
            Log.e(getClass().getSimpleName(), "Arg uri is null");
            return false;
        } else {
            return checkIsPlaying();
        }
    }

    public boolean play(FileDescriptor fileDescriptor, long offset, long length) {
        if (fileDescriptor == null || !fileDescriptor.valid()) {
            Log.e(getClass().getSimpleName(), "Arg fileDescriptor is null or error");
            return false;
        } else {
            return checkIsPlaying();
        }
    }

    public boolean checkIsPlaying() {
        if (isPlaying()) {
            Log.e(AbsVideoView.class.getSimpleName(), "The video isPlaying");
            return false;
        }
        return true;
    }
}
