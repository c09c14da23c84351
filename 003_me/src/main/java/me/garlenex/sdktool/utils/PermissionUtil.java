/*
 * Wraps Android runtime permission checks and requests around one stored activity and one pending
 * listener. setActivity must be called first; without an activity, checks report not granted and
 * requests return false without asking. GrantPermission stores the listener and starts a request
 * with a fixed request code. The host activity must forward its onRequestPermissionsResult here,
 * where the first result is mapped to Granted, Denied or Refused and handed to the stored
 * listener. Only one listener is held, so a second request before the first answer replaces the
 * first listener.
 */
package me.garlenex.sdktool.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import me.garlenex.sdktool.listener.IPermissionListener;
import me.zyn.piling.Pile;

public class PermissionUtil {
	
	public enum PermissionResult {
		Granted,
		Denied,
		Refused;
		
		PermissionResult() {
			try {
				// 引用Pile类
				Pile.class.getName();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * onRequestPermissionsResult ignores results with any other request code, so the host can
	 * forward its callback here even when it also makes requests of its own.
	 */
	private static final int PermissionUtilRequestCode = 10001;
	/**
	 * 本类的单实例
	 */
	private static PermissionUtil instance = null;
	
	/**
	 * 单实例的get方法
	 * 
	 * @return 本类的对象
	 */
	public static PermissionUtil getInstance() {
		if (instance == null) {
			instance = new PermissionUtil();
		}
		return instance;
	}
	
	private Activity mMainActivity = null;
	private IPermissionListener mListener = null;
	
	public PermissionUtil() {
		try {
			// 引用Pile类
			Pile.class.getName();
		} catch (Exception e) {
		}
	}
	
	public void setActivity(Activity activity) {
		mMainActivity = activity;
	}
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == PermissionUtilRequestCode) {
			// Only the first permission and result are reported, even for multi-permission
			// requests. The listener is cleared, so each request notifies at most once.
			if (permissions.length <= 0 || grantResults.length <= 0) {
				return;
			}
			
			String permission = permissions[0];
			int result = grantResults[0];
			PermissionResult permissionResult;
			if (result == PackageManager.PERMISSION_GRANTED) {
				permissionResult = PermissionResult.Granted;
			} else {
				// A false answer right after a denial means the user chose not to be asked again,
				// which maps to Refused. A true answer means a plain Denied.
				if (ActivityCompat.shouldShowRequestPermissionRationale(mMainActivity, permission)) {
					// 拒绝了
					permissionResult = PermissionResult.Denied;
				} else {
					// 拒绝了且不再询问
					permissionResult = PermissionResult.Refused;
				}
			}
			
			// Cleared before the call: a listener that asks for the next permission sets its own.
			IPermissionListener listener = mListener;
			mListener = null;
			if (listener != null) {
				listener.onPermissionRequestResult(permission, permissionResult);
			}
		}
	}
	
	public boolean GrantPermission(String permission, IPermissionListener listener) {
		if (mMainActivity != null) {
			// Returns true only when the permission is already granted. A request in progress
			// returns false and the answer arrives later through the listener. A missing activity
			// returns false with no callback.
			if (!isPermissionGranted(permission)) {
				mListener = listener;
				requestPermission(permission);
				return false;
			} else {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Always returns false. When every item is already granted, the listener is told Granted at once.
	 */
	public boolean GrantPermission(String[] permission, IPermissionListener listener) {
		if (mMainActivity != null) {
			List<String> list = new ArrayList<String>();
			// Only the items not yet granted are requested, so the later result names the first of
			// these, not necessarily permission[0].
			for (String permissionItem : permission) {
				if (!isPermissionGranted(permissionItem)) {
					list.add(permissionItem); 
				}
			}
			
			if (list.isEmpty()) {
				if (listener != null) {
					// An empty input array also lands here and reports Granted with a null
					// permission name.
					listener.onPermissionRequestResult(permission.length > 0 ? permission[0] : null,
							PermissionResult.Granted);
				}
				return false;
			}
			
			mListener = listener;
			requestPermission(list.toArray(new String[list.size()]));
			return false;
		}
		
		return false;
	}
	
	public boolean isPermissionGranted(String permission) {
		if (mMainActivity != null) {
			// Below Android 6.0 (API 23) permissions are granted at install, so every permission
			// counts as granted there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (ContextCompat.checkSelfPermission(mMainActivity, permission)
							== PackageManager.PERMISSION_GRANTED) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		}
		
		return false;
	}

	private void requestPermission(String permission) {
		if (mMainActivity != null) {
			ActivityCompat.requestPermissions(mMainActivity, 
					                          new String[]{permission}, 
					                          PermissionUtilRequestCode);
		} else {
			if (mListener != null) {
				mListener.onPermissionRequestResult(permission, PermissionResult.Denied);
				mListener = null;
			}
		}
	}
	
	private void requestPermission(String[] permissions) {
		if (mMainActivity != null) {
			ActivityCompat.requestPermissions(mMainActivity, 
					                          permissions, 
					                          PermissionUtilRequestCode);
		} else {
			if (mListener != null) {
				mListener.onPermissionRequestResult(permissions.toString(), PermissionResult.Denied);
				mListener = null;
			}
		}
	}
		
	
    /**
     * Opens the system app-details screen for this package, where a Refused permission can still
     * be turned on. It needs setActivity to have been called, since mMainActivity is used without
     * a null check.
     */
    public void startAppSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mMainActivity.getPackageName(), null);
        intent.setData(uri);
        mMainActivity.startActivity(intent);
    }
}
