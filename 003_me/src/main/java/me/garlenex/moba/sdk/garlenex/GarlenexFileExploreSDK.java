/*
 * Lets the game pick one file through the system content picker and gets back a local copy of it.
 * openFileExplore remembers the sub path, builds an ACTION_GET_CONTENT intent and starts it on the
 * activity passed to setActivity. The constructor's activity listener routes the answer for
 * FileExploreRequestCode to onHandleFileResult. That method copies the content into the files
 * directory and reports to the listener passed to setListener. Both setters must be called before
 * a file is opened, because mActivity and mListener are dereferenced directly.
 */
package me.garlenex.moba.sdk.garlenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.arg.SinglePathArg;
import me.garlenex.sdktool.listener.ActivityListener;
import me.garlenex.sdktool.listener.IFileExploreListener;
import me.garlenex.sdktool.sdk.IFileExploreSDK;
import me.garlenex.sdktool.utils.FileUtil;

/**
 * Opens the system file picker and copies the chosen file into the app's files, under the sub path
 * the game gives. Result codes follow the photo plugin.
 */
public class GarlenexFileExploreSDK implements IFileExploreSDK {
	/**
	 * Request code matched in the activity result; results with any other code are left to other
	 * listeners.
	 */
	public static final int FileExploreRequestCode = 18300;

	private Activity mActivity;
	private IFileExploreListener mListener;
	private String mSubPath = "";

	public GarlenexFileExploreSDK(Context context, SDKConfig config) {
		SDK.getInstance().addActivityListener(new ActivityListener() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				if (requestCode == FileExploreRequestCode) {
					onHandleFileResult(resultCode, data);
				}
			}
		});
	}

	@Override
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void setListener(IFileExploreListener listener) {
		mListener = listener;
	}

	/**
	 * The game passes a sub path of its files and a filter, a file extension such as "txt"; an
	 * unknown or empty filter lets any file be picked.
	 */
	@Override
	public void openFileExplore(String subPath, String filter) {
		// Stored for the later result; null becomes "" so that the copy lands directly in the
		// files directory.
		mSubPath = subPath == null ? "" : subPath;
		String extension = filter == null ? "" : filter.substring(filter.lastIndexOf('.') + 1);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(type == null ? "*/*" : type);
		mActivity.startActivityForResult(intent, FileExploreRequestCode);
	}

	private void onHandleFileResult(int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			// A cancelled picker reports cancel, and any other non-OK code reports failure;
			// neither carries a path.
			mListener.onFileSelectResult(new SinglePathArg(resultCode == Activity.RESULT_CANCELED ? SDKDefine.SDK_FILE_SELECT_RESULT_CANCEL : SDKDefine.SDK_FILE_SELECT_RESULT_FAIL));
			return;
		}
		try {
			Uri uri = data.getData();
			File dir = new File(FileUtil.getAvailableFilesPath(mActivity), mSubPath);
			dir.mkdirs();
			// The copy is named after the last segment of the URI path, and a file of that name
			// already there is overwritten.
			File file = new File(dir, new File(uri.getPath()).getName());
			try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			}
			mListener.onFileSelectResult(new SinglePathArg(SDKDefine.SDK_FILE_SELECT_RESULT_SUCCESS, file.getAbsolutePath()));
		} catch (Exception e) {
			e.printStackTrace();
			mListener.onFileSelectResult(new SinglePathArg(SDKDefine.SDK_FILE_SELECT_RESULT_FAIL));
		}
	}
}
