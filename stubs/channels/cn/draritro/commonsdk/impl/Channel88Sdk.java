// Stand-in for channel 88's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel88Sdk extends PlainChannelSdk {}
