// Stand-in for channel 82's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel82Sdk extends PlainChannelSdk {}
