/*
 * Single-method callback that hands one value of type T to its receiver.
 */
package me.garlenex.sdk.sharesdk;

public interface ParameterCallback<T> {
	void onEvent(T data);
}
