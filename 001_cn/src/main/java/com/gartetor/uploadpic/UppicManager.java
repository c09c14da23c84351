/*
 * Lets the player choose a gallery photo or take a camera photo, crops it to a 100x100 square,
 * moves it into the save directory and uploads it through QCloudManager. It also downloads head
 * pictures one at a time from a queue on a background thread. Every outcome reaches Lua as a
 * global function call posted to the GL thread. onSelectPicPopupWindow must run first, because it
 * sets the activity, mHeadFileName and mCropImageUri that the later activity-result steps read.
 * The chain is: pick or capture, then crop, then setPicToView, then the upload thread.
 */
package com.gartetor.uploadpic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IDownloadTaskListener;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

/**
 * One shared instance is created on the first getInstance call, and all state lives on it.
 */
public class UppicManager {

	/**
	 * These request codes tell onActivityResult which of the three launched activities has
	 * returned.
	 */
	private static final int REQUESTCODE_PICK   = 0;        // 相册选图标记
	private static final int REQUESTCODE_TAKE   = 1;        // 相机拍照标记
	private static final int REQUESTCODE_CUTTING= 2;        // 图片裁切标记
	/**
	 * The camera writes its photo here in the external storage root, and the REQUESTCODE_TAKE
	 * branch reads the same path back.
	 */
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
	private static UppicManager _instance;
    public static UppicManager getInstance() {
        if (_instance == null) {
        	_instance = new UppicManager();
        }
        return _instance;
    }
    
    private AppActivity mActivity = null;
    private Context mContext = null;
    /**
     * Name under which the cropped picture is stored locally and uploaded, derived from headInfo
     * on each selection.
     */
    private String mHeadFileName = "";
    /**
     * Output file for the crop activity (temp.jpg in external storage); setPicToView moves it away
     * after cropping.
     */
    private Uri mCropImageUri = null;
    /**
     * Only stores the context and activity; onSelectPicPopupWindow sets both again on every call.
     */
    public void init(Context context,AppActivity activity)
    {
    	mContext = context;
    	mActivity = activity;
    }
    


    /**
     * An intoSelect of 0 opens the gallery, and any other value opens the camera.
     */
    public void onSelectPicPopupWindow(Context context,AppActivity activity,View fuView,String headInfo,int intoSelect) {
    	mContext = context;
    	mActivity = activity;
    	mHeadFileName = QCloudManager.getInstance().getHeadFileName(headInfo);
        // Any leftover temp.jpg is deleted first so the crop writes a fresh file; an exception
        // here is ignored.
        File file1 = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        try {
	        if(file1.exists())
	        {
	     	   file1.delete();
	        }
	        mCropImageUri = Uri.fromFile(file1);
        } catch (Exception e) {
        }
        if(intoSelect == 0)
        {
        	pickPhoteHandler();
        }
        else
        {
        	takePhotoHandler();
        }
    }
    /**
     * Pending headInfo values, added by callers while the download thread polls them.
     */
    private Queue<String> mDownloadQueue = new ConcurrentLinkedQueue<String>();
    /**
     * True while a download thread is draining the queue, so calls made meanwhile only enqueue.
     */
    private boolean mIsDownloading = false;
    /**
     * A headInfo already waiting in the queue is not added twice. A new thread starts only when
     * none is running; otherwise the running loop picks up the new entry.
     */
    public void downloadHeadPic(String headInfo) 
    {
    	if(mDownloadQueue.contains(headInfo) == false)
    	{
    		mDownloadQueue.offer(headInfo);
    	}
    	if(mIsDownloading == false)
    	{
    		mIsDownloading = true;
            new Thread(downloadImageRunnable).start();
    	}
    }
    

