// Stand-in for the Xiaomi game center SDK's payment screen mode.
package com.xiaomi.gamecenter.sdk.entry;

public enum PayMode {
    simple, custom
}
