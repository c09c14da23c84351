/*
 * Wraps the X5 web view behind the IWebBrowserSDK calls. initX5SDK runs once, either from
 * setActivity or lazily from hide and the load calls. Those calls return false until X5's
 * onViewInitFinished callback has set bInitSuccess. Every view change is posted through
 * SDK.runOnUiThread, so a true return only means the work was queued. The overlay views are
 * created on demand by createInnerView, and when the config flag destroyWhileHide is set they are
 * torn down again on hide.
 */
package me.garlenex.moba.sdk.x5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.QbSdk;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.listener.IWebBrowserListener;
import me.garlenex.sdktool.sdk.IWebBrowserSDK;
import me.garlenex.sdktool.utils.ResourceUtil;
import me.zyn.piling.Pile;

/**
 * Shows web pages through the X5 web view in two styles: an overlay inflated into the current
 * activity, and a separate BrowserActivity. hide also accepts style 0, which means both.
 */
public class X5WebSDK implements IWebBrowserSDK, IWebBrowserListener
{
	/**
	 * Each constructor call overwrites this, and nothing here clears it.
	 */
	public static X5WebSDK Instance = null;
	
	private Context mContext = null;
	/**
	 * This is set on the first attempt even if that attempt fails, so the X5 environment is never
	 * initialized twice.
	 */
	private boolean bInited = false;
	/**
	 * This becomes true only in onViewInitFinished and is forced back to false when the init call
	 * throws or there is no context.
	 */
	private boolean bInitSuccess = false;
	/**
	 * This is read once from the config in the constructor and controls whether hiding the overlay
	 * also removes its views.
	 */
	private boolean bDestroyWhileHide;
	
	/**
	 * These overlay references are filled by createInnerView and nulled by clearInnerView.
	 */
	private RelativeLayout mInnerLayout;
	private FrameLayout mInnerBackgroundLayout;
	private X5WebView mInnerView;
	private ImageButton mInnerCloseButton;
	private Activity mMainActivity;
	private BrowserActivity mNewPageActivity;
	
	public X5WebSDK(Context context, SDKConfig config) 
	{
		try
		{
			Pile.class.getName();
		}
		catch (Exception e)
		{
		}
		mContext = context;
		bDestroyWhileHide = config.getBoolean("destroyWhileHide");
		Instance = this;
	}
	
