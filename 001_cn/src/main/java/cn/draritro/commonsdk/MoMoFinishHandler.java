package cn.draritro.commonsdk;

import android.os.Handler;
import android.os.Message;

import cn.draritro.commonsdk.impl.MoMoSdkHelper;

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
    // Only message 200 closes the activity and releases the MoMo SDK. All other messages are
    // ignored.
    if (msg.what == 200)
    {
      this.activity.finish();
      MoMoSdkHelper.release();
    }
  }
}
