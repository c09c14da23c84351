// Stand-in for the X5 SDK's web view, on the framework WebView: the X5 client and download
// listener are handed the framework's callbacks.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
	public WebView(Context context) {
		super(context);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWebViewClient(final WebViewClient client) {
		super.setWebViewClient(new Client(client));
	}

	public void setDownloadListener(final DownloadListener listener) {
		super.setDownloadListener(new Download(listener));
	}

	/**
	 * Only shouldOverrideUrlLoading and onPageFinished are forwarded, so no other page callback
	 * reaches the X5 client.
	 */
	private static final class Client extends android.webkit.WebViewClient {
		private final WebViewClient client;

		Client(WebViewClient client) {
			this.client = client;
		}

		@Override
		public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
			return client.shouldOverrideUrlLoading((WebView) view, url);
		}

		@Override
		public void onPageFinished(android.webkit.WebView view, String url) {
			client.onPageFinished((WebView) view, url);
		}
	}

	private static final class Download implements android.webkit.DownloadListener {
		private final DownloadListener listener;

		Download(DownloadListener listener) {
			this.listener = listener;
		}

		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
		}
	}
}
