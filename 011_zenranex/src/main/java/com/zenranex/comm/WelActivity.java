/*
 * Runs the startup resource update before launching IamMT. A background thread clears local
 * resources when the stored app version is out of date and loads the local file list. It then
 * posts a handler message that fetches the server list, whose reply sets the download base URL.
 * checkVersion fetches VERSION and then either opens IamMT or fetches and parses file.list, asks
 * the user to confirm, and downloads the changed files one at a time. Failures retry through
 * delayed handler messages, and the static counters and error flag outlive the activity instance
 * within the process.
 */
package com.zenranex.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenranex.IamMT;
import com.zenranex.comm.application.MyApplication;
import com.zenranex.comm.http.MTHttp;
import com.zenranex.comm.http.RequestMaker;
import com.zenranex.comm.http.bean.ListBean;
import com.zenranex.comm.service.BusinessService;
import com.zenranex.comm.utils.FileUitls;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * T is only the result type of the download listeners. Every result is cast to Integer, and 1
 * means success.
 */
public class WelActivity<T> extends Activity {

	private static final int GETSERVERLIST = 0x1234 + 2;
	/**
	 * Delay in milliseconds before retrying the server list or the VERSION fetch after a failure.
	 */
	private static final long GETSERVERLIST_TIME = 3000;
	/**
	 * Delay in milliseconds between loading the local file list and the first server-list request.
	 */
	private static final long GETSERVERLIST_DL_TIME = 1000;
	private static final int REDOWNLOADASSERT = 0x1234;
	private static final int REDOWNLOADASSERT_FILE = 0x1234 + 1;
	/**
	 * Delay in milliseconds before re-running checkVersion after file.list fails or a download
	 * pass ends with an error.
	 */
	private static final long REDOWNLOAD_DY_TIME = 5000;
	/**
	 * Set when any file in a pass fails, so the pass ends in a retry instead of a version update.
	 * It is cleared only when file.list downloads successfully.
	 */
	private static boolean bHasError = false;
	/**
	 * Failure count shown in the progress text. Because it is static, it also carries over to
	 * later activity instances in the same process.
	 */
	private static int mErrorCount = 0;
	private static int mCheckVersionCount = 0;
	private static int mGetServerlistCount = 0;
	
	/**
	 * Public static value parsed from the server-list reply's extra string.
	 */
	public static int nNavigationBarNeedHide = 0;

	private BusinessService bussiness;
	private MyApplication myApplication;
	private ProgressBar pb = null;
	private ProgressBar pb_curfile_downloading = null;
	private TextView tv = null;
	private TextView curtv = null;
	private ProgressBar pb_load = null;
	/**
	 * Default base URL. It can be replaced by the manifest meta-data in onCreate and again by the
	 * server-list reply.
	 */
	private String CONFIG_DOWNLOAD_URL = "http://192.168.5.6/res/android_test/";
	

