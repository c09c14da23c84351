/*
 * Handles an AIR call that looks up the application meta-data entry named by the first argument
 * and returns it to AIR as a string. A string value is tried first; if there is none, the entry is
 * read as an int and turned into text. If a caught exception stops the lookup, metaValue stays
 * null and newObject receives that null.
 */
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class MetaDataFunction implements FREFunction { 
	@Override 
    public FREObject call(FREContext context, FREObject[] args) {
		String metaValue = null;
		try{
			String metaKey = args[0].getAsString();
			Activity activity = context.getActivity();
			// getString gives null both for a missing key and for a non-string entry, which
			// triggers the int read. Bundle.getInt returns 0 for a missing key, so an absent entry
			// comes back as "0".
			metaValue = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),PackageManager.GET_META_DATA).metaData.getString(metaKey);
			// fall back to an integer meta-data value
			if(metaValue == null)
				metaValue = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),PackageManager.GET_META_DATA).metaData.getInt(metaKey) + "";
		}catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
			e.printStackTrace(); 
			Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "\u83b7\u53d6\u53c2\u6570\u9519\u8bef,Error:"+e.getMessage());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		FREObject fobject = null;
		try {
			fobject = FREObject.newObject(metaValue);
		} catch (FREWrongThreadException e) {
			e.printStackTrace(); 
			Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "\u83b7\u53d6\u53c2\u6570\u9519\u8bef,Error:"+e.getMessage());
		}
        return fobject;  
    } 
}
