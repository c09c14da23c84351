// Stand-in for channel 94's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel94Sdk extends PlainChannelSdk {}