	/**
	 * Reopens the update prompt, so answering "cancel" in the forced-update warning returns the
	 * user to the original choice. It relies on downloadRES having built mUpDateBuilder first.
	 */
	protected DialogInterface.OnClickListener nullOcl = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			mUpDateBuilder.create().show();
		}
	};
	/**
	 * Negative button of the update prompt. It shows a non-cancelable warning whose confirm button
	 * hands off to Utils.exitOcl.
	 */
	protected DialogInterface.OnClickListener cancelOcl  = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			AlertDialog.Builder builder = new AlertDialog.Builder(WelActivity.this);
			builder.setTitle("强制更新");
			builder.setMessage("本次版本为强制更新，取消更新将无法进入游戏，是否确定不再更新?");
			builder.setPositiveButton("确定", Utils.exitOcl);
			builder.setNegativeButton("取消", nullOcl);
			Dialog notice=builder.create();
			notice.setCancelable(false);
			notice.setCanceledOnTouchOutside(false);
			notice.show();
		}
	};
	/**
	 * Created with no looper argument, so it runs on the thread that builds the activity, the main
	 * thread. Retries and download chaining therefore touch views safely even when posted from the
	 * background thread. REDOWNLOADASSERT re-runs the whole version check, while
	 * REDOWNLOADASSERT_FILE starts just the next file.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REDOWNLOADASSERT:
				checkVersion();
				break;
			case REDOWNLOADASSERT_FILE:
				downloadFiles(1);
				break;
			case GETSERVERLIST:
				getServerList();
			default:
				break;
			}
		};
	};

	private final Handler downloadHandler = new Handler();
	/**
	 * downloadRun gates the polling task. isDownloading records that a download has started, so
	 * onResume knows to restart polling.
	 */
	private boolean downloadRun = false;
	private boolean isDownloading= false;
	/**
	 * Reschedules itself every 50 ms while downloadRun is true, so clearing the flag stops it at
	 * the next tick. The percent is downloaded bytes times 100 over the total size, capped at 100.
	 * For example, 300 of 1200 bytes gives 25. A size of 0 means the total is not known yet, and
	 * skipping that case avoids a division by zero.
	 */
	private final Runnable task = new Runnable() {
		@Override
		public void run() {
			if (downloadRun) {
				downloadHandler.postDelayed(this, 50);
				long curFileSize = MTHttp.curFileSize;
				//从服务器返回filesize
				if (curFileSize != 0) {
					//计算下载百分比
					int curDownLoadPer = (int) ( FileUitls.getInstance().curFileDownLoadSize * 100 / curFileSize);
					if (curDownLoadPer >= 100) {
						curDownLoadPer = 100;
					}
					//如果下载等待界面存在，修改下载进度
					if (pb_curfile_downloading != null) {
						pb_curfile_downloading.setProgress(curDownLoadPer);
						curtv.setText("当前下载进度:" + curDownLoadPer + "%");
					}
				}
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("LJ", "LJ WelActivity::onCreate()" + Utils.getCurrentTime());

		// Reads the CONFIG_DOWNLOAD_URL meta-data. Any exception, including a NullPointerException
		// when the app has no meta-data, keeps the default URL.
		PackageManager packMgmr=getApplication().getPackageManager();
		try {
			String temp= packMgmr.getApplicationInfo(getApplication().getPackageName(), PackageManager.GET_META_DATA).metaData.
					getString("CONFIG_DOWNLOAD_URL");
			if (temp != null) {
				CONFIG_DOWNLOAD_URL = temp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.d("LJ", "LJ WelActivity::onCreate() CONFIG_DOWNLOAD_URL:" 
				+ CONFIG_DOWNLOAD_URL);
		Utils.getDevicesInformation(this);
		
		// The layout and views are looked up by name at runtime through getIdentifier. The later
		// calls assume each named view exists.
		RelativeLayout activity_main = (RelativeLayout) LayoutInflater.from(this).
				inflate(this.getResources().getIdentifier("activity_main","layout", this.getPackageName()), null);
		setContentView(activity_main);

		tv = (TextView) activity_main.findViewById(this.getResources().getIdentifier("tv","id", this.getPackageName()));
		curtv = (TextView) activity_main.findViewById(this.getResources().getIdentifier("curtv","id", this.getPackageName()));
		pb_load = (ProgressBar) activity_main.findViewById(this.getResources().getIdentifier("pb_load","id", this.getPackageName()));
		pb_load.setVisibility(View.GONE);
		pb_load.setIndeterminate(true);
		
		// On first run (-1) or when the stored fversion differs from the current resource version,
		// both "fversion" and "version" are set to it and local resources are cleared.
		SharedPreferences sp = getSharedPreferences("BACKUP", Context.MODE_PRIVATE);
		long fversion = sp.getLong("fversion", -1);
		long resversion = FileUitls.getInstance().loadResVersion(this);
		if (fversion == -1 || resversion != fversion) {
			SharedPreferences.Editor e = sp.edit();
			e.putLong("fversion", resversion);
			e.putLong("version", resversion);
			e.commit();
			FileUitls.getInstance().clearLocalRes(this);
		}
		Log.d("LJ", "LJ WelActivity::onCreate() resversion =  " + resversion);
		Log.d("LJ", "LJ WelActivity::onCreate() fversion =  " + fversion);


		tv.setText("初始化file.list");
		Log.d("LJ", "LJ WelActivity::onCreate()" + "初始化本地file.list");
		
		// Compares the stored version code to the app's version code after dividing both by 10, so
		// the last digit is ignored. For example, stored 1234 against 1239 gives 123 against 123
		// and nothing is cleared, while 1240 gives 124, which is greater, so resources are
		// cleared. GETSERVERLIST is posted only after the local list has loaded, so the network
		// steps always see it.
		new Thread() {

			public void run() {
				SharedPreferences sp = getSharedPreferences("BACKUP", Context.MODE_PRIVATE);
				int versioncode_file = sp.getInt("versioncode_", 0);
				//首次运行或应用版本升级时清空本地资源
				if (versioncode_file == 0 ||  versioncode_file/10 < FileUitls.getInstance().getVersionCode(WelActivity.this)/10) {
					FileUitls.getInstance().clearLocalRes(WelActivity.this);
					SharedPreferences.Editor edit = sp.edit();
					edit.putInt("versioncode_", FileUitls.getInstance().getVersionCode(WelActivity.this));
					edit.commit();
				}
				FileUitls.getInstance().loadLocalFileList(WelActivity.this);
				mHandler.sendEmptyMessageDelayed(GETSERVERLIST,
						GETSERVERLIST_DL_TIME);
			}
		}.start();

		// Overall progress bar in percent, which downloadFile fills as files complete.
		pb = (ProgressBar) activity_main.findViewById(this.getResources().getIdentifier("pb","id", this.getPackageName()));
		pb.setMax(100);
		pb.setProgress(0);
		pb.setVisibility(View.VISIBLE);

		pb_curfile_downloading = (ProgressBar) activity_main.findViewById(this.getResources().getIdentifier("progressBarDownloading","id", this.getPackageName()));
		pb_curfile_downloading.setMax(100);
		pb_curfile_downloading.setProgress(0);
		pb_curfile_downloading.setVisibility(View.VISIBLE);

		curtv.setVisibility(View.VISIBLE);
		curtv.setText("当前下载进度..");
		tv.setText("获取服务器地址。。");
		Log.d("LJ WelActivity::onCreate()", "获取服务器地址。。");
		
		// getServerList reads this field. Because it runs from a delayed main-thread message, it
		// always runs after onCreate returns.
		myApplication = MyApplication.getInstance();

	}
	@Override
	protected void onResume() {
		super.onResume();
		if (isDownloading) {
			if (downloadRun == false) {
				downloadRun = true;
				downloadHandler.post(task);
			}
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isDownloading) {
			if (downloadRun == true) {
				downloadRun = false;
			}
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (isDownloading) {
			if (downloadRun == true) {
				downloadRun = false;
			}
		}
	}
	/**
	 * If the business service is not ready yet, it retries after 3 s. A null result or any result
	 * other than 1 increments the counter and retries every 3 s with no limit. On 1, resultString
	 * becomes the download base URL and extString is parsed as an int before checkVersion runs.
	 */
	private void getServerList() {
		BusinessService s = myApplication.getBusinessService();
		if (s == null) {
			Log.i("LJ"	, "LJ getServerList getBusinessService is null");
			mHandler.sendEmptyMessageDelayed(GETSERVERLIST,	GETSERVERLIST_TIME);
			return;
		}
		String version = Utils.getVersion(this);
		String serverlistUrl = "http://ac.gameportal.example/api/getgameinformation.aspx?gameid=50&version="
				+ version
				+ "&channelid=200100400";
		Log.d("LJ WelActivity::getServerList()", "LJ " + Utils.getCurrentTime() + "url: " + serverlistUrl);

		s.requestNetWork(RequestMaker.getInstance().getServerListRequest(serverlistUrl),
				new MTHttp.OnCompleteListener() {

			@Override
			public void onComplete(Object result, String resultString, String extString) {
				Log.d("LJ WelActivity::getServerList()", "LJ onComplete（）result: " + result + " resultString:" + resultString + " extString:" + extString);
				if ((Integer) result == null) {
					tv.setText("获取服务器地址失败");
					Log.d("LJ WelActivity::getServerList()", "LJ 获取服务器地址失败 0");
					mGetServerlistCount += 1;
					if (mHandler != null) {
						tv.setText("获取服务器地址失败,重新获取 尝试次数=" + mGetServerlistCount);
						mHandler.sendEmptyMessageDelayed(GETSERVERLIST,	GETSERVERLIST_TIME);
					}
				} else if (1 == (Integer) result) {
					CONFIG_DOWNLOAD_URL = resultString;
					Log.d("LJ WelActivity::getServerList()", "LJ 获取服务器地址成功  " 
							+ CONFIG_DOWNLOAD_URL);
					nNavigationBarNeedHide = Integer.valueOf(extString).intValue();
					checkVersion();
					mGetServerlistCount = 0;
				} else {
					tv.setText("获取服务器地址失败");
					Log.d("LJ WelActivity::getServerList()", "LJ 获取服务器地址失败 1");
					mGetServerlistCount += 1;
					if (mHandler != null) {
						tv.setText("获取服务器地址失败,重新获取 尝试次数="
								+ mGetServerlistCount);
						mHandler.sendEmptyMessageDelayed(GETSERVERLIST,	GETSERVERLIST_TIME);
					}
				}
			}
		});
	}

	/**
	 * Downloads VERSION into the asset base path, passing "-1" as the checksum argument.
	 * checkUpdateVersion then returns a state. State 3 opens IamMT without finishing this
	 * activity, and any other state goes to downloadAssert, where 0 means no resource download. A
	 * failure retries the whole check after GETSERVERLIST_TIME.
	 */
	private void checkVersion() {
		tv.setText("获取VERSION信息。。。");
		Log.d("LJ WelActivity::checkVersion()", "LJ " + Utils.getCurrentTime() + "获取VERSION信息。。。");

		MyApplication myApplication = MyApplication.getInstance();

		BusinessService s = myApplication.getBusinessService();
		s.requestNetWork(RequestMaker
				.getInstance()
				// 返回下载请求    传入baseurl , "", assert , "VERSION", "-1"
				.getFileRequest(CONFIG_DOWNLOAD_URL, "",
						FileUitls.getInstance().getAssertBasePath(this), "VERSION","-1"),
						new MTHttp.OnCompleteListener<T>() {

					@Override
					public void onComplete(T result, String resultString,
							String extString) {
						int res = result == null ? 0 : (Integer) result;
						Log.d("LJ WelActivity::checkVersion()",
								"LJ onComplete（） " + resultString);
						if (result != null && res == 1) {
							tv.setText("获取VERSION信息成功");
							Log.d("LJ WelActivity::checkVersion()", "LJ 获取VERSION信息成功");
							int state = FileUitls.getInstance().checkUpdateVersion(
									WelActivity.this);
							
							//需要下载新版安装
							if ( state == 3) {
								tv.setText("前往下载新版apk");
								Log.d("LJ WelActivity::checkVersion()", "LJ 前往下载新版apk");
								Intent i = new Intent(WelActivity.this, IamMT.class);
								startActivity(i);
							} else {
								downloadAssert(state);
							}
							mCheckVersionCount = 0;
						} else {
							tv.setText("获取VERSION信息失败");
							Log.d("LJ WelActivity::checkVersion()", "LJ 获取VERSION信息失败");
							mCheckVersionCount += 1;
							if (mHandler != null) {
								tv.setText("获取version失败,重新获取 尝试次数=" + mCheckVersionCount);
								mHandler.sendEmptyMessageDelayed(REDOWNLOADASSERT,GETSERVERLIST_TIME);
							}
						}
					}

				});
	}


	private void initFileList() {
		FileUitls.getInstance().initLocalFile(this);
	}

	/**
	 * State 0 opens IamMT and finishes. Any other state fetches file.list.
	 */
	protected void downloadAssert(int neadRedownloadfileList) {
		MyApplication myApplication = MyApplication.getInstance();
		if (neadRedownloadfileList == 0) {
			Log.d("LJ WelActivity::downloadAssert()", "startActivity IamMT");
			Intent i = new Intent(WelActivity.this, IamMT.class);
			startActivity(i);
			finish();
		} else {
			tv.setText("下载 file.list");
			Log.d("LJ WelActivity::downloadAssert()", Utils.getCurrentTime() + "下载 file.list");
			BusinessService s = myApplication.getBusinessService();
			s.requestNetWork(
					RequestMaker.getInstance().
					getFileRequest(CONFIG_DOWNLOAD_URL, "",
							FileUitls.getInstance().getAssertBasePath(this),
							"file.list", "-1"),
							new MTHttp.OnCompleteListener<T>() {

								@Override
								public void onComplete(T result,
										final String resultString, String extString) {
									Log.d("LJ WelActivity::downloadAssert()", "onComplete（）");
									// Resets the completed-file counter so each pass counts from
									// zero. The bar is set to 2 as a first visible tick.
									curIndex = 0;
									int res = result == null ? 0 : (Integer) result;
									pb.setProgress(2);
									if (result != null && res == 1) { //下载file list 成功

										tv.setText("下载 file.list成功");
										Log.d("LJ WelActivity::downloadAssert()", "下载 file.list成功");
										downloadRES(myApplication, resultString);
										bHasError = false;
										mErrorCount = 0;
									} else {
										tv.setText("下载 file.list失败");
										Log.d("LJ WelActivity::downloadAssert()", "下载 file.list失败");
										Log.d("LJ WelActivity::downloadAssert()", resultString);
										bHasError = true;
										mErrorCount++;
										// A file.list failure repeats the whole version check, not
										// just this request.
										mHandler.sendEmptyMessageDelayed(REDOWNLOADASSERT, REDOWNLOAD_DY_TIME);
									}
								}

							});
		}

	}

	/**
	 * Shared between downloadRES and downloadFiles. The iterator is the cursor through the pending
	 * files and advances one key per started download.
	 */
	HashMap<String, ListBean> neadupdate;
	Iterator<String> it;
	/**
	 * A parse IOException leaves listBeans null, which is handled like an empty list: a toast,
	 * then a version recheck after 5 s. If nothing needs updating, VERSION is marked current and
	 * IamMT starts. Otherwise the prompt is kept in mUpDateBuilder so nullOcl can show it again.
	 */
	private void downloadRES(final MyApplication myApplication, String resultString) {
		HashMap<String, ListBean> listBeans = null;
		try {
			//解析file.list
			listBeans = FileUitls.getInstance().parseList(resultString);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listBeans == null || listBeans.size() == 0) {
			Toast.makeText(WelActivity.this, "网络连接失败请查看网络", Toast.LENGTH_LONG).show();
			Log.d("LJ WelActivity::downloadRES()", "parse " + resultString + " error");
			mHandler.sendEmptyMessageDelayed(REDOWNLOADASSERT, REDOWNLOAD_DY_TIME);
		} else {//解析成功
			Log.d("LJ WelActivity::downloadRES()", "parse " + resultString + " success");
			//坚持需要更新的内容 ,有变化的内容
			neadupdate = FileUitls.getInstance().getNeedUpdate("200100400");

			if (neadupdate == null || neadupdate.size() == 0) {
				Log.d("LJ WelActivity::downloadRES()", "no updateneadupdate:" + neadupdate);
				pb.setProgress(100);
				pb.setVisibility(View.INVISIBLE);
				Toast.makeText(WelActivity.this, "无资源更新", Toast.LENGTH_LONG).show();
				tv.setText("无资源更新");
				Log.d("LJ WelActivity::downloadRES()", "update:: 无资源更新");
				FileUitls.getInstance().updateVERSION(WelActivity.this);
				startMT();
			} else {
				it = neadupdate.keySet().iterator();
				mUpDateBuilder = new AlertDialog.Builder(this);
				mUpDateBuilder.setTitle("游戏有更新，是否下载");
				mUpDateBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						//点击确定
						pb.setVisibility(View.VISIBLE);
						pb_load.setVisibility(View.GONE);
						//下载一个文件
						downloadFiles(1);
						tv.setText(neadupdate.size() + "个更新文件");
						Log.d("LJ WelActivity::downloadRES()", "update:: " + neadupdate.size() + "个更新文件");
					}
				});
				mUpDateBuilder.setNegativeButton("取消", cancelOcl);
				mUpDateBuilder.setCancelable(false);
				mUpDateBuilder.create().show();
			}
		} 

	}
	AlertDialog.Builder mUpDateBuilder = null;
	//下载多个文件
	private void downloadFiles(final int downloadCount) {
		int downloadindex = 0;
		while (it != null && it.hasNext()) {

			String key = it.next();
			//下载
			System.out.println(key);
			downloadFile(myApplication, neadupdate, key);
			downloadindex++;
			if (downloadindex >= downloadCount) {
				break;
			}
		}
	}

	/**
	 * Number of finished downloads in the current pass, counting both successes and failures.
	 */
	int curIndex = 0;
	boolean fristTime = true;

	/**
	 * Splits the entry at its last '/'. For example, "a/b/c.png" gives path "a/b" and name
	 * "c.png", while a name with no slash gives path "" and the whole name. The entry's md5 is
	 * passed with the request. The call also switches on byte-progress polling.
	 */
	private void downloadFile(final MyApplication myApplication,
			final HashMap<String, ListBean> listBeans, final String key) {
		Log.d("LJ WelActivity::downloadFile()", key);
		
		final ListBean bean = listBeans.get(key);

		final int s = bean.filename.lastIndexOf("/");
		final String newmd5 = bean.md5;
		String filepath;
		String filename;
		if (s == -1) {
			filepath = "";
			filename = bean.filename;
		} else {

			filepath = (String) bean.filename.subSequence(0, s);
			filename = (String) bean.filename.subSequence(s + 1,
					bean.filename.length());
		}

		pb_curfile_downloading.setVisibility(View.VISIBLE);
		downloadRun = true;
		isDownloading= true;
		downloadHandler.post(task);
		
		MTHttp.OnCompleteListener<T> listener = new MTHttp.OnCompleteListener<T>() {
							
							@Override
							public void onComplete(T result, String resultString,
									String extString) {
								// The next file is requested first, whatever the outcome, so one
								// failure never stalls the chain.
								mHandler.sendEmptyMessage(REDOWNLOADASSERT_FILE);
								Log.i("LJ" + " result =" + result, "LJ" + " result =" + result);
								
								if (result == null || ((Integer) result).intValue() != 1) {
									bHasError = true;
									mErrorCount++;

									curIndex++;
									Log.d("LJ WelActivity::downloadFile()", "download "
											+ resultString + " error");
									tv.setText(resultString + "下载失败");
									Log.d("LJ WelActivity::downloadFile()", "update:: 下载失败");
								}else {
									Log.d("LJ WelActivity::downloadFile()", "download "
											+ resultString + " success");
									curIndex++;
									FileUitls.getInstance().updateLocal(key);
								}
								

								double cur = 0;
								if (listBeans.size() != 0) {
									// Integer division happens before the value is widened to
									// double. For example, 3 of 7 gives 300 / 7 = 42. The result
									// equals 100 exactly when curIndex equals the list size, so
									// the end-of-pass branch below runs once, after the last file.
									cur = (curIndex * 100) / listBeans.size();
									System.out.println(curIndex);
									System.out.println(listBeans.size());
									System.out.println(cur);
									if (mErrorCount == 0) {
										tv.setText("资源下载进度:" + curIndex + "/"
												+ listBeans.size());
									} else {
										tv.setText("资源下载进度:" + curIndex + "/"
												+ listBeans.size() + " 资源下载失败:"
												+ mErrorCount);
									}
									pb.setProgress((int) cur);
								}
								

								// End of pass. With any error, the local state is saved as failed
								// and the version check re-runs after 5 s. Otherwise VERSION is
								// updated, the state is saved as complete and IamMT starts.
								if (cur == 100) {
									if (bHasError) {
										Toast.makeText(WelActivity.this, "下载失败",
												Toast.LENGTH_LONG).show();
										//下载错误,稍后重新检查版本
										FileUitls.getInstance().saveToFile(
												WelActivity.this, false);
										
										mHandler.sendEmptyMessageDelayed(
												REDOWNLOADASSERT,
												REDOWNLOAD_DY_TIME);
									} else {
										FileUitls.getInstance().updateVERSION(
												WelActivity.this);
										Toast.makeText(WelActivity.this, "更新成功 进入游戏",
												Toast.LENGTH_LONG).show();
										//下载完成,进入游戏
										FileUitls.getInstance().saveToFile(
												WelActivity.this, true);
										startMT();
									}
								}
							}

						};

		// An entry that resolves outside the asset base is never requested. It is reported as a
		// failure through the same listener, so it still counts toward curIndex and still chains
		// the next file.
		if (!isInsideBase(String.valueOf(FileUitls.getInstance().getAssertBasePath(this)),
				bean.filename)) {
			listener.onComplete(null, bean.filename, null);
			return;
		}

		myApplication.getBusinessService().requestNetWork(
				RequestMaker
				.getInstance()
				.getFileRequest(CONFIG_DOWNLOAD_URL, filepath,
						FileUitls.getInstance().getAssertBasePath(this),
						filename, newmd5), listener);
	}

	/**
	 * Canonicalizes both paths, which resolves ".." and symbolic links, and requires the target to
	 * start with the base plus a separator. For example, base /data/x with "../y" becomes /data/y
	 * and is rejected. The separator also stops /data/xy from matching /data/x, and a target equal
	 * to the base itself is rejected. Any IOException returns false.
	 */
	private static boolean isInsideBase(String base, String relative) {
		try {
			File baseDir = new File(base).getCanonicalFile();
			File target = new File(baseDir, relative).getCanonicalFile();
			String prefix = baseDir.getPath().endsWith(File.separator)
					? baseDir.getPath() : baseDir.getPath() + File.separator;
			return target.getPath().startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Hides the download views, stops polling and clears isDownloading so onResume cannot restart
	 * it, then opens IamMT and finishes.
	 */
	public void startMT() {
		Intent i = new Intent(this, IamMT.class);
		pb_load.setVisibility(View.GONE);
		pb_curfile_downloading.setVisibility(View.GONE);
		curtv.setVisibility(View.GONE);
		downloadRun = false;
		isDownloading = false;
		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确认停止更新并退出？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				android.os.Process.killProcess(android.os.Process.myPid());    //获取PID 
			}
		});
		builder.create().show();
	}
}
