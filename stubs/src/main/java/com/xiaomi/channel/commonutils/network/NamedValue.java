// Stand-in for the Xiaomi channel common utilities' name/value pair type.
package com.xiaomi.channel.commonutils.network;

public interface NamedValue {
    String getName();

    String getValue();
}
