/*
 * Handles an AIR call that writes its first argument to the error log, prefixed "AIR Log:". Any
 * failure reading that argument, including a missing one, is logged instead, and null is always
 * returned.
 */
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Writes a message from AIR to the log.
 * */
public class LogFunction implements FREFunction { 
	@Override 
    public FREObject call(FREContext context, FREObject[] args) {
		try {
			String tmp = args[0].getAsString();
			Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "AIR Log:"+tmp);
        } catch (Exception e) {
      	  Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "AIR Log error="+e.getMessage());
        } 
        return null;  
    } 
}
