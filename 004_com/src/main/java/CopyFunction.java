/*
 * Handles an AIR call that copies one bundled asset into the app's cache directory under the same
 * relative name. The first argument gives the asset name. The code opens the asset stream, deletes
 * any file already at the target, and makes sure the parent directory exists. It then hands the
 * stream to FileUtils.copyFile. Failures are only logged, and the caller always gets null.
 */
import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.app.kaoi.tool.FileUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Copies an asset file into the application cache directory.
 * */
public class CopyFunction implements FREFunction { 
	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
		Context context = freContext.getActivity().getApplicationContext();
		String baseApkName = null;
		try {
			baseApkName = args[0].getAsString();
		} catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
			e.printStackTrace(); 
			Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "\u83b7\u53d6\u53c2\u6570\u9519\u8bef,Error:"+e.getMessage());
		}
		try{ 
			String cachePath = context.getCacheDir().getAbsolutePath()+"/" ;
            InputStream patchFis = context.getAssets().open(baseApkName);
            // An asset name with subfolders, such as "a/b.zip", becomes cache/a/b.zip, which is
            // why the parent directory is created below.
            String destFilePath = cachePath + baseApkName;
            Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "\u590d\u5236\u6587\u4ef6\u8def\u5f84:"+destFilePath);
            // remove any existing copy before writing
            FileUtils.delFile(destFilePath);
            File newFile = new File(destFilePath);
            if(!newFile.getParentFile().exists()){
                newFile.getParentFile().mkdirs();
            }
            FileUtils.copyFile(patchFis, destFilePath);
		}catch(Exception e){
			e.printStackTrace();
			Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "\u590d\u5236\u7f13\u5b58\u6587\u4ef6\u5931\u8d25,Error:"+e.getMessage());
		} 
		return null;
	}
}
