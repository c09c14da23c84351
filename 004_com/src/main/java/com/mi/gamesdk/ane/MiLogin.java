/*
 * Starts the Xiaomi SDK login for the context's activity and returns true at once. The real
 * outcome arrives later through the listener as a LoginBack event.
 */
package com.mi.gamesdk.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.app.kaoi.tools.ConstTool;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MiLogin extends FREFunctionBase {
	
		@Override
	public FREObject call(final FREContext context, FREObject[] argv) {
		super.call(context, argv);
		try {
			MiCommplatform.getInstance().miLogin(context.getActivity(), new OnLoginProcessListener() {
				// Runs after call has returned, using the m_context stored by super.call. Code 0
				// sends the uid as the string "sid" plus the session ID. The other listed codes
				// each send a fixed Chinese "desc", and any unknown code gets the default failure
				// text.
				public void finishLoginProcess(int code, MiAccountInfo account) {
					ConstTool.Print("Code = " + code);
					switch (code) {
					case 0: // 登录成功
						long uid = account.getUid();
						String session = account.getSessionId();
						dispatch(Login, "{\"succ\":true,\"sid\":\"" + uid + "\",\"session\":\""+session+"\"}");
						break;
					case -12:
						dispatch(Login, "{\"succ\":false,\"desc\":\"取消登录\"}");
						break;
					case -102:
						dispatch(Login, "{\"succ\":false,\"desc\":\"登陆失败\"}");
						break;
					case -18006:
						dispatch(Login, "{\"succ\":false,\"desc\":\"登录操作正在进行中\"}");
						break;
					default: 
						dispatch(Login, "{\"succ\":false,\"desc\":\"登录失败\"}"); 
						break;
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			ConstTool.Print("MiLogin Exception:" + e.getMessage());
			dispatch(Login, "{\"succ\":false,\"desc\":\"登录失败\"}");
		}
		return getFreObject();
	}
}
