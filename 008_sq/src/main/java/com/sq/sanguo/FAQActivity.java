/*
 * Full-screen in-app browser for the FAQ page: JavaScript is on, every followed link loads into
 * the same WebView, and the back button closes the activity. The address is fixed in onCreate and
 * kept in m_strUrl for the activity's lifetime.
 */
package com.sq.sanguo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sq.jni.PlatformCenter;
import com.sq.sanguo.mi.R;

public class FAQActivity extends Activity {
	public String m_strUrl;
	private WebView mWebView;

	public FAQActivity() 
	{
		m_strUrl = null;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
     	                     WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.web);
		mWebView = (WebView) findViewById(R.id.base_webview);
		WebSettings wSet = mWebView.getSettings();
		wSet.setJavaScriptEnabled(true);
		wSet.getJavaScriptCanOpenWindowsAutomatically();
		WebViewClient webViewClient = new WebViewClient() {
			// Loading the link here and returning true keeps navigation inside this WebView
			// instead of handing it to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}
		};
		WebChromeClient webChromeClient = new WebChromeClient() {
		};
		mWebView.setWebViewClient(webViewClient);
		mWebView.setWebChromeClient(webChromeClient);
		WebView.enablePlatformNotifications();
		
		m_strUrl = "http://www.game.example/mj_site/faq/index.htm";
		mWebView.loadUrl(m_strUrl);

		// Finishing returns to whichever activity started this one.
		View backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FAQActivity.this.finish();
			}
		});
	}
}
