/*
 * Sends a transaction-state result between processes through a single Binder callback carrying two
 * ints, a result code and a state. Proxy puts the interface token and both ints into a parcel and
 * transacts one-way. Stub.onTransact verifies the token, reads the ints back in the same order and
 * calls onResponse on the local implementation. Swapping the write order on one side would swap
 * the two values on the other.
 */
package net.renvifen.hamiapps.sdk.store;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITransactionStateRequestListener extends IInterface {
	public abstract static class Stub extends Binder implements ITransactionStateRequestListener {
		private static final String DESCRIPTOR = "net.renvifen.hamiapps.am_dev.store.ITransactionStateRequestListener";
		static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}
		/**
		 * A local binder is returned as is, a remote one is wrapped in a Proxy, and a null binder
		 * gives null.
		 */
		public static ITransactionStateRequestListener asInterface(final IBinder obj) {
			if (obj == null) {
				return null;
			}
			final IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITransactionStateRequestListener) {
				return (ITransactionStateRequestListener) iin;
			}
			return new ITransactionStateRequestListener.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onResponse:
				// The token check comes before the reads, so a parcel built for another interface
				// is refused.
				data.enforceInterface(DESCRIPTOR);
				final int resultCode = data.readInt();
				final int transactionState = data.readInt();
				this.onResponse(resultCode, transactionState);
				return true;
			}

			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITransactionStateRequestListener {
			private IBinder mRemote;
			Proxy(final IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}


			@Override
			public void onResponse(final int resultCode, final int transactionState) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(resultCode);
					_data.writeInt(transactionState);
					// The call is one-way with no reply parcel, so it returns at once and reports
					// nothing back from the receiver.
					mRemote.transact(Stub.TRANSACTION_onResponse, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					// Recycled in finally so the parcel goes back to the pool even if transact
					// throws.
					_data.recycle();
				}
			}

		}
	}

	public void onResponse(int resultCode, int transactionState) throws RemoteException;
}
