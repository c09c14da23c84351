/*
 * AIR native extension entry point: every createContext call returns a new MIContext whatever
 * extId is, and initialize and dispose do nothing.
 */
package com.cydavio.mi.androidlibrary;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MIExtension implements FREExtension {
	
	@Override
	public FREContext createContext(String extId) {
		return new MIContext();
	}
	@Override
	public void initialize() {
		
	}

	@Override
	public void dispose() {
	}

}
