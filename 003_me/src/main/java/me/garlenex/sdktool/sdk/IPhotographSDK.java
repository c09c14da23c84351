/*
 * Contract for picking images from the album or the camera. It reads them back by URI as raw
 * bytes, as bytes limited to a maximum width and height, or as a size array. openPhotoAlbum takes
 * a maxCount and a list of types, and a listener is set separately.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import java.util.List;

import me.garlenex.sdktool.listener.IPhotographListener;

public interface IPhotographSDK {
    /**
     * 打开系统的相册
     */
    void openPhotoAlbum(int maxCount, List<String> types);

    /**
     * 打开系统的拍照功能
     */
    void openTakePhoto();

    /**
     * 获取图片的二进制数据
     */
    byte[] getImageDatas(String imageURI);

    /**
     * 获取图片的指定尺寸的二进制数据
     */
    byte[] getThumbImageDatas(String imageURI, int maxWidth, int maxHeight);

    /**
     * 获取图片的尺寸
     */
    int[] getImageSize(String imageURI);

    void setListener(IPhotographListener listener);

    void setActivity(Activity activity);
}
