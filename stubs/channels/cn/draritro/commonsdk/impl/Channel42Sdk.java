// Stand-in for channel 42's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel42Sdk extends PlainChannelSdk {}
