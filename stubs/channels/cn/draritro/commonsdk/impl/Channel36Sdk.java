// Stand-in for channel 36's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel36Sdk extends PlainChannelSdk {}
