// Stand-in for channel 90's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel90Sdk extends PlainChannelSdk {}
