/*
 * Supplies the last known device coordinates using a Baidu LocationClient and keeps a copy in the
 * "LocationDatas" preferences so a value survives restarts. setActivity must be called before
 * getLocation or start, because init reads preferences and builds the client from that activity.
 * start and stop also need setListener first. init runs once, lazily: it loads the saved position,
 * creates the client, registers the listener and applies the options. After that the listener
 * updates one shared Coordinate and saves it on each accepted fix, and getLocation returns that
 * object, or null when location permission is missing.
 */
package me.garlenex.moba.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import me.garlenex.moba.util.Coordinate;
import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.listener.ILocateListener;
import me.garlenex.sdktool.sdk.ILocateSDK;
import me.garlenex.sdktool.utils.PermissionUtil;
import me.zyn.piling.Pile;

public class BaiduLocateSDK implements ILocateSDK
{
	/**
	 * The same object is returned to every caller and overwritten in place by each accepted fix.
	 */
	private Coordinate mRecordPosition;
	private boolean bInited;
	private Activity mActivity;
    private LocationClient mLocationClient = null;
    private ILocateListener mListener;
    private boolean bRunning;
    /**
     * Starts true and is updated from the SDK's diagnostic callback.
     */
    private boolean hasPermission = true;

    public BaiduLocateSDK(Context context, SDKConfig config)
	{	
		try
		{
			Pile.class.getName();
		}
		catch (Exception e)
		{
		}
        bInited = false;
        bRunning = false;
		// Stays at 0,0 until init loads saved values or a fix arrives.
		mRecordPosition = new Coordinate();
		mRecordPosition.latitude = 0;
		mRecordPosition.longitude = 0;
	}
	
	private void init()
	{
		if (bInited)
			return;
		
		bInited = true;
		
		// The saved position is loaded before the client exists, so getLocation has a value before
		// the first fix.
		getLastPosition();
		
		mLocationClient = new LocationClient(mActivity.getApplicationContext());
		
        mLocationClient.registerLocationListener(mSDKListener);
        
        LocationClientOption option = getLocateConfig();
        
        mLocationClient.setLocOption(option);
	}
	
    private BDAbstractLocationListener mSDKListener = new BDAbstractLocationListener()
    {
        {
            try
            {
                Pile.class.getName();
            }
            catch (Exception e)
            {
            }
        }

        @Override
        public void onReceiveLocation(BDLocation location)
        {
        	if (location == null)
        		return;
        	int type = location.getLocType();
        	// Only GPS, network, offline and cache fixes are accepted; any other type leaves the
        	// stored position unchanged.
        	if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
        			&& type != BDLocation.TypeOffLineLocation && type != BDLocation.TypeCacheLocation)
        		return;
        	mRecordPosition.latitude = location.getLatitude();
        	mRecordPosition.longitude = location.getLongitude();
        	savePosition();
        }

		@Override
		public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage)
		{
			// Diagnostic type 4 clears the flag; any other diagnostic sets it back to true.
			hasPermission = !(diagnosticType == 4);
        }
    };
    
    private LocationClientOption getLocateConfig()
    {
    	LocationClientOption option = new LocationClientOption();
    	
    	option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    	
    	// Results are requested in the gcj02 coordinate system, which is what gets stored and
    	// returned.
    	option.setCoorType("gcj02");
    	
    	// Periodic requests every 300000 ms, which is five minutes.
    	option.setScanSpan(300000); 
    	
    	option.setOpenGps(true);
    	
    	option.setLocationNotify(false);
    	
    	option.setIgnoreKillProcess(true);
    	
    	option.SetIgnoreCacheException(false);
    	
    	option.setEnableSimulateGps(false);
    	
    	return option;
    }
    
	public Coordinate getLocation()
	{
		if (!bInited)
			init();

		// Either coarse or fine permission is enough; getLocation returns null only when both are
		// missing or the SDK reported diagnostic type 4.
		boolean coarseGranted = PermissionUtil.getInstance().isPermissionGranted("android.permission.ACCESS_COARSE_LOCATION"),
                fineGranted = PermissionUtil.getInstance().isPermissionGranted("android.permission.ACCESS_FINE_LOCATION");

		if ((!coarseGranted && !fineGranted) || (!hasPermission)){
            return null;
        }

		return mRecordPosition;
	}
	
	private void getLastPosition()
	{
		SharedPreferences sData = mActivity.getSharedPreferences("LocationDatas", Context.MODE_PRIVATE);
		
		// Values are stored as floats and default to 0 when nothing was saved yet.
		mRecordPosition.latitude = sData.getFloat("latitude", 0);
		mRecordPosition.longitude	= sData.getFloat("longitude", 0);
	}
	
	private void savePosition()
	{
		SharedPreferences sData = mActivity.getSharedPreferences("LocationDatas", Context.MODE_PRIVATE);
	  
		SharedPreferences.Editor editor = sData.edit();

		// The double is cast to float, so precision beyond about seven significant digits is lost
		// on reload.
		editor.putFloat("latitude", (float) mRecordPosition.latitude);
		editor.putFloat("longitude", (float) mRecordPosition.longitude);
		// commit writes synchronously on the thread that delivered the fix.
		editor.commit();
	}
	
	public void setActivity(Activity activity)
	{
		mActivity = activity;
	}

	public void setListener(ILocateListener l)
	{
		mListener = l;
	}

	public boolean start()
	{
		if (!bInited)
			init();
		
		try
		{
			// Set before starting so the catch can reset it. mListener must be set before start.
			bRunning = true;
			
			mLocationClient.start();
			
			// ENABLE is reported only when start did not throw.
			mListener.onLocateServiceStateChanged(SDKDefine.SDK_LOCATE_STATE_ENABLE);
		}
		catch (Exception e)
		{
			bRunning = false;
			
			// The catch both undoes the running flag and reports DISABLE, so the listener always
			// gets exactly one state per start call.
			mListener.onLocateServiceStateChanged(SDKDefine.SDK_LOCATE_STATE_DISABLE);
			
			e.printStackTrace();
			
			return false;
		}
		
		return true;
	}
	
	public boolean stop() 
	{
		try
		{
			// Exceptions from stopping are printed and turned into a false result.
			stopSDK();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			return false;
		}
		
		return true;
	}
	
	private void stopSDK()
	{
		// Only a running client is stopped, so stop before start or a second stop does nothing,
		// sends no DISABLE and still returns true.
		if (bRunning)
		{
			mLocationClient.stop();
			
			bRunning = false;
			
			mListener.onLocateServiceStateChanged(SDKDefine.SDK_LOCATE_STATE_DISABLE);
		}
	}
}
