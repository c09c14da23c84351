/*
 * Handles an AIR call that ends the app by killing its own process by pid and then calling
 * System.exit(0), returning null if control ever comes back.
 */
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Terminates the application process.
 * */
public class ExitFunction implements FREFunction { 
	@Override 
    public FREObject call(FREContext context, FREObject[] args) {
		try {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "exit succ");
        } catch (Exception e) {
      	  Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "exit error="+e.getMessage());
        } 
        return null;  
    } 
}
