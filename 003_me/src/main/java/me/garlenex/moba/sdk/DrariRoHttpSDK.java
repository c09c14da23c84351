/*
 * The constructor reads appId and debug from the config, registers the app with Global.init and
 * adds an activity listener that starts the channel on create and logs off on destroy. httpGet and
 * httpPost each start a thread that builds a RequestInfo, sends it through sendMessage and turns
 * the reply's headers into a JSON string. sendMessage wraps the protobuf bytes in a PacketData,
 * blocks on the shared channel manager and parses the reply. This class is also its own
 * IHttpListener: onHttpResponse relays each outcome to the listener given to setListener, or drops
 * it when none was set.
 */
package me.garlenex.moba.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.drariro.sdk.aidl.PacketData;
import com.mi.drariro.sdk.base.Global;
import com.mi.drariro.sdk.data.ClientAppInfo;

import java.util.Iterator;
import java.util.List;

import me.garlenex.moba.drariro.msg.HttpTransfer;
import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.listener.ActivityListener;
import me.garlenex.sdktool.listener.IHttpListener;
import me.garlenex.sdktool.sdk.IHttpSDK;
import me.garlenex.sdktool.utils.JSONUtils;
import me.garlenex.sdktool.utils.ManifestUtil;
import me.zyn.piling.Pile;

import org.json.JSONObject;

/**
 * Sends HTTP requests over the DrariRo channel as HttpTransfer.RequestInfo messages and decodes
 * ResponseInfo replies. Results always arrive through onHttpResponse on a worker thread. Any
 * failure is reported as code 2 with empty body and headers.
 */
public class DrariRoHttpSDK implements IHttpSDK, IHttpListener
{
	private IHttpListener listener;
	private Context context;
	/**
	 * A value of 0 is replaced with a fixed default in getClientAppInfo, which also writes it back
	 * here.
	 */
	private int appId;
	private boolean debugMode;

	public DrariRoHttpSDK(Context context, SDKConfig config)
	{
		try
		{
			Pile.class.getName();
		}
		catch (Exception e)
		{
		}

		this.context = context;
		// Both fields are set before getClientAppInfo runs, because it reads context and appId.
		this.appId = config.getInt("appId");
		this.debugMode = config.getBoolean("debug");

		ClientAppInfo info = getClientAppInfo();

		// Global.init receives the app info before any activity callback can start the channel.
		Global.init(context, info);

		SDK.getInstance().addActivityListener(new ActivityListener()
		{
			{
				try
				{
					Pile.class.getName();
				}
				catch (Exception e)
				{
				}
			}

			public void onCreate(Activity activity, Bundle savedInstanceState)
			{
				// Runs on every activity create, so the channel is initialised again for each new
				// activity.
				DrariRoChannelManager.getInstance().init();
				if(debugMode){
                    DrariRoChannelManager.getInstance().setLevel(63);
                }
			}

			// Logs off the shared channel for any listening activity that is destroyed.
			public void onDestroy()
			{
				DrariRoChannelManager.getInstance().logoff();
			}

		});
	}

	/**
	 * Always returns true at once; the real outcome comes later through onHttpResponse.
	 */
	public boolean httpGet(final int id, final String url)
	{
		new Thread(new Runnable()
		{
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
				try
				{
					// GET requests use method 0; httpPost passes 1.
					HttpTransfer.RequestInfo.Builder requestInfoBuilder = getRequestInfoBuilder(url, 0);
					HttpTransfer.ResponseInfo responseInfo = sendMessage(requestInfoBuilder.build());

					if (responseInfo != null)
					{
						JSONObject headersJson = new JSONObject();
						List<HttpTransfer.NameValuePair> headers = responseInfo.getHeadersList();
						// An empty or null header list gives "{}"; one pair
						// ("Content-Type","text/html") gives {"Content-Type":"text/html"}.
						if (headers != null && headers.size() > 0)
						{
							for (HttpTransfer.NameValuePair nameValuePair : headers)
							{
								JSONUtils.setValue(headersJson, nameValuePair.getName(), nameValuePair.getValue());
							}
						}

						onHttpResponse(id, responseInfo.getCode(), responseInfo.getBody(),headersJson.toString());
					}
					else
					{
						// A null reply means no answer came back or it could not be parsed.
						onHttpResponse(id, 2, "", "");
					}
				}
				catch (Exception e)
				{
                    e.printStackTrace();
					onHttpResponse(id, 2, "", "");
				}
			}
		}).start();
		
