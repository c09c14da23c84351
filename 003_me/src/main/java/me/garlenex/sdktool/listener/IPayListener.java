/*
 * Reports payment results. Java treats OnPayResult and ISDKListener's onPayResult as different
 * methods.
 */
package me.garlenex.sdktool.listener;

public interface IPayListener {
    void OnPayResult(Integer code, Integer flag, String message);
}
