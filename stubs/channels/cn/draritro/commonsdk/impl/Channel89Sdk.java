// Stand-in for channel 89's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel89Sdk extends PlainChannelSdk {}
