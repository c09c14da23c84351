/*
 * Receives a product request's answer or its error, tagged with the request's nonce.
 */
package net.renvifen.hamiapps.sdk.store;

public interface ProductRequestCallback {

	public void onResult(String nonce, Product[] products, String[] invalidIdentifiers, boolean moreResults);

	/**
	 * code is a StoreService error: ERROR_AM_NOT_FOUND (2), ERROR_AM_NEED_UPDATE (3) or another
	 * code the market app answered.
	 */
	public void onError(String nonce, int code);
}
