// Stand-in for the Xiaomi game center SDK's prepaid card carriers.
package com.xiaomi.gamecenter.sdk.entry;

public enum CardType {
    CMCC, UNICOM, TELECOM
}
