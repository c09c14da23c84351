// Stand-in for channel 116's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel116Sdk extends PlainChannelSdk {}
