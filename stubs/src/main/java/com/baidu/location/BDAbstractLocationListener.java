// Stand-in for the Baidu location SDK's listener: fixes, and diagnostics (type 4: no location permission).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
	public static final int DIAGNOSTIC_NO_PERMISSION = 4;

	public abstract void onReceiveLocation(BDLocation location);

	public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
	}
}
