// Stand-in for channel 3's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel3Sdk extends PlainChannelSdk {}
