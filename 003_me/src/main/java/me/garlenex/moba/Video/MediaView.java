/*
 * MediaPlayer-backed video view that shows the picture on a SurfaceView centred and sized to the
 * video's aspect ratio. A Status field gates playback: play() resets the player and prepares
 * asynchronously. Playback starts only once the video size is known, the surface exists and the
 * status is Prepared or Paused. The size, prepared and surface-created callbacks each try to
 * start, so whichever comes last starts it. While playing, a self-rescheduling runnable reports
 * progress; after release() the player is null and every public call returns early.
 */
package me.garlenex.moba.Video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.FileDescriptor;

import me.garlenex.moba.util.ThreadUtil;

public class MediaView extends AbsVideoView {
    private final String TAG = getClass().getSimpleName();
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceView;
    /**
     * State driven by this class; isPlaying() and the can* checks read it alongside the
     * MediaPlayer's own state.
     */
    private Status mStatus = Status.Idle;
    /**
     * Zero until the first size callback, and a zero here blocks both setSurfaceSize and canStart.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private boolean mIsSufaceCreated = false;
    /**
     * Black full-size child added after the surface view and removed by a task posted with delay
     * 500 once the surface is created.
     */
    private View blackView;

    /**
     * Reports position and percentage, then re-posts itself with delay 1000 until release; stop,
     * pause and completion remove it. The division is done in float, so position 30000 of duration
     * 120000 gives 25, and a zero duration throws no ArithmeticException.
     */
    private Runnable mPlayingRunnable = new Runnable() {
        @Override
        public void run() {
            if (!wasReleased()) {
                long time = mMediaPlayer.getCurrentPosition();
                long length = mMediaPlayer.getDuration();
                if (mListener != null) {
                    mListener.onPlaying(time, (int) (time / (float) length * 100f));
                }
                ThreadUtil.runOnMainThread(this, 1000);
            }
        }
    };

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean init(Context context) {
        blackView = new View(getContext());
        blackView.setBackgroundColor(Color.BLACK);
        blackView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.BLACK);
        createMediaPlayer();
        createSurfaceView();
        return true;
    }

    private void createMediaPlayer() {
        Log.i(TAG, "createMediaPlayer");
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percentage) {
                Log.i(TAG, "onBufferingUpdate");
                if (mListener != null) {
                    mListener.onBufferingUpdate(percentage);
                }
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                Log.i(TAG, "onVideoSizeChanged");
                mVideoWidth = width;
                mVideoHeight = height;
                setSurfaceSize();
                tryToStartVideoPlayback();
            }
        });
        // Prepared is one start condition; if the size or surface is still missing, their
        // callbacks start playback later.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i(TAG, "onPrepared");
                mStatus = Status.Prepared;
                Log.i(TAG, "Prepared");
                if (mListener != null) {
                    mListener.onPrepared();
                }
                tryToStartVideoPlayback();
            }
        });
        // Completed satisfies neither canStart nor canResume, so replaying needs a new play()
        // call.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.i(TAG, "onCompletion");
                ThreadUtil.removeOnMainThread(mPlayingRunnable);
                mStatus = Status.Completed;
                Log.i(TAG, "Completed");
                if (mListener != null) {
                    mListener.onCompleted();
                }
            }
        });
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener; mStatus is left unchanged.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "onError");
                if (mListener != null) {
                    mListener.onError("UNKNOWN ERROR");
                }
                return true;
            }
        });
    }

    private void createSurfaceView() {
        Log.i(TAG, "createSurfaceView");
        // Dropping any previous surface and the cover first lets both be added again, since
        // addView throws for a child that already has a parent.
        relaseSurfaceView();
        mSurfaceView = new SurfaceView(getContext());
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setFormat(PixelFormat.RGBA_8888);
        mSurfaceView.setZOrderMediaOverlay(true);
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.i(TAG, "surfaceDestroyed");
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.i(TAG, "surfaceCreated");
                mIsSufaceCreated = true;
                if (!wasReleased()) {
                    // Each new surface must be attached with setDisplay, which is why resume(),
                    // after rebuilding the surface, relies on this callback.
                    mMediaPlayer.setDisplay(mSurfaceHolder);
                    mMediaPlayer.setScreenOnWhilePlaying(true);
                    tryToStartVideoPlayback();
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            removeView(blackView);
                        }
                    }, 500);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.i(TAG, "surfaceChanged");
                setSurfaceSize();
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mSurfaceView, 0, params);
        addView(blackView);
    }

    /**
     * Fits the video inside the layout while keeping its ratio. For a 1920x1080 layout and a
     * 1440x1080 video, 1.78 > 1.33 gives 1440x1080 with bars at the sides; a 1920x800 video (2.4)
     * takes the else branch and gives 1920x800. A zero dimension or missing holder skips the call,
     * and surfaceChanged or the next size change retries it.
     */
    private void setSurfaceSize() {
        Log.i(TAG, "setSurfaceSize");
        int layoutWidth = getWidth();
        int layoutHeight = getHeight();
        if (mSurfaceHolder == null ||
                layoutWidth == 0 || layoutHeight == 0 ||
                mVideoWidth == 0 || mVideoHeight == 0) {
            return;
        }
        float surfaceRatio = (float) layoutWidth / (float) layoutHeight;
        float videoRatio = (float) mVideoWidth / (float) mVideoHeight;
        if (surfaceRatio > videoRatio) {
            mSurfaceHolder.setFixedSize((int) (layoutHeight * videoRatio), layoutHeight);
        } else {
            mSurfaceHolder.setFixedSize(layoutWidth, (int) (layoutWidth / videoRatio));
        }
        Log.i(TAG, "mVideoWidth: " + mVideoWidth + " mVideoHeight: " + mVideoHeight);
    }

    private void relaseSurfaceView() {
        Log.i(TAG, "relaseSurfaceView");
        if (mSurfaceView != null) {
            removeView(mSurfaceView);
        }
        mSurfaceView = null;
        mSurfaceHolder = null;
        mIsSufaceCreated = false;
        // removeView ignores a view that is not a child, so this also works when the cover was
        // already removed.
        removeView(blackView);
    }

    @Override
    public View getVideoView() {
        return MediaView.this;
    }

    /**
     * Loads only when not released and not playing, so a Paused, Preparing or Completed source is
     * replaced. reset() returns the MediaPlayer to idle so setDataSource is legal from any state.
     * On exception the method returns false and mStatus keeps its old value.
     */
    @Override
    public boolean play(String path) {
        if (wasReleased()) {
            return false;
        }
        Log.i(TAG, "play");
        if (!super.play(path)) {
            return false;
        }
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
            mStatus = Status.Preparing;
            Log.i(TAG, "Preparing");
            return true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Play video failed");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same sequence as play(String), with the source resolved against this view's context.
     */
    @Override
    public boolean play(Uri uri) {
        if (wasReleased()) {
            return false;
        }
        Log.i(TAG, "play");
        if (!super.play(uri)) {
            return false;
        }
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(MediaView.this.getContext(), uri);
            mMediaPlayer.prepareAsync();
            mStatus = Status.Preparing;
            Log.i(TAG, "Preparing");
            return true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Play video failed");
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean play(FileDescriptor fileDescriptor, long offset, long length) {
        if (wasReleased()) {
            return false;
        }
        Log.i(TAG, "play");
        if (!super.play(fileDescriptor, offset, length)) {
            return false;
        }
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(fileDescriptor, offset, length);
            mMediaPlayer.prepareAsync();
            mStatus = Status.Preparing;
            Log.i(TAG, "Preparing");
            return true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Play video failed");
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void stop() {
        if (wasReleased()) {
            return;
        }
        // Any non-Idle status stops, including Preparing and Completed; the result is Idle, so
        // only play() can start again, and onStopped goes through ThreadUtil.runOnMainThread.
        if (!canStop()) {
            return;
        }
        Log.i(TAG, "stop");
        ThreadUtil.removeOnMainThread(mPlayingRunnable);
        mMediaPlayer.stop();
        mStatus = Status.Idle;
        Log.i(TAG, "Idle");
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onStopped();
                }
            }
        });
    }

    @Override
    public void pause() {
        if (wasReleased()) {
            return;
        }
        // Only a real playing state can pause; the Paused status is what canResume and the
        // onResumed branch of startVideoPlayback look for.
        if (!canPause()) {
            return;
        }
        Log.i(TAG, "pause");
        ThreadUtil.removeOnMainThread(mPlayingRunnable);
        mMediaPlayer.pause();
        mStatus = Status.Paused;
        Log.i(TAG, "Paused");
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPaused();
                }
            }
        });
    }

    @Override
    public boolean resume() {
        if (wasReleased()) {
            return false;
        }
        if (!canResume()) {
            return false;
        }
        Log.i(TAG, "resume");
        // Rebuilding the surface clears mIsSufaceCreated, so this call returns false and playback
        // restarts from surfaceCreated; the status is still Paused there, so onResumed is
        // reported.
        createSurfaceView();
        tryToStartVideoPlayback();
        return true;
    }

    /**
     * Requires the MediaPlayer and mStatus to agree, so Preparing and Paused count as not playing.
     */
    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying() && mStatus == Status.Playing;
    }

    @Override
    public void release() {
        if (wasReleased()) {
            return;
        }
        Log.i(TAG, "release");
        ThreadUtil.removeOnMainThread(mPlayingRunnable);
        // stop() runs while the player still exists; after the player is released and nulled,
        // wasReleased() reports true and the surface and size are cleared.
        stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
        mStatus = Status.Idle;
        Log.i(TAG, "Idle");
        relaseSurfaceView();
        mListener = null;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    /**
     * A null player is the only released marker; every check that finds it logs an error.
     */
    public boolean wasReleased() {
        if (mMediaPlayer == null) {
            Log.e(TAG, "wasReleased");
            return true;
        }
        return false;
    }

    private boolean tryToStartVideoPlayback() {
        if (wasReleased()) {
            return false;
        }
        Log.i(TAG, "tryToStartVideoPlayback");
        if (!canStart()) {
            return false;
        }
        startVideoPlayback();
        return true;
    }

    private void startVideoPlayback() {
        if (wasReleased()) {
            return;
        }
        Log.i(TAG, "startVideoPlayback");
        mMediaPlayer.start();
        // The previous status picks the callback: Paused reports onResumed, and anything else
        // reports onStarted.
        Status oldStatus = mStatus;
        mStatus = Status.Playing;
        Log.i(TAG, "Playing");
        if (oldStatus == Status.Paused) {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onResumed();
                    }
                }
            });
        } else {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onStarted();
                    }
                }
            });
        }
        // Removing before posting keeps a single progress chain even if playback starts again
        // while one is queued.
        ThreadUtil.removeOnMainThread(mPlayingRunnable);
        ThreadUtil.runOnMainThread(mPlayingRunnable);
    }

    /**
     * All three start triggers funnel here; Playing, Completed and Idle are refused, so a later
     * surface or size callback does not restart playback.
     */
    private boolean canStart() {
        return mVideoWidth != 0 && mVideoHeight != 0 && mIsSufaceCreated &&
                (mStatus == Status.Prepared ||
                        mStatus == Status.Paused);
    }

    private boolean canResume() {
        return mStatus == Status.Paused;
    }

    private boolean canPause() {
        return isPlaying();
    }

    private boolean canStop() {
        return !(mStatus == Status.Idle);
    }


    public static enum Status {
        Idle,
        Preparing,
        Prepared,
        Playing,
        Paused,
        Completed,
    }
}
