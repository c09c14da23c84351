/*
 * Exposes the native functions to the runtime by name.
 */
package com.mi.gamesdk.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.app.kaoi.tools.ConstTool;

import java.util.HashMap;
import java.util.Map;

public class MiGameSdkContext extends FREContext {

	@Override
	public void dispose() {

	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		ConstTool.Print("MiGameSdkContext start");
		// Each call builds fresh function objects, so each one carries its own context field;
		// initSDK, login and payMoney are the names callers use.
		Map<String, FREFunction> map = new HashMap<String, FREFunction>();
		map.put("initSDK", new MiInitSDK());
		map.put("login", new MiLogin());
		map.put("payMoney", new NorlaTixMoney());
		ConstTool.Print("MiGameSdkContext end");
		return map;
	}

}
