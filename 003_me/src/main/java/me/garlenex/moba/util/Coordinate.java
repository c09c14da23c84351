/*
 * Holds a latitude and longitude pair as public, mutable double fields.
 */
package me.garlenex.moba.util;

import me.zyn.piling.Pile;

/**
 * 坐标
 */
public class Coordinate {

	public double latitude; //纬度
	public double longitude; //经度

	public Coordinate(){
		try{
			Pile.class.getName();
		}catch(Exception e){

		}
	}
}
