// Stand-in for the Xiaomi push service's result codes.
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final long SUCCESS = 0L;
    public static final long ERROR_SERVICE_UNAVAILABLE = 70000001L;
    public static final long ERROR_INVALID_PAYLOAD = 70000004L;
}
