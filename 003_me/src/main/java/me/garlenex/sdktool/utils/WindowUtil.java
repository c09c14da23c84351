/*
 * Shows alert dialogs and toasts on the activity last stored through setActivity on the shared
 * instance. Both methods use that activity as their context, so setActivity has to be called
 * before either one. Each call builds and shows a new dialog or toast at once.
 */
package me.garlenex.sdktool.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import me.zyn.piling.Pile;

/**
 * 弹窗和Toast提示的工具类
 */
public class WindowUtil {

	/**
	 * 本类的单实例
	 */
	private static WindowUtil instance = null;

	/**
	 * 单实例的get方法
	 * 
	 * @return 本类的对象
	 */
	public static WindowUtil getInstance() {
		if (instance == null) {
			instance = new WindowUtil();
		}
		return instance;
	}

	/**
	 * 当前Activity
	 */
	private Activity mActivity;

	public WindowUtil() {
		try {
			// 引用Pile类
			Pile.class.getName();
		} catch (Exception e) {
		}
	}

	/**
	 * 设置当前activity
	 * 
	 * @param activity
	 */
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void MakeAlertWindow(String title, String message, String posButton,
			DialogInterface.OnClickListener posButtonListener, String negButton,
			DialogInterface.OnClickListener negButtonListener) {
		// show() must run on the activity's UI thread. A null button listener still lets the
		// button dismiss the dialog when tapped.
		new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
				.setPositiveButton(posButton, posButtonListener)
				.setNegativeButton(negButton, negButtonListener).show();
	}

	public void MakeToast(String message, int duration) {
		// duration is passed straight to Toast, so it should be Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		Toast.makeText(mActivity, message, duration).show();
	}
}
