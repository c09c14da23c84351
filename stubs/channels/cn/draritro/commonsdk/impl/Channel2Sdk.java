// Stand-in for channel 2's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel2Sdk extends PlainChannelSdk {}
