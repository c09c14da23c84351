// Stand-in for Tencent YSDK's sign-in platforms.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ, WX
}
