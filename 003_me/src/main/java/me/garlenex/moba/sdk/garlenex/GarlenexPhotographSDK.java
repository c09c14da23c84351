/*
 * Launches the device camera or a multi-image picker from the current activity and reports each
 * outcome to one IPhotographListener as a result code plus a path or a path list. Both entry
 * points first ask PermissionUtil for storage or camera permission; on a grant, the matching
 * permission listener calls the entry point again, and a refusal becomes a toast and a permission
 * result code. The launched activities answer through an activity listener that the constructor
 * registers with the SDK singleton, which routes each result by request code to its handler.
 * setActivity must be called before opening anything, since every launch and every toast uses
 * mActivity. The remaining public methods decode image files into raw ARGB pixel bytes, scaled
 * thumbnails or bounds.
 */
package me.garlenex.moba.sdk.garlenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.arg.MultiPathArg;
import me.garlenex.sdktool.arg.SinglePathArg;
import me.garlenex.sdktool.listener.ActivityListener;
import me.garlenex.sdktool.listener.IPermissionListener;
import me.garlenex.sdktool.listener.IPhotographListener;
import me.garlenex.sdktool.sdk.IPhotographSDK;
import me.garlenex.sdktool.utils.PermissionUtil;
import me.garlenex.sdktool.utils.ResourceUtil;
import me.garlenex.sdktool.utils.WindowUtil;

/**
 * Bridges camera capture and multi-image album picking to an IPhotographListener. Results come
 * back through the shared SDK activity listener, keyed by request code.
 */
public class GarlenexPhotographSDK implements IPhotographSDK {
	/**
	 * Host activity used to launch the camera and the picker and to look up toast strings; while
	 * it is null, both entry points report failure at once.
	 */
	private Activity mActivity;
	/**
	 * Receives every take and select result; while it is null, results are dropped.
	 */
	private IPhotographListener mListener;
	
	/**
	 * Callback for the write-storage and camera requests made in openTakePhoto; on Granted it
	 * re-enters openTakePhoto, which runs both permission checks again.
	 */
	private IPermissionListener mTakePhotoPermissionListener = new IPermissionListener() {
		@Override
		public void onPermissionRequestResult(String permission, PermissionUtil.PermissionResult result) {
			if (result == PermissionUtil.PermissionResult.Granted)
			{
				openTakePhoto();
			}
			else {
				int resultCode = 0;
				// Refused maps to the refused code; any other result that is not a grant maps to
				// the denied code.
				if (result == PermissionUtil.PermissionResult.Refused)
					resultCode = SDKDefine.SDK_PHOTOGRAPH_TAKE_RESULT_PERMISSION_REFUSED;
				else
					resultCode = SDKDefine.SDK_PHOTOGRAPH_TAKE_RESULT_PERMISSION_DENIED;
				
				// The toast names the permission that failed, compared case-insensitively; any
				// other permission gets the generic text.
				if (permission.equalsIgnoreCase("android.permission.WRITE_EXTERNAL_STORAGE"))
					notifyNoWritePermission();
				else if (permission.equalsIgnoreCase("android.permission.CAMERA"))
					notifyNoCameraPermission();
				else 
					notifyNoPermission();
				
				onTakePhotoResult(resultCode, "");
			}
		}
	};
	
	private String mTempPhotoDir;
	/**
	 * Path handed to the camera in EXTRA_OUTPUT; it must stay set until the camera result arrives,
	 * because onHandleTakePhotoResult checks this file.
	 */
	private String mTempPhotoPath;
	/**
	 * Arguments of the last openPhotoAlbum call, kept so the album permission listener can repeat
	 * that call with the same values after a grant.
	 */
	private int lastSelectCount = 0;
	private List<String> lastSelectPath;
	
