// Stand-in for channel 127's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel127Sdk extends PlainChannelSdk {}