    /**
     * Runs on a thread started by setPicToView and uploads the file at mUrlpath to "/auditing/"
     * plus mHeadFileName. Success, failure and cancel are forwarded to Lua as "success" or "fail".
     */
    private Runnable uploadImageRunnable = new Runnable() {
		
		@Override
		public void run() {
            IUploadTaskListener uploadTaskListener = new IUploadTaskListener() {
    			@Override
    			public void onSuccess(COSRequest request, COSResult result) {
    	            PutObjectResult putObjectResult = (PutObjectResult) result;
    	                if (putObjectResult != null) {
    	            		callbackUploadPicResultToGame("success");
    	                }else{
    	            		callbackUploadPicResultToGame("fail");
    	                }
    	        }

    			@Override
    			public void onFailed(COSRequest request, COSResult result) {
    				callbackUploadPicResultToGame("fail");
    			}

    			@Override
    			public void onProgress(COSRequest request, long currentSize, long totalSize) {
    				// Percent as a float: for example, 512 of 2048 bytes gives 25.0, which Lua
    				// receives as the string "25.0".
    				float progress = (float) currentSize / totalSize * 100.0F;
    				Log.w("TEST", "进度：  "+(int)progress +"%");
    				callbackUploadPicProcessToGame(progress+"");
    			}

    			@Override
    			public void onCancel(COSRequest cosRequest, COSResult cosResult) {
    				callbackUploadPicResultToGame("fail");
    			}
    		};
    		String desPath = "/auditing/"+mHeadFileName;
    		String srcPath = mUrlpath;
    		boolean bRet =  QCloudManager.getInstance().uploadRequest(desPath,srcPath,uploadTaskListener);
    		// A false return from uploadRequest is reported to Lua as "fail" right here.
    		if(!bRet)
    		{
				callbackUploadPicResultToGame("fail");
    		}
		}
	};




	/**
	 * Handshake with the download loop: it is cleared before each request and set by onSuccess,
	 * onFailed or onCancel to release the wait.
	 */
	private boolean isNextDownload = false;
    private Runnable downloadImageRunnable = new Runnable() {
		
		@Override
		public void run() {
            IDownloadTaskListener downloadTaskListener = new IDownloadTaskListener() {
    			@Override
    			public void onSuccess(COSRequest request, COSResult result) {
    	                 Log.w("TEST", "onSuccess code ="+result.code+"; msg ="+ result.msg);
    	                 isNextDownload = true;
	            		 String url = request.getDownloadUrl();
	                     // The download URL is mapped back to the local file the download was
	                     // written to.
	                     String filePath = QCloudManager.getInstance().getSaveFileNameByDownloadUrl(url);
	                     File targetFile = new File(filePath);
	                     // A file that fails the JPG check is deleted instead of moved, and Lua is
	                     // not told.
	                     if (!FileUtil.isJpgFile(targetFile)) {
	                        FileUtil.deleteFile(filePath);
	                     } else {
			                 // The request's sign value becomes the final file name and is also
			                 // the string Lua receives.
			                 String realFileName = request.getSign();
			                 String srcPath = filePath;
			                 String desPath = QCloudManager.getInstance().getSavePath()+realFileName;
			                 FileUtil.moveFile(srcPath, desPath);
			                 callbackDownloadSuccessToGame(realFileName);
	                     }
    			}

    			@Override
    			public void onFailed(COSRequest request, COSResult result) {
    				 String url = request.getDownloadUrl();
                     String filePath = QCloudManager.getInstance().getSaveFileNameByDownloadUrl(url);
                     File targetFile = new File(filePath);
                     if (!FileUtil.isJpgFile(targetFile)) {
                         FileUtil.deleteFile(filePath);
                     }
    	        	 Log.w("TEST", "onFailed code ="+result.code+"; msg ="+ result.msg +" "+url);
    	        	 isNextDownload = true;
    			}


    			@Override
    			public void onProgress(COSRequest request, long currentSize, long totalSize) {
    				float progress = (float) currentSize / totalSize * 100.0F;
    				Log.w("TEST", "progress ="+(int)progress +"%");
    			}

    			@Override
    			public void onCancel(COSRequest cosRequest, COSResult cosResult) {
	        	 	isNextDownload = true;
    			}
    		};
    		// Handles one request at a time; entries added while this loop runs are handled in the
    		// same pass.
    		while(!mDownloadQueue.isEmpty())
    		{

    			String headInfo = mDownloadQueue.poll();
                isNextDownload = false;
                QCloudManager.getInstance().downloadRequese(headInfo,downloadTaskListener);
                // wait until the listener reports that the download has finished
                while(!isNextDownload)
                {
                	// The flag is checked once a second; onProgress does not release the wait.
                	try {
						Thread.sleep(1000);
					} catch (Exception e) {

					}
                }
    		}
    		// Cleared once the queue is empty, so the next downloadHeadPic call starts a new
    		// thread.
    		mIsDownloading = false;
		}
	};

