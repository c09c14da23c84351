/*
 * Keeps one binding to the market's store service, and every request kind goes through send. After
 * the market-app version check, a call goes straight to transact when the binder is held.
 * Otherwise it waits in mPending while a single bindService is in flight. onServiceConnected
 * replays the queue in order and then clears it. A failed check, a failed bind or a
 * RemoteException reports its code through the request's own callback. Answers arrive on the
 * listener stubs and are matched to requests by the nonce each send method captures.
 */
package net.renvifen.hamiapps.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

import net.renvifen.hamiapps.sdk.exception.AMNeedUpdateException;
import net.renvifen.hamiapps.sdk.exception.AMNotFoundException;
import net.renvifen.hamiapps.sdk.store.IProductRequestListener;
import net.renvifen.hamiapps.sdk.store.IRestoreRequestListener;
import net.renvifen.hamiapps.sdk.store.ITransactionStateRequestListener;
import net.renvifen.hamiapps.sdk.store.Product;
import net.renvifen.hamiapps.sdk.store.ProductRequest;
import net.renvifen.hamiapps.sdk.store.ProductRequestCallback;
import net.renvifen.hamiapps.sdk.store.RestoreRequest;
import net.renvifen.hamiapps.sdk.store.RestoreRequestCallback;
import net.renvifen.hamiapps.sdk.store.Transaction;
import net.renvifen.hamiapps.sdk.store.TransactionStateRequest;
import net.renvifen.hamiapps.sdk.store.TransactionStateRequestCallback;
import net.renvifen.hamiapps.sdk.utility.SDKLog;

/**
 * Talks to the market app's store service. Each request is one oneway call on its binder: the
 * interface token, this package name, the request's fields and a listener binder that the market
 * answers on. Requests made before the service is bound wait for it.
 */
public class StoreService {

	private static final String TAG = StoreService.class.getSimpleName();

	private static final String DESCRIPTOR = "net.renvifen.hamiapps.am_dev.store.IStoreService";
	/**
	 * The codes are 1, 2 and 3, since FIRST_CALL_TRANSACTION is 1; each must match the market
	 * side's method order.
	 */
	static final int TRANSACTION_sendProductRequest = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_sendRestoreRequest = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_sendTransactionStateRequest = IBinder.FIRST_CALL_TRANSACTION + 2;

	/**
	 * A listener answer of RESULT_OK goes to onResult. Codes 1 to 3 are raised locally, and any
	 * other nonzero code from the market also reaches onError.
	 */
	public static final int RESULT_OK = 0;
	public static final int ERROR_REMOTE = 1;
	public static final int ERROR_AM_NOT_FOUND = 2;
	public static final int ERROR_AM_NEED_UPDATE = 3;

	private final Context mContext;
	/**
	 * Non-null only between onServiceConnected and onServiceDisconnected; while set, send
	 * transacts at once.
	 */
	private IBinder mService;
	/**
	 * True while a bind is pending or held, so a burst of sends issues only one bindService.
	 */
	private boolean mBinding;
	private final ArrayList<Call> mPending = new ArrayList<Call>();

	/**
	 * A queued request: its transaction code, how to write its fields and listener after the
	 * shared header, and how to report a local failure.
	 */
	private abstract static class Call {
		final int mCode;

		Call(final int code) {
			mCode = code;
		}

		abstract void write(Parcel data);

		abstract void fail(int code);
	}

	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(final ComponentName name, final IBinder service) {
			if (Constants.LOG_DEBUG) SDKLog.d(TAG, "onServiceConnected()");
			mService = service;
			for (int i = 0; i < mPending.size(); i++) {
				transact(mPending.get(i));
			}
			mPending.clear();
		}

