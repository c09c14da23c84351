/*
 * Names one transaction and its receipt for StoreService to ask the market about. The nonce only
 * tags the answer and is never sent.
 */
package net.renvifen.hamiapps.sdk.store;

public class TransactionStateRequest {

	private final String mNonce;
	private final String mTransactionIdentifier;
	private final String mReceipt;

	public TransactionStateRequest(final String nonce, final String transactionIdentifier, final String receipt) {
		mNonce = nonce;
		mTransactionIdentifier = transactionIdentifier;
		mReceipt = receipt;
	}

	public String getNonce() {
		return mNonce;
	}

	public String getTransactionIdentifier() {
		return mTransactionIdentifier;
	}

	public String getReceipt() {
		return mReceipt;
	}
}
