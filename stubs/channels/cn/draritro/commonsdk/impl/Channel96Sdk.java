// Stand-in for channel 96's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel96Sdk extends PlainChannelSdk {}
