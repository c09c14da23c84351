// Stand-in for the Baidu location client: fixes come from the framework LocationManager (GPS when the
// options open it, and the network provider), the last known one first, then one per scan span;
// coordinates stay as the framework gives them (wgs84).
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener frameworkListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			for (BDAbstractLocationListener l : new ArrayList<BDAbstractLocationListener>(listeners))
				l.onLocDiagnosticMessage(BDLocation.TypeCriteriaException, BDAbstractLocationListener.DIAGNOSTIC_NO_PERMISSION, "no location permission");
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = new ArrayList<String>();
		if (option.openGps && option.mode != LocationClientOption.LocationMode.Battery_Saving)
			providers.add(LocationManager.GPS_PROVIDER);
		if (option.mode != LocationClientOption.LocationMode.Device_Sensors)
			providers.add(LocationManager.NETWORK_PROVIDER);
		started = true;
		Location last = null;
		for (String provider : providers) {
			Location l = manager.getLastKnownLocation(provider);
			if (l != null && (last == null || l.getTime() > last.getTime()))
				last = l;
			// In the Baidu SDK a scan span below 1000 ms, such as the default 0, asks for a single
			// fix, while here that span still starts repeating updates and serves as their minimum
			// time.
			manager.requestLocationUpdates(provider, option.scanSpan, 0, frameworkListener, Looper.getMainLooper());
		}
		if (last != null)
			deliver(last);
	}

	public void stop() {
		if (!started)
			return;
		started = false;
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(frameworkListener);
	}

	private void deliver(Location location) {
		BDLocation fix = new BDLocation();
		fix.setLatitude(location.getLatitude());
		fix.setLongitude(location.getLongitude());
		fix.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
		fix.setCoorType("wgs84"); // the framework fix as it is: no conversion to the requested system
		for (BDAbstractLocationListener l : new ArrayList<BDAbstractLocationListener>(listeners))
			l.onReceiveLocation(fix);
	}
}
