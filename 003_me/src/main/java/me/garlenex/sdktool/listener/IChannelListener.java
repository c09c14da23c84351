/*
 * Reports exit-game request results. OnReqExitGameResult differs in case from ISDKListener's
 * onReqExitGameResult, so Java treats them as separate methods.
 */
package me.garlenex.sdktool.listener;

public interface IChannelListener {
  void  OnReqExitGameResult(Integer code, Integer flag, String message);
}
