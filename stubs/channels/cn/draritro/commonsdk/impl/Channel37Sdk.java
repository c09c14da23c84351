// Stand-in for channel 37's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel37Sdk extends PlainChannelSdk {}
