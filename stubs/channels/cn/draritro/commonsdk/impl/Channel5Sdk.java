// Stand-in for channel 5's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel5Sdk extends PlainChannelSdk {}
