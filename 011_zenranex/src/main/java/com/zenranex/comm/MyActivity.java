/*
 * Hosts the Cocos2d-x game in an Android activity and connects the native game to the platform
 * SDK, speech recognition, PCM playback, embedded web pages, a loading overlay and a resource
 * hot-update download chain. onCreate builds the view tree and, only when the device check passes,
 * creates the UI-thread MyHandler and the SDK. Native code posts UiMsg messages to MyHandler,
 * which dispatches them to the SDK or to view helpers on the UI thread. Results go back to native
 * code through static PlatformHandler callbacks. Login ordering depends on the shared sdkInited,
 * loginInited and loginType fields, and the download chain depends on the hd_* fields.
 */
package com.zenranex.comm;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.zenranex.PlatformHandler;
import com.zenranex.comm.application.MyApplication;
import com.zenranex.comm.http.MTHttp;
import com.zenranex.comm.http.RequestMaker;
import com.zenranex.comm.http.bean.ListBean;
import com.zenranex.comm.utils.AddressBookHelper;
import com.zenranex.comm.utils.FileUitls;
import com.zenranex.sdk.AppExistListener;
import com.zenranex.sdk.BuyBundle;
import com.zenranex.sdk.BuyItemResultListener;
import com.zenranex.sdk.InitBundle;
import com.zenranex.sdk.InitResultListener;
import com.zenranex.sdk.ZenranexSDK;
import com.zenranex.sdk.LoginResultBundle;
import com.zenranex.sdk.LoginResultListener;
import com.zenranex.sdk.ResultCode;
import com.zenranex.sdk.SwitchAccountListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lib.Cocos2dxVideoHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class MyActivity extends Cocos2dxActivity{
	/**
	 * Name of the private preferences file that onCreate opens into mSharedPreferences for the
	 * recognizer settings.
	 */
	public static final String PREFER_NAME = "com.zenranex.iflytek.setting";
	/**
	 * File name of the static sp_qidian preferences, which hold the auto-login mode for channel
	 * "200104400".
	 */
	public final static String QIDIAN_DATA = "qidian_data";
	/**
	 * Integer key in sp_qidian. RE_LOGIN writes 1 before the process exits, a successful login on
	 * channel "200104400" writes 0, and LOGIN_PLATFORM reads it into sdk.setState.
	 */
	public final static String QIDIAN_AUTO_LOGIN_KEY = "qidian_auto_login_inf";
	public static int qidianAutoLoginState = 0;///0表示启点SDK默认行为，1表示跳出重新选择账号
	/**
	 * Opened in onCreate and shared statically, so MyHandler and loginResult read the same
	 * instance.
	 */
	public static SharedPreferences sp_qidian = null;
	/**
	 * Counts load errors in the main web page. It is static and never reset in this class, so the
	 * limit of ten reloads in onReceivedError is shared by every page shown while the process
	 * lives.
	 */
	public static int mLoadUrlCount = 0;
	static {
		// Runs once when the class loads, before onCreate. If a game library exists under the
		// asset base path's lib folder, that file is loaded by absolute path; otherwise the
		// packaged library named "game" is loaded. A copy at that path therefore takes precedence
		// over the packaged one.
		MyApplication myApplication = MyApplication.getInstance();
		File sofile = new File(FileUitls.getInstance()
				.getAssertBasePath(myApplication)
				+ "/lib/libgame.so");
		System.out.println(sofile.getAbsolutePath());
		if (sofile.exists()) {
			Log.d("LJ", "LJ load so form " + sofile.getAbsolutePath());
			System.load(sofile.getAbsolutePath());
		} else {
			Log.d("LJ", "LJ load so form zip");
			System.loadLibrary("game");
		}
	}
	

	/**
	 * Returns true below API 23, where permissions are granted at install. On API 23 and later,
	 * apps that target 23 or higher use Context.checkSelfPermission. Apps with an older target go
	 * through the support PermissionChecker, which also honours app-op restrictions. Example:
	 * READ_CONTACTS on API 28 with target 22 is answered by PermissionChecker.
	 */
	public  static  boolean hasSelfPermissionGranted(Context context ,String sCheckPermission){
		boolean ret=true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
				if(context.checkSelfPermission(sCheckPermission) == PackageManager.PERMISSION_GRANTED)
					ret=true;
				else
					ret=false;
			}else{
				if(PermissionChecker.checkSelfPermission(context, sCheckPermission) == PermissionChecker.PERMISSION_GRANTED)
					ret=true;
				else
					ret=false;
			}

		}
		return ret;
	}
	/**
	 * GL surface created in initContextView; runOnGLThread and the lifecycle methods forward to
	 * it.
	 */
	protected Cocos2dxGLSurfaceView mGLView = null;

	protected Cocos2dxRenderer mRenderer = null;
	private Cocos2dxVideoHelper mVideoHelper = null;

	/**
	 * Root content view. The GL view, the web page containers and the loading overlay are all
	 * added to it.
	 */
	protected FrameLayout framelayout = null;

	/**
	 * The single main web page. It is non-null from showWebPage until hideWebPage, and while it is
	 * set, later showWebPage calls are ignored.
	 */
	protected WebView wv = null;
	/**
	 * URL that the retry in onReceivedError and refreshWebPage reload.
	 */
	protected String webUrl = "";
	/**
	 * False from loadUrl until progress first reaches 100 or the page is hidden. While false, the
	 * page is not yet attached and refreshWebPage keeps reloading it.
	 */
	protected boolean webUrlLoadOver = true;
	/**
	 * Vertical container for wv. It is built in initContextView and only added to framelayout once
	 * the page has loaded.
	 */
	protected LinearLayout lLayout = null;
	/**
	 * Second web view slot, used for the registration page and independent of wv.
	 */
	protected WebView mRegisterWV = null;
	protected String mStrWVUrl = null;
	protected LinearLayout mLLayout = null;
	/**
	 * Same role as webUrlLoadOver, for mRegisterWV.
	 */
	protected boolean mRegisterWebUrlLoadOver = true;

	/**
	 * Non-cancelable spinner shown by MT_CHECK_UPDATE and dismissed by TIP2 or MT_NO_UPDATE.
	 */
	protected ProgressDialog progressDlg = null;

	protected ZenranexSDK sdk = null;
	/**
	 * Set when SDK init succeeds. LOGIN_PLATFORM only calls sdk.login once this is true.
	 */
	protected boolean sdkInited = false;
	/**
	 * Set when a login request arrives, even before init, so that init success can replay the
	 * login with loginType.
	 */
	protected boolean loginInited = false;
	protected int loginType = 0;
	/**
	 * Created in initOther on the UI thread, so every message it handles runs there. It stays null
	 * when enableRun fails.
	 */
	protected MyHandler handler = null;

	// 语音听写对象
	private SpeechRecognizer mIat;
	private SharedPreferences mSharedPreferences;
	/**
	 * Cloud recognition engine, passed as ENGINE_TYPE in setParam.
	 */
	private String mEngineType = SpeechConstant.TYPE_CLOUD;
	/**
	 * Audio file path of the current recording. It is reported back with the recognized text in
	 * printResult().
	 */
	private String mPathToSave;
	/**
	 * Receives EVENT_PLAY_OVER from the playback thread on the UI thread.
	 */
	Handler mHandlerPlayPcm;
	final int EVENT_PLAY_OVER = 0x100;
	ApkInstaller mInstaller;
	/**
	 * Non-null while a PCM playback thread is running. playPcmFile starts a new one only when this
	 * is null.
	 */
	Thread mThread = null;
	/**
	 * Bytes of the last PCM file loaded. stopPlayPcm interrupts playback only when this is
	 * non-null.
	 */
	byte[] data = null;
	/**
	 * Code returned by the last startListening call. A recognizer error resets it to -1.
	 */
	public int ret = -1;
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.d("LJ", "LJ onRequestPermissionsResult: requestCode:->"+ requestCode);
		// Bounded by both array lengths so mismatched arrays cannot index out of range.
		for (int i=0 ;i < permissions.length && i < grantResults.length;i++){
			Log.d("LJ", "LJ permissions["+i+"]:->"+ permissions[i] + " result:->" +grantResults[i]);
		}
		sdk.onRequestPermissionsResult(requestCode,permissions,grantResults);
		if (permissions.length == 0 || grantResults.length == 0) {
			return;
		}
		if(permissions[0].equals(Manifest.permission.READ_CONTACTS) && grantResults[0]== PackageManager.PERMISSION_GRANTED){
			AddressBookHelper addressBookhelper=AddressBookHelper.getInstance(this.getApplication());
			addressBookhelper.updateAdrBook();
		}
		PlatformHandler.ackPermissions(permissions[0],grantResults[0]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Order matters here. initContextView must build framelayout before the video helper uses
		// it. initOther runs only on devices that pass enableRun, so on a refused device handler
		// and sdk stay null.
		super.onCreate(savedInstanceState);

		// The navigation bar flag is copied from the welcome screen before initContextView reads
		// it to decide on immersive mode.
		nNavigationBarNeedHide = WelActivity.nNavigationBarNeedHide;
		Log.d("LJ MyActivity::onCreate()", "LJ " +  Utils.getCurrentTime() + ":nNavigationBarNeedHide->" + nNavigationBarNeedHide);
		Utils.getDevicesInformation(this);
		sp_qidian = getSharedPreferences(QIDIAN_DATA, MODE_APPEND);

		initContextView();
		if (enableRun()){
			initOther();
		}
		// The video helper attaches to framelayout, so it can only be created after
		// initContextView.
		if (null == mVideoHelper) {
			mVideoHelper = new Cocos2dxVideoHelper(this, framelayout);
		}

		regToWx();
		
		
		// 语音识别需要用到的
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		mSharedPreferences = getSharedPreferences(PREFER_NAME, Activity.MODE_PRIVATE);

		// A playback thread posts EVENT_PLAY_OVER when it finishes. The handler tells native code
		// that playback stopped (status 0) and clears mThread so the next playPcmFile can start a
		// thread.
		mHandlerPlayPcm = new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case EVENT_PLAY_OVER: {
					PlatformHandler.PcmPlayStatus(0);
					Log.d("LJ MyActivity::onCreate()", "PcmPlayStatus");
					mThread = null;
				}
					break;
				}
			};
		};
		
		

	}

	// 1.创建SpeechRecognizer对象，第二个参数：本地听写时传InitListener
	public void initIatListener() {
		// Replaces mIat with a new recognizer using the same init listener. Any session held by
		// the previous instance is not cancelled here.
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
	}

	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// Success is ignored; only a failure code is forwarded to native code.
			if (code == ErrorCode.SUCCESS) {
			} else {
				PlatformHandler.RecognizeInit(code);
			}
		}
	};

	// 听写监听器
	private RecognizerListener mRecognizerListener = new RecognizerListener() {
		@Override
		public void onBeginOfSpeech() {
			Log.i("LJ ", "LJ onBeginOfSpeech");
			PlatformHandler.RecognizeOnBeginOfSpeech();
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

		@Override
		public void onError(SpeechError error) {
			Log.i("LJ ", "LJ 听写错误  error.getErrorCode()" + error.getErrorCode() + "error.getErrorDescription() =" + error.getErrorDescription());
			// Marks the session as failed before native code is notified.
			ret = (-1);
			PlatformHandler.RecognizeOnError(error.getErrorCode(), error.getErrorDescription());
		}

		@Override
		public void onEndOfSpeech() {
			Log.i("LJ ", "LJ onEndOfSpeech");
			PlatformHandler.RecognizeOnEndOfSpeech();
		}

		@Override
		public void onVolumeChanged(int arg0, byte[] arg1) {
			Log.i("LJ onVolumeChanged", "LJ onVolumeChanged" + arg1.toString());
		}

		// Each partial result is stored by its sn. Only when isLast is set is the text joined and
		// sent to native code.
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			Log.i("LJ ", "LJ result" + results.getResultString());
			printResult(results);
			if (isLast) {
				printResult();
			}
		}
	};

	/**
	 * Clears results from the previous session so sn keys do not mix. The audio is saved in the
	 * music directory under a name built from the current time as two-digit year, hour, minute and
	 * second, which replaces the passed path.
	 */
	public void startRecord(String pathToSave) {
		mIatResults.clear();
		mPathToSave = pathToSave;
		SimpleDateFormat sdf = new SimpleDateFormat("yy-HH-mm-ss", Locale.US);
		mPathToSave = FileUitls.getMusicPath(this)  + "/" +  sdf.format(new Date());
		setParam(mPathToSave);
		ret = mIat.startListening(mRecognizerListener);
		Log.i("LJ", "LJ ret =" + ret);
		// A non-zero start code is reported to native code at once, so native code can tell a
		// start failure apart from a recognition error.
		if (ret != ErrorCode.SUCCESS) {
			PlatformHandler.RecognizeStartError(ret);
		}
	}
	/**
	 * Uses the fixed file music.pcm, so each recording made this way overwrites the last.
	 */
	public void startRecord() {
		mIatResults.clear();
		mPathToSave =FileUitls.getMusicPath(this)  + "/" +  "music.pcm";
		setParam(mPathToSave);
		ret = mIat.startListening(mRecognizerListener);
		Log.i("LJ", "LJ ret =" + ret);
		if (ret != ErrorCode.SUCCESS) {
			PlatformHandler.RecognizeStartError(ret);
		}

	}
	public void stopRecord() {
		mIat.stopListening();
	}

	public void cancelRecord() {
		mIat.cancel();
	}

	/**
	 * Resetting PARAMS to null first clears settings from any earlier session. The recognizer
	 * waits 4000 ms for speech to begin and ends after 1000 ms of trailing silence. It adds
	 * punctuation and records 8000 Hz PCM to wavSavePath, which printResult() later reports as
	 * PATH.
	 */
	public void setParam(String wavSavePath) {

		mIat.setParameter(SpeechConstant.PARAMS, null);
		// 设置听写引擎
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
		// 设置返回结果格式
		mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
		// 设置语言
		mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		// 设置语音前端点
		mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
		// 设置语音后端点
		mIat.setParameter(SpeechConstant.VAD_EOS, "1000");
		// 设置标点符号
		mIat.setParameter(SpeechConstant.ASR_PTT, "1");

		// 采样率
		mIat.setParameter(SpeechConstant.SAMPLE_RATE, "8000");
		// 设置音频编码格式
		mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "pcm");

		// 设置音频文件保存路径
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, wavSavePath);
		mIat.setParameter(SpeechConstant.ASR_DWA, "0");
	}

	/**
	 * Keyed by the sn of each partial result. Insertion order is kept, so the joined text follows
	 * arrival order, and a repeated sn replaces its earlier text in place.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

	/**
	 * Extracts the text with JsonParser and reads the sn field from the raw JSON. If parsing
	 * throws, sn stays null. The map accepts a null key, so that text is still stored, in one
	 * shared slot.
	 */
	private void printResult(RecognizerResult results) {
		String text = JsonParser.parseIatResult(results.getResultString());
		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			Log.i("LJ", "LJ" + resultJson);
			sn = resultJson.optString("sn");
			Log.i("LJ", "LJ sn =" + sn);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i("LJ", "LJ before mIatResults" + mIatResults.get("sn") + "mIatResults.get text =" + mIatResults.get(text));
		mIatResults.put(sn, text);

	}

	/**
	 * Joins every stored fragment in insertion order and sends {"PATH": mPathToSave,
	 * "RESULTBUFFER": text} to native code. Example: sn 1 "hello" and sn 2 ", world" give
	 * RESULTBUFFER "hello, world".
	 */
	private void printResult() {
		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		Log.i("LJ ", "LJ resultBuffer =" + resultBuffer + "path =" + mPathToSave);
		JSONObject iatResult = new JSONObject();
		try {
			iatResult.put("PATH", mPathToSave);
			iatResult.put("RESULTBUFFER", resultBuffer.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PlatformHandler.RecognizeOnResult(iatResult.toString());
	}

	/**
	 * Loads the whole file into data, then starts playback on a worker thread only if none is
	 * running. Native code is told status 1 before the thread starts. While a thread is still
	 * active, the call replaces data but starts nothing.
	 */
	public void playPcmFile(String path) {
		Log.i("LJ", "LJ playPcmFile come in");
		data = getPCMData(path);
		Log.i("LJ data", "LJ data =" + data);
		if (data == null) {
			Log.i("LJ data", "LJ data =" + data);
			// The toast is posted to the UI thread because this method can be called from another
			// thread.
			runOnUiThread(() -> Toast.makeText(this, "can't find the file : " + path, 200).show());
		}
		Log.i("LJ ", "LJ playPcmFile 11212");
		if (mThread == null) {
			Log.i("LJ ", "LJ playPcmFile 112122122");
			PlatformHandler.PcmPlayStatus(1);
			mThread = new Thread(new MyThread(data, mHandlerPlayPcm));
			mThread.start();
		}
	}

	/**
	 * Interrupts the running playback thread and clears mThread at once, so a new playPcmFile can
	 * start without waiting. EVENT_PLAY_OVER may still arrive afterwards and clear mThread again.
	 */
	public void stopPlayPcm() {
		Log.i("LJ ", "LJ stopPlayPcm");
		if (data == null) {
			Log.i("LJ ", "LJ stopPlayPcm if (data == null)");
		} else {
			Log.i("LJ ", "LJ stopPlayPcm 111");
			if (mThread != null) {
				Log.i("LJ ", "LJ stopPlayPcm 21221");
				mThread.interrupt();
				mThread = null;
			}
		}
	}
	/**
	 * Allocates an array the size of the file and fills it with one read. It returns null when the
	 * file cannot be opened or the read throws. Example: a 16000-byte file gives a 16000-byte
	 * array.
	 */
	public byte[] getPCMData(String filePath) {
		File file = new File(filePath);
		if (file == null) {
			return null;
		}
		InputStream inStream = null;
		try {
			inStream = new FileInputStream(file);
			if (inStream == null) {
				return null;
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		}
		long size = file.length();
		byte[] buffer = new byte[(int) size];
		try {
			inStream.read(buffer);
		} catch (IOException e2) {
			e2.printStackTrace();
			return null;
		}
		return buffer;
	}
	/**
	 * 微信注册
	 */
	public void regToWx() {
		Log.d("LJ", "MyActivity::regToWx ");
	}

	/**
	 * 微信是否安装
	 */
	public boolean isWxInstall() {
		Log.d("LJ", "MyActivity::isWxInstall");
		return false;
	}

	/**
	 * 微信图片消息
	 */
	public void sendWxPicReq(String pic, String text, String url, int type) {
		Log.d("LJ", "MyActivity::sendWxPicReq pic:" + pic + " text:" + text + " url:" + url);
	}

	/**
	 * 微信文本消息
	 */
	public void sendWxReq(String text, int type) {
		Log.d("LJ", "MyActivity::sendWxReq text:" + text);
	}

	/**
	 * Returns the text between the first "key={" and the last "}". Example: "resultStatus={9000}"
	 * with key "resultStatus" gives "9000". Using the last brace keeps nested braces inside the
	 * value.
	 */
	private String gatValue(String content, String key) {
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix) + prefix.length(),
				content.lastIndexOf("}"));
	}
	/**
	 * Returns the text between the first key=" and the last double quote. Example:
	 * out_trade_no="A1" gives A1.
	 */
	private String gatParamsValue(String content, String key) {
		String prefix = key + "=\"";
		return content.substring(content.indexOf(prefix) + prefix.length(),
				content.lastIndexOf("\""));
	}
	
	/**
	 * Refuses to run on an emulator or on a device without OpenGL ES 2.0. Either case shows the
	 * same dialog, whose button runs Utils.exitOcl, and returns false so onCreate skips initOther.
	 */
	protected boolean enableRun() {
		boolean result = true;
		if (Utils.isUsingVirtualDevice(this)) {
			Utils.showDialog(this, null, "本游戏禁止使用模拟器", "请退出", Utils.exitOcl, null, null);
			result = false;
		} else if (!Utils.haveOpenGLES20(this)) {
			Utils.showDialog(this, null, "本游戏禁止使用模拟器", "请退出", Utils.exitOcl, null, null);
			result = false;
		}
		return result;
	}
	/**
	 * 1 means hide the system bars. It is copied from WelActivity in onCreate and checked again on
	 * resume and on focus.
	 */
	private int nNavigationBarNeedHide = 0;

	
	/**
	 * Gives native code the package name and the three resource base paths, each with a trailing
	 * slash. It then builds the frame layout with the edit text and the GL view on top of it. The
	 * two web page containers are created but not attached; the web page methods attach them after
	 * loading.
	 */
	protected void initContextView() {
		Log.d("LJ MyActivity::initContextView()", "");

		String packageName = getApplication().getPackageName();
		super.setPackageName(packageName);
		Log.d("LJ MyActivity::initContextView()", "setPackageName " + packageName);
		
		String expath = FileUitls.getInstance().getAssertBasePath(this);
		PlatformHandler.setExResourcePath(expath + "/");
		Log.d("LJ MyActivity::initContextView()", "PlatformHandler.setExResourcePath " + expath);
		String hdpath = FileUitls.getInstance().getAssertHDBasePath(this);
		PlatformHandler.setHDResourcePath(hdpath + "/");
		Log.d("LJ MyActivity::initContextView()", "PlatformHandler.setHDResourcePath " + hdpath);
		String easyassist = FileUitls.getInstance().getEasyAssistAssertBasePath(this);
		PlatformHandler.setEasyAssistResourcePath(easyassist + "/");
		Log.d("LJ MyActivity::initContextView()", "PlatformHandler.setEasyAssistResourcePath " + easyassist);
		ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		framelayout = new FrameLayout(this);
		framelayout.setLayoutParams(framelayout_params);

		ViewGroup.LayoutParams edittext_layout_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT ,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Cocos2dxEditText is added to the frame first, so the GL view covers it. It is handed to
		// the GL view as its text field for keyboard input.
		Cocos2dxEditText edittext = new Cocos2dxEditText(this);
		edittext.setLayoutParams(edittext_layout_params);
		framelayout.addView(edittext);

		mGLView = new MyCocos2dxGLSurfaceView(this);
		mRenderer = new Cocos2dxRenderer();
		
		framelayout.addView(mGLView);

		// GLSurfaceView requires the client version to be set before a renderer, so this call must
		// precede setCocos2dxRenderer.
		mGLView.setEGLContextClientVersion(2);
		mGLView.setCocos2dxRenderer(mRenderer);
		mGLView.setTextField(edittext);
		Log.d("LJ", "LJ FullScreen MyActivity onCreate :->" + nNavigationBarNeedHide);
		if( nNavigationBarNeedHide == 1){
			hideBottomUIMenu();   //隐藏虚拟按键
			final Handler pHideHandler = new  Handler();
			View decorView = getWindow().getDecorView();
			// When the system shows the bars again, for example after a swipe, hiding is re-posted
			// through a handler so it runs after the visibility callback returns.
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()	{
			@Override
				public void onSystemUiVisibilityChange(int visibility) {
					pHideHandler.post(new Runnable() {
						@Override
						public void run() {
							hideBottomUIMenu();   //隐藏虚拟按键
						}
					});
				}
			});
		}
		setContentView(framelayout);

		ViewGroup.LayoutParams llparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lLayout = new LinearLayout(this);
		lLayout.setLayoutParams(llparams);
		lLayout.setOrientation(LinearLayout.VERTICAL);

		ViewGroup.LayoutParams  lporgrarams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mLLayout = new LinearLayout(this);
		mLLayout.setLayoutParams(llparams);
		mLLayout.setOrientation(LinearLayout.VERTICAL);
	}


	// This snippet hides the system bars.
	protected void hideBottomUIMenu() {
		//隐藏虚拟按键，并且全屏
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			View v = this.getWindow().getDecorView();
			int uioptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_IMMERSIVE|View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |  View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			v.setSystemUiVisibility(uioptions);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Creates the handler, the update progress dialog and the SDK. The switch-account listener is
	 * registered right after sdk.onCreate so account changes are reported from the start.
	 */
	protected void initOther() {
		handler = new MyHandler();
		progressDlg = new ProgressDialog(this);
		progressDlg.setMax(100);
		progressDlg.setCancelable(false);
		progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDlg.setIndeterminate(false);

		sdk = new ZenranexSDK();
		sdk.onCreate(this);
		sdk.setOnSwitchAccountListener(switchAccount);

	}

	/**
	 * Pauses the GL view before the SDK. The null checks cover a device refused by enableRun,
	 * where sdk was never created.
	 */
	protected void onPause() {
		super.onPause();

		if (mGLView != null) {
			mGLView.onPause();
		}
		if (sdk != null) {
			sdk.onPause();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdk.onActivityResult(requestCode, resultCode, data);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdk.onNewIntent(intent);
	}

	protected void onRestart() {
		super.onRestart();
		if (sdk != null) {
			sdk.onRestart();
		}
	}

	protected void onStart() {
		super.onStart();
		if (sdk != null) {
			sdk.onStart(this);
		}
	}

	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	/**
	 * Re-applies immersive mode on resume because the flags can be cleared while the activity is
	 * in the background.
	 */
	protected void onResume() {
		super.onResume();

		if (mGLView != null) {
			mGLView.onResume();
		}
		if (sdk != null) {
			sdk.onResume();
		}

		if( nNavigationBarNeedHide == 1) {
			hideBottomUIMenu();
		}

	}

	/**
	 * Focus returns after dialogs and the keyboard, so the bars are hidden again only once the
	 * window has focus.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && nNavigationBarNeedHide == 1) {
			hideBottomUIMenu();
		}
	}

	protected void onStop() {
		super.onStop();
		if (sdk != null) {
			sdk.onStop();
		}
	}

	protected void onDestroy() {
		Log.i("LJ MyActivity", "LJ MyActivity onDestroy");
		super.onDestroy();
		if (sdk != null) {
			sdk.onDestroy();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("LJ MyActivity", "LJ MyActivity onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		if (sdk != null) {
			sdk.onConfigurationChanged(newConfig);
		}
	}
	
	/**
	 * Runs pRunnable on the GL renderer thread, where native game calls must happen. mGLView must
	 * already exist, which initContextView ensures.
	 */
	public void runOnGLThread(Runnable pRunnable) {
		mGLView.queueEvent(pRunnable);
	}
	
	/**
	 * Surface view that ignores multi-touch and turns the back key into a TIP2 message. TIP2
	 * closes the progress dialog and asks the SDK to destroy itself with appExistListener.
	 */
	private class MyCocos2dxGLSurfaceView extends Cocos2dxGLSurfaceView {
		 public MyCocos2dxGLSurfaceView(Context context) {
			  super(context);
		 }
		 
		 @Override
		 public boolean onTouchEvent(MotionEvent event) {
			 
			 // don't handle event when there are two or more points touched.
			 if(event.getPointerCount() > 1){
				 // Returning false drops gestures with two or more pointers, so only single
				 // touches reach the engine.
				 return false;
			 }
	
			 return super.onTouchEvent(event);
		 }
		 
		 @Override
		 public boolean onKeyDown(final int keyCode, final KeyEvent event) {
			 // re-write onKeyDown method to capture the back button clicking event.
			 if(keyCode == KeyEvent.KEYCODE_BACK){
				 if (handler != null) {
					 handler.sendEmptyMessage(UiMsg.TIP2);
				 }
			 }
			 // The back key is still passed to the base view after TIP2 is queued.
			 return super.onKeyDown(keyCode, event);
		 }
	}

	/**
	 * Dispatches UiMsg codes on the UI thread. Some codes carry their payload in msg.obj and
	 * others in msg.getData(), so a sender must use the same slot the matching case reads. Cases
	 * that call sdk assume initOther has run.
	 */
	public class MyHandler extends Handler {

		protected MyHandler() {
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UiMsg.TIP1:
				Utils.showDialog(thisContext, null, "重新取得了小米数据，重新登录游戏。", "确定", Utils.exitOcl, null, null);
				break;
			case 4080:
				Utils.showDialog(thisContext, null, "更换账号后需要退出重新启动游戏", "确定", Utils.exitOcl, null, null);
				break;
			case UiMsg.INIT_PLATFORM:
				// The init callback kills the process on failure. On success it sets sdkInited
				// and, if a login was requested earlier, posts LOGIN_PLATFORM again with the saved
				// loginType. Channels "200105200" and "200100600" are excluded from this replay.
				sdk.init((InitBundle) msg.obj, handler, new InitResultListener() {
					@Override
					public void onInitResult(int result) {
						Log.d("LJ", "UiMsg.INIT_PLATFORM-----result " + result);
						if (result == ResultCode.LJ_INIT_FAIL) {
							android.os.Process.killProcess(android.os.Process.myPid());
						} else if (result == ResultCode.LJ_INIT_SUCCESS) {
							sdkInited = true;
							if (loginInited && !"200105200".equals(PlatformHandler.mainChannelId) && !"200100600".equals(PlatformHandler.mainChannelId) ) {
								Bundle b = new Bundle();
								b.putInt("type", loginType);
								Message msg = new Message();
								msg.what = UiMsg.LOGIN_PLATFORM;
								msg.obj = b;
								handler.sendMessage(msg);
							}
						}
					}
				});
				break;
			case UiMsg.LOGIN_PLATFORM:
				// Records the request before checking init, so that a login arriving before SDK
				// init is replayed by the init callback instead of being lost.
				loginInited = true;
				Bundle b = (Bundle) msg.obj;
				loginType = b.getInt("type");
				Log.d("LJ", "UiMsg.LOGIN_PLATFORM-----sdkInited " + sdkInited + " loginType:" + loginType);
				if (sdkInited) {
					if (PlatformHandler.mainChannelId.equals("200104400")) { // 启点渠道登录回调
						// For this channel, the stored mode (0 by default, 1 after RE_LOGIN) is
						// passed to the SDK before login.
						sdk.setState(sp_qidian.getInt(QIDIAN_AUTO_LOGIN_KEY,0));
						Log.d("LJ", "qidianAutoLoginState-----"+ sp_qidian.getInt(QIDIAN_AUTO_LOGIN_KEY,0));
					}
					sdk.login(loginResult, loginType);
				}
				break;
			case UiMsg.ENTER_BBS:
				sdk.enterBBS();
				break;
			case UiMsg.BUY_ITEM:
				sdk.buyItem((BuyBundle) msg.obj, buyItemResult);
				break;
			case UiMsg.SHOW_CHANGEREALNAME_WND: {
				Bundle pRealSign = (Bundle) msg.obj;	
				String sShowRNParam = pRealSign.getString("realsign");
				sdk.showChangeRealNameWnd(sShowRNParam);
			}
				break;
			case UiMsg.QUERY_REALNAME_STATES: {
				Bundle pQueryRealSign = (Bundle) msg.obj;
				String sQueryParam = pQueryRealSign.getString("realsign");
				sdk.queryRealNameState(sQueryParam);
			}
				break;
			case UiMsg.REQUEST_PERMISSIONS: {
				Bundle permis = (Bundle)msg.obj;
		        String sPerms = permis.getString("permission");
		        // The request code defaults to 1 when the sender gives none.
		        int nCode = 1;
		        if( permis.containsKey("code") ) {
					nCode = permis.getInt("code");
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M   )   {
					// SEND_SMS is never requested from the system. It is answered through
					// onRequestPermissionsResult with a zero-filled result, which equals
					// PERMISSION_GRANTED.
					if(sPerms.equals(Manifest.permission.SEND_SMS)){
                         String[] pAllPerm = new String[1];
                         pAllPerm[0] = sPerms;
                         int[] grantResults = new int[1];
						((MyActivity)thisContext).onRequestPermissionsResult(nCode,pAllPerm,grantResults);
					}else {
						boolean ncheckresult=hasSelfPermissionGranted(thisContext, sPerms);
						Log.d("LJ", "LJ ready checkSelfPermission:->" + sPerms + " ncheckresult:->" + ncheckresult);
						// Already granted: contacts are refreshed and native code is acknowledged
						// at once, without a system dialog.
						if (ncheckresult) {
							Log.d("LJ", "LJ ready checkSelfPermission ok:->" + sPerms + " check:->" + Manifest.permission.READ_CONTACTS);
							if (sPerms.equals(Manifest.permission.READ_CONTACTS)) {
								AddressBookHelper addressBookhelper = AddressBookHelper.getInstance(getApplication());
								addressBookhelper.updateAdrBook();
							}
							PlatformHandler.ackPermissions(sPerms, PackageManager.PERMISSION_GRANTED);

						} else {
							Log.d("LJ", "LJ ready requestPermissions:->" + sPerms);
							String[] pAllPerm = new String[1];
							pAllPerm[0] = sPerms;
							((Activity) thisContext).requestPermissions(pAllPerm, 1);
						}
					}
				}else  {
					// Below API 23, permissions are granted at install, so the request is
					// acknowledged as granted at once.
					if (sPerms.equals(Manifest.permission.READ_CONTACTS)) {
						AddressBookHelper addressBookhelper = AddressBookHelper.getInstance(getApplication());
						addressBookhelper.updateAdrBook();
					}
					PlatformHandler.ackPermissions(sPerms, PackageManager.PERMISSION_GRANTED);
				}
			}
				break;
			case UiMsg.TIP2: {
				progressDlg.dismiss();
				sdk.destroy(appExistListener);
			}
				break;
			case UiMsg.ENTER_PLATFORM: {
				sdk.enterPlatform();
			}
				break;
			case UiMsg.GET_CHANGE_ACCOUNT: {
				sdk.changUserAccount();
			}
				break;
			case UiMsg.SHARE_WEIBO: {
				// Reads its payload from msg.getData(), not msg.obj.
				sdk.shareWeibo(msg.getData().getString("CONTENT"), msg.getData().getInt("TYPE"),msg.getData().getString("PATH"));
			}
				break;
			case UiMsg.SEND_DATA:
				Bundle staticsbundle = (Bundle) msg.obj;
				sdk.sendStaticsToSdk(staticsbundle);
				break;
			case UiMsg.RE_LOGIN: {
				// commit() writes synchronously, so the flag is stored before the dialog's exit
				// listener ends the process.
				SharedPreferences.Editor edit = sp_qidian.edit();
				edit.putInt(QIDIAN_AUTO_LOGIN_KEY, 1);
				edit.commit();

				Utils.showDialog(thisContext, null,  "需要退出重新启动游戏进行更换账号", "确定", Utils.exitOcl, null, null);
				break;
			}
			case UiMsg.RE_LOGIN_QQ_ACCOUNT: {
				sdk.reLogin(loginResult);
				// Unlike RE_LOGIN_QQ, this dialog uses mreLoginDialog, which relaunches the app
				// instead of only exiting.
				Utils.showDialog(thisContext, null,  "需要返回登陆进行更换账号", "确定", mreLoginDialog, null, null);
				break;
			}
			case UiMsg.RE_LOGIN_QQ: {
				sdk.reLogin(loginResult);
				Utils.showDialog(thisContext, null,  "需要退出,重新启动游戏,进行重新登录授权", "确定", Utils.exitOcl, null, null);
				break;
			}
			case UiMsg.RE_LOGIN_91: {
				Utils.showDialog(thisContext, null,  "需要退出重新启动游戏进行更换账号", "确定", mreLoginDialog, null, null);
				break;
			}
			case UiMsg.RE_LOGIN_BAIDU: {
				Utils.showDialog(thisContext, null,  "需要退出重新启动游戏进行更换账号", "确定", mreLoginDialog, null, null);
				break;
			}
			case UiMsg.SHOW_WEB_PAGE: {
				// x and y are the centre of the page box; showWebPage converts them to top-left
				// margins.
				int x = msg.getData().getInt("x");
				int y = msg.getData().getInt("y");
				int width = msg.getData().getInt("width");
				int height = msg.getData().getInt("height");
				String url = msg.getData().getString("url");
				showWebPage(x, y, width, height, url);
			}
				break;
			case UiMsg.REFRESH_WEB_PAGE:
				refreshWebPage();
				break;
			case UiMsg.HIDE_WEB_PAGE:
				hideWebPage();
				break;
			case UiMsg.TDCPA_EVENT: {
				int eventId = msg.arg1;
				String cpadata = (String) msg.obj;
				sdk.sendToAppCpa(eventId, cpadata);
			}
				break;
			case UiMsg.REGISTER_SUCCESS:
				Bundle registerbundle = (Bundle) msg.obj;
				sdk.sendRegisterDataToSdk(registerbundle);
				break;
			case UiMsg.CKMT_REGISTER_SHOW_WEB_PAGE:{
				int x = msg.getData().getInt("x");
				int y = msg.getData().getInt("y");
				int width = msg.getData().getInt("width");
				int height = msg.getData().getInt("height");
				String url = msg.getData().getString("url");
				showWebPageRegister(x, y, width, height, url);
			}
				break;
			case UiMsg.CKMT_REGISTER_HIDE_WEB_PAGE:
				hideWebPageRegister();
				break;
			case UiMsg.REQUEST_ALIPAY_TASK: {
				String strInfo = (String) msg.obj;
				sdk.AliPayBuyItem(strInfo, buyItemResult);
			}
				break;
			case UiMsg.ALIPAY_TASK:
				String resultStatus = "", result = "";
				// Expects a string of "key={value}" parts joined by ";". Example:
				// "resultStatus={9000};memo={};result={out_trade_no="A1"&subject="Gem"}" gives
				// status 9000, out_trade_no A1 and subject Gem. An empty string reports nothing to
				// native code.
				String rawResult = (String) msg.obj;
				if (!TextUtils.isEmpty(rawResult)) {
					String[] resultParams = rawResult.split(";");
					for (String resultParam : resultParams) {
						if (resultParam.startsWith("resultStatus")) {
							resultStatus = gatValue(resultParam, "resultStatus");
						}
						if (resultParam.startsWith("result")) {
							result = gatValue(resultParam, "result");
						}
					}
					String out_trade_no = "", subject = "";
					if (result != null && !result.equals("")){
						String[] resultSecondParams = result.toString().split("&");
						for(String resultSecondParam : resultSecondParams){
							if (resultSecondParam.startsWith("out_trade_no")){
								out_trade_no = gatParamsValue(resultSecondParam, "out_trade_no");
							}
							if (resultSecondParam.startsWith("subject")){
								subject = gatParamsValue(resultSecondParam, "subject");
							}
						}
					}
					Log.d("LJ", "LJ out_trade_no= " + out_trade_no);
					Log.d("LJ", "LJ subject= " + subject);
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(thisContext, "支付成功", Toast.LENGTH_SHORT).show();
						PlatformHandler.PayResultCB(out_trade_no, subject, 1);
					} else if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(thisContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
						PlatformHandler.PayResultCB(out_trade_no, subject, 0);
					}else{
						Toast.makeText(thisContext, "支付失败", Toast.LENGTH_SHORT).show();
						PlatformHandler.PayResultCB(out_trade_no, subject, 0);
					}
				}
				break;
			case UiMsg.GET_USER_LVUP_SUCCESS:{
				sdk.onSetrolerdata();
			}
			break;
				/*下载热更文件/资源文件*/
				case UiMsg.STARTDOWNLOAD_HD_RESOURCES:{
					startDownloadHDAssert();
				}
				break;
				case UiMsg.STOPDOWNLOAD_HD_RESOURCES : {
					stopDownloadHDAssert();
				}
				break;
				// Posted by each finished file download to start the next one, which keeps the
				// downloads sequential.
				case UiMsg.DOWNLOAD_HD_RESOURCES  : {
					HD_DownloadFiles(1);
				}
				break;
				case UiMsg.ACK_PERMISSIONS  : {
					Bundle permisdata = (Bundle)msg.obj;
					String sPermsName = permisdata.getString("permission");
					int nPermResult = permisdata.getInt("result");
					PlatformHandler.ackPermissions(sPermsName,nPermResult);
				}
				break;

				/*自更新*/
				case UiMsg.MT_ASK_UPDATE:
					// Confirming starts UpdateSelf through updateOcl; cancelling runs
					// Utils.exitOcl.
					Utils.showDialog(thisContext, null,  "MT有新版本，您确定要下载更新吗？", "确定", updateOcl, "取消", Utils.exitOcl);
					break;
				case UiMsg.MT_CHECK_UPDATE:
					progressDlg.setMessage("正在请求MT更新...");
					progressDlg.show();
					break;
				case UiMsg.MT_NO_UPDATE:
					progressDlg.hide();
					Utils.showDialog(thisContext, null,  "没有找到MT的更新...", "确定", Utils.exitOcl, null, null);
					break;
				case UiMsg.MT_DLFAIL_UPDATE:
					Utils.showDialog(thisContext, null,  "下载失败，请重新下载！", "确定", Utils.exitOcl, null, null);
					break;
				case UiMsg.MT_DLFINISH_UPDATE:
					// Download finished: the process is ended.
					android.os.Process.killProcess(android.os.Process.myPid());
					break;
				case UiMsg.SHOW_TOAST: {
					String text = msg.getData().getString("text");
					Toast.makeText(MyActivity.this, text, Toast.LENGTH_LONG).show();
				}
					break;
			}
		}
	}
	/**
	 * Ends the process when the dialog button is pressed.
	 */
	public DialogInterface.OnClickListener mConfirmDialog = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	};

	public DialogInterface.OnClickListener mExitDialog = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		}
	};
	/**
	 * Requests a fresh launch of this package with CLEAR_TOP before ending the current process,
	 * which gives the relaunch described in the re-login dialogs.
	 */
	public DialogInterface.OnClickListener mreLoginDialog = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			Intent is = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			is.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(is);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	};
	
	/**
	 * Packs every field of the login bundle into JSON and always passes it to native code. On
	 * success, channel "200104400" resets the auto-login mode to 0 and native code is also asked
	 * to check the MAC. Any exception while building the JSON is caught, and then nothing is
	 * reported.
	 */
	protected LoginResultListener loginResult = new LoginResultListener() {
		@Override
		public void onLoginResult(LoginResultBundle bd) {
			try {
				JSONObject login = new JSONObject();
				login.put("userId", bd.userId);
				login.put("userName", bd.userName);
				login.put("nickName", bd.nickName);
				login.put("session", bd.session);
				login.put("accessToken", bd.accessToken);
				login.put("authorizationCode", bd.authorizationCode);
				login.put("unid", bd.unid);
				login.put("pf", bd.pf);
				login.put("pfKey", bd.pfKey);
				login.put("payToken", bd.payToken);
				login.put("resultCode", bd.resultCode);
                login.put("openId", bd.openId);
                login.put("QQWX", bd.QQWX);
				if (bd.resultCode == ResultCode.LJ_LOGIN_SUCCESS) {
					if(PlatformHandler.mainChannelId.equals("200104400")){   //启点渠道的默认行为
						SharedPreferences.Editor edit = sp_qidian.edit();
						edit.putInt(QIDIAN_AUTO_LOGIN_KEY, 0);
						edit.commit();
					}
					PlatformHandler.LoginPlatformResultCB(login.toString());
					PlatformHandler.checkMac();
					Log.d("appcpa","appcpa:: userId "+bd.userId+"| bd.userName"+bd.userName+"| bd.nickName");
					String mac = "_";
					try
					{
						SharedPreferences mySharePreferences=getSharedPreferences("locojoymac",  Activity.MODE_PRIVATE);
						if(mySharePreferences == null){
							mac = mac+(mySharePreferences.getString("mac", null));
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				} else {
					PlatformHandler.LoginPlatformResultCB(login.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onRealNameResult(int nRealName) {
			PlatformHandler.RealNameDataPlatformResultCB(nRealName);
		}
	};

	/**
	 * Reports 1 or 0 to native code with the order and product id. A failure whose order equals
	 * "qq_token_expired" also posts RE_LOGIN_QQ, so the user is asked to log in again.
	 */
	protected BuyItemResultListener buyItemResult = new BuyItemResultListener() {
		@Override
		public void onBuyItemResult(boolean result, String order, String productId) {
			if (result) {
				PlatformHandler.PayResultCB(order, productId, 1);
			} else {
				PlatformHandler.PayResultCB(order, productId, 0);
				if ("qq_token_expired".equals(order))
				{
					Bundle bd = new Bundle();
					Message msg = new Message();
					msg.obj = bd;
					msg.what = UiMsg.RE_LOGIN_QQ;
					handler.sendMessage(msg);
				}
			}
		}
	};

	protected SwitchAccountListener switchAccount = new SwitchAccountListener() {
		@Override
		public void onSwitchAccountResult(int result) {
			Log.d("LJ", "Status ChangeToDownload");
			PlatformHandler.downloadHDResourceStatus(PlatformHandler.HDResourceStatus_ChangeToDownload);
		}
	};

	protected AppExistListener appExistListener = new AppExistListener() {
		@Override
		public void onAppExist() {
			// When the SDK reports that the app is exiting, the renderer is paused so the native
			// engine stops before the process ends.
			if (mRenderer != null) {
				mRenderer.handleOnPause();
			}
		}
	};

	/**
	 * Reads the whole asset channle.ini as UTF-8. Any exception returns an empty string.
	 */
	private static String readFileByChars() {
		String res = "";
		try{
			InputStream in = thisContext.getResources().getAssets().open("channle.ini");
			int length = in.available();
			byte [] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			in.close();

		} catch(IOException e){
			e.printStackTrace();
			res = "";
		} catch (Exception e) {
			e.printStackTrace();
			res = "";
		}
		return res;
	}

	/**
	 * Only one main page can exist. The WebView loads off-screen and is attached only when
	 * progress first reaches 100, and a REFRESH_WEB_PAGE is scheduled three seconds out. Margins
	 * centre the box on (x, y): x=400, y=300, w=200, h=100 give top 250 and left 300.
	 */
	protected void showWebPage(final int x, final int y, final int w,
			final int h, final String url) {
		// 同一时刻只允许存在一个WEB界面
		if (framelayout != null && lLayout != null
				&& lLayout.findViewWithTag("web") == null && wv == null) {
			Log.d("LJ", "showWebPage begin url:" + url);
			webUrl = url;
			wv = new WebView(this);
			wv.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					Log.d("LJ showWebPage", "onPageStarted url:" + url);
				}

				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					Log.d("LJ showWebPage", "onPageFinished url:" + url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
					Log.d("LJ showWebPage", "onReceivedError errorCode:"
							+ errorCode + " description:" + description
							+ " failingUrl:" + failingUrl + " reLoadCount:"
							+ mLoadUrlCount);
					// Each load error reloads webUrl until the shared counter passes 10, so at
					// most ten retries happen in the whole process.
					mLoadUrlCount ++;
					if (mLoadUrlCount <= 10)
					{
						view.loadUrl(webUrl);
					}
					
				}
			});
			wv.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view,
						int newProgress) {
					super.onProgressChanged(view, newProgress);
					Log.d("LJ showWebPage", "onProgressChanged newProgress:"
							+ newProgress);
					// Attaches the view only on the first 100 after a load. Setting the flag stops
					// refreshWebPage from reloading.
					if (newProgress == 100 && !webUrlLoadOver) {
						if (lLayout.findViewWithTag("web") == null) {
							lLayout.addView(wv);
							framelayout.addView(lLayout);
						}
						webUrlLoadOver = true;
					}
				}
			});
			// Pages can call RegPage.RegSuccess from JavaScript to log a Register event and pass
			// the type, user name and password to native code.
			wv.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void RegSuccess(String sType, String sUserName,
						String sPwd) {
					PlatformHandler.TobLog_OnEvent("Register", sType);
					PlatformHandler.LJRegisterResultCB(sType, sUserName, sPwd);
				}
			}, "RegPage");
			wv.getSettings().setDomStorageEnabled(true);
			wv.setTag("web");
			wv.getSettings().setCacheMode(
					WebSettings.LOAD_NO_CACHE);
			wv.getSettings().setJavaScriptEnabled(true);
			LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(w,
					h);
			// Integer halving: with h=101, y - h / 2 uses 50.
			pa.topMargin = y - h / 2;
			pa.leftMargin = x - w / 2;
			wv.setLayoutParams(pa);
			wv.loadUrl(url);
			webUrlLoadOver = false;
			handler.sendEmptyMessageDelayed(UiMsg.REFRESH_WEB_PAGE, 3000);
			Log.d("LJ", "showWebPage over url:" + url);
		}
	}

	/**
	 * Runs every three seconds while the page has not loaded, reloading webUrl with the bridge and
	 * scripts set again. It stops once webUrlLoadOver is true or the page was hidden (wv null).
	 */
	protected void refreshWebPage() {
		Log.i("LJ ", "LJ refreshWebPage come in");
		if (framelayout == null || lLayout == null || wv == null) {
			Log.i("LJ ", "LJ refreshWebPage come in framelayout == null || lLayout == null || wv == null");
		} else {
			Log.i("LJ ", "LJ refreshWebPage come in before webUrlLoadOver == true");
			if (webUrlLoadOver) {
				Log.i("LJ ", "LJ refreshWebPage come in webUrlLoadOver == true");
			} else {
				Log.d("LJ", "refreshWebPage url:" + webUrl);
				wv.addJavascriptInterface(new Object() {
					@JavascriptInterface
					public void RegSuccess(String sType, String sUserName,
							String sPwd) {
						PlatformHandler.TobLog_OnEvent("Register", sType);
						PlatformHandler.LJRegisterResultCB(sType, sUserName, sPwd);
					}
				}, "RegPage");
				wv.getSettings().setDomStorageEnabled(true);
				wv.getSettings().setJavaScriptEnabled(true);

				wv.loadUrl(webUrl);
				handler.sendEmptyMessageDelayed(UiMsg.REFRESH_WEB_PAGE, 3000);
				
			}
		}
	}
	
	/**
	 * Setting webUrlLoadOver to true stops any pending refresh from reloading. Clearing wv lets
	 * the next showWebPage create a new page.
	 */
	protected void hideWebPage() {
		Log.i("LJ", "LJ hideWebPage");
		if (framelayout == null || lLayout == null || wv == null) {
			Log.i("LJ", "LJ hideWebPage framelayout == null || lLayout == null || wv == null");
		} else {
			Log.d("LJ", "hideWebPage url:" + webUrl);
			webUrlLoadOver = true;
			wv.clearHistory();
			if (lLayout.findViewWithTag("web") != null) {
				Log.i("LJ ", "LJ if lLayout.findViewWithTag(web) != null");
				lLayout.removeView(wv);
				framelayout.removeView(lLayout);
			}
			wv = null;
		}
	}

	/**
	 * Shows the registration page in its own slot and does nothing if one is already showing. The
	 * outcome comes from URLs: a link containing "RegSuccess" reports 1, one containing
	 * "ErrorPage" reports -1, and every load error reports -1. Returning false lets the WebView
	 * still load each URL. Unlike showWebPage, there is no reload timer.
	 */
	protected void showWebPageRegister(final int x, final int y, final int w, final int h, final String url) {
		if(null == framelayout
				|| null == mLLayout
				|| mLLayout.findViewWithTag("webRegister") != null
				|| mRegisterWV != null) {
			return;
		}

		mStrWVUrl = url;
		mRegisterWV = new WebView(this);
		mRegisterWV.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				if(url.contains("RegSuccess")) {
					int result = 1;
					PlatformHandler.CkMTRegister(result);
				} else if(url.contains("ErrorPage")){
					int result = -1;
					PlatformHandler.CkMTRegister(result);
				}

				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.d("LJ showWebPageRegister", "onPageStarted url:" + url);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.d("LJ showWebPageRegister ", "onPageFinished url:" + url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

				int result = -1;
				PlatformHandler.CkMTRegister(result);
			}
		});

		mRegisterWV.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				Log.d("LJ showWebPageRegister", "onProgressChanged newProgress:" + newProgress);
				if (100 == newProgress && !mRegisterWebUrlLoadOver) {
					// The null check skips attaching when the page was hidden before it finished
					// loading.
					if(mRegisterWV != null && mLLayout.findViewWithTag("webRegister") == null) {
						mLLayout.addView(mRegisterWV);
						framelayout.addView(mLLayout);
					}
					mRegisterWebUrlLoadOver = true;
				}
			}
		});

		mRegisterWV.setTag("webRegister");
		mRegisterWV.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mRegisterWV.getSettings().setJavaScriptEnabled(true);
		mRegisterWebUrlLoadOver = false;

		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(w, h);
		pa.topMargin = y - h / 2;
		pa.leftMargin = x - w / 2;
		mRegisterWV.setLayoutParams(pa);
		mRegisterWV.loadUrl(url);
	}

	/**
	 * Detaches the registration page and clears the slot so a new one can be shown. Removal errors
	 * are caught and logged.
	 */
	protected void hideWebPageRegister() {
		if(null == framelayout || null == mLLayout || null == mRegisterWV) {
			return;
		}

		Log.d("LJ", "hideWebPageRegister url:" + mStrWVUrl);
		mRegisterWebUrlLoadOver = true;
		mRegisterWV.clearHistory();
		try {
			mLLayout.removeView(mRegisterWV);
			framelayout.removeView(mLLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mRegisterWV = null;
	}
	
	protected DialogInterface.OnClickListener updateOcl = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			Toast.makeText(MyActivity.this, "开始下载。。。", Toast.LENGTH_LONG).show();
			// Hands the UI handler to the updater so it can post the MT update messages.
			new UpdateSelf(handler, (Activity)thisContext).start();
		}
	};

	/**
	 * Adds the loading overlay, which counts the progress bar up every 100 ms and holds it at 89:
	 * when loopCount reaches 90 the tick is not reposted. A second task polls
	 * PlatformHandler.progress every 200 ms. Once that reaches 100, it sets loopCount to 91 and
	 * restarts the ticks, which show 91 to 99 and then fade the overlay out over 500 ms and remove
	 * it.
	 */
	public void addLoadingView(){
		localResources = getResources();
		layout_loading = (LinearLayout)LayoutInflater.from(this).inflate(localResources.getIdentifier("activity_loading", "layout", getPackageName()), null);
		framelayout.addView(layout_loading);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		eachWidth = screenWidth / 300f;
		run = true;
		// Reset so that progress left at 100 by an earlier load does not end the overlay at once.
		PlatformHandler.progress = 0;
		initViews();
		loadingHandler = new Handler();
		animThread = new Runnable() {
			@Override
			public void run() {
				if (run) {
					progressBar.setProgress(loopCount);
					loopCount++;
					if (loopCount != 90){//停在90，等待资源加载完成
						loadingHandler.postDelayed(this, 100);
					}
					if (loopCount == 100) {
						run = false;
						AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
						alphaAnimation.setDuration(500);
						alphaAnimation.setFillAfter(true);
						alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {}
							@Override
							public void onAnimationRepeat(Animation animation) {}
							@Override
							public void onAnimationEnd(Animation animation) {
								if (null != layout_loading) {
									framelayout.removeView(layout_loading);
									layout_loading = null;
								}
							}
						});
						layout_loading.startAnimation(alphaAnimation);
					}
				}
			}
        };
        loadingHandler.post(animThread);
	    checkThread = new Runnable() {
			@Override
			public void run() {
				if (run) {
					// Once the native load reports 100, this task stops reposting itself and hands
					// over to the final ticks.
					if (PlatformHandler.progress>=100) {
						loopCount = 91;
						loadingHandler.post(animThread);
					} else {
						loadingHandler.postDelayed(this, 200);
					}
				}
			}
		};
		loadingHandler.post(checkThread);
		
	}
	/**
	* Stop loading view, when resources loaded.
	*/
	public void stopLoadingView(){
		// Clearing run stops both tasks at their next tick. The removal is posted to the UI thread
		// because native code may call this from another thread.
		run = false;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null != layout_loading) {
					framelayout.removeView(layout_loading);
					layout_loading = null;
				}	
			}
		});
		
	}

	private void initViews() {
		// findViewById finds the bar because the inflated overlay has already been added to the
		// content view.
		progressBar = (ProgressBar) findViewById(localResources.getIdentifier("progressbar", "id", getPackageName()));
	}
	
	/**
	 * Fades a full-screen logo out over two seconds, starting after half a second, then removes
	 * it. It relies on localResources and loadingHandler, which only addLoadingView sets.
	 */
	private void addLogoView() {
		final ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
		imageView.setBackgroundResource(localResources.getIdentifier("logo1", "drawable", getPackageName()));
		framelayout.addView(imageView);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
		alphaAnimation.setDuration(2000);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				framelayout.removeView(imageView);
			}
		});
		loadingHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				imageView.startAnimation(alphaAnimation);
			}
		}, 500);
	}

	 private Runnable animThread;
	 private Runnable checkThread;
	 private LinearLayout layout_loading;
	 private Handler loadingHandler;
	 /**
	  * Current progress bar value, 0 to 100, advanced by animThread.
	  */
	 private int loopCount;
	 private ProgressBar progressBar;
	 /**
	  * True while the loading overlay is animating. Clearing it stops animThread and checkThread.
	  */
	 private boolean run;
	 
	 private float eachWidth;
	 private int screenWidth;
	 private Resources localResources;

	 /*热更*/
	private static boolean hd_loadlocalfilelist = false;
	/**
	 * Base URL returned by the server list request; every later step downloads from it.
	 */
	private String HD_DOWNLOAD_URL = "";
	/**
	 * True between startDownloadHDAssert and stopDownloadHDAssert. Each network callback checks it
	 * and reports a stop error instead of continuing.
	 */
	private boolean hd_loading = false;
	/**
	 * Iterator over the keys still to download. HD_DownloadFiles advances it as each file
	 * completes.
	 */
	private Iterator<String> hd_it = null;
	/**
	 * Failed file count for the current run. VERSION is only advanced when it is 0.
	 */
	private int hd_errornum = 0;
	/**
	 * Number of finished downloads, successful or not. The run ends when it reaches the size of
	 * FileUitls.nead_HD.
	 */
	private int hd_currindex = 0;

	/**
	 * First step of the chain. It requests the resource base URL for this app version and a fixed
	 * channel id, and on success stores it and checks the version. Each step reports its status to
	 * native code, and a failure reports that step's error and ends the chain.
	 */
	private void HD_GetResourceURL () {
		String version = Utils.getVersion(this);
		String serverlistUrl = "https://ac.gamevendor.example/api/getgameinformation.aspx?gameid=50&version="+version+"&channelid="+"200100400";
		Log.d("LJ", "MyActivity::HD_GetResourceURL() URL: " + serverlistUrl);

		PlatformHandler.downloadHDResourceStatus(PlatformHandler.HDResourceStatus_URL);

		MyApplication.getInstance().getBusinessService()
				.requestNetWork(
						RequestMaker.getInstance().getServerListRequest(
								serverlistUrl), new MTHttp.OnCompleteListener() {

					@Override
					public void onComplete(Object result, String resultString,
										   String extString) {
						if(!hd_loading) {
							PlatformHandler.downloadHDResourceFailed(PlatformHandler.HDResourceError_Stop);
							return;
						}
						// The completion result is an Integer, where 1 means success.
						if (result != null && ((int) result) == 1) {
							Log.d("LJ", "MyActivity::HD_GetResourceURL() onComplete（） success ! URL:" + resultString);

							HD_DOWNLOAD_URL = resultString;
							HD_CheckVersion();
						} else {
							PlatformHandler.downloadHDResourceFailed(PlatformHandler.HDResourceError_URL);
							Log.d("LJ", "MyActivity::HD_GetResourceURL() onComplete（）  failed !");
						}
					}
				});
	}

	/**
	 * Downloads the VERSION file into the hot-update folder. "-1" is passed in the md5 position.
	 * Only a version state of 1 continues to the file list; any other state ends the chain with a
	 * version error.
	 */
	private void HD_CheckVersion () {
		Log.d("LJ", "MyActivity::HD_CheckVersion()");

		PlatformHandler.downloadHDResourceStatus(PlatformHandler.HDResourceStatus_Version);

		MyApplication.getInstance()
		.getBusinessService()
		.requestNetWork(
				RequestMaker.getInstance().getFileRequest(HD_DOWNLOAD_URL, "", FileUitls.getInstance().getAssertHDBasePath(this),"VERSION","-1"), new MTHttp.OnCompleteListener() {

					@Override
					public void onComplete(Object result, String resultString, String extString) {
						if(!hd_loading) {
							PlatformHandler.downloadHDResourceFailed(PlatformHandler.HDResourceError_Stop);
							return;
						}
						if (result != null && ((int) result)== 1 ) {
							Log.d("LJ", "MyActivity::HD_CheckVersion() onComplete（） success !");
							int state = FileUitls.getInstance().checkHDUpdateVersion(MyActivity.this);
							if (state == 1)
								HD_DownloadAssert();
							else {
								PlatformHandler.downloadHDResourceFailed(PlatformHandler.HDResourceError_Version);
								Log.d("LJ", "MyActivity::HD_CheckVersion() onComplete（） success update version isn't consist !");
							}
						} else {
							PlatformHandler.downloadHDResourceFailed(PlatformHandler.HDResourceError_Version);
							Log.d("LJ", "MyActivity::HD_CheckVersion() onComplete（） failed !");
						}
					}
				});
	}

	/**
	 * Downloads file.list and passes the completion string to HD_DownloadResources for parsing.
	 */
	private void HD_DownloadAssert () {
		Log.d("LJ", "MyActivity::HD_DownloadAssert()");
		PlatformHandler.downloadHDResourceStatus(PlatformHandler.HDResourceStatus_FileList);

		MyApplication.getInstance()
				.getBusinessService()
				.requestNetWork(
						RequestMaker.getInstance().getFileRequest(HD_DOWNLOAD_URL, "",
								FileUitls.getInstance().getAssertHDBasePath(this), "file.list","-1"), new MTHttp.OnCompleteListener() {
							@Override
							public void onComplete(Object result, String resultString, String extString) {
								if(!hd_loading) {
									PlatformHandler.downloadHDResourceFailed(PlatformHandler.HDResourceError_Stop);
									return;
								}
								if (result != null && ((int) result)== 1) {
									Log.d("LJ", "MyActivity::HD_DownloadAssert() onComplete（） success !");
									HD_DownloadResources(resultString);
								} else {
									PlatformHandler.downloadHDResourceFailed(PlatformHandler.HDResourceError_FileList);
									Log.d("LJ", "MyActivity::HD_DownloadAssert() onComplete（） failed !");
								}
							}
						});
	}

	/**
	 * Parses the list into FileUitls.listBeans_HD and asks FileUitls to fill nead_HD with the
	 * files to fetch. An empty list or nothing to fetch ends the run as successful. Otherwise the
	 * counters are reset and one download starts; each completion starts the next.
	 */
	private void HD_DownloadResources (String resultString) {
		Log.d("LJ", "MyActivity::HD_DownloadResources()");

		PlatformHandler.downloadHDResourceStatus(PlatformHandler.HDResourceStatus_UpdateFile);

		try {
			FileUitls.getInstance().parseList(resultString, FileUitls.listBeans_HD);
		} catch (IOException e) {
			PlatformHandler.downloadHDResourceFailed(PlatformHandler.HDResourceError_UpdateFile);
			e.printStackTrace();
			return;
		}

		if (null == FileUitls.listBeans_HD || FileUitls.listBeans_HD.size() == 0) {
			PlatformHandler.downloadHDResourceSuccess(hd_errornum);
			if (0 == hd_errornum)
				FileUitls.getInstance().updateHDVERSION(this);
			Log.d("LJ", "MyActivity::HD_DownloadResources() no files need update !");
			return;
		}

		Log.d("LJ", "MyActivity::HD_DownloadResources() update files !");

		FileUitls.getInstance().getHDNeedUpdate();

		if (null != FileUitls.nead_HD && FileUitls.nead_HD.size() > 0) {
			hd_it = FileUitls.nead_HD.keySet().iterator();
			hd_errornum = 0;
			hd_currindex = 0;
			PlatformHandler.downloadHDResourceStatus(PlatformHandler.HDResourceStatus_File);
			HD_DownloadFiles(1);
		} else {
			PlatformHandler.downloadHDResourceSuccess(hd_errornum);
			if (0 == hd_errornum)
				FileUitls.getInstance().updateHDVERSION(this);
			Log.d("LJ", "MyActivity::HD_DownloadResources() no files need update !");
		}
	}

	/**
	 * Starts up to downloadCount downloads from the shared iterator. The chain always passes 1, so
	 * files download one at a time. Example with files A, B and C: A starts; A finishing posts
	 * DOWNLOAD_HD_RESOURCES, which starts B, and so on. C's completion posts again, but the
	 * iterator is empty, so nothing starts.
	 */
	private void HD_DownloadFiles (int downloadCount) {
		Log.d("LJ", "MyActivity::HD_DownloadFiles() "+downloadCount);
		int downloadindex = 0;
		String key;
		while (null != hd_it && hd_it.hasNext()) {
			key = hd_it.next();
			HD_DownloadFile(key);
			downloadindex += 1;
			if (downloadindex >= downloadCount) {
				break;
			}
		}
	}

	/**
	 * Splits the listed name at its last slash into a folder and a file name. "res/img/a.png"
	 * gives "res/img" and "a.png", and "a.png" gives "" and "a.png". The list's md5 is passed with
	 * the request.
	 */
	private void HD_DownloadFile (final String key) {
		Log.d("LJ", "MyActivity::HD_DownloadFile() key:" + key);

		ListBean bean = FileUitls.nead_HD.get(key);
		String newmd5 = bean.md5;
		String filepath = "";
		String filename = "";

		int s = bean.filename.lastIndexOf("/");

		if (-1 == s) {
			filepath = "";
			filename = bean.filename;
		} else {
			filepath = (String) bean.filename.subSequence(0, s);
			filename = (String) bean.filename.subSequence(s+1, bean.filename.length());
		}

		MyApplication.getInstance()
				.getBusinessService()
				.requestNetWork(
						RequestMaker.getInstance().getFileRequest(HD_DOWNLOAD_URL,
								filepath, FileUitls.getInstance().getAssertHDBasePath(this),
								filename,newmd5), new MTHttp.OnCompleteListener() {
							@Override
							public void onComplete(Object result, String resultString,
												   String extString) {
								if(!hd_loading) {
									PlatformHandler.downloadHDResourceFailed(PlatformHandler.HDResourceError_Stop);
									return;
								}
								// 开始下载每个相应的文件
								handler.sendEmptyMessage(UiMsg.DOWNLOAD_HD_RESOURCES);
								if (result != null && ((int) result)== 1) {
									FileUitls.getInstance().updateHDLocal(key);
									Log.d("LJ", "MyActivity::HD_DownloadFile() key:" + key +" result:"+((int) result) + " success !");
								} else {
									hd_errornum ++;
									Log.d("LJ", "MyActivity::HD_DownloadFile() key:" + key +" result:"+((Integer) result) + " failed !");
								}

								int size = FileUitls.nead_HD.size();
								hd_currindex ++;

								PlatformHandler.doanloadHDResourceSchedule(size, hd_currindex);

								// After the last file, the local list is saved and the error count
								// reported. VERSION is advanced only when no file failed.
								if (hd_currindex >= FileUitls.nead_HD.size() ) {
									FileUitls.getInstance().saveHDToFile(MyActivity.this);
									PlatformHandler.downloadHDResourceSuccess(hd_errornum);
									if (0 == hd_errornum)
										FileUitls.getInstance().updateHDVERSION(MyActivity.this);
								}
							}
						});
	}

	/**
	 * hd_loading must be set before the first request, because every callback checks it.
	 */
	private void startDownloadHDAssert () {
		hd_loading = true;
		if(!hd_loadlocalfilelist) {
			FileUitls.getInstance().loadHDLocalFileList(this);
			hd_loadlocalfilelist = true;
		}
		HD_GetResourceURL();
	}

	/**
	 * Clearing hd_loading makes the next callback report a stop and end the chain. The local list
	 * is saved so files finished so far stay recorded.
	 */
	private void stopDownloadHDAssert () {
		hd_loading = false;
		FileUitls.getInstance().saveHDToFile(this);
	}

}
