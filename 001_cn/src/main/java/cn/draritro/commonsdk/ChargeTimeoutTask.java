/*
 * Posts -1 to the manager's handler if the charge lookup is still unfinished when the timer fires.
 */
package cn.draritro.commonsdk;

import java.util.TimerTask;

class ChargeTimeoutTask
extends TimerTask
{
  final ChargeInfoTask task;
  
  ChargeTimeoutTask(ChargeInfoTask task)
  {
    this.task = task;
  }
  
  public void run()
  {
    if (!this.task.manager.chargeInfoFinished) {
      this.task.manager.handler.sendEmptyMessage(-1);
    }
  }
}
