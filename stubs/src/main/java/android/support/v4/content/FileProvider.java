// Stand-in for the support library's FileProvider (served only as .aar): content:// URIs for the
// app's own files (roots "files", "cache" and "external_files"), opened for the apps the URI is granted to.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Roots are three fixed names here, while the support class takes its roots and their names from
 * the path XML in the provider's meta-data.
 */
public class FileProvider extends ContentProvider {
	private static final String[] ROOTS = {"files", "cache", "external_files"};

	private static File root(Context context, String name) {
		if (name.equals("files"))
			return context.getFilesDir();
		if (name.equals("cache"))
			return context.getCacheDir();
		return name.equals("external_files") ? context.getExternalFilesDir(null) : null;
	}

	public static Uri getUriForFile(Context context, String authority, File file) {
		try {
			String path = file.getCanonicalPath();
			for (String name : ROOTS) {
				File root = root(context, name);
				String rootPath = root == null ? null : root.getCanonicalPath() + "/";
				if (rootPath != null && path.startsWith(rootPath))
					return new Uri.Builder().scheme("content").authority(authority).appendPath(name)
							.appendEncodedPath(Uri.encode(path.substring(rootPath.length()), "/")).build();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		throw new IllegalArgumentException("Failed to find configured root that contains " + file);
	}

	private File file(Uri uri) throws FileNotFoundException {
		File root = uri.getPathSegments().isEmpty() ? null : root(getContext(), uri.getPathSegments().get(0));
		if (root == null)
			throw new FileNotFoundException(uri.toString());
		String rest = uri.getPath().substring(uri.getPathSegments().get(0).length() + 1);
		return new File(root, rest);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		try {
			File f = file(uri);
			// The projection is ignored and both columns always come back, while the support class
			// returns only the columns asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
			cursor.addRow(new Object[] {f.getName(), f.length()});
			return cursor;
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	@Override
	public String getType(Uri uri) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
		String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
		return type == null ? "application/octet-stream" : type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("No external inserts");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("No external updates");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		try {
			return file(uri).delete() ? 1 : 0;
		} catch (FileNotFoundException e) {
			return 0;
		}
	}
}
