/*
 * Immutable result of a request that got an answer: the status and body, plus the request that
 * produced it.
 */
package com.melsatix.monitor.common.http;

import org.json.JSONObject;

/**
 * 服务端应答: 状态码与应答体; 400 应答体为 {"Error":{"Code":...,"Message":...}}
 */
public class HttpResponse2 {
    private final HttpRequest2 request;
    private final int statusCode;
    private final String content;

    public HttpResponse2(HttpRequest2 request, int statusCode, String content) {
        this.request = request;
        this.statusCode = statusCode;
        this.content = content;
    }

    public HttpRequest2 getRequest() {
        return request;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContent() {
        return content;
    }

    public String getErrorCode() {
        // Returns Error.Code from the body. A body that is not JSON or has no Error object gives
        // "", and optString also gives "" when Code is missing.
        try {
            return new JSONObject(content).getJSONObject("Error").optString("Code");
        } catch (Exception e) {
            return "";
        }
    }
}
