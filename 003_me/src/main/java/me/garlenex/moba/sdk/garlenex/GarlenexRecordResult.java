/*
 * Holds a finished recording's file path and its length in milliseconds.
 */
package me.garlenex.moba.sdk.garlenex;

public class GarlenexRecordResult {
	public String Path;
	public Long Length;
	public GarlenexRecordResult(String path, long length) {
		Path = path;
		Length = length;
	}
}
