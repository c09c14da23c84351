/*
 * Handles an AIR call for a small key-value store. The arguments are an action, a key and, for
 * "set", a value. After Tools.init is given the application context, a "set" writes the value
 * through Preferences. Every call then returns the key's current stored string, so a "set" also
 * echoes back what was saved.
 */
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.app.kaoi.tool.Preferences;
import com.app.kaoi.tool.Tools;

/**
 * Stores and reads values in the preferences.
 * */
public class DataFunction implements FREFunction { 
	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
		String which = null;
		String skey = null;
		String sval = null;
		try {
			which = args[0].getAsString(); 
			skey = args[1].getAsString(); 
			if(which.equals("set"))
				sval = args[2].getAsString(); 
		} catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
			e.printStackTrace(); 
			Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "\u83b7\u53d6\u53c2\u6570\u9519\u8bef,Error:"+e.getMessage());
		} 
		// This runs on every call, before Preferences is read or written.
		Tools.init(freContext.getActivity().getApplicationContext());
		// Any action other than "set" only reads.
		if(which.equals("set"))
			Preferences.put(skey, sval);
		FREObject fobject = null;
		try {
			fobject = FREObject.newObject(Preferences.getString(skey));
		} catch (FREWrongThreadException e) {
			e.printStackTrace(); 
			Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "\u83b7\u53d6\u53c2\u6570\u9519\u8bef,Error:"+e.getMessage());
		}
		return fobject; 
	}
}
