// Stand-in for channel 6's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel6Sdk extends PlainChannelSdk {}