    private void takePhotoHandler() 
    {
        // The camera result comes back with REQUESTCODE_TAKE and is read from avatarImage.jpg, not
        // from the intent.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        mActivity.startActivityForResult(intentFromCapture, REQUESTCODE_TAKE);
    }

    private void pickPhoteHandler() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        // Limits the picker to image types; the chosen item's URI returns in the result intent's
        // data.
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(intentFromGallery, REQUESTCODE_PICK);
    }

    /**
     * Must be forwarded from the activity's own onActivityResult. Each case launches the next
     * step, so pick or capture leads to the crop and the crop leads to the upload.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUESTCODE_PICK:// 直接从相册获取
            try {
                // If data is null, the NullPointerException is caught and printed, and no crop
                // starts.
                startPhotoZoom(data.getData());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            break;
        case REQUESTCODE_TAKE:// 调用相机拍照
            File temp = new File(Environment.getExternalStorageDirectory() + "/"+ IMAGE_FILE_NAME);
            startPhotoZoom(Uri.fromFile(temp));
            break;
        case REQUESTCODE_CUTTING:// 取得裁剪后的图片
            if (data != null) {
                setPicToView(data);
            }
            break;
		default:
			break;
        }
    }

    public void startPhotoZoom(Uri uri) {
        // Asks the crop activity for a 1:1 crop scaled to 100x100, written as JPEG to
        // mCropImageUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        
        //方形截图部分
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        
        // With return-data set to false the bitmap is not placed in the result intent, so
        // setPicToView reads the file at mCropImageUri instead.
        intent.putExtra("return-data", false); 
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropImageUri);
        intent.putExtra("noFaceDetection", true); // no face detection          
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        mActivity.startActivityForResult(intent, REQUESTCODE_CUTTING);
    }
	private String mUrlpath;
    /**
     * picdata is only logged. The cropped file is moved to the save path plus mHeadFileName, and
     * the upload starts from that location.
     */
    private void setPicToView(Intent picdata) 
    {
        Log.e("znl","setPicToView....."+picdata);
        String savePath = QCloudManager.getInstance().getSavePath();
        String desFileName = savePath+mHeadFileName;
        FileUtil.moveFile(mCropImageUri.getPath(), desFileName);
        // uploadImageRunnable reads this path on the new thread.
        mUrlpath = desFileName;
        new Thread(uploadImageRunnable).start();
    }


    /**
     * Lua's uploadPicResult receives "success" or "fail".
     */
    private void callbackUploadPicResultToGame(final String result)
    {
    	String funName = "uploadPicResult";
    	runOnGLThread(funName,result);
    }
    /**
     * Lua's uploadPicProgress receives the percent as a float string.
     */
    private void callbackUploadPicProcessToGame(final String result)
    {
    	String funName = "uploadPicProgress";
    	runOnGLThread(funName,result);
    }
    private void callbackDownloadSuccessToGame(final String result)
    {
    	String funName = "downloadPicSuccess";
    	runOnGLThread(funName,result);
    }
    /**
     * Lua must be called on the Cocos2d-x GL thread, so the call is posted through the activity.
     * funName names a Lua global function that receives result as its single string argument.
     */
    private void runOnGLThread(final String funName, final String result)
    {
		Log.e("znl",funName+"----add:"+result);
		Runnable runable =  new Runnable() {
    		@Override
			public void run() {
				Log.e("znl",funName+"----run:"+result);
        		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(funName, result);
			}
		};
		mActivity.runOnGLThread(runable);
    }

}
