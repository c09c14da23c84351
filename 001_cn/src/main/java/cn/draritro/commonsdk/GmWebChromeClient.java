/*
 * WebView chrome client for GmPageActivity. It hands file-chooser requests to the activity and
 * writes each received page title into the activity's title view, or a network error text when no
 * network is available.
 */
package cn.draritro.commonsdk;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.draritro.commonsdk.api.SdkApiClient;
import cn.draritro.commonsdk.util.Logger;

class GmWebChromeClient extends WebChromeClient {
	final GmPageActivity activity;

	GmWebChromeClient(GmPageActivity activity) {
		this.activity = activity;
	}

	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
		activity.showFileChooser(filePathCallback);
		// Returning true means the activity now owns filePathCallback and must invoke it, or the
		// WebView will not offer the chooser again.
		return true;
	}

	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		Logger.log("webview title:" + view.getTitle());
		if (!SdkApiClient.isNetworkAvailable(view.getContext())) {
			this.activity.titleView.setText("网络异常");
		} else if (this.activity.titleView != null && !TextUtils.isEmpty(view.getTitle())) {
			String shownTitle = view.getTitle();
			// Titles over 10 characters keep their first 10 plus "...", so a 14-character title
			// shows 10 characters and the ellipsis.
			if (shownTitle.length() > 10) {
				shownTitle = shownTitle.substring(0, 10) + "...";
			}

			this.activity.titleView.setText(shownTitle);
		}

	}
}
