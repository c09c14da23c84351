/*
 * Full-screen WebView payment page whose address carries the channel plus the server and user IDs
 * from the native engine. Links stay inside the view and the back button finishes the activity.
 * PlatformCenter.Channel should be set before onCreate, since string concatenation turns a null
 * into the text "null".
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
import com.sq.jni.jni;
import com.sq.sanguo.mi.R;

public class PAYActivity extends Activity {
	/**
	 * Static, so the last built address stays readable after the activity ends; onCreate rebuilds
	 * it from the base each time rather than appending to it.
	 */
	public static String m_strUrl = null;
	private WebView mWebView;

	public PAYActivity() 
	{
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
     	                     WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.pay);
		mWebView = (WebView) findViewById(R.id.PAY_webview);
		WebSettings wSet = mWebView.getSettings();
		wSet.setJavaScriptEnabled(true);
		wSet.getJavaScriptCanOpenWindowsAutomatically();
		WebViewClient webViewClient = new WebViewClient() {
			// Followed links load into this same view rather than another app.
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
		
		m_strUrl = "http://pay.game.example/wap/index.php";
		// Query example: channel "a", server 3 and user 42 give "?chn=a&sid=3&uid=42" after the
		// base address.
		m_strUrl += "?chn="+PlatformCenter.Channel;
		m_strUrl += "&sid="+jni.getServerID();
		m_strUrl += "&uid="+jni.getUserID();
		mWebView.loadUrl(m_strUrl);
	    
		View backBtn = findViewById(R.id.pay_backBtn);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PAYActivity.this.finish();
			}
		});
	}

}
