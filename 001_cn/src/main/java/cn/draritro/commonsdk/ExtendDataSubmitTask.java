/*
 * Runnable for a worker thread that submits extend data through SdkApiClient.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.commonsdk.api.SdkApiClient;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;

class ExtendDataSubmitTask
  implements Runnable
{
  final SdkDelegate manager;
  final Activity activity;
  final CommonSdkExtendData extendData;
  
  ExtendDataSubmitTask(SdkDelegate manager, Activity activity, CommonSdkExtendData extendData)
  {
    this.manager = manager;
    this.activity = activity;
    this.extendData = extendData;
  }
  
  public void run()
  {
    // prepare gives this thread a Looper, so a Handler created during the call can work. loop then
    // keeps the thread running and does not return unless that Looper is quit.
    Looper.prepare();
    try
    {
      SdkApiClient.getInstance(this.activity).submitExtendData(this.activity, this.extendData);
    }
    catch (Exception e) {}
    Looper.loop();
  }
}
