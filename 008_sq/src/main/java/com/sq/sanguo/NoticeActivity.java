/*
 * Loads the page named by the "url" extra into a full-screen WebView with JavaScript on; the back
 * button only finishes this activity, and updateActivity builds on the same layout.
 */
package com.sq.sanguo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sq.sanguo.mi.R;

/* 公告页面，显示游戏传来的url
 */
public class NoticeActivity extends Activity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.web);
		mWebView = (WebView) findViewById(R.id.base_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// An empty WebViewClient keeps tapped links loading inside this view rather than handing
		// them to another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));

		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
}
