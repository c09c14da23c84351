// Stand-in for channel 45's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel45Sdk extends PlainChannelSdk {}
