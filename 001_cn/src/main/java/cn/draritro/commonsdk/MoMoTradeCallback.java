/*
 * Maps MoMo trade results onto MoMoActivity. Success calls onPaySuccess, while failure (after
 * toasting the SDK message) and cancel both call onPayFailed, so the activity sees them the same
 * way.
 */
package cn.draritro.commonsdk;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.immomo.gamesdk.trade.TradeIntentCallBack;

class MoMoTradeCallback
  implements TradeIntentCallBack
{
  final MoMoActivity activity;
  
  MoMoTradeCallback(MoMoActivity activity)
  {
    this.activity = activity;
  }
  
  public void doSuccess(int code, Intent data, Context context)
  {
    this.activity.onPaySuccess();
  }
  
  public void doFail(int code, String message, Context context)
  {
    Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    this.activity.onPayFailed();
  }
  
  public void doCancel(Context context)
  {
    this.activity.onPayFailed();
  }
}
