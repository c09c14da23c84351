/*
 * Shows a web page in a JavaScript-enabled WebView loaded from the url extra, with
 * GmWebViewClient, GmWebChromeClient and the two click listeners all given this activity. A file
 * request is handled in two steps: showFileChooser stores the page's callback and opens the system
 * picker, and onActivityResult answers that callback once and clears it.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.library_commonsdk_res.R;

/**
 * GM（客服）网页：以 extra "url" 启动；点标题重新加载，关闭按钮退出；网页可选择文件上传
 */
public class GmPageActivity extends Activity {

	/**
	 * Matched in onActivityResult so results from other launches never reach the page.
	 */
	static final int FILE_CHOOSER_REQUEST = 100;

	TextView titleView;

	WebView webView;

	private ValueCallback<Uri[]> filePathCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kkk_common_webview_page);
		titleView = (TextView) findViewById(R.id.kkk_webview_title);
		titleView.setOnClickListener(new ReloadClickListener(this));
		findViewById(R.id.kkk_close).setOnClickListener(new CloseClickListener(this));
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new GmWebViewClient(this));
		webView.setWebChromeClient(new GmWebChromeClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * A new request overwrites any pending callback, so only the latest one is answered.
	 */
	void showFileChooser(ValueCallback<Uri[]> callback) {
		filePathCallback = callback;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
	}

	void reload() {
		webView.reload();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FILE_CHOOSER_REQUEST && filePathCallback != null) {
			// 取消时回调 null，网页才能再次选择
			Uri uri = (resultCode == RESULT_OK && data != null) ? data.getData() : null;
			// Only getData is read, so the page receives at most one Uri.
			filePathCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
			filePathCallback = null;
		}
	}
}
