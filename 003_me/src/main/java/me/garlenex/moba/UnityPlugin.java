/*
 * Bridges the game's Unity side to Android: static methods answer queries about memory, storage,
 * battery, network, version, clipboard, location and permissions, or act on the app (install,
 * restart, market jump, data reset). Results and async outcomes go back as events through one
 * shared BroadcastUtil. State lives in static fields shared by all callers. The constructor (or
 * instance()) must run to create the broadcaster, and setContext must run to supply the
 * GameActivity and input field before the static methods that use them. Input-field callbacks,
 * received URIs and permission changes are all turned into named events or JSON and sent through
 * onEvent.
 */
package me.garlenex.moba;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.garlenex.moba.thirdpart.MiGameUA;
import me.garlenex.moba.util.AppUtil;
import me.garlenex.moba.util.BroadcastUtil;
import me.garlenex.moba.util.ClipboardUtil;
import me.garlenex.moba.util.DataCleanUtil;
import me.garlenex.moba.util.DialogUtil;
import me.garlenex.moba.util.InputFieldUtil;
import me.garlenex.moba.util.LocationUtil;
import me.garlenex.moba.util.MemoryThread;
import me.garlenex.moba.util.SPUtils;
import me.garlenex.moba.util.TelephoneyUtil;
import me.garlenex.moba.util.VersionUtil;
import me.garlenex.moba.util.smartupdate.ChannelUtil;
import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.listener.IActivityListener;
import me.garlenex.sdktool.listener.IPermissionListener;
import me.garlenex.sdktool.utils.JSONUtils;
import me.garlenex.sdktool.utils.PermissionUtil;

import org.json.JSONObject;

public class UnityPlugin {
    /**
     * Assigned by every constructor call, so a direct new UnityPlugin() also replaces the object
     * that instance() returns.
     */
    private static UnityPlugin instance = null;

    private static InputFieldUtil input;
    private static GameActivity context;
    private View mProgressView;
    private static BroadcastUtil broadcast;
    private static MemoryThread mMemoryThread;

    /**
     * Set to true by gameStart.
     */
    public static boolean isGameStart = false;
    /**
     * Public and written from outside this class; getUri turns null into an empty string and
     * clearUri resets it to empty.
     */
    public static String ReceiveRunAppUri = "";

    public static final String ReceiveRunAppUriEvent = "ReceiveRunAppUri";

    /**
     * Creates a new BroadcastUtil each time, replacing the shared one; every static onEvent and
     * battery query goes through it, so an instance must have been built before any of them is
     * called.
     */
    public UnityPlugin() {
        instance = this;
        broadcast = new BroadcastUtil();
    }

    /**
     * Lazily builds the singleton on first call; later calls return the same object unless the
     * constructor runs again.
     */
    public static UnityPlugin instance() {
        if (instance == null) {
            instance = new UnityPlugin();
        }
        return instance;
    }

    /**
     * Wraps a received URI as {type: event, event: ReceiveRunAppUri, uri} and sends it as an
     * event; it does not store the URI in ReceiveRunAppUri.
     */
    public void processUri(String uri) {
        JSONObject jsonObject = new JSONObject();
        JSONUtils.setValue(jsonObject, "type", "event");
        JSONUtils.setValue(jsonObject, "event", ReceiveRunAppUriEvent);
        JSONUtils.setValue(jsonObject, "uri", uri);
        onEvent(jsonObject);
    }

