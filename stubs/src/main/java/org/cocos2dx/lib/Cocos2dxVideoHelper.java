// Stand-in for the Cocos2d-x engine's video player helper (no video is played).
package org.cocos2dx.lib;

import android.widget.FrameLayout;

public class Cocos2dxVideoHelper {
    private final FrameLayout layout;

    /**
     * The activity is ignored here; Cocos2d-x's helper keeps it.
     */
    public Cocos2dxVideoHelper(Cocos2dxActivity activity, FrameLayout layout) {
        this.layout = layout;
    }
}
