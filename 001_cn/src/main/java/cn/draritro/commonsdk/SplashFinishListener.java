/*
 * When the splash ends, starts the activity whose intent action is the app's package name and
 * finishes the welcome activity, so Back does not return to it.
 */
package cn.draritro.commonsdk;

import android.content.Intent;

import com.shunwang.sdk.game.listener.OnSplashListener;

class SplashFinishListener
  implements OnSplashListener
{
  final WelcomeAcitivity activity;
  
  SplashFinishListener(WelcomeAcitivity activity)
  {
    this.activity = activity;
  }
  
  public void onSpalashFinished()
  {
    String packageName = this.activity.getPackageName();
    Intent intent = new Intent(packageName);
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
