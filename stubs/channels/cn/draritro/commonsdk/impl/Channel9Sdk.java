// Stand-in for channel 9's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel9Sdk extends PlainChannelSdk {}
