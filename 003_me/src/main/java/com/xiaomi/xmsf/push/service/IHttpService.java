/*
 * Defines a Binder interface with one call that sends a URL string and a map to another process
 * and returns a string. Stub.asInterface hands back the local object when the binder is in this
 * process, and otherwise wraps the binder in Proxy. Proxy packs the arguments into a parcel and
 * transacts with code 1; Stub.onTransact unpacks them in the same order, calls a and writes the
 * result. The descriptor written by the proxy must equal the one onTransact enforces.
 */
package com.xiaomi.xmsf.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

import me.zyn.piling.Pile;

public interface IHttpService extends IInterface {
    abstract class Stub extends Binder implements IHttpService {
        private static class Proxy implements IHttpService {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                mRemote = iBinder;
                try {
                    Pile.class.getName();
                } catch (Exception e) {
                }
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String a(String url, Map data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token lets the receiver's enforceInterface reject parcels meant for
                    // another interface.
                    _data.writeInterfaceToken("com.xiaomi.xmsf.push.service.IHttpService");
                    _data.writeString(url);
                    _data.writeMap(data);
                    // Flags 0 make the call wait for the reply, so readException can rethrow a
                    // remote failure before the string is read.
                    mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    // The finally block returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IHttpService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.xiaomi.xmsf.push.service.IHttpService");
            // A local object of another interface type also gets a Proxy.
            return (iInterface == null || !(iInterface instanceof IHttpService)) ? new Proxy(iBinder) : (IHttpService) iInterface;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.xiaomi.xmsf.push.service.IHttpService");
                    // Reads the URL, then the map, matching the proxy's write order.
                    String request = a(data.readString(), data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    reply.writeString(request);
                    return true;
                // Answers with the descriptor alone, without checking a token.
                case 1598968902:
                    reply.writeString("com.xiaomi.xmsf.push.service.IHttpService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    String a(String str, Map map) throws RemoteException;
}
