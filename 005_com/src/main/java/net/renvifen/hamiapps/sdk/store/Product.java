/*
 * An immutable store product that crosses the binder in product-request answers.
 */
package net.renvifen.hamiapps.sdk.store;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product of the store, parcelled as identifier, title, price.
 */
public class Product implements Parcelable {

	private final String mIdentifier;
	private final String mTitle;
	private final float mPrice;

	public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
		@Override
		public Product createFromParcel(final Parcel in) {
			// Reads in the order writeToParcel writes: identifier, title, then price. Changing one
			// side without the other misreads every later field.
			return new Product(in.readString(), in.readString(), in.readFloat());
		}

		@Override
		public Product[] newArray(final int size) {
			// Lets the binder build typed Product arrays for the listener's answer.
			return new Product[size];
		}
	};

	public Product(final String identifier, final String title, final float price) {
		mIdentifier = identifier;
		mTitle = title;
		mPrice = price;
	}

	public String getIdentifier() {
		return mIdentifier;
	}

	public String getTitle() {
		return mTitle;
	}

	public float getPrice() {
		return mPrice;
	}

	@Override
	public int describeContents() {
		// 0 because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(mIdentifier);
		dest.writeString(mTitle);
		dest.writeFloat(mPrice);
	}
}
