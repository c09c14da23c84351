/*
 * Maps resource names to ids through Resources.getIdentifier in the app's own package, with one
 * wrapper per resource type. It also decodes bitmaps from streams and frees the bitmaps that views
 * hold.
 */
package me.garlenex.sdktool.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Looks resources up by name in the application's package, and loads bitmaps from the update
 * directory or the assets.
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getAnimId(Context context, String name) {
		return getIdentifier(context, name, "anim");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getDimenId(Context context, String name) {
		return getIdentifier(context, name, "dimen");
	}

	public static String getString(Context context, String name) {
		// A name with no matching string resource gives id 0, and getString(0) throws
		// Resources.NotFoundException.
		return context.getString(getStringId(context, name));
	}

	private static int getIdentifier(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists, so callers
		// receive 0 rather than an exception.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * Returns null when the file is missing or is no image.
	 */
	public static Bitmap createBitmap(Context context, String path) {
		InputStream is = UpdateResourcesUtil.openFile(context, path);
		if (is == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Detaches the image from the view and recycles its bitmap.
	 */
	public static void recycleImageView(ImageView view) {
		if (view == null) {
			return;
		}
		Drawable drawable = view.getDrawable();
		// The view drops its drawable before the bitmap is recycled, so it is never left drawing a
		// recycled bitmap.
		view.setImageDrawable(null);
		// Only a BitmapDrawable exposes a bitmap to recycle; any other drawable is just detached
		// from the view.
		if (drawable instanceof BitmapDrawable) {
			recycleBitmap(((BitmapDrawable) drawable).getBitmap());
		}
	}
}
