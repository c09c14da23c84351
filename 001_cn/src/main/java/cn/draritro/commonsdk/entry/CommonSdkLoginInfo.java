package cn.draritro.commonsdk.entry;

/**
 * 游戏登录、切换账号时传入的参数
 */
public class CommonSdkLoginInfo {
}