		@Override
		public void onServiceDisconnected(final ComponentName name) {
			// Clearing both lets the next send queue its call and bind again.
			mService = null;
			mBinding = false;
		}
	};

	public StoreService(final Context context) {
		mContext = context;
	}

	/**
	 * Goes through getAMIntent, so the market app is checked before the purchase extras are added.
	 */
	public static Intent getPurchaseIntent(final Context context, final String productIdentifier, final int quantity)
			throws AMNotFoundException, AMNeedUpdateException {
		final Intent intent = SDKService.getAMIntent(context, Constants.AM_STORE_ACTIVITY, Constants.ACTION_IN_APP_PURCHASE);
		intent.putExtra(Constants.KEY_STRING_PRODUCT_IDENTIFIER, productIdentifier);
		intent.putExtra(Constants.KEY_INT_QUANTITY, quantity);
		return intent;
	}

	/**
	 * Reads the purchase activity's result extras; null when they hold no transaction.
	 */
	public static Transaction getTransactionInfo(final Context context, final Bundle bundle) {
		// Only the transaction identifier decides whether the extras hold a purchase. The other
		// strings may still be null, and a missing quantity reads as 0.
		if (bundle == null || bundle.getString(Constants.KEY_STRING_TRANSACTION_IDENTIFIER) == null) {
			return null;
		}
		return new Transaction(bundle.getString(Constants.KEY_STRING_TRANSACTION_IDENTIFIER),
				bundle.getString(Constants.KEY_STRING_PRODUCT_IDENTIFIER),
				bundle.getInt(Constants.KEY_INT_QUANTITY),
				bundle.getString(Constants.KEY_STRING_RECEIPT),
				bundle.getString(Constants.KEY_STRING_DATE),
				bundle.getString(Constants.KEY_STRING_REFUND_DUE_DATE));
	}

	public void sendProductRequest(final ProductRequest request, final ProductRequestCallback callback) {
		// Captured up front so both the listener and fail tag their answer with this request's
		// nonce.
		final String nonce = request.getNonce();
		send(new Call(TRANSACTION_sendProductRequest) {
			@Override
			void write(final Parcel data) {
				// Product request layout after the header: the identifier array, then the listener
				// binder.
				data.writeStringArray(request.getIdentifiers());
				data.writeStrongBinder(new IProductRequestListener.Stub() {
					@Override
					public void onResponse(int resultCode, Product[] products, String[] invalidIdentifier, boolean moreFlag) {
						if (resultCode == RESULT_OK) callback.onResult(nonce, products, invalidIdentifier, moreFlag);
						else callback.onError(nonce, resultCode);
					}
				});
			}

			@Override
			void fail(final int code) {
				callback.onError(nonce, code);
			}
		});
	}

	public void sendRestoreRequest(final RestoreRequest request, final RestoreRequestCallback callback) {
		final String nonce = request.getNonce();
		send(new Call(TRANSACTION_sendRestoreRequest) {
			@Override
			void write(final Parcel data) {
				data.writeStrongBinder(new IRestoreRequestListener.Stub() {
					@Override
					public void onResponse(int resultCode, Transaction[] transactions, boolean moreFlag) {
						if (resultCode == RESULT_OK) callback.onResult(nonce, transactions, moreFlag);
						else callback.onError(nonce, resultCode);
					}
				});
			}

			@Override
			void fail(final int code) {
				callback.onError(nonce, code);
			}
		});
	}

	public void sendTransactionStateRequest(final TransactionStateRequest request, final TransactionStateRequestCallback callback) {
		final String nonce = request.getNonce();
		send(new Call(TRANSACTION_sendTransactionStateRequest) {
			@Override
			void write(final Parcel data) {
				// Transaction-state layout after the header: transaction identifier, receipt, then
				// the listener binder.
				data.writeString(request.getTransactionIdentifier());
				data.writeString(request.getReceipt());
				data.writeStrongBinder(new ITransactionStateRequestListener.Stub() {
					@Override
					public void onResponse(int resultCode, int transactionState) {
						if (resultCode == RESULT_OK) callback.onResult(nonce, transactionState);
						else callback.onError(nonce, resultCode);
					}
				});
			}

			@Override
			void fail(final int code) {
				callback.onError(nonce, code);
			}
		});
	}

	private void send(final Call call) {
		// Runs on every send, even with a live binder. A missing or outdated market app therefore
		// fails the request at once with code 2 or 3.
		try {
			SDKService.checkInstalledAM(mContext);
		} catch (AMNotFoundException e) {
			call.fail(ERROR_AM_NOT_FOUND);
			return;
		} catch (AMNeedUpdateException e) {
			call.fail(ERROR_AM_NEED_UPDATE);
			return;
		}
		if (mService != null) {
			transact(call);
			return;
		}
		// Queued before binding, so this call is covered by the replay or by the failure sweep
		// below.
		mPending.add(call);
		if (!mBinding) {
			final Intent intent = new Intent();
			intent.setClassName(Constants.AM_PACKAGE_NAME, Constants.AM_STORE_SERVICE);
			mBinding = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
			// A false return means the system will not bind. Every waiting call, not only this
			// one, gets ERROR_AM_NOT_FOUND, and the next send tries to bind again.
			if (!mBinding) {
				for (int i = 0; i < mPending.size(); i++) {
					mPending.get(i).fail(ERROR_AM_NOT_FOUND);
				}
				mPending.clear();
			}
		}
	}

	private void transact(final Call call) {
		final Parcel data = Parcel.obtain();
		try {
			// The header every call shares is the interface token, then this package name, and
			// call.write appends the rest. The reply is null because FLAG_ONEWAY does not wait for
			// one.
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeString(mContext.getPackageName());
			call.write(data);
			mService.transact(call.mCode, data, null, IBinder.FLAG_ONEWAY);
		} catch (RemoteException e) {
			if (Constants.LOG_ERROR) SDKLog.e(TAG, e.toString());
			call.fail(ERROR_REMOTE);
		} finally {
			// The parcel returns to the pool whether transact succeeds or throws.
			data.recycle();
		}
	}
}