    /**
     * Must be called before any static method that reads context or input. The loading view is
     * created once here, so ShowLoading adds and removes this same view. The input field is hooked
     * so that each finish, change or cancel is forwarded as {type: inputfield, event: end, change
     * or cancel, value: text}.
     */
    public void setContext(GameActivity ctx) {
        context = ctx;
        this.mProgressView = DialogUtil.createProgress(context);

        broadcast.SetContext(context);
        input = new InputFieldUtil();
        input.setContext(ctx);
        input.setListener(new InputFieldUtil.IInputFieldListener() {
            @Override
            public void onFinish(String text) {
                JSONObject o = new JSONObject();
                JSONUtils.setValue(o, "type", "inputfield");
                JSONUtils.setValue(o, "event", "end");
                JSONUtils.setValue(o, "value", text);
                onEvent(o);
            }

            @Override
            public void onValueChange(String text) {
                JSONObject o = new JSONObject();
                JSONUtils.setValue(o, "type", "inputfield");
                JSONUtils.setValue(o, "event", "change");
                JSONUtils.setValue(o, "value", text);
                onEvent(o);
            }

            @Override
            public void onCancel(String text) {
                JSONObject o = new JSONObject();
                JSONUtils.setValue(o, "type", "inputfield");
                JSONUtils.setValue(o, "event", "cancel");
                JSONUtils.setValue(o, "value", text);
                onEvent(o);
            }
        });
    }

    /**
     * Only unregisters the broadcaster from the context; the static fields keep their values.
     */
    public void destroy() {
        if (broadcast != null) {
            broadcast.destory(context);
        }
    }

    /**
     * The three overloads differ only in payload: a bare event name, a JSON object, or a method
     * name plus JSON, which may be null as the permission events pass it.
     */
    public static void onEvent(String event) {
        broadcast.onEvent(event);
    }

    public static void onEvent(JSONObject json) {
        broadcast.onEvent(json);
    }

    public static void onEvent(String method, JSONObject json) {
        broadcast.onEvent(method, json);
    }

    // 震动
    public void Vibrate(int mTime) {
        // The duration is in milliseconds, as Vibrator.vibrate(long) takes it.
        Vibrator mVibrator = (Vibrator) context.getSystemService(GameActivity.VIBRATOR_SERVICE);
        mVibrator.vibrate(mTime);
    }

    public void ShowLoading(boolean bShow) {
        if (bShow) {
            context.AddView(mProgressView);
        } else {
            context.RemoveView(mProgressView);
        }
    }

    // 获取运行内存总量
    public static int getRAMTotalSize() {
        int ret = (int) TelephoneyUtil.getRAMTotalSize(context);
        return ret;
    }

    // 获取运行内存当前可用空闲空间
    public static int getAvailableSize() {
        int ret = (int) TelephoneyUtil.getAvailableSize(context);
        return ret;
    }

    //获取Cpu频率
    public static int getCpuCurFreq() {
        int ret = (int) TelephoneyUtil.getCpuCurFreq();
        return ret;
    }

    // 获取机身内存总量
    public static int getROMTotalSize() {
        return (int) TelephoneyUtil.getTotalInternalMemorySize();
    }

    // 获取机身内存当前可用空闲空间
    public static int getROMCurrentSize() {
        return (int) TelephoneyUtil.getAvailableInternalMemorySize();
    }

    /**
     * Starts at most one sampler: while a thread exists, further calls are ignored even with a
     * different interval. The shared counter is zeroed before the start so getUsedMemory does not
     * report a reading left from an earlier run.
     */
    public static void startCalcMemory(long interval) {
        if (mMemoryThread == null) {
            mMemoryThread = new MemoryThread(context, interval);
            MemoryThread.memorySize = 0;
            mMemoryThread.start();
        }
    }

    /**
     * Interrupts the thread and drops the reference so the next startCalcMemory builds a new one;
     * memorySize keeps its last value until then.
     */
    public static void stopCalcMemory() {
        if (mMemoryThread != null) {
            mMemoryThread.interrupt();
            mMemoryThread = null;
        }
    }

    /**
     * Returns the static counter that startCalcMemory sets to 0 before each start.
     */
    public static int getUsedMemory() {
        return MemoryThread.memorySize;
    }

    // 获取SDCARD总量
    public static int getSDCradTotalSize() {
        int ret = (int) TelephoneyUtil.getTotalExternalMemorySize();
        return ret;
    }

    // 获取SDCARD当前空闲空间
    public static int getSDCardCurrentSize() {
        int ret = (int) TelephoneyUtil.getAvailableExternalMemorySize();
        return ret;
    }

    public static int getDirectoryFreeSize(String dir) {
        int size = (int) TelephoneyUtil.getDirectoryFreeSize(dir);
        return size;
    }

