package cn.draritro.commonsdk.api;

/**
 * 渠道接口的旧名，方法见 ChannelSdk
 */
public interface CommonSdkInterface extends ChannelSdk {
}