	private IPermissionListener mOpenAlbumPermissionListener = new IPermissionListener() {
		@Override
		public void onPermissionRequestResult(String permission, PermissionUtil.PermissionResult result) {
			if (result == PermissionUtil.PermissionResult.Granted) {
				openPhotoAlbum(lastSelectCount, lastSelectPath);
			} else {
				int resultCode = 0;
				if (result == PermissionUtil.PermissionResult.Refused)
					resultCode = SDKDefine.SDK_PHOTOGRAPH_SELECT_RESULT_PERMISSION_REFUSED;
				else
					resultCode = SDKDefine.SDK_PHOTOGRAPH_SELECT_RESULT_PERMISSION_DENIED;
				
				if (permission.equalsIgnoreCase("android.permission.READ_EXTERNAL_STORAGE"))
					notifyNoReadPermission();
				else
					notifyNoPermission();
				
				onSelectPhotoResult(resultCode, null);
			}
		}
	};
	
	public static final String SaveDirectoryRootName = "Garlenex";
	public static final String SaveDirectoryFolderName_Photo = "Photo";
	/**
	 * The two request codes must differ so the activity listener in the constructor can tell
	 * camera results from album results.
	 */
	public static final int CameraRequestCode = 18100;
	public static final int AlbumRequestCode = 18200;
	/**
	 * Upper bound for one selection; openPhotoAlbum also uses it when 0 is passed.
	 */
	public static final int MaxSelectPhotoCount = 9;
	
