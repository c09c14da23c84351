/*
 * Reports a share action's result as a code, flag and message.
 */
package me.garlenex.sdktool.listener;

public interface IShareListener {
    void onShareResult(Integer code, Integer flag, String message);
}
