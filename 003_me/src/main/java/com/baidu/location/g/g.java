/*
 * Background thread that GETs a URL for its owner f, retrying up to a_4.i times. The first 200
 * response has its body stored in a_4.j_2, and then a_4.a(true) is called. When every attempt
 * fails, j_2 is cleared, a(false) is called and the static counter f.o grows by one; a success
 * resets f.o to 0.
 */
package com.baidu.location.g;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.zyn.piling.Pile;

class g extends Thread {
	/**
	 * Owner that supplies the URL and attempt count and receives the result.
	 */
	final f a_4;

	g(f owner) {
		try {Pile.class.getName();} catch (Exception e) {}
		this.a_4 = owner;
	}

	@Override
	public void run() {
		// The URL is stored on the owner first; the loop reads a_4.h_2 back, so whatever follow()
		// or a() leave there is what gets requested.
		a_4.h_2 = k.c();
		a_4.follow();

		a_4.a();
		// If i starts at zero or below, the loop is skipped and the failure branch runs at once.
		int i = a_4.i;
		while (i > 0) {
			boolean success = false;
			HttpURLConnection httpURLConnection = null;
			InputStream inputStream = null;
			ByteArrayOutputStream bos = null;
			try {
				URL url = new URL(a_4.h_2);
				httpURLConnection = (HttpURLConnection) url
						.openConnection();
				httpURLConnection.setRequestMethod("GET");
				httpURLConnection.setDoInput(true);
				httpURLConnection.setDoOutput(false);
				httpURLConnection.setUseCaches(false);
				httpURLConnection.setConnectTimeout(a.b);
				httpURLConnection.setReadTimeout(a.b);
				httpURLConnection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=utf-8");
				httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
				// A non-200 status uses up one attempt, and the next attempt starts with no delay.
				if (httpURLConnection.getResponseCode() == 200) {
					inputStream = httpURLConnection.getInputStream();
					bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int j = 0;
					while ((j = inputStream.read(buffer)) != -1){
						bos.write(buffer, 0, j);
					}
					inputStream.close();
					bos.close();
					// a(true) runs inside the try, so an exception from it is caught and that
					// attempt is retried.
					a_4.j_2 = new String(bos.toByteArray(), "utf-8");
					a_4.a(true);
					httpURLConnection.disconnect();
					success = true;
				} else {
					httpURLConnection.disconnect();
				}

			} catch (Exception e) {
				Log.d(a.a, "NetworkCommunicationException!");
			} finally {
				if (httpURLConnection != null){
					httpURLConnection.disconnect();
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (bos != null) {
					try {
						bos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Breaking before the decrement leaves i positive; with i=3 and success on the second
			// try, i is 2 at the break, which the check below reads as success.
			if (success){
				break;
			}
			i--;
		}
		if (i <= 0) {
			f.o++;
			a_4.j_2 = null;
			a_4.a(false);
		} else {
			f.o = 0;
		}
	}
}
