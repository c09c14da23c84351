/*
 * Starts a Xiaomi online payment built from positional caller arguments and returns true at once;
 * the payment result arrives later as a PayBack event. The argument array must hold at least 17
 * entries, and positions 0, 1, 3, 8, 10, 11 and 13 are never read. Any failure before the SDK
 * call, such as too few arguments or a non-numeric amount, is reported as {"succ":false}.
 */
package com.mi.gamesdk.ane;

import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.app.kaoi.tools.ConstTool;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public class NorlaTixMoney extends FREFunctionBase {

	@Override
	public FREObject call(final FREContext context, FREObject[] argv) {
		super.call(context, argv);
		try {
			String amount = argv[2].getAsString(); //消费总金额
			String roleId = argv[4].getAsString(); 	//角色ID
			String roleName = argv[5].getAsString(); // 角色名称 
			String level = argv[6].getAsString(); //角色等级
			String customInfo = argv[7].getAsString(); //  透传信息  
			String transactionNumCP = argv[9].getAsString(); 
			// An empty order number is replaced by a generated 30-character ID: "UC", a 12-digit
			// timestamp, then 16 random letters and digits.
			String cpOrderId = !transactionNumCP.equals("") && !transactionNumCP.equals(null)
					? transactionNumCP : ConstTool.RandomOrderID(30,"UC");
			String VIP = argv[12].getAsString(); // 角色VIP等级
			String partyName = argv[14].getAsString(); // 帮派名称
			String serverName = argv[15].getAsString(); // 服务器名称 
			String userBalance = argv[16].getAsString(); // 账号余额

			MiBuyInfoOnline online = new MiBuyInfoOnline();
			online.setCpOrderId(cpOrderId); // 订单号
			online.setCpUserInfo(customInfo); // 透传信息
			// The amount must parse as an int; "abc" throws NumberFormatException, which the last
			// catch dispatches as a failure.
			online.setMiBi(Integer.parseInt(amount)); // 充值代币（米币）

			Bundle mBundle = new Bundle();
			mBundle.putString("balance", userBalance); // 账号余额
			// The VIP level gets a "vip" prefix, so "3" is sent as "vip3".
			mBundle.putString("vip", "vip" + VIP); // VIP等级
			mBundle.putString("lv", level); // 角色等级
			mBundle.putString("partyName", partyName); // 帮派名称
			mBundle.putString("roleName", roleName); // 角色名称
			mBundle.putString("roleId", roleId); // 角色ID
			mBundle.putString("serverName", serverName); // 服务器名称

			MiCommplatform.getInstance().miUniPayOnline(context.getActivity(), online,
					mBundle, new OnPayProcessListener() {

						public void finishPayProcess(int code) {
							// Only code 0 counts as success. Every other code, listed or not,
							// sends the same {"succ":false} payload.
							switch (code) {
							case 0: // 交易成功
								dispatch(Pay,"{\"succ\":true}");
								break;

							case -18003:
								dispatch(Pay,"{\"succ\":false}");
								break;

							case -18004:
								dispatch(Pay,"{\"succ\":false}");
								break;

							case -18006:
								dispatch(Pay,"{\"succ\":false}");
								break;

							default:
								dispatch(Pay,"{\"succ\":false}");
								break;
							}
						}
					});
		} catch (IllegalStateException e) {
			e.printStackTrace();
			ConstTool.Print("NorlaTixMoney IllegalStateException:" + e.getMessage());
			dispatch(Pay,"{\"succ\":false}");
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
			ConstTool.Print("NorlaTixMoney FRETypeMismatchException:" + e.getMessage());
			dispatch(Pay,"{\"succ\":false}");
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
			ConstTool.Print("NorlaTixMoney FREInvalidObjectException:" + e.getMessage());
			dispatch(Pay,"{\"succ\":false}");
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
			ConstTool.Print("NorlaTixMoney FREWrongThreadException:" + e.getMessage());
			dispatch(Pay,"{\"succ\":false}");
		} catch (Exception e) {
			e.printStackTrace();
			ConstTool.Print("NorlaTixMoney Exception:" + e.getMessage());
			dispatch(Pay,"{\"succ\":false}");
		}
		return getFreObject();
	}
}
