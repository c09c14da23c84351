/*
 * Finishes a charge request on the handler's thread. A message with what 0 carries a
 * CommonSdkChargeInfo, and any other what, such as the -1 from ChargeTimeoutTask, means failure.
 * Both paths first close the manager's loading dialog if it is showing.
 */
package cn.draritro.commonsdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.util.Logger;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import cn.draritro.commonsdk.util.ToastUtil;

class ChargeResultHandler
extends Handler
{
  final SdkDelegate manager;
  
  ChargeResultHandler(SdkDelegate manager)
  {
    this.manager = manager;
  }
  
  public void handleMessage(Message message)
  {
    if (message.what == 0)
    {
      CommonSdkChargeInfo chargeInfo = (CommonSdkChargeInfo)message.obj;
      if ((this.manager.loadingDialog != null) && (this.manager.loadingDialog.isShowing())) {
        this.manager.loadingDialog.cancel();
      }
      // A false state shows the info's own message, so the sender must set it before posting.
      if (!chargeInfo.isState())
      {
        ToastUtil.show(this.manager.currentActivity, chargeInfo.getMsg());
      }
      else
      {
        try
        {
          // callBackInfo is built before the braces are stripped. With app id A1 and order id
          // {42}, callBackInfo is A1||{42} and the order id becomes 42.
          if (!TextUtils.isEmpty(PhoneInfoUtil.getRealAppid(this.manager.currentActivity))) {
            chargeInfo.setCallBackInfo(PhoneInfoUtil.getRealAppid(this.manager.currentActivity) + "||" + chargeInfo.getOrderId());
          } else {
            chargeInfo.setCallBackInfo(chargeInfo.getOrderId());
          }
          chargeInfo.setOrderId(chargeInfo.getOrderId().replace("{", ""));
          chargeInfo.setOrderId(chargeInfo.getOrderId().replace("}", ""));
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        Logger.log("order====" + chargeInfo.getCallBackInfo());
        this.manager.channelSdk.pay(this.manager.currentActivity, chargeInfo);
      }
    }
    else
    {
      if ((this.manager.loadingDialog != null) && (this.manager.loadingDialog.isShowing())) {
        this.manager.loadingDialog.cancel();
      }
      ToastUtil.show(this.manager.currentActivity, "获取充值信息失败,请稍后重试");
    }
  }
}
