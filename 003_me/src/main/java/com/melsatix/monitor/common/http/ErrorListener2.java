/*
 * Given the response to a request, whatever its status code.
 */
package com.melsatix.monitor.common.http;

/**
 * 收到应答(任意状态码)
 */
public interface ErrorListener2 {
    void onResponse(HttpResponse2 response);
}
