/*
 * Plays an optional intro video whose settings come from cgConfig.xml, read once in the
 * constructor: a cg element with enable="true" and the name in its first file child. startCG
 * builds a full-screen CGView, starts the video from an asset descriptor or a path string, adds it
 * to the root view and relays every player callback to the listener set with setListener.
 * Completion, error and skip all go through stopCG, which releases and detaches the view. Skipping
 * is allowed only after setGameInited(true), and the file's modified time stored in SPUtils lets
 * isFirstPlay tell whether this resource was played before.
 */
package me.garlenex.moba.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import me.garlenex.moba.Video.CGView;
import me.garlenex.sdktool.utils.UpdateResourcesUtil;
import me.garlenex.moba.Video.IVideoPlayer;
import me.garlenex.moba.Video.MediaView;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class CGHelper {
    /**
     * SPUtils key holding the modified time of the CG file last started.
     */
    private final String SP_CG_MODIFIED_TIME = "SP_CG_MODIFIED_TIME";

    private Context mContext;
    private ViewGroup mRoot;
    private CGView mCGView;
    // 游戏是否已经初始化
    private boolean mGameInited = false;
    // 自定义字段，是否开启CG
    private boolean mCgEnable = false;
    // CG文件名
    private String mCgFile;
    // CG资源最后修改时间
    private long mCgModifiedTime;

    /**
     * Every forwarding callback checks this for null, so it may be set before or after startCG;
     * callbacks are relayed only while it is set.
     */
    private IVideoPlayer.VideoPlayerListener mListener;

    public CGHelper(Context context, ViewGroup root) {
        mContext = context;
        mRoot = root;

        readCGConfigs();
    }

    public void setGameInited(boolean gameInited) {
        mGameInited = gameInited;
        // Only true is pushed to an existing view, on the main thread because the view is touched;
        // false just updates the field, which onStarted reads later.
        if (gameInited) {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mCGView) {
                        mCGView.allowSkip(true);
                    }
                }
            });
        }
    }

    /**
     * 读取标签<CG></CG>内容
     */
    private void readCGConfigs() {
        // 读取配置文件
        SAXReader reader = new SAXReader();
        Document document = null;
        InputStream is = null;
        try {
            is = UpdateResourcesUtil.openFile(mContext, "cgConfig.xml");
            document = reader.read(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 解析标签<cg></cg>内容
        if (null != document) {
            Element root = document.getRootElement();// 获取根节点
            Iterator<Element> iterator = root.elementIterator();
            Element element;
            while (iterator.hasNext()) {
                element = iterator.next();
                // Every cg element is scanned, and any one whose enable attribute is "true" turns
                // the flag on; a missing attribute or other value leaves it unchanged.
                if ("cg".equals(element.getName())) {
                    Attribute enable = element.attribute("enable");
                    if (null != enable && "true".equals(enable.getValue())) {
                        mCgEnable = true;
                    }
                    Iterator<Element> cgIterator = element.elementIterator();
                    while (cgIterator.hasNext()) {
                        Element cgElement = cgIterator.next();
                        if ("file".equals(cgElement.getName())) {
                            // 只取第一个file标签，出现多个时直接返回
                            if (TextUtils.isEmpty(mCgFile)) {
                                mCgFile = cgElement.getStringValue();
                            } else {
                                return;
                            }
                        }
                    }
                }
            }

            // The stored time is what isFirstPlay later compares against the saved value.
            mCgModifiedTime = UpdateResourcesUtil.getFileModifiedTime(mContext, mCgFile);
        }
    }

    /**
     * 判断游戏是否第一次播放，即比较游戏cg内容的修改时间
     * @return true(第一次播放), false(不是第一次播放)
     */
    public boolean isFirstPlay() {
        // Defaults to 0 when nothing was stored. Example: stored 0 on a fresh install gives true;
        // after startCG stores 5000 and mCgModifiedTime is still 5000, it gives false; an updated
        // resource with a new time gives true again.
        long last = (Long) SPUtils.get(mContext, SP_CG_MODIFIED_TIME, 0l);
        if (0 == last || last != mCgModifiedTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 记录本次播放的CG修改时间
     */
    private void afterStartPlay() {
        // 更新CG文件修改时间
        SPUtils.put(mContext, SP_CG_MODIFIED_TIME, mCgModifiedTime);
    }

    /**
     * 判断是否需要播放CG
     * @return
     */
    public boolean needPlayCG() {
        // Requires both the enable attribute and a non-empty file name.
        return mCgEnable && !TextUtils.isEmpty(mCgFile);
    }

    /**
     * 开始播放CG动画
     */
    public boolean startCG() {
        // 不播放CG
        if (!needPlayCG()) {
            return false;
        }
        // CG播放后续工作
        afterStartPlay();

        // 开启CG播放
        mCGView = new CGView(mContext);
        // The view is given a MediaView to play through and fills its parent.
        mCGView.init(new MediaView(mContext));
        mCGView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCGView.setListener(new IVideoPlayer.VideoPlayerListener() {

            @Override
            public void onBufferingUpdate(int progress) {
                if (null != mListener) {
                    mListener.onBufferingUpdate(progress);
                }
            }

            @Override
            public void onPrepared() {
                if (null != mListener) {
                    mListener.onPrepared();
                }
            }

            @Override
            public void onStarted() {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mCGView) {
                            // Runs through ThreadUtil with a 2000 ms value and reapplies skip
                            // permission from mGameInited, so skipping stays off until the game
                            // reports it is initialised; the null check covers a view already
                            // stopped.
                            mCGView.allowSkip(mGameInited);
                        }
                    }
                }, 2000l);

                if (null != mListener) {
                    mListener.onStarted();
                }
            }

            @Override
            public void onResumed() {
                if (null != mListener) {
                    mListener.onResumed();
                }
            }

            @Override
            public void onPaused() {
                if (null != mListener) {
                    mListener.onPaused();
                }
            }

            @Override
            public void onStopped() {
                if (null != mListener) {
                    mListener.onStopped();
                }
            }

            @Override
            public void onPlaying(long currentPostion, int totalTime) {
                if (null != mListener) {
                    mListener.onPlaying(currentPostion, totalTime);
                }
            }

            @Override
            public void onCompleted() {
                // Stops first, so the view is already released and detached when the outside
                // listener hears of the end.
                stopCG();
                if (null != mListener) {
                    mListener.onCompleted();
                }
            }

            @Override
            public void onError(String info) {
                stopCG();
                if (null != mListener) {
                    mListener.onError(info);
                }
            }
        });
        mCGView.setCGSkipListener(new CGView.CGSkipListener() {

            @Override
            public void onSkipped() {
                // A skip reaches the outside listener as onCompleted, so callers handle it like a
                // natural end.
                stopCG();
                if (null != mListener) {
                    mListener.onCompleted();
                }
            }

        });

        // 视频播放
        boolean error = false;
        AssetFileDescriptor afd = null;
        try {
            // The resource comes back either as an AssetFileDescriptor or as a String path; null
            // or any other type plays nothing, yet the method still attaches the view and returns
            // true.
            Object object = UpdateResourcesUtil.getMediaRes(mContext, mCgFile);

            if (null != object) {
                if (object instanceof AssetFileDescriptor) {
                    afd = (AssetFileDescriptor) object;
                    afd = mContext.getAssets().openFd(mCgFile);
                    mCGView.play(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } else if (object instanceof String){
                    mCGView.play(object.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the view is released before it was ever attached, the listener gets
            // onError with the exception message, and false is returned.
            error = true;
            this.stopCG();
            if (null != this.mListener) {
                this.mListener.onError(e.getMessage());
            }
        } finally {
            // The descriptor is closed whether play succeeded or not.
            if (null != afd) {
                try {
                    afd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (error) {
            return false;
        } else {
            // 将CG视图加入根布局
            if (null != mRoot) {
                // The view is attached only after play has started; with no root it is never
                // attached.
                mRoot.addView(mCGView);
            }

            return true;
        }
    }

    /**
     * 结束Cg播放
     */
    public void stopCG() {
        // The null check makes repeated calls harmless, and clearing mCGView keeps the delayed
        // skip update in onStarted away from a released view.
        if (null != this.mCGView) {
            mCGView.release();
            if (null != mRoot) {
                mRoot.removeView(mCGView);
            }

            mCGView = null;
        }
    }

    public void onPause() {
        if (null != this.mCGView) {
            this.mCGView.pause();
        }
    }

    public void onResume() {
        if (null != this.mCGView) {
            this.mCGView.resume();
        }
    }

    /**
     * Drops the context and root after stopping, so the helper is finished once this runs.
     */
    public void onDestroy() {
        stopCG();
        mContext = null;
        mRoot = null;
        mCGView = null;
    }

    public IVideoPlayer.VideoPlayerListener getListener() {
        return mListener;
    }

    public void setListener(IVideoPlayer.VideoPlayerListener listener) {
        this.mListener = listener;
    }
}
