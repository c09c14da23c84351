/*
 * Wraps the Sobot chat API behind IPlayerServiceSDK. The constructor takes the app key from
 * SDKConfig, and setActivity builds one shared Information object, letting a manifest meta-data
 * key replace that app key. The user-info setters then fill that object or a side map of custom
 * values, and startService adds the map and routing ids before opening the chat. setActivity must
 * run first, because mSobotInformation and mCustomInfos stay null until CheckInformation creates
 * them.
 */
package me.garlenex.moba.sdk.sobot;

import android.app.Activity;
import android.content.Context;

import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import java.util.HashMap;
import java.util.Iterator;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.sdk.IPlayerServiceSDK;
import me.garlenex.sdktool.utils.JSONUtils;
import me.garlenex.sdktool.utils.ManifestUtil;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class SobotPlayerServiceSDK implements IPlayerServiceSDK {
    private String mAppKey;

    private Information mSobotInformation;
    private Activity mActivity;

    private HashMap<String,String> mCustomFields;
    private HashMap<String,String> mCustomInfos;

    public SobotPlayerServiceSDK(Context context, SDKConfig config)
    {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
        mAppKey = config.getString("appkey");
    }

    @Override
    public void setActivity(Activity activity)
    {
        mActivity = activity;
        CheckInformation();
    }

    /**
     * Builds the Information only on the first call, so later setActivity calls keep the user data
     * already set. A non-empty GARLENEX_SOBOT_APP_KEY meta-data value wins over the config key,
     * with a leading "ZQ" cut off, e.g. "ZQab12" becomes "ab12"; if it is missing or empty, the
     * config key stays.
     */
    private void CheckInformation()
    {
        if(mSobotInformation == null)
        {
            mSobotInformation = new Information();

            String appKey = ManifestUtil.getMetaData(mActivity,"GARLENEX_SOBOT_APP_KEY");

            if(appKey != null && !appKey.isEmpty())
            {
                if(appKey.startsWith("ZQ"))
                    appKey = appKey.substring(2);
                
                mAppKey = appKey;
            }
            
            mSobotInformation.setAppkey(mAppKey);
        }
        
        if(mCustomInfos == null)
            mCustomInfos = new HashMap<>();
        
        if(mCustomFields == null)
            mCustomFields = new HashMap<>();
            
    }
    
    @Override
    public void setServiceMode(int mode)
    {
        mSobotInformation.setInitModeType(mode);
    }
    
    /**
     * Known keys go to their own Information fields; any other key, including
     * Constants.UserInfoKey_Sex, which has no case here, is stored in mCustomInfos, and a repeated
     * key overwrites the earlier value.
     */
    @Override
    public void setUserInfo(String key, String value)
    {
        switch (key)
        {
            case Constants.UserInfoKey_Remark:
                mSobotInformation.setRemark(value);
                break;
            case Constants.UserInfoKey_RealName:
                mSobotInformation.setRealname(value);
                break;
            case Constants.UserInfoKey_UserName:
                mSobotInformation.setUname(value);
                break;
            case Constants.UserInfoKey_QQ:
                mSobotInformation.setQq(value);
                break;
            case Constants.UserInfoKey_Uid:
                mSobotInformation.setUid(value);
                break;
            case Constants.UserInfoKey_Email:
                mSobotInformation.setEmail(value);
                break;
            case Constants.UserInfoKey_Tel:
                mSobotInformation.setTel(value);
                break;
            default:
                setCustomInfo(key,value);
                break;
        }
    }

    private void setCustomInfo(String key,String stringValue)
    {
        HashMap<String,String> userProperties = mCustomInfos;

        userProperties.put(key,stringValue);
    }

    private String converToRobotSexId(String value)
    {
        switch (value)
        {
            case "1":
                return "0";
            case "2":
                return "1";
            default:
                return "3";
        }
    }
    
    /**
     * Feeds every key of the JSON object through setUserInfo, skipping keys for which
     * JSONUtils.getString returns null.
     */
    @Override
    public void setUserInfoDict(JSONObject dict)
    {
        Iterator<String> keys = dict.keys();
        String key;
        String value;
        if (keys != null) {
            while (keys.hasNext()) {
                key = keys.next();
                value = JSONUtils.getString(dict,key);
                if (value != null)
                    setUserInfo(key, value);
            }
        }
    }
    
    @Override
    public void startService(JSONObject info)
    {
        // The custom maps are attached only now, so values set after startService are not sent
        // with this chat.
        mSobotInformation.setCustomInfo(mCustomInfos);
        try {
            mSobotInformation.setCustomerFields(mCustomFields);
        } catch (Exception e) {
        }
        
        // Missing routing keys are turned into empty strings before they reach the Information
        // setters, so no setter gets null.
        String skillSetId = JSONUtils.getString(info,Constants.RunningKey_ServiceGroup);
        if( skillSetId == null )
            skillSetId = "";
        
        String robotCode = JSONUtils.getString(info,Constants.RunningKey_Robot);
        if( robotCode == null )
            robotCode = "";
        String customerService = JSONUtils.getString(info,Constants.RunningKey_CustomerService);
        if( customerService == null )
            customerService = "";
        
        mSobotInformation.setSkillSetId(skillSetId);
        mSobotInformation.setRobotCode(robotCode);
        mSobotInformation.setTranReceptionistFlag(0);
        mSobotInformation.setReceptionistId(customerService);
        
        // Opens the chat with the activity given to setActivity and the Information built since
        // then.
        SobotApi.startSobotChat(mActivity,mSobotInformation);
    }
}
