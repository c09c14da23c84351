/*
 * Pairs the nonce that tags the answer with the product identifiers that StoreService sends as a
 * string array.
 */
package net.renvifen.hamiapps.sdk.store;

public class ProductRequest {

	private final String mNonce;
	private final String[] mIdentifiers;

	public ProductRequest(final String nonce, final String[] identifiers) {
		mNonce = nonce;
		mIdentifiers = identifiers;
	}

	public String getNonce() {
		return mNonce;
	}

	public String[] getIdentifiers() {
		return mIdentifiers;
	}
}
