/*
 * Supplies the device position, either as a Coordinate or as a JSON string. The position comes
 * from LocateSDK or from the platform manager's last known fixes, and init decides once which of
 * the two to use. status gates every read: a new position is fetched only when status equals the
 * enabled state, and otherwise the cached coordinate is returned. status is written by the native
 * start and stop paths, the LocationListener callbacks and the SDK state callback. When the SDK is
 * unavailable, setContext must come before init, since the platform manager is obtained from that
 * activity.
 */
package me.garlenex.moba.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import java.util.List;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.listener.ILocateListener;
import me.garlenex.sdktool.sdkProxy.LocateSDK;
import me.garlenex.sdktool.utils.JSONUtils;
import me.garlenex.sdktool.utils.LogUtils;
import me.zyn.piling.Pile;

import org.json.JSONObject;

/**
 * Uses LocateSDK when it reports itself available, otherwise the platform LocationManager. On the
 * SDK path the SDK callback sets status.
 */
public class LocationUtil implements LocationListener, ILocateListener{
	/**
	 * A single coordinate object is reused by every read and is the object GetLocation returns. It
	 * keeps the last value and is zeroed when a read yields nothing.
	 */
	private Coordinate mCoordinate;

	private static LocationUtil instance;

	private boolean bInited;
	private boolean bUseSDK;
	private Activity activity;
    private int status; 
    private LocationManager locationManager;

    public LocationUtil(){
		try
		{
			// test if class can be load, used by Pile
			Pile.class.getName();
		}
		catch(Exception e)
		{	
		}

    	// Starts disabled, so reads return the cached coordinate until a service start or a
    	// callback enables them.
    	status = SDKDefine.SDK_LOCATE_STATE_DISABLE;
    	bInited = false;
		bUseSDK = false;
    	mCoordinate = new Coordinate();
	}

	//静态工厂方法
	public static LocationUtil getInstance(){
		// Created on the first call and reused by every later call.
		if (instance == null){
			instance = new LocationUtil();
		}
		return instance;
	}

	public void init()
	{
		if(!bInited)
		{
			// Set first, so the body of init runs only once. After that, bUseSDK stays fixed for
			// the life of the object.
			bInited = true;

			LocateSDK lmt = LocateSDK.getInstance();
			bUseSDK = lmt.isAvaliable();

			mCoordinate.longitude = 0;
			mCoordinate.latitude = 0;

			if(bUseSDK)
			{
				// Registering this object is what routes SDK state changes to
				// onLocateServiceStateChanged, which sets status.
				SDK.getInstance().setLocateListener(this);
			}
			else
			{
				// Reads the activity passed to setContext.
				locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
			}
		}
	}

	public void setContext(Activity ctx){
		activity = ctx;
	}

    public int getStatus(){
        return status;
    }

    public boolean startService()
    {
		if(!bInited)
			init();

		// Returns the SDK's own start result. On the native path, the result tells whether a
		// usable provider was found.
		if(bUseSDK)
			return LocateSDK.getInstance().start();

        return startNativeService();
    }

    /**
     * Does not call init. Before init, bUseSDK is false and no manager exists, so
     * stopNativeService catches the resulting exception and returns false.
     */
    public boolean stopService() 
	{
		if(bUseSDK)
			return LocateSDK.getInstance().stop();

    	return stopNativeService();
    }
    
    public Coordinate GetLocation()
    {
		// Outside the enabled state, the previous coordinate is returned unchanged. The returned
		// object is the shared mCoordinate, so later reads change what callers hold.
		if(bInited && status == SDKDefine.SDK_LOCATE_STATE_ENABLE)
		{
			Coordinate coord = null;

			if(bUseSDK)
			{
				coord = LocateSDK.getInstance().getLocation();
			}
			else
			{
	    		coord = getNativeLocation();
			}

			if(coord == null)
			{
	        	mCoordinate.longitude = 0;
	        	mCoordinate.latitude = 0;
			}
			else
			{
		        mCoordinate.longitude = coord.longitude;
		        mCoordinate.latitude = coord.latitude;
			}
		}
		
		return mCoordinate;
    }

