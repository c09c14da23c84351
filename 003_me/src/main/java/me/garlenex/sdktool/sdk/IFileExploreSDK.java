/*
 * Contract for a file browser module: openFileExplore takes a file set string and a title, and a
 * listener is set separately.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.listener.IFileExploreListener;

public interface IFileExploreSDK {
    /**
     * 打开文件浏览器，选择文件
     */
    void openFileExplore(String fileSet, String title);

    void setActivity(Activity activity);

    void setListener(IFileExploreListener listener);
}
