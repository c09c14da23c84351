/*
 * Shows web pages in an X5WebView with back, forward, refresh and exit buttons. onCreate keeps the
 * intent's URL, loads the layout by resource name and wires the buttons, then posts MSG_INIT_UI so
 * that init creates the web view on a later message. init adds the view, hooks page-finished and
 * download events, and loads the intent URL or mHomeUrl. The static Instance, set in onCreate and
 * cleared in onDestroy, exposes the live activity, and X5WebSDK.Instance is told when the browser
 * shows and hides.
 */
package me.garlenex.moba.sdk.x5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.utils.TbsLog;

import java.net.MalformedURLException;
import java.net.URL;

import me.garlenex.sdktool.utils.ResourceUtil;
import me.zyn.piling.Pile;

public class BrowserActivity extends Activity {
	private static final String TAG = "garlenex";

	public static final int MSG_OPEN_TEST_URL = 0;
	public static final int MSG_INIT_UI = 1;

	private static final String mHomeUrl = "http://home.example";
	private static final int MAX_LENGTH = 14;
	private boolean mNeedTestPage = false;

	private ViewGroup mViewParent;
	private ImageButton mBack;
	private ImageButton mForward;
	private ImageButton mExit;
	private ImageButton mRefresh;

	/**
	 * Alpha values out of 255 for dimmed and active toolbar buttons.
	 */
	private final int disable = 120;
	private final int enable = 255;

	private URL mIntentUrl;
	private ProgressBar mPageLoadingProgressBar = null;
	private X5WebView mWebView;
	
	boolean m_selected[] = new boolean[]{
			true, true, true, true, false, false, true
	};

