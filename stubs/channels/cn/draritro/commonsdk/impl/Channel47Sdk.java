// Stand-in for channel 47's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel47Sdk extends PlainChannelSdk {}
