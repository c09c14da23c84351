/*
 * Handles an AIR call whose first argument is a path, which is passed to FileUtils.delFile, and
 * null is returned. If reading the argument fails, the error is logged and the delete call still
 * follows.
 */
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.app.kaoi.tool.FileUtils;

/**
 * Deletes the file or directory at the given path.
 * */
public class DelFilesFunction implements FREFunction { 
	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
		String path = null;
		try {
			path = args[0].getAsString();
		} catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) { 
			e.printStackTrace(); 
			Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "\u83b7\u53d6\u53c2\u6570\u9519\u8bef,Error:"+e.getMessage());
		}
		// The result of delFile is not checked, so the next log line appears whether or not
		// anything was removed.
		FileUtils.delFile(path);
		Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "\u6210\u529f\u5220\u9664:"+path); 
		return null; 
	}
}
