/*
 * Passes restore results between processes through one Binder callback whose arguments are a
 * result code, a typed Transaction array and a flag. Proxy writes these fields into a parcel and
 * sends them with a one-way call. Stub.onTransact checks the descriptor, reads the fields back in
 * the same order and hands them to the local onResponse. Sender and receiver must keep the
 * descriptor, the code and the field order in step.
 */
package net.renvifen.hamiapps.sdk.store;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRestoreRequestListener extends IInterface {
	public abstract static class Stub extends Binder implements IRestoreRequestListener {
		private static final String DESCRIPTOR = "net.renvifen.hamiapps.am_dev.store.IRestoreRequestListener";
		static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}
		/**
		 * A binder in the same process returns its own local object; any other binder is wrapped
		 * in a Proxy, and null stays null.
		 */
		public static IRestoreRequestListener asInterface(final IBinder obj) {
			if (obj == null) {
				return null;
			}
			final IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IRestoreRequestListener) {
				return (IRestoreRequestListener) iin;
			}
			return new IRestoreRequestListener.Stub.Proxy(obj);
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
				data.enforceInterface(DESCRIPTOR);
				final int resultCode = data.readInt();
				// Transaction.CREATOR rebuilds each element, so the array must have been written
				// by writeTypedArray on the Proxy side.
				final Transaction[] transactions = data.createTypedArray(Transaction.CREATOR);
				// A nonzero int means true, so a sender writing 1 or any other nonzero value sets
				// moreFlag.
				final boolean moreFlag = data.readInt() == 0 ? false : true;
				this.onResponse(resultCode, transactions, moreFlag);
				return true;
			}

			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IRestoreRequestListener {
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
			public void onResponse(final int resultCode, final Transaction[] transactions, final boolean moreFlag) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(resultCode);
					_data.writeTypedArray(transactions, 0);
					_data.writeInt(moreFlag == true ? 1 : 0);
					// With FLAG_ONEWAY the call does not wait for the receiver and passes no reply
					// parcel, so nothing is returned to the caller.
					mRemote.transact(Stub.TRANSACTION_onResponse, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					// Recycling in finally frees the parcel whether or not transact succeeds.
					_data.recycle();
				}
			}

		}
	}

	public void onResponse(int resultCode, Transaction[] transactions, boolean moreFlag) throws RemoteException;
}
