// Stand-in for the Xiaomi game center SDK's app kind.
package com.xiaomi.gamecenter.sdk.entry;

public enum MiAppType {
    online, offline
}
