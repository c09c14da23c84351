// Stand-in for the Baidu location SDK's fix: latitude, longitude, type and coordinate system.
package com.baidu.location;

public class BDLocation {
	/**
	 * Unlike these values, the Baidu SDK uses 61 for GPS and 161 for network fixes.
	 */
	public static final int TypeGpsLocation = 1;
	public static final int TypeCriteriaException = 3;
	public static final int TypeNetWorkLocation = 2;
	public static final int TypeOffLineLocation = 4;
	public static final int TypeCacheLocation = 5;

	private double latitude;
	private double longitude;
	private int locType;
	private String coorType;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public String getCoorType() {
		return coorType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
