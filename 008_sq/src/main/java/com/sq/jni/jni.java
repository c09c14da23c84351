/*
 * Native entry points into the engine, grouped as lifecycle, per-frame rendering and status,
 * input, configuration and account queries; all are static and most return an int status.
 */
package com.sq.jni;

public class jni {
	/**
	 * Called once by GLRender.onSurfaceChanged, with width always the larger side.
	 */
	public static native int nativeOnCreate(int width, int height);
    public static native int nativeOnDestroy();
    public static native int nativeOnPause();
    public static native int nativeOnResume();
    /**
     * GLRender calls this and nativeGetStatus every frame and finishes the activity if either
     * returns nonzero.
     */
    public static native int nativeOnRender();
    public static native int nativeOnSize(int width, int height);
    
    public static native int nativeGetStatus();
    public static native int nativeOnExit();
    
	public static native int nativeTouchesBegin(int id, float x, float y);
    /**
     * Move and cancel pass parallel arrays, one index per pointer, while begin and end pass a
     * single pointer.
     */
    public static native int nativeTouchesMove(int[] id, float[] x, float[] y);
    public static native int nativeTouchesEnd(int id, float x, float y);
    public static native int nativeTouchesCancel(int[] id, float[] x, float[] y);
    public static native int nativeOnKeyDown(int nKey);
    public static native int nativeOnKeyUp(int nKey);
    public static native int nativeSetRunPath(String pPath);
    public static native int nativeSetPackPath(String pPath);
    public static native int nativeSetProxy(String Address, int dwPort);
	public static native int nativeSetPlatform(int type);
	
	public static native int setMiInfo(String nickname, String cporderid);
	/**
	 * Both IDs are appended to the payment page and trade request addresses.
	 */
	public static native int getServerID();
	public static native int getUserID();
}
