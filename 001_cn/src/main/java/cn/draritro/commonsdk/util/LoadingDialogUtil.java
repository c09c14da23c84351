/*
 * Shows an untitled, indeterminate ProgressDialog with the message and returns it so the caller
 * can dismiss it.
 */
package cn.draritro.commonsdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * 等待对话框
 */
public class LoadingDialogUtil {

	public static Dialog show(Activity activity, String msg) {
		return ProgressDialog.show(activity, null, msg);
	}
}
