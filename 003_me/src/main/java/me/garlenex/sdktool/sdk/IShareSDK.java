/*
 * Contract for sharing to a platform given as an int. Share takes a ShareContent, NativeShare
 * takes the content as separate fields and byte arrays, and isSupportPlatform checks a platform.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.entity.ShareContent;
import me.garlenex.sdktool.listener.IShareListener;

public interface IShareSDK {
    boolean NativeShare(int platform, int type, String title, String text, String url, byte[] thumbData, byte[] imageData, String path);

    boolean Share(int platform, ShareContent shareContent);

    void setListener(IShareListener listener);

    boolean isSupportPlatform(int platform);

    void setActivity(Activity activity);
}
