// Stand-in for channel 51's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel51Sdk extends PlainChannelSdk {}
