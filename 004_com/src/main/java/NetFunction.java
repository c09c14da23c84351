/*
 * Handles an AIR call that reports connectivity as a JSON string. It first asks for the
 * network-state and wifi-state permissions if either is missing. It then reads the active network
 * from ConnectivityManager and builds the result from two flags.
 */
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * Reports network and wifi availability as a JSON string.
 * */
public class NetFunction implements FREFunction { 
	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
	    // The request does not wait for an answer, so the checks below run at once with whatever
	    // access is already granted.
	    if (ActivityCompat.checkSelfPermission(freContext.getActivity(), Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED||ActivityCompat.checkSelfPermission(freContext.getActivity(), Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
	    	Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "ACCESS_NETWORK_STATE\u6216\u8005ACCESS_NETWORK_STATE\u6743\u9650\u6ca1\u5f00,\u8bf7\u6c42\u5f00\u542f\u6743\u9650");
		    ActivityCompat.requestPermissions(freContext.getActivity(), new String[]{Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.ACCESS_WIFI_STATE },1 );
		}
		ConnectivityManager cm = (ConnectivityManager) freContext.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		Boolean hasNet = info!=null && info.isAvailable();
	    // The wifi flag depends only on the network type, not on availability, so it can be true
	    // while net is false.
	    Boolean hasWifi = (info != null)
				&& (info.getType() == ConnectivityManager.TYPE_WIFI);
		FREObject status = null;
		try {
			// With no active network both flags are false, giving {"net":false,"wifi":false};
			// concatenating a Boolean prints the words true or false.
			status = FREObject.newObject("{\"net\":"+hasNet+",\"wifi\":" + hasWifi +"}");
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
			Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "wifi check error="+e.getMessage());
		} 
		return status;
	}
}
