/*
 * Web view for the browser screens that can be inflated from layout XML, since its only
 * constructor takes the attribute set.
 */
package me.garlenex.moba.sdk.x5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view the browser screens use, in code and in layout XML: JavaScript on, and URLs go
 * through X5ExecuteJSCallbackWebViewClient until a screen sets its own client.
 */
public class X5WebView extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		// Set here so that a view used before a screen installs its own client still routes
		// through the callback client.
		setWebViewClient(new X5ExecuteJSCallbackWebViewClient());
	}
}
