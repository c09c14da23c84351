/*
 * Reports a media playback result and a playback state, each as one Integer.
 */
package me.garlenex.sdktool.listener;

public interface IMediaPlayListener {
    void onMediaPlayResult(Integer flag);

    void onMediaPlayState(Integer errCode);
}
