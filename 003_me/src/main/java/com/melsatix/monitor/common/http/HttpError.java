/*
 * Checked exception that pairs the underlying I/O cause with the HttpResponse2, which links back
 * to the failed request.
 */
package com.melsatix.monitor.common.http;

/**
 * 请求未得到应答(连接、读写失败); 携带原请求
 */
public class HttpError extends Exception {
    private final HttpResponse2 httpResponse;

    public HttpError(HttpResponse2 httpResponse, Throwable cause) {
        super(cause);
        this.httpResponse = httpResponse;
    }

    public HttpResponse2 getHttpResponse() {
        return httpResponse;
    }
}
