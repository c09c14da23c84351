/*
 * Reports the results of opening live, camera and microphone and of ending live, each as a code,
 * flag and message.
 */
package me.garlenex.sdktool.listener;

public interface ILivePushListener {
    void onOpenLiveResult(Integer code, Integer flag, String message);
    void onOpenCameraResult(Integer code, Integer flag, String message);
    void onOpenMicResult(Integer code, Integer flag, String message);
    void onEndLiveResult(Integer code, Integer flag, String message);
}
