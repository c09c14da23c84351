// Stand-in for channel 123's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel123Sdk extends PlainChannelSdk {}
