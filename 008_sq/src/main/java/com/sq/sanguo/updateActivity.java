/*
 * Reuses NoticeActivity's page and adds a download listener, so a link the WebView would download
 * is sent out as a VIEW intent instead.
 */
package com.sq.sanguo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.sq.sanguo.mi.R;

/* 更新页面：公告页面之上，点下载链接时交给系统下载
 */
public class updateActivity extends NoticeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The parent must build the layout first, or the WebView lookup below finds nothing.
		super.onCreate(savedInstanceState);
		((WebView) findViewById(R.id.base_webview)).setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}
}
