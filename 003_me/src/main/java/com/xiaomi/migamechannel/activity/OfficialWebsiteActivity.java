package com.xiaomi.migamechannel.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.migamechannel.MiGameOfficialWebsiteShareContentType;
import com.xiaomi.migamechannel.MiGameOfficialWebsiteShareType;
import com.xiaomi.migamechannel.callback.MiGameOfficialWebsiteCallback;
import com.xiaomi.migamechannel.utils.ReflectUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import me.zyn.piling.Pile;

/**
 * 小米SDK打开游戏官方网站使用的Acitvity
 */
public class OfficialWebsiteActivity extends Activity implements View.OnClickListener  {
    /**
     * Action of the broadcast that reports a share result back to the page. The sender puts a
     * boolean extra named "shareResult". The receiver for it is registered in onCreate and
     * unregistered in onDestroy, so the result only reaches a live page.
     */
    public static String OFFICIAL_WEBSITE_NOTIFICATION_ACTION = "com.xiaomi.migame.officialwebsite.notification";

    /**
     * Only references the Pile class literal and swallows any exception. All activity state is set
     * up later, in onCreate.
     */
    public OfficialWebsiteActivity() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    // 打开游戏官方网站使用的ChromeClient
    class MiGameWebChromeClient extends WebChromeClient {
        {
            try {
                Pile.class.getName();
            } catch (Exception e) {}
        }

