/*
 * Initializes the Xiaomi game SDK with an app ID and key taken from the caller's first two
 * arguments. The outcome is reported as an InitBack event carrying {"succ":true} or
 * {"succ":false}. The method itself always returns null, so callers learn the result only from the
 * event.
 */
package com.mi.gamesdk.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.app.kaoi.tools.ConstTool;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MiInitSDK extends FREFunctionBase {

	@Override
	public FREObject call(final FREContext context, FREObject[] argv) {
		super.call(context, argv);
		try {
			// With fewer than two arguments this throws ArrayIndexOutOfBoundsException, which the
			// last catch turns into {"succ":false}.
			String gameId = argv[0].getAsString(); 
			String appkey = argv[1].getAsString();
			ConstTool.Print("gameId=" + gameId);

			MiAppInfo appInfo = new MiAppInfo();
			appInfo.setAppId(gameId);
			appInfo.setAppKey(appkey);
			MiCommplatform.Init(context.getActivity(), appInfo);
			// Success is dispatched as soon as Init returns without throwing.
			dispatch(Init, "{\"succ\":true}");

		} catch (IllegalStateException e) {
			ConstTool.Print("MiInitSDK IllegalStateException:" + e.getMessage());
			dispatch(Init, "{\"succ\":false}");
		} catch (FRETypeMismatchException e) {
			ConstTool.Print("MiInitSDK FRETypeMismatchException:" + e.getMessage());
			dispatch(Init, "{\"succ\":false}");
		} catch (FREInvalidObjectException e) {
			ConstTool.Print("MiInitSDK FREInvalidObjectException:" + e.getMessage());
			dispatch(Init, "{\"succ\":false}");
		} catch (FREWrongThreadException e) {
			ConstTool.Print("MiInitSDK FREWrongThreadException:" + e.getMessage());
			dispatch(Init, "{\"succ\":false}");
		} catch (Exception e) {
			e.printStackTrace();
			ConstTool.Print("MiInitSDK Exception:" + e.getMessage());
			dispatch(Init, "{\"succ\":false}");
		}
		return null;
	}
}
