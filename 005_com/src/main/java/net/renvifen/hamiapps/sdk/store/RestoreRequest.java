/*
 * Holds only a nonce; a restore request sends no fields besides its listener.
 */
package net.renvifen.hamiapps.sdk.store;

public class RestoreRequest {

	private final String mNonce;

	public RestoreRequest(final String nonce) {
		mNonce = nonce;
	}

	public String getNonce() {
		return mNonce;
	}
}