        // 更新加载进度条，加载完成后归零
        @Override
        public void onProgressChanged(WebView webView, int i) {
            // The bar shows the load percentage and is reset to 0 at 100, so a finished page shows
            // an empty bar. For example, 40 shows 40, and 100 clears it.
            super.onProgressChanged(webView, i);
            mProgressBar.setProgress(i);
            if (i == 100) {
                mProgressBar.setProgress(0);
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }

        /**
         * A full-screen view such as a video is placed in mVideoLayout while the WebView layout is
         * hidden. onHideCustomView undoes exactly these steps.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            // 游戏官方网站正在加载视频的时候，隐藏上方的导航栏
            setStatusBarVisibility(false);
            mWebViewLayout.setVisibility(View.GONE);
            mVideoLayout.setVisibility(View.VISIBLE);
            mVideoLayout.addView(view);
            super.onShowCustomView(view, customViewCallback);
        }

        @Override
        public void onHideCustomView() {
            // 结束游戏官方网站视频播放后取消全屏，显示上方导航栏
            setStatusBarVisibility(true);
            mWebViewLayout.setVisibility(View.VISIBLE);
            // Removing the old view means the next onShowCustomView starts with an empty container
            // instead of stacking views.
            mVideoLayout.removeAllViews();
            mVideoLayout.setVisibility(View.GONE);
            super.onHideCustomView();
        }

        /**
         * Returning true tells the WebView that filePathCallback will be answered. It is stored
         * and answered in onActivityResultAboveL.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            openFileChooserAboveL(filePathCallback);
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            openFileChooserBelowL(uploadMsg);
        }
    }

    // 打开游戏官方网站使用的WebViewClient
    class MiGameWebViewClient extends WebViewClient {
        {
            try {
                Pile.class.getName();
            } catch (Exception e) {}
        }

        /*
         * 执行完毕之后的回调，如果是小米SDK触发的Action，这里什么都不需要做。
         * 如果是小米SDK触发的分享到朋友圈，那么需要在分享回调结束之后使用这里的webView调用webView的志娇：
         * shareSuccess();
         * shareFailed()
         * 来达到官方网站知道分享结果的目的
         * */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private boolean openMiGameSchema(WebView webView, String url)
        {
            if (url.startsWith("migame://error")) {
                // 游戏官方网站加载失败
                mLoadFailedView.setVisibility(View.VISIBLE);
                return true;
            } else if (url.startsWith("migame://action")) {
                // 触发了SDK Action
                if (sGameOfficialWebsiteCallback != null) {
                    finish();
                    sGameOfficialWebsiteCallback.finish(url.replace("migame://action?", ""));
                }
                return true;
            } else if (url.startsWith("migame://share")) {
                // 触发了SDK分享事件
                if (sGameOfficialWebsiteCallback != null) {
                    // A query such as "type=1&title=Hi%20there" becomes {type=1, title=Hi there}.
                    // Pairs with no value after '=' are skipped, and a repeated key keeps its last
                    // value.
                    HashMap<String, String> paramsMaps = new HashMap<>();
                    // 解析出游戏官方网站传过来的参数
                    String[] paramsList = url.replace("migame://share?","").split("&");
                    for (String params: paramsList) {
                        String list[] = params.split("=");
                        if (list.length > 1) {
                            try {
                                // 解析出来的都是URL地址，需要转码到UTF-8编码，否则在部分中文地址汉字会变成乱码
                                String paramName = list[0];
                                // Each value is URL-decoded as UTF-8, so Chinese text in the link
                                // is rebuilt correctly.
                                String paramValue = URLDecoder.decode(list[1], "UTF-8");
                                paramsMaps.put(paramName, paramValue);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    Log.e("cccc", String.valueOf(paramsMaps.get("thumbImageData")));

                    // 将解析结果交给游戏的实现进行具体实现，游戏官方网站传错参数时使用默认值
                    sGameOfficialWebsiteCallback.share(
                            parseShareType(paramsMaps.get("type")),
                            parseShareContentType(paramsMaps.get("content")),
                            paramsMaps.get("text"),
                            paramsMaps.get("title"),
                            paramsMaps.get("description"),
                            decodeBase64(paramsMaps.get("thumbImageData"), Base64.DEFAULT),
                            decodeBase64(paramsMaps.get("imageData"), Base64.URL_SAFE),
                            paramsMaps.get("url")
                    );
                }
                // Wrong or missing type and content fall back to defaults, and images that are
                // absent or not valid Base64 become null. The thumbnail is decoded with the
                // DEFAULT alphabet and the image with URL_SAFE.
                return true;
            }
            return false;
        }

        /**
         * The value is an enum ordinal. With three constants, "2" gives values[2], while "5", "x"
         * or a missing value give Default.
         */
        private MiGameOfficialWebsiteShareType parseShareType(String value) {
            MiGameOfficialWebsiteShareType[] values = MiGameOfficialWebsiteShareType.values();
            int index = parseIndex(value, values.length);
            return index < 0 ? MiGameOfficialWebsiteShareType.Default : values[index];
        }

        /**
         * Same ordinal rule as parseShareType, but the fallback is TextOnly.
         */
        private MiGameOfficialWebsiteShareContentType parseShareContentType(String value) {
            MiGameOfficialWebsiteShareContentType[] values = MiGameOfficialWebsiteShareContentType.values();
            int index = parseIndex(value, values.length);
            return index < 0 ? MiGameOfficialWebsiteShareContentType.TextOnly : values[index];
        }

        /**
         * Returns -1 for null, for non-numeric text and for anything outside 0..length-1. For
         * example, "-1" and "3" with a length of 3 both give -1.
         */
        private int parseIndex(String value, int length) {
            if (value == null) {
                return -1;
            }
            try {
                int index = Integer.parseInt(value);
                return (index >= 0 && index < length) ? index : -1;
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        /**
         * Null input and malformed Base64 both give null instead of throwing.
         */
        private byte[] decodeBase64(String value, int flags) {
            if (value == null) {
                return null;
            }
            try {
                return Base64.decode(value, flags);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        /**
         * String-based overload used by older WebViews. Anything openMiGameSchema does not handle
         * goes to the default behavior.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            if (openMiGameSchema(webView, s)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, s);
        }

        /**
         * Request-based overload. It checks for a "migame" prefix and then branches on the URI
         * host, so a migame link with any other host falls through to super.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (request.getUrl().toString().startsWith("migame")) {
                    if (request.getUrl().getHost().equals("error")) {
                        // 游戏官方网站加载失败
                        mLoadFailedView.setVisibility(View.VISIBLE);
                        return true;
                    } else if (request.getUrl().getHost().equals("action")) {
                        // 触发了SDK Action
                        if (sGameOfficialWebsiteCallback != null) {
                            finish();
                            sGameOfficialWebsiteCallback.finish(request.getUrl().getQuery());
                        }
                        return true;
                    } else if (request.getUrl().getHost().equals("share")) {
                        // 触发了SDK分享事件
                        if (sGameOfficialWebsiteCallback != null) {
                            HashMap<String, String> paramsMaps = new HashMap<>();
                            // 解析出游戏官方网站传过来的参数
                            String[] paramsList = request.getUrl().toString().replace("migame://share?","").split("&");
                            for (String params: paramsList) {
                                String list[] = params.split("=");
                                if (list.length > 1) {
                                    try {
                                        // 解析出来的都是URL地址，需要转码到UTF-8编码，否则在部分中文地址汉字会变成乱码
                                        String paramName = list[0];
                                        String paramValue = URLDecoder.decode(list[1], "UTF-8");
                                        paramsMaps.put(paramName, paramValue);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // 将解析结果交给游戏的实现进行具体实现，游戏官方网站传错参数时使用默认值
                            sGameOfficialWebsiteCallback.share(
                                    parseShareType(paramsMaps.get("type")),
                                    parseShareContentType(paramsMaps.get("content")),
                                    paramsMaps.get("text"),
                                    paramsMaps.get("title"),
                                    paramsMaps.get("description"),
                                    decodeBase64(paramsMaps.get("thumbImageData"), Base64.DEFAULT),
                                    decodeBase64(paramsMaps.get("imageData"), Base64.URL_SAFE),
                                    paramsMaps.get("url")
                            );
                        }
                        return true;
                    }
                }
            }

            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * A new http(s) .html page starting to load hides the failure overlay, so a successful
         * retry clears it.
         */
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            if (s.startsWith("http") && s.endsWith(".html")) {
                mLoadFailedView.setVisibility(View.GONE);
            }
        }

        /**
         * Back and forward history can change with each finished page, so the button images are
         * refreshed here.
         */
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            handleButtonStatus();
        }

        /**
         * Legacy error callback, where s1 is the failing URL. Only .html pages over http(s) raise
         * the overlay, so a failed image or script does not cover a page that loaded.
         */
        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            if (s1.startsWith("http") && s1.endsWith(".html")) {
                mLoadFailedView.setVisibility(View.VISIBLE);
            }
            handleButtonStatus();
        }

        /**
         * This overload can report failures of sub-resources too, hence the same .html filter on
         * the request URL.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (request.getUrl().toString().startsWith("http") && request.getUrl().toString().endsWith(".html")) {
                    mLoadFailedView.setVisibility(View.VISIBLE);
                }
            }
            handleButtonStatus();
        }
    }

    // 使用的其他变量定义
    private RelativeLayout mLoadFailedView;
    /**
     * Holds the WebView. It is hidden while a full-screen custom view is shown in mVideoLayout.
     */
    private RelativeLayout mWebViewLayout;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private FrameLayout mVideoLayout;
    private TextView mTextView;
    private Button mGoBack;
    private Button mGoForward;
    /**
     * Kept so onDestroy can unregister the same receiver instance.
     */
    private BroadcastReceiver mShareReceiver;
    /**
     * Set by the caller before this activity starts, and shared by every instance. When it is
     * null, action, share and close run without notifying the game.
     */
    public static MiGameOfficialWebsiteCallback sGameOfficialWebsiteCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and layout are set before any findViewById call. Layout, view, color and
        // drawable ids are resolved by resource name through ReflectUtils.
        this.setTheme(android.R.style.Theme_NoTitleBar);
        this.setContentView(ReflectUtils.getLayoutId(this, "mg_activity_webview"));
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        mTextView = findViewById(ReflectUtils.getViewId(this, "textView"));
        // Landscape starts full screen with the title text hidden, matching what
        // onConfigurationChanged does later.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStatusBarVisibility(false);
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setVisibility(View.VISIBLE);
        }
        mProgressBar = findViewById(ReflectUtils.getViewId(this, "progressBar"));
        mGoBack = findViewById(ReflectUtils.getViewId(this, "goBack"));
        mGoBack.setOnClickListener(this);
        mGoForward = findViewById(ReflectUtils.getViewId(this, "goForward"));
        mGoForward.setOnClickListener(this);
        findViewById(ReflectUtils.getViewId(this, "close")).setOnClickListener(this);
        findViewById(ReflectUtils.getViewId(this, "reload")).setOnClickListener(this);
        findViewById(ReflectUtils.getViewId(this, "loadFailedButton")).setOnClickListener(this);
        mLoadFailedView = findViewById(ReflectUtils.getViewId(this, "loadFailed"));
        mLoadFailedView.setVisibility(View.GONE);
        mWebViewLayout = findViewById(ReflectUtils.getViewId(this, "webViewLayout"));
        mVideoLayout = findViewById(ReflectUtils.getViewId(this, "videoLayout"));
        mVideoLayout.setVisibility(View.GONE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is turned on only when the host app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        mWebView = findViewById(ReflectUtils.getViewId(this, "webView"));
        mWebView.setBackgroundColor(getResources().getColor(ReflectUtils.getColorId(this, "mg_browser_background")));
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A fixed 100% text zoom keeps the page layout independent of the system font size
        // setting.
        mWebView.getSettings().setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start playing without a user tap.
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // All existing cookies are cleared, then MiGameToken and MiGameCommunityStatus are set for
        // the page URL. The status defaults to 0 when the extra is absent. This must happen before
        // loadUrl so the first request already carries them.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(this.getIntent().getStringExtra("url"), "MiGameToken=" + this.getIntent().getStringExtra("token"));
        cookieManager.setCookie(this.getIntent().getStringExtra("url"), "MiGameCommunityStatus=" + this.getIntent().getIntExtra("communityStatus", 0));
        CookieSyncManager.getInstance().sync();

        // The added " MiGameSDK/Android" suffix lets the page tell that it is running inside this
        // screen.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " MiGameSDK/Android");
        mWebView.setWebViewClient(new MiGameWebViewClient());
        mWebView.setWebChromeClient(new MiGameWebChromeClient());
        mWebView.loadUrl(this.getIntent().getStringExtra("url"));

        // A missing shareResult extra counts as failure. KitKat and later run the page function
        // through evaluateJavascript, and older versions use a javascript: URL.
        registerReceiver(mShareReceiver = new BroadcastReceiver() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {}
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean shareResult = intent.getBooleanExtra("shareResult", false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (shareResult)
                        mWebView.evaluateJavascript("shareSuccess();", null);
                    else
                        mWebView.evaluateJavascript("shareFailed();", null);
                } else {
                    if (shareResult)
                        mWebView.loadUrl("javascript:shareSuccess();");
                    else
                        mWebView.loadUrl("javascript:shareFailed();");
                }
            }
        }, new IntentFilter(OFFICIAL_WEBSITE_NOTIFICATION_ACTION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding the lifecycle lets the WebView pause and resume its page work along with the
        // activity.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate. The WebView is destroyed last, after the
        // receiver can no longer call into it.
        unregisterReceiver(mShareReceiver);
        mWebView.destroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait are handled, so any other orientation value leaves the
        // current state unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStatusBarVisibility(false);
            mTextView.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setStatusBarVisibility(true);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The clicked id is compared against ids looked up by name on every click. Close reports
        // finish(null) before closing, and both reload buttons reload the current page.
        if (view.getId() == ReflectUtils.getViewId(this, "goBack")) {
            mWebView.goBack();
        }
        else if (view.getId() == ReflectUtils.getViewId(this, "goForward")) {
            mWebView.goForward();
        }
        else if (view.getId() == ReflectUtils.getViewId(this, "close")) {
            if (sGameOfficialWebsiteCallback != null) {
                sGameOfficialWebsiteCallback.finish(null);
            }
            finish();
        }
        else if (view.getId() == ReflectUtils.getViewId(this, "reload")) {
            mWebView.reload();
        }
        else if (view.getId() == ReflectUtils.getViewId(this, "loadFailedButton")) {
            mWebView.reload();
        }
        // Runs after every branch, including close, so the button images match the history.
        handleButtonStatus();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history, and only leaves the activity once there is no page to
        // go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            handleButtonStatus();
            return;
        }
        super.onBackPressed();
    }

    /*
     * 浏览器内容变化时同时更新前进后退动作
     * */
    private void handleButtonStatus() {
        // Only the images change between normal and disabled. The buttons stay clickable, and
        // goBack or goForward with no history has no effect.
        mGoBack.setBackground(mWebView.canGoBack() ?
                getResources().getDrawable(ReflectUtils.getDrawableId(this, "mg_browser_icon_back_normal")) :
                getResources().getDrawable(ReflectUtils.getDrawableId(this, "mg_browser_icon_back_disable")));
        mGoForward.setBackground(mWebView.canGoForward() ?
                getResources().getDrawable(ReflectUtils.getDrawableId(this, "mg_browser_icon_forward_normal")) :
                getResources().getDrawable(ReflectUtils.getDrawableId(this, "mg_browser_icon_forward_disable")));
    }

    // 设置状态栏显示/隐藏
    private void setStatusBarVisibility(boolean val) {
        // FLAG_FULLSCREEN is the mask, so true clears the flag and shows the status bar, and false
        // sets it and hides the bar.
        int flag = val ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //<editor-fold desc="加载本地图片相关">
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending upload callback in the Uri[] form used by onShowFileChooser. uploadMessage holds the
     * single-Uri form used by the openFileChooser overloads.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that marks chooser results in onActivityResult.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * The callback is stored before the chooser starts, because the answer arrives later in
     * onActivityResult.
     */
    private void openFileChooserAboveL(ValueCallback<Uri[]> filePathCallback) {
        uploadMessageAboveL = filePathCallback;
        openImageChooserActivity();
    }

    private void openFileChooserBelowL(ValueCallback<Uri> uploadMsg) {
        uploadMessage = uploadMsg;
        openImageChooserActivity();
    }

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Each stored callback receives exactly one value, null when the pick is cancelled or returns
     * no data, and is then cleared. The Uri[] form is checked first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * With a multi-select ClipData of two items and no data string, two URIs are returned. A
     * non-null data string replaces that array with a single URI. A cancelled pick delivers null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }
    //</editor-fold>
}
