/*
 * Reports role and recharge events for the Mi channel through MiGameStatistics. The constructor
 * hooks the host's resume and pause into the statistics library, then initializes it with the
 * configured AppId and a channel resolved by getChannel. Each role callback converts the level and
 * coin amount to strings and returns the library's result. Account events, role exit and server
 * meta info are not reported.
 */
package me.garlenex.moba.sdk.mi;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.migamechannel.MiGameChannel;
import com.xiaomi.migamechannel.MiGameStatistics;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.entity.LogRoleInfo;
import me.garlenex.sdktool.listener.ActivityListener;
import me.garlenex.sdktool.sdk.AbstractLogSDK;

public class MiLogSDK  extends AbstractLogSDK{
	
	private Context mContext = null;
	private Activity mActivity  = null;
	private final String ManifestKey_ChannelName = "MI_CHANNEL_NAME";
	
	public MiLogSDK(Context context,SDKConfig sdkConfig){
		mContext = context;
		
		SDK.getInstance().addActivityListener(new ActivityListener() {
			@Override
			public void onResume() {
				MiGameStatistics.onResume();
			}
			
			@Override
			public void onPause() {
				MiGameStatistics.onPause();
			}
		});
		
		MiGameStatistics.Initialize(context, sdkConfig.getString("AppId"),this.getChannel(sdkConfig.getString("ChannelName")));
	}

	// Unknown or missing names fall back to MiGameChannel.Others
	private MiGameChannel getChannel(String channelName){
		
		MiGameChannel channel =MiGameChannel.Others;

		try {
			// valueOf needs an exact, case-sensitive constant name; a null name or one that
			// matches no constant throws, and the empty catch leaves Others.
			channel = MiGameChannel.valueOf(channelName);
		} catch (Exception e) {
		}
		return channel;
		
	}

	@Override
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	
	
	@Override
	public boolean afterRecharge(LogRoleInfo roleInfo) {
		// coinPay becomes text by string concatenation, the level by String.valueOf.
		return MiGameStatistics.AfterRecharge(roleInfo.roleId, String.valueOf(roleInfo.roleLevel),roleInfo.coinPay + "");
	}

	@Override
	public boolean beforeRecharge(LogRoleInfo roleInfo) {
		return MiGameStatistics.BeforeRecharge(roleInfo.roleId, String.valueOf(roleInfo.roleLevel),roleInfo.coinPay + "");
	}

	@Override
	public boolean onRoleCreate(LogRoleInfo roleInfo) {
		return MiGameStatistics.Register(roleInfo.roleId,String.valueOf(roleInfo.roleLevel));
	}

	@Override
	public boolean onRoleEnter(LogRoleInfo roleInfo) {
		MiGameStatistics.Login(roleInfo.roleId, String.valueOf(roleInfo.roleLevel)); //无错误回调
		return true;
	}

	@Override
	public boolean onRoleLevelUp(LogRoleInfo roleInfo) {
		// Only the new level is sent; roleId is not passed.
		return MiGameStatistics.RoleLevelUpgrade(String.valueOf(roleInfo.roleLevel));
	}

	@Override
	public String getServerMetaInfo() {return null;}

	/**
	 * Account events are not forwarded and always report false.
	 */
	@Override
	public boolean onAccountCreate(LogRoleInfo roleInfo) {return false;}

	@Override
	public boolean onAccountEnter(LogRoleInfo roleInfo) {return false;}

	

	@Override
	public boolean onRoleExit(LogRoleInfo roleInfo) {
		return false;
	}

}
