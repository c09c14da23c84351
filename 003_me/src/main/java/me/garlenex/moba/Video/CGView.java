/*
 * Full-screen black container that plays a cut-scene through a wrapped IVideoPlayer and can let
 * the user skip it. The constructor builds a hidden, bottom-centred skip image. init() supplies
 * the player, a MediaView by default, and stacks its view on top. allowSkip() shows the image and
 * turns touches into skip(), which releases the player and notifies the CGSkipListener. Every
 * IVideoPlayer call is forwarded, and until init() has run it does nothing or returns false.
 */
package me.garlenex.moba.Video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.FileDescriptor;

import me.garlenex.sdktool.utils.ResourceUtil;

public class CGView extends RelativeLayout implements IVideoPlayer {
    private IVideoPlayer mVideoPlayer;
    private View mBtnSkip;
    private CGSkipListener mCGSkipListener;

    public CGSkipListener getCGSkipListener() {
        return mCGSkipListener;
    }

    public void setCGSkipListener(CGSkipListener cGSkipListener) {
        mCGSkipListener = cGSkipListener;
    }

    public CGView(Context context) {
        this(context, null);
    }

    public CGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        ImageView skip = new ImageView(getContext(), attrs, defStyleAttr);
        skip.setImageResource(ResourceUtil.getDrawableId(getContext(), "click2skip"));
        skip.setAdjustViewBounds(true);
        // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the image's own pixel
        // size, which is the base for scaling.
        skip.measure(0, 0);
        int imgWidth = skip.getMeasuredWidth();
        int imgHeight = skip.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        // Swapping makes the longer side the width, so the scale is the same in portrait and
        // landscape.
        if (screenWidth < screenHeight) {
            int t = screenWidth;
            screenWidth = screenHeight;
            screenHeight = t;
        }
        // scale relative to a 1280x720 reference layout
        float ratioWidth = (screenWidth * 1.0f) / 1280.0f;
        float ratioHeight = (screenHeight * 1.0f) / 720.0f;
        // The larger ratio wins. On a 2340x1080 screen ratioWidth is about 1.83 and ratioHeight
        // 1.5, so a 200x80 image becomes 365x146; equal ratios, as on 1920x1080, take the else
        // branch with the same result.
        if (ratioWidth > ratioHeight) {
            params.width = (int) (imgWidth * ratioWidth);
            params.height = (int) (imgHeight * ratioWidth);
        } else {
            params.width = (int) (imgWidth * ratioHeight);
            params.height = (int) (imgHeight * ratioHeight);
        }
        // The scaled size is then divided by density; at density 3.0 the 365x146 above ends as
        // 121x48.
        params.width = (int) (params.width / getResources().getDisplayMetrics().density);
        params.height = (int) (params.height / getResources().getDisplayMetrics().density);
        params.bottomMargin = (int) getResources().getDimension(ResourceUtil.getDimenId(context, "skip_bottom_margin"));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mBtnSkip = skip;
        // Hidden until allowSkip(true); it is added first, so the video view added later by init()
        // draws over it.
        mBtnSkip.setVisibility(View.GONE);
        addView(mBtnSkip, params);
    }

    /**
     * Call once before play or setListener; a null argument falls back to a new MediaView, whose
     * view fills this layout.
     */
    public void init(IVideoPlayer videoPlayer) {
        if (videoPlayer == null) {
            mVideoPlayer = new me.garlenex.moba.Video.MediaView(getContext());
        } else {
            mVideoPlayer = videoPlayer;
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mVideoPlayer.getVideoView(), params);
    }

    /**
     * Showing the button also brings it above the video view; the touch listener covers the whole
     * view, not just the image, and gets events before onTouchEvent.
     */
    public void allowSkip(boolean skippable) {
        if (skippable) {
            mBtnSkip.setVisibility(View.VISIBLE);
            mBtnSkip.bringToFront();
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    skip();
                    return true;
                }
            });
        } else {
            setOnTouchListener(null);
            mBtnSkip.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the wrapped player but keeps the reference, unlike release(), then notifies the
     * skip listener if one is set.
     */
    public void skip() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
        if (mCGSkipListener != null) {
            mCGSkipListener.onSkipped();
        }
    }


    @Override
    public View getVideoView() {
        return this;
    }

    @Override
    public boolean play(String path) {
        return mVideoPlayer != null ? mVideoPlayer.play(path) : false;
    }

    @Override
    public boolean play(Uri uri) {
        return mVideoPlayer != null ? mVideoPlayer.play(uri) : false;
    }

    @Override
    public boolean play(FileDescriptor fileDescriptor, long offset, long length) {
        return mVideoPlayer != null ? mVideoPlayer.play(fileDescriptor, offset, length) : false;
    }

    /**
     * Touches are consumed even when skipping is off, so views behind the cut-scene never receive
     * them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true; //不响应，屏蔽
    }

    @Override
    public void stop() {
        if (mVideoPlayer != null) {
            mVideoPlayer.stop();
        }
    }

    @Override
    public void pause() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    @Override
    public boolean resume() {
        return mVideoPlayer != null ? mVideoPlayer.resume() : false;
    }

    @Override
    public boolean isPlaying() {
        return mVideoPlayer != null ? mVideoPlayer.isPlaying() : false;
    }

    /**
     * Clears both the player and the skip listener, so later forwarded calls do nothing and skip()
     * notifies no one.
     */
    @Override
    public void release() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
        mCGSkipListener = null;
    }

    /**
     * A listener set before init() is dropped, because there is no player yet to receive it.
     */
    @Override
    public void setListener(VideoPlayerListener listener) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setListener(listener);
        }
    }

    public static interface CGSkipListener {
        void onSkipped();
    }
}
