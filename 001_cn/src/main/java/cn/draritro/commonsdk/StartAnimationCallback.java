/*
 * Only a successful start animation enters the game. Error and cancel just log, and nothing here
 * moves the welcome activity on.
 */
package cn.draritro.commonsdk;

import com.yayawan.sdk.callback.YayawanStartAnimationCallback;

import cn.draritro.commonsdk.util.Logger;

class StartAnimationCallback
  implements YayawanStartAnimationCallback
{
  final WelcomeAcitivity activity;
  
  StartAnimationCallback(WelcomeAcitivity activity)
  {
    this.activity = activity;
  }
  
  public void onSuccess()
  {
    Logger.log("播放动画成功");
    this.activity.enterGame();
  }
  
  public void onError()
  {
    Logger.log("播放动画错误");
  }
  
  public void onCancel()
  {
    Logger.log("播放动画退出");
  }
}
