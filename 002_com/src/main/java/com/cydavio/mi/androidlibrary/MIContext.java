/*
 * Maps the AIR extension's function names to calls on one MISDKWrapper. init builds the wrapper
 * around this context, and login and pay call it, so init must run before either of them. pay
 * hands its first argument through unchanged, and every function returns null to the caller.
 * dispose releases nothing.
 */
package com.cydavio.mi.androidlibrary;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Extension context: "init" starts the SDK (event SDKInit), "login" signs in (event SDKLogin),
 * "pay" takes the JSON with game_serverid/game_userid and shows the payment choice.
 */
public class MIContext extends FREContext {
	public MISDKWrapper wrapper;

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> map = new HashMap<String, FREFunction>();
		map.put("init", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				wrapper = new MISDKWrapper(MIContext.this);
				return null;
			}
		});
		map.put("login", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				wrapper.MILogin();
				return null;
			}
		});
		map.put("pay", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				wrapper.NorlaTix(args[0]);
				return null;
			}
		});
		return map;
	}

	@Override
	public void dispose() {
	}
}
