// Stand-in for channel 60's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel60Sdk extends PlainChannelSdk {}
