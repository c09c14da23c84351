// Stand-in for channel 121's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel121Sdk extends PlainChannelSdk {}