	private final int mUrlStartNum = 0;
	private int mCurrentUrl = mUrlStartNum;
	/**
	 * Points at the live activity from onCreate until onDestroy, and is null otherwise.
	 */
	public static BrowserActivity Instance = null;
	/**
	 * Only MSG_INIT_UI does work; init runs here, not in onCreate, so mWebView is null until this
	 * message is handled.
	 */
	@SuppressLint("HandlerLeak")
    private Handler mTestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_INIT_UI:
					init();
					break;
			}
			super.handleMessage(msg);
		}
	};

	public BrowserActivity()
	{
		try {
			Pile.class.getName();
		} catch (Exception e) {
		}
	}
    
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Instance = this;
		if( X5WebSDK.Instance != null )
			X5WebSDK.Instance.onWebBrowserShow();
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

		Intent intent = getIntent();
		if (intent != null) {
			try {
				// With no intent data, the NullPointerException is swallowed and mIntentUrl stays
				// null, so init loads mHomeUrl.
				mIntentUrl = new URL(intent.getData().toString());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {

			} catch (Exception e) {

			}
		}
		try {
			if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
				getWindow().setFlags(
						android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {

		}
		// The layout and views are looked up by name, so the layout must hold webView1,
		// progressBar1 and the four btn*1 buttons, or findViewById returns null.
		setContentView(ResourceUtil.getLayoutId(this, "activity_webview_x5"));
		mViewParent = (ViewGroup)findViewById(ResourceUtil.getId(this, "webView1"));
		initBtnListenser();
		// Posts the web view setup 10 ms later; every path that uses mWebView before then must
		// check it for null.
		mTestHandler.sendEmptyMessageDelayed(MSG_INIT_UI, 10);
	}

	

	/**
	 * Dims back and forward when history does not allow that move, and enables refresh only once
	 * the view has a URL to reload.
	 */
	private void changGoForwardButton(WebView view) {
		if (view.canGoBack())
			mBack.setAlpha(enable);
		else
			mBack.setAlpha(disable);
		if (view.canGoForward())
			mForward.setAlpha(enable);
		else
			mForward.setAlpha(disable);
		if (view.getUrl() != null)
		{
			mRefresh.setAlpha(enable);
			mRefresh.setEnabled(true);
		}
		else
		{
			mRefresh.setAlpha(disable);
			mRefresh.setEnabled(false);
		}

	}

	/**
	 * Looks up the progress bar by name and sets its range to 0..100.
	 */
	private void initProgressBar() {
		mPageLoadingProgressBar = (ProgressBar)findViewById(ResourceUtil.getId(this, "progressBar1"));
		mPageLoadingProgressBar.setMax(100);
		mPageLoadingProgressBar.setProgressDrawable(this.getResources().getDrawable(ResourceUtil.getDrawableId(this, "color_progressbar")));
	}
    @SuppressLint("SetJavaScriptEnabled")
	private void init() {
		mWebView = new X5WebView(this,null);
		
		mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
        
		initProgressBar();
		// The subclass keeps the scheme handling of X5ExecuteJSCallbackWebViewClient; the button
		// states are refreshed only on JELLY_BEAN and later.
		mWebView.setWebViewClient(new X5ExecuteJSCallbackWebViewClient() {
			@SuppressLint("NewApi")
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN){
					changGoForwardButton(view);
				}
			}
		});

		// Asks before a download; each answer, and cancelling the dialog, only shows a toast.
		mWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String arg0, String arg1, String arg2,
										String arg3, long arg4) {
				TbsLog.d(TAG, "url: " + arg0);
				new AlertDialog.Builder(BrowserActivity.this)
						.setTitle("是否允许下载该文件?")
						.setPositiveButton("yes",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										Toast.makeText(BrowserActivity.this,
												"Downloading...",
												1000).show();
									}
								})
						.setNegativeButton("no",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										Toast.makeText(BrowserActivity.this,
												"取消下载", Toast.LENGTH_SHORT)
												.show();
									}
								})
						.setOnCancelListener(
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										Toast.makeText(BrowserActivity.this,
												"取消下载", Toast.LENGTH_SHORT)
												.show();
									}
								}).show();
			}
		});

		/*-------------------加载页面-------------------*/
		long time = System.currentTimeMillis();

		// Falls back to mHomeUrl when the intent gave no valid URL.
		if (mIntentUrl == null) {
			mWebView.loadUrl(mHomeUrl);
		} else {
			mWebView.loadUrl(mIntentUrl.toString());
		}
	}

	/**
	 * The buttons start dimmed and refresh starts disabled, until the first finished page updates
	 * them through changGoForwardButton.
	 */
	private void initBtnListenser() {
		mRefresh = (ImageButton)findViewById(ResourceUtil.getId(this, "btnRefresh1"));
		mBack = (ImageButton) findViewById(ResourceUtil.getId(this, "btnBack1"));
		mForward = (ImageButton)findViewById(ResourceUtil.getId(this, "btnForward1"));
		mExit = (ImageButton) findViewById(ResourceUtil.getId(this, "btnExit1"));
		if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN)
		{
			mBack.setAlpha(disable);
			mForward.setAlpha(disable);
			mRefresh.setAlpha(disable);
		}
		mRefresh.setEnabled(false);
		
		mRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
 
				// Clicks may arrive before the delayed init, so each handler checks mWebView.
				if( mWebView != null )
					mWebView.loadUrl(mWebView.getUrl());
			}
		});
		
		mBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mWebView != null && mWebView.canGoBack())
					mWebView.goBack();
			}
		});

		mForward.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mWebView != null && mWebView.canGoForward())
					mWebView.goForward();
			}
		});

		mExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CloseBrowser();
			}
		});

	}

	/**
	 * Back goes back in the page history while there is one, refreshing the buttons; otherwise the
	 * activity handles the key as usual, which closes it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
				if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN){
					changGoForwardButton(mWebView);
				}
				ret = true;
			} else
				ret = super.onKeyDown(keyCode, event);
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	public boolean CloseBrowser()
	{
		finish();
		return true;
	}

	
	/**
	 * Requires init to have run, since mWebView is null before that.
	 */
	public void LoadUrl(String url)
	{
		mWebView.loadUrl(url);
	}

	public void LoadHtmlFile(String filePath)
	{
		mWebView.loadUrl(filePath);
	}
	@Override
	public void finish()
	{
		// Removes every view from the window before finishing.
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		view.removeAllViews();
		super.finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		TbsLog.d(TAG,"onActivityResult, requestCode:" + requestCode + ",resultCode:" + resultCode);
	}
	/**
	 * A new intent reuses the existing web view; it is ignored when there is no data or init has
	 * not run yet.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if (intent == null || mWebView == null || intent.getData() == null)
			return;
		mWebView.loadUrl(intent.getData().toString());
		if( X5WebSDK.Instance != null )
			X5WebSDK.Instance.onWebBrowserShow();
	}
	@Override
	protected void onDestroy() {
		// Clears Instance and drops pending handler messages before destroying the web view, so a
		// late MSG_INIT_UI can't build a view for a dead activity.
		Instance = null;
		if (mTestHandler != null)
			mTestHandler.removeCallbacksAndMessages(null);
		if (mWebView != null)
			mWebView.destroy();
		if( X5WebSDK.Instance != null )
			X5WebSDK.Instance.onWebBrowserHide();
		super.onDestroy();
		
	}
}
