/*
 * Delivers an HTTP response's code, a callback id, the JSON body string and the URL.
 */
package me.garlenex.sdktool.listener;

public interface IHttpListener {

    void onHttpResponse(int code, int callBackId,String jsonStr,String url);
}