		return true;
	}
	
	public boolean httpPost(final int id, final String url, final JSONObject params, final JSONObject headers)
	{
		new Thread(new Runnable()
		{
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
				try
				{
					// POST requests use method 1.
					HttpTransfer.RequestInfo.Builder requestInfoBuilder = getRequestInfoBuilder(url, 1);
					
					if (params != null)
					{
						// One builder is reused for every pair; each build() makes a separate
						// message, so later setName and setValue calls do not change pairs already
						// added.
						HttpTransfer.NameValuePair.Builder nv  = HttpTransfer.NameValuePair.newBuilder();
						Iterator<String> keys = params.keys();

						while (keys.hasNext()) 
						{
							String key = keys.next();
							String value = JSONUtils.getString(params, key);
							
							// Pairs with a null key or value are skipped rather than sent.
							if (key != null && value != null)
							{
								requestInfoBuilder.addParams(nv.setName(key).setValue(value).build());
							}
							
						}
					}
					
					if (headers != null)
					{
						// Same loop as for params, but the pairs go into the request headers.
						HttpTransfer.NameValuePair.Builder nv  = HttpTransfer.NameValuePair.newBuilder();
						Iterator<String> keys = headers.keys();

						while (keys.hasNext()) 
					    {
							String key = keys.next();
							String value = JSONUtils.getString(headers, key);
							
							if (key != null && value != null)
							{
								requestInfoBuilder.addHeaders(nv.setName(key).setValue(value).build());
							}
					    }
					}
					
					HttpTransfer.ResponseInfo responseInfo = sendMessage(requestInfoBuilder.build());

					if (responseInfo != null)
					{
						JSONObject headersJson = new JSONObject();
						List<HttpTransfer.NameValuePair> responseHeaders = responseInfo.getHeadersList();
						if (responseHeaders != null && responseHeaders.size() > 0)
						{
							for (HttpTransfer.NameValuePair nameValuePair : responseHeaders)
							{
								JSONUtils.setValue(headersJson, nameValuePair.getName(), nameValuePair.getValue());
							}
						}

						onHttpResponse(id, responseInfo.getCode(), responseInfo.getBody(),headersJson.toString());
					}
					else
					{
						onHttpResponse(id, 2, "", "");
					}
				}
				catch (Exception e)
				{
                    e.printStackTrace();
					onHttpResponse(id, 2, "", "");
				}
			}
		}).start();
		// Like httpGet, returns true before the request is even sent.
		return true;
	}
	
	/**
	 * Not used by this SDK; it keeps no activity.
	 */
	public void setActivity(Activity activity)
	{
		
	}

	public void setListener(IHttpListener listener)
	{
		this.listener = listener;
	}
	
	private HttpTransfer.RequestInfo.Builder getRequestInfoBuilder(String httpUrl, int method)
	{
		HttpTransfer.RequestInfo.Builder requestInfoBuilder = HttpTransfer.RequestInfo.newBuilder();
		requestInfoBuilder.setMethod(method);

		if(httpUrl.startsWith("https"))
		{
			requestInfoBuilder.setProtocol(1);
		}
		else
		{
			requestInfoBuilder.setProtocol(0);
		}

		requestInfoBuilder.setUrl(httpUrl);
		return requestInfoBuilder;
	}
	
	private HttpTransfer.ResponseInfo sendMessage(HttpTransfer.RequestInfo requestInfo)
    {
        PacketData packetData  = new PacketData();
        // Every HTTP request goes out under this one command name, with the serialized RequestInfo
        // as its data.
        packetData.setCommand("misdk.http.cpinit");
        packetData.setData(requestInfo.toByteArray());
		packetData.setNeedCached(true);
        // Blocks this worker thread until the client returns, with 3000 passed as its limit.
        PacketData responseData  = DrariRoChannelManager.getInstance().sendDataBySimpleChannel(packetData, 3000);
		HttpTransfer.ResponseInfo responseInfo = null;

        if (responseData != null)
        {
			try
			{
				// A parse failure is printed and leaves responseInfo null, which the callers
				// report as code 2.
				responseInfo = HttpTransfer.ResponseInfo.parseFrom(responseData.getData());
			}
			catch (InvalidProtocolBufferException e)
			{
				e.printStackTrace();
			}
        }

		return responseInfo;
    }
	
	private ClientAppInfo getClientAppInfo()
    {
        String appName = ManifestUtil.getAppName(context);
        String versionName = ManifestUtil.getAppVersionName(context);
        String packageName = ManifestUtil.getPackageName(context);
        int versionCode = ManifestUtil.getAppVersionCode(context);
		
        // A missing or zero appId falls back to 20002, and the field keeps that value afterwards.
        if (appId == 0)
            appId = 20002;
        
        ClientAppInfo.Builder clientAppInfo = new ClientAppInfo.Builder(appId);

        // The release channel is always "RELEASE"; name, package and version come from the
        // manifest.
        clientAppInfo.setAppName(appName)
						.setPackageName(packageName)
						.setReleaseChannel("RELEASE")
						.setVersionName(versionName)
						.setVersionCode(versionCode);
        
        return clientAppInfo.build();
    }

	public void onHttpResponse(int id, int code, String body, String headers)
	{
		// Without a listener the response is silently dropped.
		if (listener != null)
			listener.onHttpResponse(id, code, body, headers);
	}
}
