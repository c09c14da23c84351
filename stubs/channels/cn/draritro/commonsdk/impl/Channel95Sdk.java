// Stand-in for channel 95's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel95Sdk extends PlainChannelSdk {}
