/*
 * Hosts the Unity player and stacks native splash, intro-video and loading views on top of it.
 * When the splash finishes, its view is removed one second later and the intro video is tried with
 * PLAY_CG_WHEN_INIT. After the video, or at once if it is skipped, AfterCG either shows a loading
 * screen until gameInitFinish arrives or tells Unity SplashScreenOk. mGameInited and mViewLoading
 * are shared by these paths. The view work runs in runnables posted through
 * ThreadUtil.runOnMainThread.
 */
package me.garlenex.moba;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import me.garlenex.moba.Video.IVideoPlayer;
import me.garlenex.moba.business.UpdateBusiness;
import me.garlenex.moba.util.CGHelper;
import me.garlenex.moba.util.SplashUtil;
import me.garlenex.moba.util.ThreadUtil;
import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.activity.ZQUnityActivity;
import me.garlenex.sdktool.utils.AudioUtil;
import me.garlenex.sdktool.utils.LogUtils;
import me.garlenex.sdktool.utils.ResourceUtil;

public class GameActivity extends ZQUnityActivity {
    /**
     * Reassigned on every onCreate, so it points at the most recently created instance.
     */
    public static GameActivity currentActivity;
    public UnityPlayer getUnityPlayer(){
        return mUnityPlayer;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentActivity = this;
        // These run before super.onCreate, so both singletons already hold this activity while the
        // base creation code runs.
        UnityPlugin.instance().setContext(this);
        UpdateBusiness.instance().setContext(this);
        UpdateBusiness.instance().apply();
        super.onCreate(savedInstanceState);
        processIntentData();
    }

    @Override
    protected void onActivityCreate() {
        cgHelper = new CGHelper(this, mUnityPlayer);
        splashUtil = new SplashUtil();
        splashUtil.setContext(this, new SplashUtil.SplashEventListener() {
            @Override
            public void onSplashFinished() {
                // Removal is delayed 1000 ms while playCG is queued at once, so the splash stays
                // over the player for about a second as the video starts.
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        removeSplash();
                    }
                }, 1000);
                playCG(PLAY_CG_WHEN_INIT);
            }
        });
        startSplash();
    }

    public void startSplash() {
        View splashView = splashUtil.getView();
        splashUtil.start();
        splashUtil.finishWhenTimerFinished();
        mUnityPlayer.addView(splashView);
    }

    public void removeSplash() {
        View splashView = splashUtil.getView();
        mUnityPlayer.removeView(splashView);
    }

    public void AddView(View view) {
        mUnityPlayer.addView(view);
    }

    public void RemoveView(View view) {
        mUnityPlayer.removeView(view);
    }

    private static final String PLAY_CG_WHEN_INIT = "PLAY_CG_WHEN_INIT";

    private boolean mGameInited = false;

    private View mViewLoading;

    private CGHelper cgHelper;

    private SplashUtil splashUtil;

    public boolean isSupportCG() {
        return cgHelper.needPlayCG();
    }

    /**
     * Posts the work to the main thread, so it can be called from any thread. Always returns true,
     * whether a video plays or not.
     */
    public boolean playCG(final String args) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Stops any running video before a new listener replaces the old one.
                stopCG();

                cgHelper.setListener(new IVideoPlayer.VideoPlayerListener() {
                    @Override
                    public void onPrepared() {

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onResumed() {

                    }

                    @Override
                    public void onPaused() {

                    }

                    @Override
                    public void onStopped() {

                    }

                    @Override
                    public void onPlaying(long l, int percent) {
                    }

                    @Override
                    public void onCompleted() {
                        // Completion and error both go to AfterCG, so the startup flow continues
                        // even if the video fails.
                        AfterCG(args);
                    }

                    @Override
                    public void onError(String e) {
                        AfterCG(args);
                    }

                    @Override
                    public void onBufferingUpdate(int i) {

                    }
                });

                // With the init argument the video plays only on a first play. Other arguments
                // always try startCG, and a false return runs AfterCG at once. Example: on a later
                // launch, the init argument runs AfterCG directly, which shows the loading screen
                // if the game is not yet initialised.
                if (PLAY_CG_WHEN_INIT.equals(args) && !cgHelper.isFirstPlay()) {
                    AfterCG(args);
                } else {
                    if (!cgHelper.startCG()) {
                        AfterCG(args);
                    }
                }
            }
        });
        return true;
    }

    private void AfterCG(String args) {
        // During init, SplashScreenOk comes either now or later from dismissLoading when the
        // loading view goes away. Any other argument reports OnCGFinish instead.
        if (PLAY_CG_WHEN_INIT.equals(args)) {
            if (!mGameInited) {
                showLoading();
            } else {
                UnityPlugin.onEvent("SplashScreenOk");
            }
        } else {
            UnityPlugin.onEvent("OnCGFinish", null);
        }
    }

    public void stopCG() {
        if (cgHelper != null) {
            cgHelper.stopCG();
        }
    }

    public void showLoading() {
        // Removes an earlier loading view first, so only one is ever attached. That removal also
        // sends SplashScreenOk.
        dismissLoading();
        mViewLoading = new RelativeLayout(this);
        mViewLoading.setBackgroundColor(Color.WHITE);
        ImageView iv = new ImageView(this);
        Bitmap bmp = ResourceUtil.createBitmap(this, "loading.png");
        iv.setImageBitmap(bmp);
        ((RelativeLayout) mViewLoading).addView(iv, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mUnityPlayer.addView(mViewLoading, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismissLoading() {
        if (mViewLoading != null) {
            mUnityPlayer.removeView(mViewLoading);
            mViewLoading = null;
            // Sent only when a view was actually removed, so repeated calls report it once.
            UnityPlugin.onEvent("SplashScreenOk");
        }
    }

    public void gameInitFinish() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Once set, a later init-path AfterCG skips the loading screen and reports
                // SplashScreenOk directly.
                mGameInited = true;
                cgHelper.setGameInited(true);
                dismissLoading();
                SDK.getInstance().onGameInitFinished();
                splashUtil.finishWhenTimerFinished();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        cgHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cgHelper.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cgHelper.onDestroy();
        UnityPlugin.instance().destroy();
    }

    @Override
    public void onTrimMemory(int level) {
        // Every trim level is reported to Unity as LowMemory; the base onTrimMemory is not called.
        UnityPlugin.onEvent("LowMemory");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                LogUtils.d("KEYCODE_VOLUME_UP");
                // The key is consumed only when AudioUtil reports that it changed the volume;
                // otherwise default handling runs.
                if (AudioUtil.getInstance().upVolume(this)) {
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                LogUtils.d("KEYCODE_VOLUME_DOWN");
                if (AudioUtil.getInstance().downVolume(this)) {
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes processIntentData read this new intent rather than the one that started the
        // activity.
        this.setIntent(intent);
        processIntentData();
    }

    protected void processIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri d = intent.getData();
            if (d != null) {
                String url = d.getSchemeSpecificPart().substring(2);
                UnityPlugin.ReceiveRunAppUri = url;
                UnityPlugin.instance().processUri(url);
            }
        }
    }
}
