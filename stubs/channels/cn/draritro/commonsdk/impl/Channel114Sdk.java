// Stand-in for channel 114's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel114Sdk extends PlainChannelSdk {}
