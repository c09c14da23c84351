/*
 * Reports push registration, account setting and tag adding, with the last two also passing the
 * account or tag.
 */
package me.garlenex.sdktool.listener;

public interface IPushListener {
    void onPushRegisterResult(Integer code, Integer flag, String message);
    void onPushSetAccountResult(Integer code, Integer flag, String message, String account);
    void onPushAddTagResult(Integer code, Integer flag, String message, String tag);
}
