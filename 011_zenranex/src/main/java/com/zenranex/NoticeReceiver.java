/*
 * A Service that polls a push endpoint every 30 minutes on a Timer thread, from creation until
 * destruction, and turns each reply into a local notification. Each poll sends the channel id as
 * the POST body, with the IMEI and the last received timestamp and id in the URL. post runs the
 * request on its own thread and blocks until it ends. GetXml copies the id, timestamp and content
 * of the XML reply into the shared fields ID, when and lastContent, and showNotification passes on
 * any non-empty content. Separately, onStart starts a one-second Handler loop on the main thread,
 * which onDestroy removes along with the timer.
 */
package com.zenranex;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

public class NoticeReceiver extends Service {
	private static final String TAG = "fxd";

	/**
	 * Sent twice per poll: once as the channel query parameter and once, as its bytes, as the
	 * whole POST body.
	 */
	private static String mainChannelId = "200100400";

	private Handler objHandler = new Handler();
	@SuppressWarnings("unused")
	private int intCounter = 0;
	private boolean started = true;

	/**
	 * The worker thread in post writes this field, and the caller reads it after join, so the
	 * write is visible. It keeps its value across polls, so a failed or non-200 poll returns and
	 * re-shows the previous content.
	 */
	String lastContent = "";
	private Timer timer;
	/**
	 * when and ID start at 0. The timestamp and id tags of each parsed reply overwrite them, and
	 * they go back to the server in the next poll's URL.
	 */
	long when = 0;
	long ID = 0;
	private NotificationManager notificationManager;
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("fxd", "=========================================>fxd Create");

		final TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = "";
		try {
			imei = tm.getDeviceId();
		} catch (SecurityException e) { // no phone-state permission: the poll goes without the IMEI
		}
		final String IMEI = imei;
		this.timer = new Timer();
		// Delay 0 runs the first poll at once, and the period of 1800000 ms is 30 minutes. The
		// task runs on the Timer's own thread, which post blocks for as long as each request
		// takes.
		this.timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (started) {
					Log.d("fxd-----------------", "zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz");
					byte[] b = mainChannelId.getBytes();
					String url = "http://push.example?&gameid=50"+"&channel="+mainChannelId+"&Time="+when+"&IMEI="+IMEI+"&ID="+ID;
					// post waits for its own request to finish, so content holds lastContent as this
					// poll left it.
					String content = post(b,url);
					showNotification(content);
				}
			}
		}, 0, 1800000);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, "=========================================>fxd Start");
		// Each onStart posts another copy of the loop, so repeated starts run several one-second
		// chains. removeCallbacks in onDestroy drops every pending post of mTasks.
		this.objHandler.postDelayed(this.mTasks, 1000);
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "==============================================>fxd");
		return null;
	}

	public boolean onUnbing(Intent intent) {
		Log.i(TAG, "==============================================>fxd Unbing");
		return false;
	}

	@Override
	public void onRebind(Intent intent) {
		Log.i(TAG, "==============================================>fxd intent");
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "==============================================>fxd Destory");
		this.objHandler.removeCallbacks(this.mTasks);
		// cancel stops future polls but does not interrupt a poll already inside post.
		this.timer.cancel();
		super.onDestroy();
	}

	private Runnable mTasks = new Runnable() {
		@Override
		public void run() {
			NoticeReceiver.this.intCounter += 1;
			Log.i("HELP", "FXD");
			// Posting itself again keeps the loop going every second until onDestroy removes it.
			NoticeReceiver.this.objHandler.postDelayed(this, 1000);
		}
	};

private void showNotification(String content){
	// post never returns null, because lastContent starts as "" and is only assigned non-null
	// values, so only the empty string skips. Any other text is shown under ID cast to int, and
	// that cast keeps the low 32 bits.
	if (content!=null && "".equals(content) ){
		
	}
	else{
		LocalNotificationService.show(this, (int) ID, content);
	}
	
	
}

// Posts the data on a background thread and returns the result once that request finishes
public String post(final byte[] data, final String http) {
	
Thread t = new Thread() {
	public void run() {
		
		ByteArrayEntity arrayEntity = new ByteArrayEntity(data);
		arrayEntity.setContentType("application/octet-stream");
		HttpPost httpPost = new HttpPost(http);
		httpPost.setEntity(arrayEntity);
		try {
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
			int result = httpResponse.getStatusLine().getStatusCode();
			String Result ="";
			// Result stays "-1" when the body is blank. lastContent changes only on a 200 response.
			Result = "-1";
			if(result == 200)
				{
				String xml = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				ByteArrayInputStream tInPutStringStream = null;
				if (xml != null
						&& !xml.trim().equals(""))
					{
					tInPutStringStream = new ByteArrayInputStream(
							xml.getBytes());

					Result = GetXml(tInPutStringStream);

					}
				tInPutStringStream.close();


				if (Result != null) {
					Log.d("mresult11", Result);
					lastContent = Result;
				}
			}
		} catch (Exception localException) {
			return;
			
		}
	};
};
t.start();
try {
	// join blocks the timer thread until the request ends or fails. An interrupt restores the
	// flag, and the method returns lastContent as it stands.
	t.join();
} catch (InterruptedException e) {
	Thread.currentThread().interrupt();
}
return lastContent;
}

public  String GetXml(ByteArrayInputStream ArrayInputStream) {

String Result = "";
XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
try {
	parser.setInput(ArrayInputStream, "UTF-8"); // 设置输入流 并指明编码方式
	int eventType = parser.getEventType();

	// Tags match anywhere in the document, whatever their nesting, and a repeated tag keeps its
	// last value. A non-numeric id or timestamp throws from Long.valueOf, possibly after earlier
	// tags have already set ID or when.
	while (eventType != XmlPullParser.END_DOCUMENT) {

		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
			break;
		case XmlPullParser.START_TAG:
			String name = parser.getName();
			if (name != null) {
				if ("id".equals(name)) {
					ID = Long.valueOf(parser.nextText());
				}
				if ("content".equals(name)) {
					Result = parser.nextText();

				} if ("timestamp".equals(name)) {
					when = Long.valueOf(parser.nextText());
				}

			}
			break;
		case XmlPullParser.END_TAG:

			break;
		default:
			break;
		}

		eventType = parser.next();
	}
} catch (Exception e) {
	// Inside post this is caught by the outer handler, so a malformed reply drops that poll and
	// leaves lastContent unchanged.
	throw new RuntimeException(e);
	
}
return Result;

}

	/**
	 * onBind returns null, so clients that bind to the service never receive this binder.
	 */
	public class LocalBinder extends Binder {
		public NoticeReceiver getService() {
			return NoticeReceiver.this;
		}
	}
}
