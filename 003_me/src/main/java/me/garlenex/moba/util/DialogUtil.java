/*
 * Builds loading indicators from the layout layout_loading_dialog, looking up layout, view id and
 * style by name through ResourceUtil at run time.
 */
package me.garlenex.moba.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import me.garlenex.sdktool.utils.ResourceUtil;

public class DialogUtil {
	 /**
     * 得到自定义的progressDialog
     * @param context
     * @return
     */
    public static Dialog createLoadingDialog(Context context) {
    	LayoutInflater inflater = LayoutInflater.from(context);
    	View v = inflater.inflate(ResourceUtil.getLayoutId(context, "layout_loading_dialog"), null);// 得到加载view
    	// Inflated without a parent, so only the inner dialog_view layout becomes the dialog
    	// content, sized to wrap its content.
    	LinearLayout layout = (LinearLayout) v.findViewById(ResourceUtil.getId(context, "dialog_view"));// 加载布局
    	Dialog loadingDialog = new Dialog(context, ResourceUtil.getStyleId(context, "loading_dialog"));// 创建自定义样式dialog
    	loadingDialog.setCancelable(false);// 不可以用“返回键”取消
    	loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
    	return loadingDialog;
    }
    
    public static View createProgress(Context context) {
    	// Returns the whole inflated layout, unattached, for callers to place in their own view
    	// tree.
    	LayoutInflater inflater = LayoutInflater.from(context);
    	View v = inflater.inflate(ResourceUtil.getLayoutId(context, "layout_loading_dialog"), null);// 得到加载view
    	return v;
    }
}
