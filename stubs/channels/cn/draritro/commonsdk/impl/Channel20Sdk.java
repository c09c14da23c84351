// Stand-in for channel 20's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel20Sdk extends PlainChannelSdk {}
