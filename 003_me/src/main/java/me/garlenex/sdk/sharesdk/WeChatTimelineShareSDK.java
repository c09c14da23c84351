/*
 * Adapts the shared WeChat core to the share plugin interface for the timeline scene. The
 * constructor initialises the core with the config's appId. Both share methods ignore the type
 * argument and forward to the core's timeline methods with the listener from setListener.
 */
package me.garlenex.sdk.sharesdk;

import android.app.Activity;
import android.content.Context;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.entity.ShareContent;
import me.garlenex.sdktool.listener.IShareListener;
import me.garlenex.sdktool.sdk.IShareSDK;
import me.zyn.piling.Pile;

public class WeChatTimelineShareSDK implements IShareSDK {

    /**
     * Null until setListener runs; it is passed with every share call, so shares made before then
     * report no results.
     */
    private IShareListener mListener;

    public WeChatTimelineShareSDK(Context context, SDKConfig config)
    {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
        mListener = null;
        String appId = config.getString("appId");
        // Only the first core initialisation counts, so this appId is ignored if the core was
        // already set up; a failed registration does not stop this plugin from being created.
        WeChatShareSDKCore.getInstance().initWeChatCore(context, appId);
    }

    @Override
    public boolean NativeShare(int type, int contType, String content, String title, String desc, byte[] imgByteArray,byte[] localImgByteArray, String filePath){
        return WeChatShareSDKCore.getInstance().shareToWeChatTimeline(contType, content, title, desc, imgByteArray, localImgByteArray, filePath, mListener);
    }

    @Override
    public boolean Share(int type, ShareContent shareContent) {
        return WeChatShareSDKCore.getInstance().shareToWeChatTimeline(shareContent, mListener);
    }

    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public void setListener(IShareListener listener) {
        mListener = listener;
    }
    
    @Override
	public boolean isSupportPlatform(int platform) {
		// Returns false whatever platform is asked about.
		return false;
	}
}
