// Stand-in for the multi-image-selector library's starter: opens its picker screen for a result.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {
	private boolean showCamera = true;
	private int count = 9;
	private boolean multi = true;
	private ArrayList<String> origin;

	public static MultiImageSelector create(Context context) {
		return new MultiImageSelector();
	}

	public MultiImageSelector showCamera(boolean show) {
		showCamera = show;
		return this;
	}

	public MultiImageSelector count(int count) {
		this.count = count;
		return this;
	}

	public MultiImageSelector single() {
		multi = false;
		return this;
	}

	public MultiImageSelector multi() {
		multi = true;
		return this;
	}

	public MultiImageSelector origin(ArrayList<String> images) {
		origin = images;
		return this;
	}

	public void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, multi ? MultiImageSelectorActivity.MODE_MULTI : MultiImageSelectorActivity.MODE_SINGLE);
		if (origin != null)
			intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, origin);
		activity.startActivityForResult(intent, requestCode);
	}
}
