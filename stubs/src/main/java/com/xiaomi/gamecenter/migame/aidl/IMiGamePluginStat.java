// Stand-in for the Xiaomi game center's plugin-stat service interface (AIDL): reports one event.
package com.xiaomi.gamecenter.migame.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMiGamePluginStat extends IInterface {
    String DESCRIPTOR = "com.xiaomi.gamecenter.migame.aidl.IMiGamePluginStat";

    int reportEvent(String appId, String packageName, String event, String channelId) throws RemoteException;

    abstract class Stub extends Binder implements IMiGamePluginStat {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMiGamePluginStat asInterface(IBinder binder) {
            // A binder from another process gives null here, whereas AIDL-generated code wraps it
            // in a proxy; this Stub also has no onTransact, so no incoming transaction ever
            // reaches reportEvent.
            return binder == null ? null : (IMiGamePluginStat) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
