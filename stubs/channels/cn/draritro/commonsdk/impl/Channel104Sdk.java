// Stand-in for channel 104's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel104Sdk extends PlainChannelSdk {}
