/*
 * Full-screen dialog that shows a URL in a JavaScript-enabled WebView, plus back and close image
 * buttons, with the layout and ids looked up by name through ZnlSdkManger. onCreate builds the
 * views and loads the constructor's URL, and loadUrl must only run after onCreate because
 * m_webView is assigned there. The static needClearHistory flag is set by each loadUrl call and
 * makes the WebViewClient clear history on the next history update, so Back cannot return past the
 * most recently loaded page.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldanex.znlGame.ZnlSdkManger;

public class HtmlDialog extends Dialog {
	private WebView m_webView;
	private String m_url;
	private Context m_context;
	public static boolean needClearHistory = false;

	public HtmlDialog(Context context, String url) {
		super(context, android.R.style.Theme);

		// The context must be an Activity, otherwise this cast throws ClassCastException.
		setOwnerActivity((Activity) context);
		m_context = context;
		m_url = url;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		LayoutInflater inflater = LayoutInflater.from(m_context);
		int layout_webview = ZnlSdkManger.getInstance().getLayoutResourceId(m_context, "webview");
		View mainView = inflater.inflate(layout_webview, null);
		layout.addView(mainView);

		int webViewId = ZnlSdkManger.getInstance().getIdResourceId(m_context, "webview");
		m_webView = (WebView) mainView.findViewById(webViewId);
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.requestFocus();
		m_webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		m_webView.setWebViewClient(new WebViewClient() {
			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				// The flag is static, so it is shared by every HtmlDialog instance.
				if (needClearHistory) {
					needClearHistory = false;
					m_webView.clearHistory();
				}
			}
		});

		int back = ZnlSdkManger.getInstance().getIdResourceId(m_context, "back");
		ImageView backImageView = (ImageView) mainView.findViewById(back);
		
		int close = ZnlSdkManger.getInstance().getIdResourceId(m_context, "close");
		ImageView closeImageView = (ImageView) mainView.findViewById(close);

		backImageView.setOnClickListener(new View.OnClickListener() {
			//webview回退
			@Override
			public void onClick(View arg0) {
				webViewBack();
			}
		});

		closeImageView.setOnClickListener(new View.OnClickListener() {
			//关闭dialog
			@Override
			public void onClick(View arg0) {
				// This uses hide() rather than dismiss(), so the dialog and its WebView stay alive
				// for a later show().
				hide();
			}
		});

		loadUrl(m_url);
		setContentView(layout, layoutParams);
	}

	public void loadUrl(String url) {
		m_webView.loadUrl(url);
		needClearHistory = true;
	}

	private void webViewBack() {
		// On the first page there is no history, so the tap does nothing.
		if (m_webView.canGoBack())
			m_webView.goBack();
	}
}
