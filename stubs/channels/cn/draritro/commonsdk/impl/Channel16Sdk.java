// Stand-in for channel 16's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel16Sdk extends PlainChannelSdk {}