	private void initX5SDK()
	{
		if (!bInited)
		{
			bInited = true;
			QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
				{
					try
					{
						Pile.class.getName();
					}
					catch (Exception e)
					{
					}
				}
	            
	            @Override
	            public void onViewInitFinished(boolean arg0) {
	                // This is set to true whatever arg0 reports, so any finished view init enables
	                // the hide and load calls.
	                bInitSuccess = true;
	            }
	            
	            @Override
	            public void onCoreInitFinished() {
	            }
	        };
	        
	        if (mContext!= null)
			{
	        	try 
				{
	        		QbSdk.initX5Environment(mContext.getApplicationContext(), cb);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					bInitSuccess = false;
				}
			}
	        else
	        {
	        	bInitSuccess = false;
	        }
		}
	}
	
	private boolean createInnerView()
	{
		if (mInnerLayout == null) 
		{
			// The layout is inflated without a parent, then added over the activity's existing
			// content at full size. mMainActivity must already be set.
			mInnerBackgroundLayout = (FrameLayout)mMainActivity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(mMainActivity, "inner_webview_x5"), null);
			mMainActivity.addContentView(mInnerBackgroundLayout,
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			mInnerBackgroundLayout.setFocusable(true);
			mInnerBackgroundLayout.setFocusableInTouchMode(true);
			// The inner layout, close button and web view are looked up by resource name across
			// the activity's whole view tree, after the inflated layout has been attached.
			mInnerLayout = (RelativeLayout)mMainActivity.findViewById(ResourceUtil.getId(mMainActivity, "webview_inner_layout"));
			mInnerCloseButton = (ImageButton)mMainActivity.findViewById(ResourceUtil.getId(mMainActivity, "btn_inner_webview_close"));
			mInnerCloseButton.setOnClickListener(new View.OnClickListener() {
				{
					try
					{
						Pile.class.getName();
					}
					catch (Exception e)
					{
					}
				}
				
				@Override
				public void onClick(View v) {
					hideInnerWebView();
				}
			});
		}
		
		if (mInnerView == null) 
		{
			mInnerView = (X5WebView)mMainActivity.findViewById(ResourceUtil.getId(mMainActivity, "inner_webview"));
		}
		
		// The overlay always leaves this method hidden. The load methods make it visible only
		// after calling loadUrl.
		mInnerBackgroundLayout.setVisibility(FrameLayout.GONE);
		
		return mInnerView != null;
	}
	
	private void clearInnerView()
	{
		SDK.getInstance().runOnUiThread(new Runnable() {
			{
				try
				{
					Pile.class.getName();
				}
				catch (Exception e)
				{
				}
			}
			
			@Override
			public void run() {
				if (mInnerBackgroundLayout != null) 
				{
					if (mInnerLayout != null) 
					{
						if (mInnerView != null) {
							mInnerView = null;
						}
						
						if (mInnerCloseButton != null) {
							mInnerCloseButton = null;
						}
						
						// Children are removed before the references are dropped. Then the
						// background layout is detached from the parent that addContentView gave
						// it.
						mInnerLayout.removeAllViews();;
						mInnerLayout = null;
					}
					
					ViewGroup vg = (ViewGroup)mInnerBackgroundLayout.getParent();
					vg.removeView(mInnerBackgroundLayout);
					mInnerBackgroundLayout = null;
				}
				
			}
		});
		
	}

	@Override
	public void setActivity(Activity activity) 
	{
		mMainActivity = activity;
		initX5SDK();
	}

	@Override
	public boolean hide(int style) 
	{
		if (!bInited)
		{
			initX5SDK();
		}
		
		if (!bInitSuccess) {
			return false;
		}
		
		// A style that matches no case returns true here, whereas loadHTMLFile and loadUrl return
		// false for the same style.
		boolean result = true;
		switch (style) {
		case 0:
			// Both helpers return true once their work is queued, so the || never skips the
			// new-page hide and style 0 always yields true.
			if (!hideInnerWebView() || !hideNewPageWebView())
			{
				result = false;
			}
			break;
		case SDKDefine.SDK_WEBBROWSER_TYPE_INNER:
			result = hideInnerWebView();
			break;
		case SDKDefine.SDK_WEBBROWSER_TYPE_NEWPAGE:
			result = hideNewPageWebView();
			break;
		}
		
		return result;
	}
	
	private boolean hideInnerWebView()
	{	
		SDK.getInstance().runOnUiThread(new Runnable() {
			{
				try
				{
					Pile.class.getName();
				}
				catch (Exception e)
				{
				}
			}
			
			@Override
			public void run() 
			{
				if (mInnerBackgroundLayout != null) 
				{
					mInnerBackgroundLayout.setVisibility(FrameLayout.GONE);
				}
				
				// When the flag is set, teardown runs after the overlay has been set to GONE. The
				// next load then rebuilds the overlay through createInnerView.
				if (bDestroyWhileHide) {
					clearInnerView();
				}
			}
		});
		
		return true;
	}
	
	private boolean hideNewPageWebView()
	{
		SDK.getInstance().runOnUiThread(new Runnable() {
			{
				try
				{
					Pile.class.getName();
				}
				catch (Exception e)
				{
				}
			}
			
			@Override
			public void run() 
			{
				// A non-null BrowserActivity.Instance means a browser page is open. Otherwise
				// there is nothing to close.
				if (BrowserActivity.Instance != null) 
				{
					//已开启的WEB浏览器
					BrowserActivity.Instance.CloseBrowser();
				}
			}
		});
		
		
		return true;
	}

	@Override
	public boolean loadHTMLFile(int style, String filePath) 
	{
		if (!bInited)
		{
			initX5SDK();
		}
		
		if (!bInitSuccess) {
			return false;
		}
		
		// Starting from false means an unrecognised style returns false.
		boolean result = false;
		switch (style) {
		case SDKDefine.SDK_WEBBROWSER_TYPE_INNER:
			result = loadHTMLFileByInnerWebView(filePath);
			break;
		case SDKDefine.SDK_WEBBROWSER_TYPE_NEWPAGE:
			result = loadHTMLFileByNewPageWebView(filePath);
			break;
		}
		
		return result;
	}

	private boolean loadHTMLFileByInnerWebView(final String filePath)
	{	
		SDK.getInstance().runOnUiThread(new Runnable() {
			{
				try
				{
					Pile.class.getName();
				}
				catch (Exception e)
				{
				}
			}
			
			@Override
			public void run() 
			{
				// The overlay is created when either part is missing, for example after
				// clearInnerView, and createInnerView leaves it hidden.
				if (mInnerBackgroundLayout == null || mInnerView == null) {
					createInnerView();
				}
				
				// filePath is passed straight to loadUrl, so it must already be in URL form.
				mInnerView.loadUrl(filePath);
				
				mInnerBackgroundLayout.setVisibility(FrameLayout.VISIBLE);
				
				// Focus moves to the web view so that it receives key input while the overlay is
				// shown.
				mInnerView.requestFocus();
			}
		});
		
		return true;
	}
	
	private boolean loadHTMLFileByNewPageWebView(final String filePath)
	{
		SDK.getInstance().runOnUiThread(new Runnable() {
			{
				try
				{
					Pile.class.getName();
				}
				catch (Exception e)
				{
				}
			}
			
			@Override
			public void run() 
			{
				// An open BrowserActivity is reused. Otherwise a new one is started with the path
				// parsed into the intent's data URI.
				if (BrowserActivity.Instance != null) 
				{
					//已开启的WEB浏览器
					BrowserActivity.Instance.LoadHtmlFile(filePath);
				}
				else
				{
	    	        Intent intent = new Intent(mMainActivity,BrowserActivity.class);
	    	        Uri uri = Uri.parse(filePath);
	    	        intent.setData(uri);
	    	        mMainActivity.startActivity(intent);
				}
			}
		});
		
		return true;
	}

	@Override
	public boolean loadUrl(int style, String url) 
	{
		if (!bInited)
		{
			initX5SDK();
		}
		
		if (!bInitSuccess) {
			return false;
		}
		
		boolean result = false;
		switch (style) {
		case SDKDefine.SDK_WEBBROWSER_TYPE_INNER:
			result = loadUrlByInnerWebView(url);
			break;
		case SDKDefine.SDK_WEBBROWSER_TYPE_NEWPAGE:
			result = loadUrlByNewPageWebView(url);
			break;
		}
		
		return result;
	}
	
	private boolean loadUrlByInnerWebView(final String url)
	{
		SDK.getInstance().runOnUiThread(new Runnable() {
			{
				try
				{
					Pile.class.getName();
				}
				catch (Exception e)
				{
				}
			}
			
			@Override
			public void run() 
			{
				// This uses the same lazy creation as the HTML-file path, so loading a URL also
				// rebuilds a cleared overlay.
				if (mInnerBackgroundLayout == null || mInnerView == null) {
					createInnerView();
				}
				
				mInnerView.loadUrl(url);
				
				mInnerBackgroundLayout.setVisibility(FrameLayout.VISIBLE);
				
				mInnerView.requestFocus();
			}
		});
		
		return true;
	}
	
	private boolean loadUrlByNewPageWebView(final String url)
	{
		
		SDK.getInstance().runOnUiThread(new Runnable() {
			{
				try
				{
					Pile.class.getName();
				}
				catch (Exception e)
				{
				}
			}
			
			@Override
			public void run() 
			{
				// An already open page is reused here too. Only when none exists is a new
				// BrowserActivity launched.
				if (BrowserActivity.Instance != null) 
				{
					//已开启的WEB浏览器
					BrowserActivity.Instance.LoadUrl(url);
				}
				else
				{
	    	        Intent intent = new Intent(mMainActivity,BrowserActivity.class);
	    	        Uri uri = Uri.parse(url);
	    	        intent.setData(uri);
	    	        mMainActivity.startActivity(intent);
				}
			}
		});

		return true;
	}

	@Override
	public boolean setInnerMargins(int left, int top, int right, int bottom) 
	{
		// Margins are in pixels: for example, (0, 100, 0, 0) leaves a 100-pixel strip above the
		// overlay. Unlike the load calls, this method does not check initialization and always
		// returns true.
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
		params.setMargins(left, top, right, bottom);
		
		SDK.getInstance().runOnUiThread(new Runnable() {
			{
				try
				{
					Pile.class.getName();
				}
				catch (Exception e)
				{
				}
			}
			
			@Override
			public void run() 
			{
				// Creating the overlay here also hides it, so margins can be set before the first
				// load.
				if (mInnerLayout == null) 
				{
					createInnerView();
				}
				
				mInnerLayout.setLayoutParams(params);
			}
		});
		
		
		return true;
	}
	
	/**
	 * This is the single receiver for the show and hide events forwarded below.
	 */
	private IWebBrowserListener mBrowserListener;

	@Override
	public void setListener(IWebBrowserListener listener) 
	{
		mBrowserListener = listener;
	}
	
	@Override
	public void onWebBrowserHide() {
		// Both events are only relayed; if no listener is set, they are dropped.
		if (mBrowserListener != null) {
			mBrowserListener.onWebBrowserHide();
		}
	}

	@Override
	public void onWebBrowserShow() {
		if (mBrowserListener != null) 
		{
			mBrowserListener.onWebBrowserShow();
		}
	}
	
	
}
