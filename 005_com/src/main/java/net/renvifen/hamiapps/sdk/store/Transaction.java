/*
 * An immutable record of one purchase. StoreService.getTransactionInfo builds it from
 * purchase-activity extras, and it is read from a parcel in restore answers.
 */
package net.renvifen.hamiapps.sdk.store;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A purchase, parcelled as identifier, product identifier, quantity, receipt, date, refund due
 * date. The receipt is the market's signature of the transaction.
 */
public class Transaction implements Parcelable {

	private final String mIdentifier;
	private final String mProductIdentifier;
	private final int mQuantity;
	private final String mReceipt;
	private final String mDate;
	private final String mRefundDueDate;

	public static final Parcelable.Creator<Transaction> CREATOR = new Parcelable.Creator<Transaction>() {
		@Override
		public Transaction createFromParcel(final Parcel in) {
			// Must read in writeToParcel's order. Quantity is the only int, between product
			// identifier and receipt, and any shift misreads all later strings.
			return new Transaction(in.readString(), in.readString(), in.readInt(), in.readString(), in.readString(), in.readString());
		}

		@Override
		public Transaction[] newArray(final int size) {
			return new Transaction[size];
		}
	};

	/**
	 * Nothing is checked here; getTransactionInfo guarantees only a non-null identifier, so other
	 * fields may be null.
	 */
	public Transaction(final String identifier, final String productIdentifier, final int quantity,
			final String receipt, final String date, final String refundDueDate) {
		mIdentifier = identifier;
		mProductIdentifier = productIdentifier;
		mQuantity = quantity;
		mReceipt = receipt;
		mDate = date;
		mRefundDueDate = refundDueDate;
	}

	public String getIdentifier() {
		return mIdentifier;
	}

	public String getProductIdentifier() {
		return mProductIdentifier;
	}

	public int getQuantity() {
		return mQuantity;
	}

	/**
	 * This is the value a TransactionStateRequest sends back when asking the market for the
	 * transaction's state.
	 */
	public String getReceipt() {
		return mReceipt;
	}

	public String getDate() {
		return mDate;
	}

	public String getRefundDueDate() {
		return mRefundDueDate;
	}

	@Override
	public int describeContents() {
		// 0 because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(mIdentifier);
		dest.writeString(mProductIdentifier);
		dest.writeInt(mQuantity);
		dest.writeString(mReceipt);
		dest.writeString(mDate);
		dest.writeString(mRefundDueDate);
	}
}
