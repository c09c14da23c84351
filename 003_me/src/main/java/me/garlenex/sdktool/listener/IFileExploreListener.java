/*
 * Delivers the single path chosen in a file selection as a SinglePathArg.
 */
package me.garlenex.sdktool.listener;

import me.garlenex.sdktool.arg.SinglePathArg;

public interface IFileExploreListener {
    void onFileSelectResult(SinglePathArg path);
}
