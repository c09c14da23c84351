// Stand-in for channel 129's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel129Sdk extends PlainChannelSdk {}
