/*
 * Receives restored transactions, or an error code, tagged with the request's nonce.
 */
package net.renvifen.hamiapps.sdk.store;

public interface RestoreRequestCallback {

	public void onResult(String nonce, Transaction[] transactions, boolean moreResults);

	public void onError(String nonce, int code);
}
