/*
 * Shows a series of splash images listed in an asset XML file, then holds the last image under an
 * animated progress text until the host says it is ready or a countdown runs out. setContext
 * inflates the view and loads the config, so it must be called before start, and the host adds
 * getView to its layout. Control runs start → fadeIn → fadeWait → fadeOut → fadeIn for each image.
 * After the last image, a CountDownTimer drives the dot text; finishWhenTimerFinished makes the
 * next tick fade out and report onSplashFinished, while running out of time shows a
 * close-or-restart dialog. Shared boolean flags tie the timer to activity pause and resume.
 */
package me.garlenex.moba.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.listener.ActivityListener;
import me.garlenex.sdktool.utils.ResourceUtil;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class SplashUtil {

    private LayoutInflater mLayoutInflater;
    private Activity mActivity;
    private FrameLayout mContainer;
    private ImageView mSplashImg;
    /**
     * Index into mSplashImages of the image on screen; it is advanced only in fadeOut, after the
     * previous image has faded.
     */
    private int currentIndex;
    private List<SplashImage> mSplashImages;

    private TextView mTextView;
    private CountDownTimer mCountDownTimer;
    /**
     * Countdown length in milliseconds, read from the timer element; it stays 0 when the config
     * has none.
     */
    private long mTimerDuration;

    /**
     * Tick counter in the range 0..19 that sets how many dots follow the splash text, adding one
     * dot every five ticks.
     */
    private int progressDotCount;

    /**
     * Set by the first tick after finishWhenTimerFinished; it stops further tick handling and
     * keeps onFinish from showing the dialog.
     */
    private boolean bTimerHasFinish;
    /**
     * Set by the host through finishWhenTimerFinished and read on each countdown tick.
     */
    private boolean bNeedTimerFinish;
    /**
     * True once the countdown exists, so pause and resume only touch a timer that has been
     * created.
     */
    private boolean bTimerHasStart;
    /**
     * Lets startCountDownTimer hold off while the activity is paused; onResume then starts the
     * timer because bTimerHasStart is already true.
     */
    private boolean bActivityPause;

    private SplashEventListener mListener;

    /**
     * Registered in start and removed on the tick path that ends the splash. Pausing cancels a
     * running countdown and resuming calls start on it again, which begins a new countdown of the
     * full duration.
     */
    private ActivityListener mActivityListener = new ActivityListener() {

        @Override
        public void onPause () {
            bActivityPause = true;
            if (!bTimerHasFinish && bTimerHasStart) mCountDownTimer.cancel();
        };

        @Override
        public void onResume () {
            bActivityPause = false;
            if (!bTimerHasFinish && bTimerHasStart) mCountDownTimer.start();
        };

    };

    private class SplashImage {
        public int Duration;
        public Bitmap Bitmap;

        /**
         * An entry is kept only with a bitmap and a positive duration, so every image in the list
         * can be shown and timed.
         */
        public boolean isValid () {
            return Bitmap != null && Duration > 0;
        }
    }

    /**
     * Parse and asset errors are printed and leave the image list empty or partly filled.
     */
    public void setContext (Activity activity, SplashEventListener listener) {
        mListener = listener;

        mActivity = activity;
        mLayoutInflater = activity.getLayoutInflater();
        mContainer = (FrameLayout)mLayoutInflater.inflate(ResourceUtil.getLayoutId(mActivity, "layout_splash"), null);
        mSplashImg = (ImageView)mContainer.findViewById(ResourceUtil.getId(mActivity, "splashImg"));
        mSplashImages = new ArrayList<>();

        try {
            loadConfigs();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a root whose children include a timer element with a duration attribute and an
     * images element whose children carry src and duration attributes; other elements and
     * attributes are ignored. A non-numeric duration throws NumberFormatException, which the catch
     * blocks in setContext do not cover.
     */
    private void loadConfigs () throws DocumentException, IOException {

        final String ConfigFilename = "splashConfig.xml";
        SAXReader reader = new SAXReader();
        // do not resolve external entities
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // If the parser does not support a feature, the error is printed and parsing goes on.
            e.printStackTrace();
        }
        // A missing asset throws IOException, which propagates to setContext.
        Document document = reader.read(mActivity.getAssets().open(ConfigFilename));
        Element root = document.getRootElement();
        for (Iterator<Element> i = root.elementIterator(); i.hasNext();) {

            Element e = i.next();

            if (e.getName().equals("timer")) {
                for (Iterator<Attribute> j = e.attributeIterator(); j.hasNext();) {
                    Attribute attrib = j.next();

                    if (attrib.getName().equals("duration")) {
                        mTimerDuration = Long.valueOf(attrib.getValue());
                    }
                }
            } else if (e.getName().equals("images")) {
                for (Iterator<Element> j = e.elementIterator(); j.hasNext();) {

                    Element eImages = j.next();

                    Iterator<Attribute> attribs = eImages.attributeIterator();
                    SplashImage image = new SplashImage();
                    while (attribs.hasNext()) {
                        Attribute attrib = attribs.next();
                        if (attrib.getName().equals("src")) {
                            String bitmapName = attrib.getValue();
                            image.Bitmap = ResourceUtil.createBitmap(mActivity, bitmapName);
                        } else if (attrib.getName().equals("duration")){
                            image.Duration = Integer.valueOf(attrib.getValue());
                        }
                    }

                    // Example: an entry with a src but duration 0 fails isValid and is dropped.
                    if (image.isValid()) mSplashImages.add(image);
                }
            }
        }

    }


    /**
     * Called after the last image has faded out following finishWhenTimerFinished.
     */
    public static interface SplashEventListener {
        public void onSplashFinished ();
    }

    public View getView () {
        return mContainer;
    }

    /**
     * Takes effect on the first countdown tick after the last image is shown; start resets the
     * flag, so a call made before start is lost.
     */
    public void finishWhenTimerFinished () {
        bNeedTimerFinish = true;
    }

    /**
     * Resets every flag so a run begins clean, registers the pause and resume listener and shows
     * the first image if there is one. With no images, the empty view still goes through fadeIn
     * and then straight to the countdown.
     */
    public void start () {
        bNeedTimerFinish = false;
        bTimerHasStart = false;
        bTimerHasFinish = false;
        bActivityPause = false;
        progressDotCount = 0;

        SDK.getInstance().addActivityListener(mActivityListener);

        currentIndex = 0;
        if (mSplashImages.size() > 0) {
            mSplashImg.setImageBitmap(mSplashImages.get(0).Bitmap);
        }

        fadeIn();
    }

    /**
     * The fade's end hands over to fadeWait, so each image stays for its own duration counted
     * after the fade completes.
     */
    private void fadeIn () {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(mActivity, ResourceUtil.getAnimId(mActivity, "fade_in"));
        mSplashImg.startAnimation(fadeInAnimation);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeWait();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Waits on a java.util.Timer background thread, then returns to the UI thread because the next
     * step touches views. Example: with two images, index 0 leads to fadeOut; at index 1, 1+1 >=
     * 2, so the last image stays and the countdown and progress text begin.
     */
    private void fadeWait () {

        // With no images the wait is 0 ms.
        final int duration = mSplashImages.isEmpty() ? 0 : mSplashImages.get(currentIndex).Duration;

        Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {

                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (currentIndex + 1 >= mSplashImages.size()) {
                            startCountDownTimer();
                            makeSplashProgress();
                        } else {
                            fadeOut();
                        }
                    }
                });
            }
        };

        timer.schedule(task, duration);
    }

    /**
     * Used both between images and, for the last image, after the host has finished.
     * recycleImageView runs before the view gets the next bitmap.
     */
    private void fadeOut () {
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(mActivity, ResourceUtil.getAnimId(mActivity, "fade_out"));
        mSplashImg.startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ResourceUtil.recycleImageView(mSplashImg);

                if (currentIndex + 1 >= mSplashImages.size()) {
                    splashFinish();
                } else {
                    currentIndex ++;
                    mSplashImg.setImageBitmap(mSplashImages.get(currentIndex).Bitmap);
                    fadeIn();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Empties the image list, then notifies the listener if one was set.
     */
    private void splashFinish () {
        mSplashImages.clear();
        if (mListener != null) mListener.onSplashFinished();
    }

    /**
     * Creates a countdown of mTimerDuration ms that ticks every 100 ms. Each tick either advances
     * the dot text or, once finishWhenTimerFinished was called, ends the splash; reaching zero
     * without that signal shows the notify dialog.
     */
    private void startCountDownTimer () {
        bTimerHasStart = true;
        mCountDownTimer = new CountDownTimer(mTimerDuration, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (!bNeedTimerFinish) {
                    updateSplashText();
                } else if (!bTimerHasFinish) {

                    // Set before posting to the UI thread, so later ticks and onFinish skip this
                    // branch.
                    bTimerHasFinish = true;

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCountDownTimer.cancel();
                            if (mTextView != null) {
                                mTextView.clearAnimation();
                            }

                            // From here on, activity pauses no longer cancel the timer.
                            SDK.getInstance().removeActivityListener(mActivityListener);

                            // Fades out the last image; fadeOut then finds currentIndex at the end
                            // and calls splashFinish.
                            fadeOut();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                // Reached only when the host never signalled before time ran out.
                if (!bTimerHasFinish) {
                    if (mTextView != null) {
                        mTextView.clearAnimation();
                    }
                    Dialog dialog = buildNotifyDialog(mActivity);
                    dialog.show();
                }
            }
        };

        if (!bActivityPause) {
            mCountDownTimer.start();
        }
    }

    /**
     * Lays the progress layout over the splash image inside the frame container and resets the dot
     * count.
     */
    private void makeSplashProgress () {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View v = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "layout_splash_progress"), null);
        mTextView = (TextView)v.findViewById(ResourceUtil.getId(mActivity, "splashText"));
        progressDotCount = 0;
        mContainer.addView(v);
    }

    /**
     * Builds the text from three spaces, the string resource, and a three-character field of dots
     * padded with spaces. Example: at a count of 12, 12/5 gives 2 dots and 1 space; the count
     * wraps from 19 to 0, so at 100 ms per tick a full cycle of 0 to 3 dots takes two seconds.
     */
    private void updateSplashText () {
        String text = mActivity.getString(ResourceUtil.getStringId(mActivity, "splash_text"));
        String progressText = "";

        if (mTextView != null) {
            // add dot
            int i;
            for (i = 0; i < progressDotCount / 5; i ++) {
                progressText += ".";
            }
            for (i = progressDotCount / 5; i < 3; i ++) {
                progressText += " ";
            }
            mTextView.setText("   " + text + progressText);
            progressDotCount ++;
            progressDotCount %= 5*4;
        }
    }

    /**
     * Builds a dialog the user cannot dismiss without a choice, with a close-app button and a
     * restart-app button, both going through AppUtil.
     */
    private Dialog buildNotifyDialog (final Activity ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ctx.getString(ResourceUtil.getStringId(ctx, "unity_init_error_notify_title")));
        builder.setMessage(ctx.getString(ResourceUtil.getStringId(ctx, "unity_init_error_notify_message")));
        builder.setCancelable(false);
        builder.setPositiveButton(ctx.getString(ResourceUtil.getStringId(ctx, "unity_init_error_notify_btn_closeApp")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtil.closeApp(ctx);
            }
        });
        builder.setNegativeButton(ctx.getString(ResourceUtil.getStringId(ctx, "unity_init_error_notify_btn_restartApp")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtil.restartApp(ctx);
            }
        });

        return builder.create();
    }

}
