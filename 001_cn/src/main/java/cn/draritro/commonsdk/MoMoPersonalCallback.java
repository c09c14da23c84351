/*
 * Handles the MoMo user-info request for MoMoActivity. Success stores the info and, when present,
 * builds session JSON and continues the login through LoginHelper with the activity's handler.
 * Cancel reports 2 and failure reports -1 to the activity, and failure also toasts the exception
 * message.
 */
package cn.draritro.commonsdk;

import android.widget.Toast;

import cn.draritro.commonsdk.entry.CommonBackLoginInfo;
import cn.draritro.commonsdk.util.LoginHelper;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

import com.immomo.gamesdk.bean.MDKPersional;
import com.immomo.gamesdk.http.HttpCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MoMoPersonalCallback
  implements HttpCallBack<MDKPersional>
{
  final MoMoActivity activity;
  
  MoMoPersonalCallback(MoMoActivity activity)
  {
    this.activity = activity;
  }
  
  public void doSucess(MDKPersional info, String[] paramValue)
  {
    onPersonalInfo(info, paramValue);
  }
  
  public void doCancel()
  {
    this.activity.notifyResult(2);
  }
  
  public void doFailure(Exception e, int errorCode)
  {
    this.activity.notifyResult(-1);
    Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
  }
  
  public void onPersonalInfo(MDKPersional info, String... paramValue)
  {
    // personalInfo is set before the null check, so a null reply clears it.
    this.activity.personalInfo = info;
    if (info != null)
    {
      String userId = info.getUserId();
      JSONObject jsonObject = new JSONObject();
      try
      {
        jsonObject.put("appid", PhoneInfoUtil.getAppIdSting(this.activity));
        // paramValue must hold at least one element, because its first entry goes in as vtoken.
        jsonObject.put("vtoken", paramValue[0]);
        jsonObject.put("userid", userId);
        jsonObject.put("channel", "momo");
        jsonObject.put("game_id", PhoneInfoUtil.getGameId(this.activity));
        // The session data and hasCheck are set only when every put above succeeds.
        CommonBackLoginInfo.getInstance().setSessionData(jsonObject);
        CommonBackLoginInfo.getInstance().hasCheck = true;
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      // The login continues even if building the JSON failed, and its outcome goes to the
      // activity's handler.
      LoginHelper.loginWithHandler(this.activity, "", "", "momo", MoMoActivity.callBack, this.activity.handler);
    }
    else
    {
      this.activity.notifyResult(-1);
    }
  }
}
