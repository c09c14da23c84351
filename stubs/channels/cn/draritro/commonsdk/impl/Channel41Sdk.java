// Stand-in for channel 41's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel41Sdk extends PlainChannelSdk {}
