/*
 * Enters the game on the welcome activity when initSucc is called back.
 */
package cn.draritro.commonsdk;

import cn.draritro.commonsdk.api.UCcallback;

class UcInitCallback
  implements UCcallback
{
  final WelcomeAcitivity activity;
  
  UcInitCallback(WelcomeAcitivity activity)
  {
    this.activity = activity;
  }
  
  public void initSucc()
  {
    this.activity.enterGame();
  }
}
