/*
 * Runtime entry point whose createContext returns a new MiGameSdkContext for every requested
 * context.
 */
package com.mi.gamesdk.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MiGameSDKExtension implements FREExtension {
	
	@Override
	public FREContext createContext(String extId) {
		return new MiGameSdkContext();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}

}
