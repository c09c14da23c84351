// Stand-in for channel 22's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel22Sdk extends PlainChannelSdk {}
