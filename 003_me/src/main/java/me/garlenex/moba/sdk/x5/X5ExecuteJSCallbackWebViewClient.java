/*
 * Catches every navigation in the web view. URLs with the scheme jstoxmcs are turned into an event
 * name and JSON arguments and passed to executeEvent, which only logs them; any other URL is
 * loaded again in the same view. Returning true keeps the WebView from doing its own loading.
 */
package me.garlenex.moba.sdk.x5;

import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Set;

import me.garlenex.sdktool.utils.JSONUtils;
import me.garlenex.sdktool.utils.LogUtils;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class X5ExecuteJSCallbackWebViewClient extends WebViewClient {
	private final String JSCallBackScheme = "jstoxmcs";

	public X5ExecuteJSCallbackWebViewClient()
	{
		try {
			Pile.class.getName();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtils.d( url );
		if( !executeUrl( url ) )
			view.loadUrl(url); // 正常加载网页情况
		return true;
	}


	private boolean executeUrl(String url )
	{
		Uri uri = Uri.parse( url );
		if( uri.getScheme().equals( JSCallBackScheme ) )
		{
			String eventName = uri.getAuthority();
			JSONObject eventArgs = new JSONObject();
			Set<String> argKeyCollection = uri.getQueryParameterNames();
			for( String key : argKeyCollection )
			{
				JSONUtils.setValue( eventArgs, key, uri.getQueryParameter(key) );
			}
			executeEvent( eventName,eventArgs );
			return true;
		}
		return false;
	}
	/**
	 * Logs the event and its arguments and always returns false, a value executeUrl ignores.
	 */
	private boolean executeEvent(String eventName, JSONObject eventArgs )
	{
		LogUtils.d("executeEvent eventName=" + eventName + " args=" + eventArgs.toString() );
		return false;
	}
}
