/*
 * Delivers a SinglePathArg for a taken photo and a MultiPathArg for a photo selection.
 */
package me.garlenex.sdktool.listener;

import me.garlenex.sdktool.arg.MultiPathArg;
import me.garlenex.sdktool.arg.SinglePathArg;

public interface IPhotographListener {
    void onPhotoTakeResult(SinglePathArg path);
    void onPhotoSelectResult(MultiPathArg path);
}
