// Stand-in for the Xiaomi game center SDK's (older) game kind.
package com.xiaomi.gamecenter.sdk.entry;

public enum MiGameType {
    online, offline
}