    /**
     * Returns the installed APK's source path, or null after sending GetPackagePathFail if the
     * package lookup fails.
     */
    public static String getPackagePath() {
        String path = null;
        try {
            path = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            onEvent("GetPackagePathFail");
        }

        return path;
    }

    public static void installPackage(String path) {
        File apkfile = new File(path);
        if (!apkfile.exists()) {
            onEvent("InstallPackageFail");
            return;
        }

        try {
            apkfile.setReadable(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);

        context.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Returns the raw channel string read from the APK, or null when reading throws.
     */
    public static String getPackageChannel(String filePath) {
        String channelId = null;
        try {
            File apkFile = new File(filePath);
            String channel = ChannelUtil.readChannelRaw(apkFile);
            return channel;
        } catch (Exception e) {
            return channelId;
        }
    }

    /**
     * Returns false when the ChannelUtil call throws, otherwise the call's own result.
     */
    public static boolean delPackageChannel(String filePath) {
        boolean ret = false;
        try {
            File apkFile = new File(filePath);
            ret = ChannelUtil.deleteChannel(apkFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same pattern as delPackageChannel: false on any exception, otherwise the result of writing
     * channelID into the APK.
     */
    public static boolean putPackageChannel(String filePath, String channelID) {
        boolean ret = false;
        try {
            File baseApk = new File(filePath);
            ret = ChannelUtil.writeChannel(baseApk, channelID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns 0 and sends GetVersionCodeFail if the package lookup fails.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            onEvent("GetVersionCodeFail");
        }

        return versionCode;
    }

    /**
     * Falls back to 1.0.0 and sends GetVersionNameFail on any exception.
     */
    public static String getVersionName() {
        String versionName = "1.0.0";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            onEvent("GetVersionNameFail");
        }

        return versionName;
    }

    /**
     * The flag is set before gameInitFinish so code reached from that call already sees
     * isGameStart as true.
     */
    public static void gameStart() {
        Log.i("garlenex", "Receive GameStart Event From Unity.");

        isGameStart = true;
        context.gameInitFinish();
    }

    /**
     * Returns the enum's ordinal, so the game side has to number network states in the same order
     * as TelephoneyUtil's enum.
     */
    public static int getNetState() {
        return TelephoneyUtil.getNetState(context).ordinal();
    }

    public static String getUniqueName() {
        return context.getPackageName();
    }

    public static String getLocation() {
        return LocationUtil.getInstance().getLocation();
    }

    public static boolean startLocationService() {
        return LocationUtil.getInstance().startService();
    }

    public static boolean stopLocationService() {
        return LocationUtil.getInstance().stopService();
    }

    public static int getLocationStatus() {
        return LocationUtil.getInstance().getStatus();
    }

    //重启APP
    public static void restartApp() {
        // Uses GameActivity.currentActivity rather than the stored context.
        AppUtil.restartApp(GameActivity.currentActivity);
    }

    // 获取设备UA信息
    public static String getDeviceUA() {
        return MiGameUA.getDeviceUA(context);
    }

    public static void requestInputField() {
        input.focus();
    }

    public static void cancelInputField() {
        input.blur();
    }

    public static void setInputFieldText(String text) {
        input.setText(text);
    }

    public static void setInputFieldHint(String hint) {
        input.setHint(hint);
    }

    /**
     * 0 is Normal, 1 Integer, 2 Decimal, 3 Password; any other value leaves the mode unchanged.
     */
    public static void setInputFieldMode(int mode) {
        if (mode == 0) input.setMode(InputFieldUtil.Mode.Normal);
        if (mode == 1) input.setMode(InputFieldUtil.Mode.Integer);
        if (mode == 2) input.setMode(InputFieldUtil.Mode.Decimal);
        if (mode == 3) input.setMode(InputFieldUtil.Mode.Password);
    }

    public static void setInputFieldLengthLimit(int length) {
        input.setLengthLimit(length);
    }

    /**
     * Both MD5 getters read shared-preference values by key, with an empty string as the default.
     */
    public static String getPackageMd5() {
        return (String) SPUtils.get(context, "md5Package", "");
    }

    public static String getPackageWithoutChannelInfoMd5() {
        return (String) SPUtils.get(context, "md5WithoutChannelInfo", "");
    }

    /**
     * Returns the result enum's ordinal, like getNetState.
     */
    public static int runApp(String packageName) {
        return AppUtil.RunApp(context, packageName).ordinal();
    }

    public static boolean copyTextToClipboard(String text){
        return ClipboardUtil.copyTextToClipboard(context, text);
    }

    public static String getTextFromClipboard(){
        return ClipboardUtil.getTextFromClipboard(context);
    }

    public static String getUri() {
        return ReceiveRunAppUri != null ? ReceiveRunAppUri : "";
    }

    public static void clearUri(){
        ReceiveRunAppUri = "";
    }

    public static boolean jumpToAppMarket(String marketPackageName) {
        return AppUtil.jumpToMarket(context, context.getPackageName(), marketPackageName);
    }

    public static String getAppMarketPackageName() {
        return AppUtil.getMarketPackageName(context);
    }

    public static boolean isNewVersion(){
        return VersionUtil.isNewVersion(context);
    }

    public static int getBatteryPercent() {
        return broadcast.getBatteryPercent();
    }

    public static boolean getBatteryRechargeStatus() {
        return broadcast.getBatteryRechargeStatus();
    }

    /**
     * Treats the argument as a bit set. Each of the 32 bits is masked out and looked up in
     * DeviceDefine.PermissionMap, and a mapped permission that is not granted makes the result
     * false at once. Clear bits give 0, which is looked up as well. Values with no map entry are
     * skipped. For example, 0b101 checks the entries for 1 and 4; if the permission for 4 is
     * denied, false is returned.
     */
    public static boolean checkPermission(int permission){
        boolean ret = true;
        for (int i = 0; i < 32; ++i){
            int p = permission & (1 << i);
            String PermissionName = DeviceDefine.PermissionMap.get(p);
            if (PermissionName != null && !PermissionUtil.getInstance().isPermissionGranted(PermissionName)){
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * Collects the names for mapped bits that are not yet granted, in the same way checkPermission
     * does, and asks for all of them in one request. If none are missing, no request is made and
     * no event is sent. Otherwise each result the listener receives sends PermissionUpdated with a
     * null payload.
     */
    public static void requestPermission(int permission){
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < 32; ++i){
            int p = permission & (1 << i);
            String PermissionName = DeviceDefine.PermissionMap.get(p);
            if (PermissionName != null && !PermissionUtil.getInstance().isPermissionGranted(PermissionName)){
                permissionList.add(PermissionName);
            }
        }
        if (!permissionList.isEmpty()){
            PermissionUtil.getInstance().GrantPermission(permissionList.toArray(new String[0]), new IPermissionListener() {
                @Override
                public void onPermissionRequestResult(String permission, PermissionUtil.PermissionResult permissionResult) {
                    UnityPlugin.onEvent("PermissionUpdated", null);
                }
            });
        }
    }

    /**
     * Registers a one-shot activity listener before opening the app's settings page. On the next
     * resume, when the user comes back, it sends PermissionUpdated and removes itself, so later
     * resumes send nothing. Every other callback does nothing, and the key and motion handlers
     * return false.
     */
    public static void gotoPermissionSetting(){
        SDK.getInstance().addActivityListener(new IActivityListener() {
            @Override
            public void onCreate(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {
                UnityPlugin.onEvent("PermissionUpdated", null);
                SDK.getInstance().removeActivityListener(this);
            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                return false;
            }

            @Override
            public boolean onKeyLongPress(int keyCode, KeyEvent event) {
                return false;
            }

            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                return false;
            }

            @Override
            public boolean onGenericMotionEvent(MotionEvent event) {
                return false;
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

            }
        });
        PermissionUtil.getInstance().startAppSetting();
    }

    // 本地数据清除
    public static boolean resetApp() {
        // Returns DataCleanUtil's result for starting the clearing of user data.
        return DataCleanUtil.initiateClearUserData(context);
    }
}
