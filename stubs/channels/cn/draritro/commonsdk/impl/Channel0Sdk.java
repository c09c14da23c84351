// Stand-in for channel 0's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel0Sdk extends PlainChannelSdk {}
