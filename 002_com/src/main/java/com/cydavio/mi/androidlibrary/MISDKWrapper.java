/*
 * Connects an AIR context to the MiCommplatform SDK and TCAgent. The constructor initializes both
 * and reports SDKInit to the AIR side. MILogin runs the SDK login on a worker thread, whose
 * callback stores the uid and session id and posts to handler, which then dispatches SDKLogin.
 * NorlaTix reads server and user ids from JSON into static fields that CardPayActivity reads, then
 * lets the player choose between PayActivity and CardPayActivity.
 */
package com.cydavio.mi.androidlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.tendcloud.tenddata.TCAgent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.PayMode;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import org.json.JSONException;
import org.json.JSONObject;

public class MISDKWrapper implements OnLoginProcessListener {

	public FREContext asctx;
	private Context ctx;
	public static MiAppInfo miAppInfo;
	
	/**
	 * Set only by a successful login callback and read when handler builds the SDKLogin payload.
	 */
	public long UId;
	public String SId;
	/**
	 * Static so CardPayActivity can read them; written only by NorlaTix, and each keeps its last
	 * value when a later call does not set it.
	 */
	public static String game_id;
	public static String user_id;
	public int pt=0;// 0: PayActivity, 1: CardPayActivity
	
	/**
	 * A Handler built with no Looper uses the constructing thread's, so the wrapper must be
	 * created on a thread that has one. Login results reach toasts and dispatchStatusEventAsync
	 * through it rather than on the login thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:// 登陆成功
				Toast.makeText(ctx, "登录成功", Toast.LENGTH_SHORT).show();

				// For example, UId 42 and SId "s1" give
				// <root><jcid>10</jcid><code>0</code><uid>42</uid><sessionid>s1</sessionid></root>.
				String info = "<root><jcid>10</jcid><code>0</code>"+"<uid>"+ UId+"</uid>"+ "<sessionid>"+SId+"</sessionid>"	+ "</root>";
				Logger.error("login game uid:"+UId);
				asctx.dispatchStatusEventAsync("SDKLogin", info);
				break;
			case 20000:// 登陆失败
				Toast.makeText(ctx, "登录失败", Toast.LENGTH_SHORT).show();
				break;
			case 30000:// 注销成功
				Toast.makeText(ctx, "注销成功", Toast.LENGTH_SHORT).show();
				break;
			case 40000:// 注销失败
				Toast.makeText(ctx, "注销失败", Toast.LENGTH_SHORT).show();
				break;
			case 50000:// 操作正在执行，不能重复操作
				Toast.makeText(ctx, "正在执行，不要重复操作", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	public MISDKWrapper(FREContext context) {

		asctx = context;
		ctx = asctx.getActivity();
		// TCAgent and the SDK are set up before SDKInit is dispatched, and the init payload is a
		// fixed string that does not depend on their outcome.
		TCAgent.init(ctx);
        TCAgent.setReportUncaughtExceptions(true); 
        TCAgent.onResume(asctx.getActivity());
		Logger.error("sdkwrapper init");
		SDK_Init();
		String info = "<root><jcid>10</jcid><code>0</code><haslogin>1</haslogin><hascenter>0</hascenter><haspay>1</haspay><hastcagent>1</hastcagent><tcagentversion>1.0.6</tcagentversion><message>初始化成功</message></root>";
		
		asctx.dispatchStatusEventAsync("SDKInit", info);
	}

	public void MILogin() {
		Logger.error("start login");
		WaitingLogin();
	}

	private void WaitingLogin() {

		// Looper.prepare gives the worker thread a message queue for SDK code that creates
		// handlers on it. loop() then blocks serving that queue, and nothing here quits it.
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				MiCommplatform.getInstance().miLogin((Activity) ctx,
						MISDKWrapper.this);
				Looper.loop();
			}
		}).start();

	}
	
	public void NorlaTix(FREObject obj) {
		String jsonStr = null;
		Logger.error("开启支付界面");
		// Each failure below is only printed, and execution moves on to the next step.
		try {
			jsonStr = obj.getAsString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}

		JSONObject jstr = null;
		try {
			Logger.error("确认:"+jsonStr);
			jstr = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// For example, {"game_serverid":"7","game_userid":"900"} sets game_id to "7" and
			// user_id to "900"; a missing key leaves the previous value.
			game_id=jstr.getString("game_serverid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			user_id=jstr.getString("game_userid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showDialog(ctx);	
	}

	public void showDialog( final  Context context ) {  
	    Logger.error("show pay dialog");
		// Reset on every call so each dialog starts at PayActivity. Only the radio listener
		// changes it, and an unmatched id leaves it as it is.
		pt=0;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

	    LayoutInflater factory = LayoutInflater.from(context);
	    View view = factory.inflate(R.layout.dialog, null);
	    
	    RadioGroup group=(RadioGroup)view.findViewById(R.id.pay_group);    
		//绑定一个匿名监听器
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int cid = group.getCheckedRadioButtonId();
				if (cid == R.id.pay_radio0) {
					pt = 0;
				}else if (cid == R.id.pay_radio1) {
					pt = 1;
				}
			}
		});
	    builder.setTitle("选择支付类型");
	    builder.setView(view);

	    builder.setPositiveButton("确定",
	            new DialogInterface.OnClickListener() {
	               
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	dialog.dismiss();
	        	// Starts the chosen screen from the wrapper's ctx rather than the context
	        	// argument; any pt other than 1 opens PayActivity.
	        	if (pt == 1) {
					Intent i2 = new Intent(ctx, CardPayActivity.class);
					ctx.startActivity(i2);
	        	}else {
					Intent i2 = new Intent(ctx, PayActivity.class);
					ctx.startActivity(i2);
				}
	        }
	    });
	    builder.setNegativeButton("取消",
	            new DialogInterface.OnClickListener() {
	                
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	dialog.dismiss();
	        }
	    });

	    AlertDialog dialog = builder.create();
	    dialog.show();
	}  
	 
	private void SDK_Init() {		
		Logger.error("SDK_init");
		MiAppInfo appInfo = new MiAppInfo();
		// Same settings as OnlineApplication except PayMode.custom here.
		appInfo.setAppId(4630);
		appInfo.setAppKey("YOUR_APP_KEY");
		appInfo.setAppType(MiGameType.online);
		appInfo.setPayMode(PayMode.custom);
		appInfo.setOrientation(ScreenOrientation.vertical);
		MiCommplatform.Init(ctx, appInfo);
	}

	@Override
	public void finishLoginProcess(int code, MiAccountInfo account) {
		Logger.error("----login-------"+code);
		// account is read only on code 0; any unlisted code, including other failures, shows the
		// login-failed toast.
		switch (code) {
		case 0://登陆成功
			UId = account.getUid();// uid
			SId = account.getSessionId();// sessionid
			handler.sendEmptyMessage(10000);
			break;
		case -104://注销成功
			handler.sendEmptyMessage(30000);
			break;
		case -103://注销失败
			handler.sendEmptyMessage(40000);
			break;
		case -18006://正在执行，不要重复操作
			handler.sendEmptyMessage(50000);
			break;
		default:
			handler.sendEmptyMessage(20000);
			break;
		}

	}
	

}
