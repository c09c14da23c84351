// Stand-in for channel 24's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel24Sdk extends PlainChannelSdk {}
