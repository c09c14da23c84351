package cn.draritro.commonsdk;

import android.os.Handler;
import android.os.Message;

import cn.draritro.commonsdk.entry.CommonBackLoginInfo;
import cn.draritro.commonsdk.impl.MoMoSdkHelper;
import cn.draritro.commonsdk.util.LoginHelper;

class MoMoFinishHandler
extends Handler
{
  final MoMoActivity activity;
  
  MoMoFinishHandler(MoMoActivity activity)
  {
    this.activity = activity;
  }
  
  public void handleMessage(Message msg)
  {
    // Only message 200 finishes the login, closes the activity and releases the MoMo SDK. All
    // other messages are ignored.
    if (msg.what == 200)
    {
      LoginHelper.finishLogin(this.activity, CommonBackLoginInfo.getInstance().userId, CommonBackLoginInfo.getInstance().userName, MoMoActivity.callBack);
      this.activity.finish();
      MoMoSdkHelper.release();
    }
  }
}
