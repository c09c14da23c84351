/*
 * Two flags, both false unless set; MoMoSdkHelper, UserSession and YsdkSdk accept this object
 * without reading it.
 */
package cn.draritro.commonsdk.entry;

/**
 * 游戏初始化 SDK 时传入的参数
 */
public class CommonSdkInitInfo {

	private boolean isDebug;
	private boolean isLandScape;

	public boolean isDebug() {
		return isDebug;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	public boolean isLandScape() {
		return isLandScape;
	}

	public void setLandScape(boolean isLandScape) {
		this.isLandScape = isLandScape;
	}
}
