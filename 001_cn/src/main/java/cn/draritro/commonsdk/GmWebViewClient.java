/*
 * Decides how URLs inside GmPageActivity's WebView are handled. tel: links go to an ACTION_VIEW
 * activity, and http or https links are either left to the WebView (return false) or loaded
 * explicitly. Any other scheme falls through to return true and is not loaded.
 */
package cn.draritro.commonsdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.draritro.commonsdk.util.Logger;

class GmWebViewClient extends WebViewClient {
	final GmPageActivity activity;

	GmWebViewClient(GmPageActivity activity) {
		this.activity = activity;
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Logger.log("onPageStarted");
	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.log("onPageFinished");
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		WebView.HitTestResult hitTestResult = view.getHitTestResult();
		Logger.log("hitTestResult = " + hitTestResult);
		Logger.log("url = " + url);
		if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
		} else if ((url.startsWith("http:")) || (url.startsWith("https:"))) {
			// Without back history or a hit-test result, the WebView loads the URL itself.
			if (!view.canGoBack() || hitTestResult == null) {
				Logger.log("!view.canGoBack()");
				return false;
			}
			// URLs of an unknown type and links to the portal host load normally. Other http links
			// are loaded explicitly.
			if ((hitTestResult != null) && ((hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) || (hitTestResult.getExtra().contains("gm.portal.example")))) {
				return false;
			}
			// Other http links are loaded into this same WebView, and true tells the WebView the
			// URL has been handled.
			view.loadUrl(url);
		}
		return true;
	}
}
