/*
 * Callback type for a JavaScript-invoked function, given one string tag.
 */
package me.garlenex.moba.sdk.x5;

public interface WebViewJavaScriptFunction {

	void onJsFunctionCalled(String tag);
}