    public String getLocation() 
	{
		JSONObject jsonObject = new JSONObject();
		boolean bGetValue = false;

		// Follows the same read as GetLocation. success becomes true only when a source returned a
		// coordinate, so a disabled status gives success false with the cached values.
		if(bInited && status == SDKDefine.SDK_LOCATE_STATE_ENABLE)
		{
			Coordinate coord = null;

			if(bUseSDK)
			{
				coord = LocateSDK.getInstance().getLocation();
			}
			else
			{
	    		coord = getNativeLocation();
			}

			if(coord == null)
			{
	        	mCoordinate.longitude = 0;
	        	mCoordinate.latitude = 0;
			}
			else
			{
				bGetValue = true;
		        mCoordinate.longitude = coord.longitude;
		        mCoordinate.latitude = coord.latitude;
			}
		}

        JSONUtils.setValue(jsonObject, "longitude", mCoordinate.longitude);
        JSONUtils.setValue(jsonObject, "latitude", mCoordinate.latitude);
        JSONUtils.setValue(jsonObject, "success", bGetValue);

        String strResult = jsonObject.toString();

        return strResult;
    }

    private boolean startNativeService() // 绑定地理位置service:LocationListener
    {
    	boolean nRet = false;
		List<String> providerList = locationManager.getProviders(true);
    	if(providerList != null)
		{
			// GPS is preferred over network, with updates requested at most every 2000 ms or 10 m.
			// onLocationChanged ignores these updates; reads use the last known fix instead.
			// status becomes enabled at once.
			if(providerList.contains(LocationManager.GPS_PROVIDER))
			{
				// 选择GPS定位
				LogUtils.d("LocationUtil.init select GPS_PROVIDER");
				locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 2*1000, 10, this);
				status = SDKDefine.SDK_LOCATE_STATE_ENABLE;
				nRet = true;
			}
			else if (providerList.contains(LocationManager.NETWORK_PROVIDER))
			{
				// 使用网络定位
				locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 2*1000, 10, this);
				status = SDKDefine.SDK_LOCATE_STATE_ENABLE;
				nRet = true;
			}
			else
			{
				// With neither provider enabled, status stays as it was and false is returned.
				LogUtils.w("LocationUtil has no provider can be used!");
			}
		}

        return nRet;
    }
    
    private boolean stopNativeService()
    {
    	boolean nRet = false;

    	try 
    	{
			// Any exception is logged and reported as false, and status is left unchanged.
			locationManager.removeUpdates(this);
			status = SDKDefine.SDK_LOCATE_STATE_DISABLE;
			nRet = true;
		} 
    	catch (Exception e) 
		{
			e.printStackTrace();
			LogUtils.w("LocationUtil stop error!");
		}
    	
    	return nRet;
    }
    
    private Coordinate getNativeLocation()
    {
	    Coordinate coord = null;
	    
    	try 
    	{
			// "gps" and "network" are the platform provider names. Network is tried only when GPS
			// has no last fix, and null is returned when neither has one or the call throws.
			Location location = locationManager.getLastKnownLocation("gps");
	        if (location == null) 
	        {
	            LogUtils.d("LocationUtil.getLocation, GPS get error, now get location by network");

	            location = locationManager.getLastKnownLocation("network");
	        }
	        
	        if (location != null) 
	        {
	            coord = new Coordinate();
	            coord.longitude = location.getLongitude();
	            coord.latitude = location.getLatitude();
	        }
    	}
    	catch(Exception e)
    	{
    		LogUtils.w("LocationUtil.getLocation Exception:" + e.toString());
    	}
    	
    	return coord;
    }

	@Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        // A single provider being disabled marks the whole service disabled.
        status = SDKDefine.SDK_LOCATE_STATE_DISABLE;
    }

    @Override
    public void onProviderEnabled(String provider) {
        status = SDKDefine.SDK_LOCATE_STATE_ENABLE;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // The parameter hides the field, which is why the field is written as this.status. Any
        // code other than the three listed leaves status unchanged.
        switch(status) {
        case LocationProvider.OUT_OF_SERVICE://服务停止
            this.status = SDKDefine.SDK_LOCATE_STATE_USELESS;
            break;
        case LocationProvider.TEMPORARILY_UNAVAILABLE://暂时不可用
            this.status = SDKDefine.SDK_LOCATE_STATE_PAUSE;
            break;
        case LocationProvider.AVAILABLE://可用的
            this.status = SDKDefine.SDK_LOCATE_STATE_ENABLE;
            break;
        }
    }
    
    @Override
    public void onLocateServiceStateChanged(Integer state)
    {
		//set state from ServiceLocator
		this.status = state;
	}
}