	public GarlenexPhotographSDK(Context context, SDKConfig config) {
		// The listener stays registered with the SDK singleton; results carrying any other request
		// code fall through to default and are ignored.
		SDK.getInstance().addActivityListener(new ActivityListener() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				switch (requestCode) {
				case CameraRequestCode:
					onHandleTakePhotoResult(resultCode, data);
					break;
				case AlbumRequestCode:
					onHandleOpenAlbumResult(resultCode, data);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Maps the camera result to a take result: OK with the file present gives success and its
	 * path, cancel gives cancel, and any other code, or OK with no file, gives fail with an empty
	 * path.
	 */
	private void onHandleTakePhotoResult(int resultCode, Intent data)
	{
		String photoPath = "";
		int resultNo = SDKDefine.SDK_PHOTOGRAPH_TAKE_RESULT_FAIL;
		switch (resultCode) {
		case Activity.RESULT_OK: {
			// The camera app writes to the path passed in EXTRA_OUTPUT, so success is judged by
			// that file existing.
			File photo = new File(mTempPhotoPath);
			if (photo.exists()) {
				resultNo = SDKDefine.SDK_PHOTOGRAPH_TAKE_RESULT_SUCCESS;
				photoPath = mTempPhotoPath;
			}
			break;
		}
		case Activity.RESULT_CANCELED:
			resultNo = SDKDefine.SDK_PHOTOGRAPH_TAKE_RESULT_CANCEL;
			break;
		default:
			resultNo = SDKDefine.SDK_PHOTOGRAPH_TAKE_RESULT_FAIL;
			break;
		}
		
		onTakePhotoResult(resultNo, photoPath);
	}
	
	/**
	 * Maps the picker result: OK with a non-empty "select_result" list gives success and that
	 * list, cancel gives cancel with a null list, and other codes give fail.
	 */
	private void onHandleOpenAlbumResult(int resultCode, Intent data)
	{
		List<String> path = null;
		int resultNo = SDKDefine.SDK_PHOTOGRAPH_SELECT_RESULT_FAIL;
		switch (resultCode) {
		case Activity.RESULT_OK: {
			// RESULT_OK without "select_result" leaves a null list. An empty list counts as
			// cancelled.
			path = data.getStringArrayListExtra("select_result");
			if (path != null) {
				if (path.size() > 0) {
					resultNo = SDKDefine.SDK_PHOTOGRAPH_SELECT_RESULT_SUCCESS;
				} else {
					resultNo = SDKDefine.SDK_PHOTOGRAPH_SELECT_RESULT_CANCEL;
				}
			}
			break;
		}
		case Activity.RESULT_CANCELED: {
			resultNo = SDKDefine.SDK_PHOTOGRAPH_SELECT_RESULT_CANCEL;
			break;
		}
		default:
			resultNo = SDKDefine.SDK_PHOTOGRAPH_SELECT_RESULT_FAIL;
		}
		
		onSelectPhotoResult(resultNo, path);
	}
	
	/**
	 * Wraps the code and path in a SinglePathArg for the listener; every non-success path in this
	 * class passes "" as the path.
	 */
	private void onTakePhotoResult(Integer errorNo, String photoPath)
	{
		if (errorNo == SDKDefine.SDK_PHOTOGRAPH_TAKE_RESULT_PERMISSION_DENIED
				|| errorNo == SDKDefine.SDK_PHOTOGRAPH_TAKE_RESULT_PERMISSION_REFUSED) {
			
		}
		if (mListener != null) {
			SinglePathArg result = new SinglePathArg(errorNo, photoPath);
			mListener.onPhotoTakeResult(result);
		}
	}
	
	/**
	 * Shows the read-storage rationale toast for the two permission codes, then hands the code and
	 * list to the listener; each failure path in this class passes a null list.
	 */
	private void onSelectPhotoResult(Integer errorNo, List<String> photoPathList)
	{
		if (errorNo == SDKDefine.SDK_PHOTOGRAPH_SELECT_RESULT_PERMISSION_DENIED
				|| errorNo == SDKDefine.SDK_PHOTOGRAPH_SELECT_RESULT_PERMISSION_REFUSED) {
			String permission = ResourceUtil.getString(mActivity, "mis_permission_rationale");
			WindowUtil.getInstance().MakeToast(permission, Toast.LENGTH_LONG);
		}
		if (mListener != null) {
			MultiPathArg result = new MultiPathArg(errorNo, photoPathList);
			mListener.onPhotoSelectResult(result);
		}
	}
	
	/**
	 * Builds a timestamped .png path under the external storage root in Garlenex/Photo and creates
	 * the directory if needed; the directory string is computed only while mTempPhotoPath is still
	 * null, that is, before the first capture.
	 */
	private String getTempPhotoPath() {
		if (mTempPhotoPath == null) {
			mTempPhotoDir = 
					Environment.getExternalStorageDirectory().getPath()
					+ "/" + SaveDirectoryRootName
					+ "/" + SaveDirectoryFolderName_Photo;
		}
		
		File dir = new File(mTempPhotoDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		// The name has one-second resolution, so a capture at 14:05:09 ends in 140509.png and two
		// captures in the same second get the same name.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = sDateFormat.format(new Date());
		return mTempPhotoDir + "/" + date + ".png";
	}
	
	
	
	@Override
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void openPhotoAlbum(int maxCount, List<String> originList) {
		if (mActivity != null) {
			try {
				// For example, 0 or 12 becomes 9 while 5 stays 5; negative values pass through
				// unchanged.
				if (maxCount == 0 || maxCount > MaxSelectPhotoCount)
					maxCount = MaxSelectPhotoCount;
				lastSelectCount = maxCount;
				lastSelectPath = originList;
				// When GrantPermission returns false, nothing is launched here; the picker opens
				// only after mOpenAlbumPermissionListener receives Granted and calls back in.
				if (PermissionUtil.getInstance().GrantPermission("android.permission.READ_EXTERNAL_STORAGE", mOpenAlbumPermissionListener)) {
					MultiImageSelector multiSelectorSingle = MultiImageSelector.create(mActivity);
					// The camera tile is hidden, multi-select mode is on, and the count limit is
					// the clamped maxCount.
					multiSelectorSingle.showCamera(false);
					multiSelectorSingle.count(maxCount);
					multiSelectorSingle.multi();
					// The picker gets its own copy of the preselected paths; a null or empty
					// originList yields an empty list.
					ArrayList<String> origins = new ArrayList<String>();
					if (originList != null) {
						if (originList.size() > 0) {
							for (String path : originList)
								origins.add(path);
						}
					}
					multiSelectorSingle.origin(origins);
					multiSelectorSingle.start(mActivity, AlbumRequestCode);
				}
			} catch (Exception e) {
				// Any exception while building or starting the picker is reported as a select
				// failure with a null list.
				onSelectPhotoResult(SDKDefine.SDK_PHOTOGRAPH_SELECT_RESULT_FAIL, null);
				e.printStackTrace();
			}
		} else {
			onSelectPhotoResult(SDKDefine.SDK_PHOTOGRAPH_SELECT_RESULT_FAIL, null);
		}
		
		
	}

	@Override
	public void openTakePhoto() {
		if (mActivity != null) {
			try {
				// The && short-circuits, so the camera permission is requested only after the
				// write-storage check returns true.
				if (PermissionUtil.getInstance().GrantPermission("android.permission.WRITE_EXTERNAL_STORAGE", mTakePhotoPermissionListener)
						&& PermissionUtil.getInstance().GrantPermission("android.permission.CAMERA", mTakePhotoPermissionListener)) {
					String action = MediaStore.ACTION_IMAGE_CAPTURE;
					Intent intent = new Intent(action);
					// The path is stored before launch because the result handler reads it when
					// the camera returns.
					mTempPhotoPath = getTempPhotoPath();
					Uri uri = Uri.fromFile(new File(mTempPhotoPath));
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					mActivity.startActivityForResult(intent, CameraRequestCode);
				}
			} catch (Exception e) {
				onTakePhotoResult(SDKDefine.SDK_PHOTOGRAPH_TAKE_RESULT_FAIL, "");
				e.printStackTrace();
			}
		} else {
			onTakePhotoResult(SDKDefine.SDK_PHOTOGRAPH_TAKE_RESULT_FAIL, "");
		}
	}

	@Override
	public void setListener(IPhotographListener listener) {
		mListener = listener;
	}

	@Override
	public byte[] getImageDatas(String path) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			
			if (bitmap != null) {
				ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
				bitmap.copyPixelsToBuffer(byteBuffer);
				byte[] data = byteBuffer.array();
				// Only the byte array is returned, so the bitmap is recycled as soon as its pixels
				// are copied.
				bitmap.recycle();
				return data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	

	@Override
	public byte[] getThumbImageDatas(String path, int width, int height) {
		try {
			int[] size = getImageSize(path);
			if (size == null)
				return null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// The sample size is the source width divided by the target width, e.g. 4000/200 = 20,
			// which BitmapFactory rounds down to a power of two (16), so decoding yields 250
			// pixels wide; a width of 0 throws ArithmeticException, and the catch turns that into
			// null.
			options.inSampleSize = size[0] / width;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
			if (thumbBitmap != null) {
				ByteBuffer byteBuffer = ByteBuffer.allocate(thumbBitmap.getByteCount());
				thumbBitmap.copyPixelsToBuffer(byteBuffer);
				byte[] data = byteBuffer.array();
				// The source is recycled separately only when it is a different object from the
				// thumbnail, so one bitmap is never recycled twice.
				if (bitmap != thumbBitmap)
				{
					ResourceUtil.recycleBitmap(bitmap);
				}
				ResourceUtil.recycleBitmap(thumbBitmap);
				return data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public int[] getImageSize(String path) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int[] size = new int[2];
			size[0] = options.outWidth;
			size[1] = options.outHeight;
			return size;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Each notify method looks up a named string resource through ResourceUtil and shows it as a
	 * long toast.
	 */
	private void notifyNoWritePermission() {
		String permission = ResourceUtil.getString(mActivity, "mis_permission_rationale_write_storage");
		WindowUtil.getInstance().MakeToast(permission, Toast.LENGTH_LONG);
	}
	
	private void notifyNoReadPermission() {
		String permission = ResourceUtil.getString(mActivity, "mis_permission_rationale");
		WindowUtil.getInstance().MakeToast(permission, Toast.LENGTH_LONG);
	}
	
	private void notifyNoCameraPermission() {
		String permission = ResourceUtil.getString(mActivity, "mis_permission_camera");
		WindowUtil.getInstance().MakeToast(permission, Toast.LENGTH_LONG);
	}
	
	private void notifyNoPermission() {
		String permission = ResourceUtil.getString(mActivity, "mis_permission_common");
		WindowUtil.getInstance().MakeToast(permission, Toast.LENGTH_LONG);
	}
}
