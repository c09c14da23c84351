// Stand-in for channel 18's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel18Sdk extends PlainChannelSdk {}
