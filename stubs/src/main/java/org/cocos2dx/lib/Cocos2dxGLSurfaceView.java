// Stand-in for the Cocos2d-x engine's GL view. No GL thread is started: queued events run on the
// main thread, and pause/resume only pass to the renderer.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private Cocos2dxRenderer renderer;
    private Cocos2dxEditText textField;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        this.renderer = renderer;
    }

    public void setTextField(Cocos2dxEditText textField) {
        this.textField = textField;
    }

    @Override
    public void queueEvent(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public void onPause() {
        if (renderer != null) {
            renderer.handleOnPause();
        }
    }

    /**
     * Empty here, so the renderer hears no resume; Cocos2d-x resumes the view and queues
     * handleOnResume.
     */
    @Override
    public void onResume() {
    }
}
