/*
 * Converts between bytes and URL-safe Base64 text. Encoding uses - and _ in place of + and /, adds
 * no line breaks, and writes . instead of = for padding.
 */
package com.xiaomi.migamechannel.utils;

import android.util.Base64;

import me.zyn.piling.Pile;

public final class URLBase64 {

	public URLBase64() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}

	public static String encode(byte[] input) {
		return Base64.encodeToString(input, Base64.NO_WRAP | Base64.URL_SAFE).replaceAll("=", ".");
	}

	public static byte[] decode(String base64) {
		return Base64.decode(base64, Base64.URL_SAFE);
	}
}
