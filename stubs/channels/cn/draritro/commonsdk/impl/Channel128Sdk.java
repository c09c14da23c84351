// Stand-in for channel 128's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel128Sdk extends PlainChannelSdk {}
