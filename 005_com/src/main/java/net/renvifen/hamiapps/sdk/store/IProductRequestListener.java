/*
 * Carries product query results across processes through a single Binder callback. On the sending
 * side, Proxy writes the result code, a typed Product array, a string array of invalid identifiers
 * and the more flag into a parcel and sends it one-way. On the receiving side, Stub.onTransact
 * reads the same fields in the same order and calls the local onResponse. Both ends must agree on
 * the descriptor, the transaction code and the field order.
 */
package net.renvifen.hamiapps.sdk.store;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IProductRequestListener extends IInterface {
	public abstract static class Stub extends Binder implements IProductRequestListener {
		private static final String DESCRIPTOR = "net.renvifen.hamiapps.am_dev.store.IProductRequestListener";
		static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Returns the object itself when the binder is local, wraps a remote binder in a Proxy,
		 * and returns null for null.
		 */
		public static IProductRequestListener asInterface(final IBinder obj) {
			if (obj == null) {
				return null;
			}
			final IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IProductRequestListener) {
				return (IProductRequestListener) iin;
			}
			return new IProductRequestListener.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
			switch (code) {
			// Answers the standard interface query with the descriptor so the caller can check
			// which interface it reached.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onResponse:
				// Throws when the parcel's interface token does not match this descriptor, so a
				// mismatched sender is refused before any field is read.
				data.enforceInterface(DESCRIPTOR);
				final int resultCode  = data.readInt();
				final Product[] products = data.createTypedArray(Product.CREATOR);
				final String[] invalidIdentifier = data.createStringArray();
				// The boolean travels as an int: 0 reads as false, any other value as true.
				final boolean moreFlag = data.readInt() == 0 ? false : true;
				this.onResponse(resultCode, products, invalidIdentifier, moreFlag);
				return true;
			}

			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IProductRequestListener {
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
			public void onResponse(final int resultCode, final Product[] products,
					final String[] invalidIdentifier, final boolean moreFlag) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(resultCode);
					_data.writeTypedArray(products, 0);
					_data.writeStringArray(invalidIdentifier);
					_data.writeInt(moreFlag == true ? 1 : 0);
					// One-way transact returns without waiting for the receiver, which is why
					// there is no reply parcel; the caller gets back neither a result nor any
					// exception the receiver's onResponse throws.
					mRemote.transact(Stub.TRANSACTION_onResponse, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					// Returns the parcel to the pool even when transact throws.
					_data.recycle();
				}
			}

		}
	}

	public void onResponse(int resultCode, Product[] products, String[] invalidIdentifier, boolean moreFlag) throws RemoteException;
}
