// Stand-in for channel 112's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel112Sdk extends PlainChannelSdk {}
