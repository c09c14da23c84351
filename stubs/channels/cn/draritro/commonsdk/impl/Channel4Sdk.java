// Stand-in for channel 4's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel4Sdk extends PlainChannelSdk {}
