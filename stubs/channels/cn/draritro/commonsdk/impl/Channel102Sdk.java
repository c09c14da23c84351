// Stand-in for channel 102's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel102Sdk extends PlainChannelSdk {}
