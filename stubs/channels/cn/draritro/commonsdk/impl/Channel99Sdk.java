// Stand-in for channel 99's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel99Sdk extends PlainChannelSdk {}
