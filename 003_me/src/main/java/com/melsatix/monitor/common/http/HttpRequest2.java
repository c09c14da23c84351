/*
 * Mutable description of one request that a sender reads back. The URL and method are fixed at
 * construction, while headers, body and the JSON flag may be set afterwards.
 */
package com.melsatix.monitor.common.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次 HTTP 请求: 地址、方法(0 GET, 1 POST)、请求头与请求体
 */
public class HttpRequest2 {
    private final String url;
    private final int method;
    /**
     * Insertion-ordered, so headers go out in the order they were added; adding a name twice
     * replaces its value in place.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String body;
    private boolean jsonBody;

    public HttpRequest2(String url, int method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        // Any method code other than 1, not just 0, yields GET.
        return method == 1 ? "POST" : "GET";
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setJsonBody(boolean jsonBody) {
        this.jsonBody = jsonBody;
    }

    public String getContentType() {
        return jsonBody ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
    }
}
