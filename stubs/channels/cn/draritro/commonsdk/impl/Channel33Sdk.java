// Stand-in for channel 33's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel33Sdk extends PlainChannelSdk {}
