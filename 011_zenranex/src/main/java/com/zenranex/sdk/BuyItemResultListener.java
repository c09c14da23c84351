/*
 * This is a callback that reports whether a purchase succeeded, along with its order and product
 * ids.
 */
package com.zenranex.sdk;

public interface BuyItemResultListener {
	void onBuyItemResult(boolean result, String order, String productId);
}
