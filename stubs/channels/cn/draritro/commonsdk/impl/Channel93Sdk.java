// Stand-in for channel 93's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel93Sdk extends PlainChannelSdk {}
