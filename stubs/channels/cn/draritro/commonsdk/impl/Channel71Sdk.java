// Stand-in for channel 71's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel71Sdk extends PlainChannelSdk {}
