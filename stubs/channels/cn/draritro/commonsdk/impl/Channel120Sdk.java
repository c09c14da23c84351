// Stand-in for channel 120's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel120Sdk extends PlainChannelSdk {}
