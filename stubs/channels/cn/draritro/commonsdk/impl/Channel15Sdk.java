// Stand-in for channel 15's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel15Sdk extends PlainChannelSdk {}
