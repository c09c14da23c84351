// Stand-in for the multi-image-selector library's picker screen, with no one to tap it: it keeps
// the preselected images and adds the images in the public Pictures folder (by name), up to the
// count (1 in single mode), and returns them as "select_result"; none found means cancelled.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MultiImageSelectorActivity extends Activity {
	public static final String EXTRA_SELECT_COUNT = "count";
	public static final String EXTRA_SELECT_MODE = "mode";
	public static final String EXTRA_SHOW_CAMERA = "camera";
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "selected";
	public static final String EXTRA_RESULT = "select_result";
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		// The show-camera extra is never read here, unlike the library, whose grid puts a camera
		// tile first when that extra is set.
		int count = in.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE ? 1 : in.getIntExtra(EXTRA_SELECT_COUNT, 9);
		ArrayList<String> picked = new ArrayList<String>();
		ArrayList<String> origin = in.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
		if (origin != null)
			for (String path : origin)
				if (picked.size() < count && new File(path).isFile())
					picked.add(path);
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				String name = f.getName().toLowerCase();
				if (picked.size() < count && f.isFile() && !picked.contains(f.getPath())
						&& (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")))
					picked.add(f.getPath());
			}
		}
		if (picked.isEmpty())
			setResult(RESULT_CANCELED);
		else
			setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, picked));
		finish();
	}
}
