/*
 * Receives a transaction's state, or an error code, tagged with the request's nonce.
 */
package net.renvifen.hamiapps.sdk.store;

public interface TransactionStateRequestCallback {

	/**
	 * state is the transaction's state: 0 unknown, 1 valid, 2 invalid, 3 refunded.
	 */
	public void onResult(String nonce, int state);

	public void onError(String nonce, int code);
}
