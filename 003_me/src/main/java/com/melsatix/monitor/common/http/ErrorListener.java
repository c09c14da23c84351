/*
 * Told of a request that failed before any response arrived.
 */
package com.melsatix.monitor.common.http;

/**
 * 请求失败, 无应答
 */
public interface ErrorListener {
    void onErrorResponse(HttpError error);
}
