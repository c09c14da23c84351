/*
 * Same-process or cross-process Binder interface with one call that passes a URL string and
 * returns nothing. Stub.asInterface returns the local object when present, otherwise a Proxy. The
 * Proxy writes the descriptor and the string and transacts with code 1. Stub.onTransact checks the
 * descriptor, reads the string and calls a.
 */
package com.xiaomi.xmsf.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import me.zyn.piling.Pile;

public interface IStatService extends IInterface {
    abstract class Stub extends Binder implements IStatService {
        private static class Proxy implements IStatService {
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

            public void a(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.xiaomi.xmsf.push.service.IStatService");
                    _data.writeString(url);
                    // Flags 0 make the caller block; the reply carries only the exception status,
                    // which readException rethrows.
                    mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IStatService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.xiaomi.xmsf.push.service.IStatService");
            return (iInterface == null || !(iInterface instanceof IStatService)) ? new Proxy(iBinder) : (IStatService) iInterface;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.xiaomi.xmsf.push.service.IStatService");
                    a(data.readString());
                    // Written after a returns, so an exception thrown by a skips this line.
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    // Replies with the descriptor without checking an interface token.
                    reply.writeString("com.xiaomi.xmsf.push.service.IStatService");
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void a(String str) throws RemoteException;
}
