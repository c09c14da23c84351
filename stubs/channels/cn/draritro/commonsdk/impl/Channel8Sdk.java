// Stand-in for channel 8's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel8Sdk extends PlainChannelSdk {}
